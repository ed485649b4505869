/*
 * Wraps one private SharedPreferences file, opened on the application context, and reads and
 * writes typed values under keys from SmartContent. Callers reach it through getInstance, which
 * rebuilds the helper whenever the application object differs from the one it was built on.
 * Getters return a default when a key is absent (an empty string, 0, true or false). Every setter
 * commits with apply, so the new value is visible in memory at once while the disk write happens
 * in the background. The search history and the remembered user are each a fixed group of keys,
 * written or removed together through one editor.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's saved settings (one SharedPreferences file), under the keys named in SmartContent.
 */
public class PreferencesHelper {

    /**
     * Shared singleton; it is only replaced inside the synchronized getInstance.
     */
    private static PreferencesHelper mInstance;
    /**
     * The context the file was opened with; getInstance compares it by identity with
     * MyApplication.getInstance() to decide whether to rebuild.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;

    /**
     * Slot i of the history lives under SEARCH_KEYS[i]. The array length of four fixes how many
     * entries getSearch returns and saveSearch writes.
     */
    private static final String[] SEARCH_KEYS = {SmartContent.SAVE_SEARCH0, SmartContent.SAVE_SEARCH1,
            SmartContent.SAVE_SEARCH2, SmartContent.SAVE_SEARCH3};
    /** The five fields of the remembered user, in the order getUser returns them. */
    private static final String[] USER_KEYS = {SmartContent.SAVE_USERNAME, SmartContent.SAVE_PASSWORD,
            SmartContent.UID, SmartContent.POST_ICON, SmartContent.SID};

    private PreferencesHelper(Context context) {
        mContext = context;
        // Opened once per instance; every accessor below goes through this one handle.
        mPreferences = context.getSharedPreferences(SmartContent.APP_STR, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance() {
        // The method is synchronized so two threads cannot both see null and build two helpers. A
        // new helper is built when none exists or when MyApplication.getInstance() returns a
        // different object from the stored context; otherwise the cached one is returned.
        if (mInstance == null || mInstance.mContext != MyApplication.getInstance()) {
            mInstance = new PreferencesHelper(MyApplication.getInstance());
        }
        return mInstance;
    }

    public String getApitoken() {
        // Returns an empty string when no token was ever saved, so callers need no null check.
        return mPreferences.getString(SmartContent.SAVE_APITOKEN, "");
    }

    public void saveApitoken(String apitoken) {
        // Passing null removes the key, because SharedPreferences treats a null string as a
        // remove; getApitoken then returns an empty string.
        mPreferences.edit().putString(SmartContent.SAVE_APITOKEN, apitoken).apply();
    }

    public String getShare() {
        return mPreferences.getString(SmartContent.SAVE_URL_SHARE, "");
    }

    public void setShare(String url) {
        mPreferences.edit().putString(SmartContent.SAVE_URL_SHARE, url).apply();
    }

    public String getRmtlist() {
        return mPreferences.getString(SmartContent.SAVE_URL_RMTLIST, "");
    }

    public void setRmtlist(String url) {
        mPreferences.edit().putString(SmartContent.SAVE_URL_RMTLIST, url).apply();
    }

    public String getRmtupload() {
        return mPreferences.getString(SmartContent.SAVE_URL_RMTUPLOAD, "");
    }

    public void setRmtupload(String url) {
        mPreferences.edit().putString(SmartContent.SAVE_URL_RMTUPLOAD, url).apply();
    }

    public String getUpload() {
        return mPreferences.getString(SmartContent.SAVE_URL_UPLOAD, "");
    }

    public void setUpload(String url) {
        mPreferences.edit().putString(SmartContent.SAVE_URL_UPLOAD, url).apply();
    }

    /**
     * 0 normal, 1 grey, 2 red (as the server's switch says).
     */
    public int getShowMode() {
        // 0 when no mode has ever been stored.
        return mPreferences.getInt(SmartContent.SHOW_MODE, 0);
    }

    public void setShowMode(int mode) {
        mPreferences.edit().putInt(SmartContent.SHOW_MODE, mode).apply();
    }

    public boolean getIsFirstOpen() {
        // The default is true, so a fresh install counts as the first open until
        // setIsFirstOpen(false) is called.
        return mPreferences.getBoolean(SmartContent.IS_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        mPreferences.edit().putBoolean(SmartContent.IS_FIRST_OPEN, isFirstOpen).apply();
    }

    /**
     * The saved version code, or null when none was saved yet.
     */
    public Integer getVersionCode() {
        // contains is checked first because getInt needs a default, and a default of 0 could not
        // be told apart from a saved 0. With nothing saved this returns null; with a saved 0 it
        // returns 0.
        if (!mPreferences.contains(SmartContent.SAVE_VERSION_CODE)) {
            return null;
        }
        return mPreferences.getInt(SmartContent.SAVE_VERSION_CODE, 0);
    }

    public void saveVersionCode(int versionCode) {
        mPreferences.edit().putInt(SmartContent.SAVE_VERSION_CODE, versionCode).apply();
    }

    public boolean getRememberPassword() {
        // False unless saveRememberPassword(true) has been called.
        return mPreferences.getBoolean(SmartContent.REMEMBER_PASSWORD, false);
    }

    public void saveRememberPassword(boolean remember) {
        mPreferences.edit().putBoolean(SmartContent.REMEMBER_PASSWORD, remember).apply();
    }

    /**
     * The search history, always four entries (search0..search3); unused slots are "".
     */
    public List<String> getSearch() {
        List<String> list = new ArrayList<>();
        for (String key : SEARCH_KEYS) {
            // Missing slots read as an empty string, so the list always has four entries and
            // callers must skip the blanks themselves.
            list.add(mPreferences.getString(key, ""));
        }
        return list;
    }

    /**
     * Saves the first four entries of the history.
     */
    public void saveSearch(List<String> list) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (int i = 0; i < SEARCH_KEYS.length; i++) {
            // Every slot is written, so a shorter list clears the later ones. A two-entry list
            // fills slots 0 and 1 and writes empty strings to slots 2 and 3. Null entries become
            // empty strings, and entries past the fourth are dropped.
            editor.putString(SEARCH_KEYS[i], i < list.size() && list.get(i) != null ? list.get(i) : "");
        }
        // One apply for all four keys, so the slots change together.
        editor.apply();
    }

    /**
     * Remembers the logged-in user: name, password, uid, face url and sid.
     */
    public void saveUser(String name, String pwd, String uid, String icon, String sid) {
        // Value i is stored under USER_KEYS[i], so the argument order must match that array. A
        // null argument removes its key, and getUser then returns an empty string in that slot.
        String[] values = {name, pwd, uid, icon, sid};
        SharedPreferences.Editor editor = mPreferences.edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(USER_KEYS[i], values[i]);
        }
        editor.apply();
    }

    /**
     * The remembered user as {name, password, uid, face url, sid}; "" for what was not saved.
     */
    public String[] getUser() {
        // Each index follows USER_KEYS, so user[0] is the name and user[4] the sid.
        String[] user = new String[USER_KEYS.length];
        for (int i = 0; i < USER_KEYS.length; i++) {
            user[i] = mPreferences.getString(USER_KEYS[i], "");
        }
        return user;
    }

    public void removeUser() {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Removes exactly the keys that saveUser writes; the remember-password flag and the other
        // settings stay.
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
