/*
 * String helpers for requests and account forms. md5 hashes UTF-8 bytes to lower-case hex, and the
 * two-argument form hashes the two strings joined together. checkUrl prefers a saved url over a
 * default. checkEditLength trims an Editable in place to SmartContent.USERNAME_MAX_LENGTH. The
 * is...Ok checks show a toast through ToastHelper before returning false, so they must run where a
 * toast can be shown.
 */
package com.smart.core.tools;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import com.smart.chuzhou.app.SmartContent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * String helpers: request signing digests, url choice and the account field checks (which tell
 * the user what is wrong themselves).
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        // A string of only whitespace does not count as empty here; the account checks trim it
        // separately.
        return str == null || str.length() == 0;
    }

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // null is hashed as an empty string, giving the MD5 of zero bytes.
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x pads it, so each byte
                // gives exactly two characters, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of str salted with salt: md5(str + salt). The api token of a request is
     * md5(time + saved apitoken, uuid).
     */
    public static String md5(String str, String salt) {
        // A null on either side becomes an empty string, so md5(null, "s") equals md5("s").
        return md5((str == null ? "" : str) + (salt == null ? "" : salt));
    }

    /**
     * The url the server sent (saved in the preferences) when there is one, else the built-in one.
     */
    public static String checkUrl(String defaultUrl, String savedUrl) {
        // Only null or an empty string falls back to the default; a saved " " is returned as it
        // is.
        return isEmpty(savedUrl) ? defaultUrl : savedUrl;
    }

    /**
     * Keeps typed input within the longest account field (user name, 33 characters) by dropping
     * what was just typed.
     */
    public static void checkEditLength(EditText editText, Editable s) {
        // Runs after each edit; nothing changes while the text is at or under the limit.
        if (s.length() <= SmartContent.USERNAME_MAX_LENGTH) {
            return;
        }
        // The excess is cut from just before the cursor, which removes what was just typed or
        // pasted. With a limit of 10, a 13-character text with the cursor at 8 gives an excess of
        // 3, so positions 5 to 8 are deleted. If the cursor is before the excess, or there is no
        // selection (-1), everything past the limit is cut instead.
        int excess = s.length() - SmartContent.USERNAME_MAX_LENGTH;
        int end = Selection.getSelectionEnd(s);
        if (end >= excess) {
            s.delete(end - excess, end);
        } else {
            s.delete(SmartContent.USERNAME_MAX_LENGTH, s.length());
        }
    }

    public static boolean isUsernameOk(String name) {
        // Length is counted after trimming, so surrounding spaces neither cause a failure nor
        // count toward the limits.
        if (isEmpty(name) || name.trim().length() == 0) {
            ToastHelper.showToastShort("请输入用户名");
            return false;
        }
        int length = name.trim().length();
        if (length < SmartContent.USERNAME_MIN_LENGTH || length > SmartContent.USERNAME_MAX_LENGTH) {
            ToastHelper.showToastShort("用户名长度应为" + SmartContent.USERNAME_MIN_LENGTH + "-" + SmartContent.USERNAME_MAX_LENGTH + "位");
            return false;
        }
        return true;
    }

    public static boolean isPaswordOk(String password) {
        if (isEmpty(password)) {
            ToastHelper.showToastShort("请输入密码");
            return false;
        }
        // For passwords the untrimmed length is checked, and then a space anywhere in the password
        // is rejected.
        if (password.length() < SmartContent.PASSWORD_MIN_LENGTH || password.length() > SmartContent.PASSWORD_MAX_LENGTH) {
            ToastHelper.showToastShort("密码长度应为" + SmartContent.PASSWORD_MIN_LENGTH + "-" + SmartContent.PASSWORD_MAX_LENGTH + "位");
            return false;
        }
        if (password.contains(" ")) {
            ToastHelper.showToastShort("密码不能包含空格");
            return false;
        }
        return true;
    }

    public static boolean isNicknameOk(String nickname) {
        // Same trimming rule as the user name check.
        if (isEmpty(nickname) || nickname.trim().length() == 0) {
            ToastHelper.showToastShort("昵称不能为空");
            return false;
        }
        int length = nickname.trim().length();
        if (length < SmartContent.NICKNAME_MIN_LENGTH || length > SmartContent.NICKNAME_MAX_LENGTH) {
            ToastHelper.showToastShort("昵称长度应为" + SmartContent.NICKNAME_MIN_LENGTH + "-" + SmartContent.NICKNAME_MAX_LENGTH + "位");
            return false;
        }
        return true;
    }

    public static boolean isEmailOk(String email) {
        // The trimmed text is matched, so leading and trailing spaces still pass.
        if (isEmpty(email) || !EMAIL.matcher(email.trim()).matches()) {
            ToastHelper.showToastShort("请输入正确的邮箱地址");
            return false;
        }
        return true;
    }
}
