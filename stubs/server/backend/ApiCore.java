/*
 * Backend stand-in routes (see Backend.java) for start-up: the api token, start images, show mode,
 * service URLs, version, session refresh, hot words, search, view and share counts.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiCore {

    /** The key string the app passes to RC4Util.decryRC4 for the token. */
    static final String TOKEN_KEY = "RC4_KEY_PLACEHOLDER";

    private ApiCore() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("token/getapitoken", req -> ok(hex(rc4(store.config("apitoken").getAsString()))));
        backend.route("startimg/getimglist", req -> ok(store.all("startimgs")));
        backend.route("startimg/getispale", req -> {
            JsonObject mode = new JsonObject();
            mode.add("isopen", store.config("showmode"));
            return ok(mode);
        });
        backend.route("startimg/getotherinterface", req -> ok(store.config("urls")));
        backend.route("startimg/getversion", req -> ok(store.config("version")));
        backend.route("user/login", req -> {
            JsonObject user = store.first("users", u -> req.get("name", "").equals(Store.str(u, "name"))
                    || req.get("name", "").equals(Store.str(u, "mobile")));
            if (user == null || !pwdmd5(user).equals(req.get("pwd"))) {
                return fail("用户名或密码错误");
            }
            return ok(session(store, user));
        });
        backend.route("user/getinfo", Tables.signedIn((req, user) -> {
            JsonObject info = Store.copy(user);
            info.remove("password");
            info.remove("pwdmd5");
            return ok(info);
        }));
        backend.route("user/user_lastlogintime", Tables.signedIn((req, user) -> {
            user.addProperty("lastlogintime", System.currentTimeMillis() / 1000);
            return ok("");
        }));
        backend.route("lminfo/gethotsearchlist", req -> {
            JsonObject words = new JsonObject();
            words.add("keywords", store.config("hotkeywords"));
            return ok(words);
        });
        Backend.Handler search = req -> {
            String key = req.get("key", "");
            List<JsonObject> found = store.find("news", news -> String.valueOf(Store.str(news, "title")).contains(key));
            return ok(Store.page(found, req.get("id")));
        };
        backend.route("lminfo/searchinfolist", search);
        backend.route("lminfo/searchinfomore", search);
        backend.route("lminfo/getnewsdetail", Tables.detail("news", "id"));
        backend.route("lminfo/viewnews", req -> {
            JsonObject news = store.byId("news", req.get("id"));
            if (news == null) {
                return fail("内容不存在");
            }
            news.addProperty("hits", Store.num(news, "hits") + 1);
            JsonObject user = req.user();
            boolean first = user != null && !Tables.marked(store, "reads", user, req.get("id"));
            if (first) {
                Tables.setMark(store, "reads", user, req.get("id"), true);
                user.addProperty("integral", Store.num(user, "integral") + 1);
            }
            JsonObject integral = new JsonObject();
            integral.addProperty("integral", first ? 1 : 0);
            return ok(integral);
        });
        backend.route("lminfo/sharenews", Tables.count("news", "id", "shares"));
        backend.route("live/sharelive", Tables.count("lives", "id", "shares"));
        backend.route("circle/sharezone", Tables.count("circles", "id", "shares"));
    }

    /** The md5 of a user's password: users registered or with a changed password keep only the md5 the app sent (pwdmd5). */
    static String pwdmd5(JsonObject user) {
        return Store.str(user, "pwdmd5") != null ? Store.str(user, "pwdmd5") : md5(Store.str(user, "password"));
    }

    /** The login answer (Register.RegistInfo): a new session id and the user's poverty-aid roles. */
    static JsonObject session(Store store, JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("sid", store.login(user));
        session.addProperty("bfpr", Store.num(user, "bfpr"));
        session.addProperty("fpr", Store.num(user, "fpr"));
        return session;
    }

    /** Whether a signed request's apitoken is md5(time + token + uuid) (or md5(md5(time) + token + uuid)), as the app's StringUtil.md5 makes it. */
    static boolean signed(Store store, Backend.Req req) {
        String apitoken = req.get("apitoken");
        if (apitoken == null || req.get("time") == null || req.get("uuid") == null) {
            return true;
        }
        String token = store.config("apitoken").getAsString();
        // The gallery and registration requests sign the md5 of the time in place of the time.
        return apitoken.equals(md5(req.get("time") + token + req.get("uuid")))
                || apitoken.equals(md5(md5(req.get("time")) + token + req.get("uuid")));
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] rc4(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "RC4"));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
