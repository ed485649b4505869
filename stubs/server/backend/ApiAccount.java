/*
 * Backend stand-in routes (see Backend.java) for login, registration, profile, messages, credits and the user's comments.
 *
 * Collections: "users" (a registered user keeps the md5 of the password the app sent as "pwdmd5"), the
 * user's marks "newsfavs"/"lifefavs" (favourites), "newsdiggs"/"lifediggs" (likes), "reads" (history),
 * "comments"/"replies" (written by the content routes; comments on circle posts have kind "circle"),
 * "msgs" (private messages {fromuid, fromuname, fromuserface, touid, title, content, time, readtime,
 * status}), "signs" ({uid, day}), "reports" (feedback).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiAccount {

    /** Credits a daily sign-in earns. */
    static final int SIGN_CREDITS = 2;

    private ApiAccount() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        users(backend, store);
        member(backend, store);
        lists(backend, store);
        messages(backend, store);
        backend.route("credit/getuserintegral", Tables.signedIn((req, user) -> {
            JsonObject credit = new JsonObject();
            credit.addProperty("integral", Store.num(user, "integral"));
            return ok(credit);
        }));
        backend.route("sign/usersign", Tables.signedIn((req, user) -> {
            String day = LocalDate.now().toString();
            if (store.first("signs", s -> uid(user).equals(Store.str(s, "uid")) && day.equals(Store.str(s, "day"))) != null) {
                return fail("今天已经签到过了");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("uid", uid(user));
            sign.addProperty("day", day);
            store.insert("signs", sign);
            user.addProperty("integral", Store.num(user, "integral") + SIGN_CREDITS);
            JsonObject answer = ok(SIGN_CREDITS);
            answer.addProperty("message", "签到成功，积分+" + SIGN_CREDITS);
            return answer;
        }));
    }

    /** Registration, third-party sign-in, uid, phone binding, referrer and feedback. */
    private static void users(Backend backend, Store store) {
        backend.route("user/register", req -> {
            String name = req.get("name", "").trim();
            String pwd = req.get("pwd", "");
            if (name.isEmpty() || pwd.isEmpty()) {
                return fail("用户名和密码不能为空");
            }
            if (store.first("users", u -> name.equals(Store.str(u, "name")) || name.equals(Store.str(u, "mobile"))) != null) {
                return fail("用户名已存在");
            }
            JsonObject user = newUser(store, name, "", "");
            user.addProperty("pwdmd5", pwd);
            return ok(ApiCore.session(store, user));
        });
        backend.route("user/qqlogin", otherLogin(store, "qqopenid"));
        backend.route("user/sinalogin", otherLogin(store, "sinaid"));
        backend.route("user/wxlogin", otherLogin(store, "wxopenid"));
        backend.route("user/get_userid", Tables.signedIn((req, user) -> {
            JsonObject uid = new JsonObject();
            uid.addProperty("uid", uid(user));
            return ok(uid);
        }));
        backend.route("user/validphone", Tables.signedIn((req, user) -> {
            String phone = req.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            if (!store.config("smscode").getAsString().equals(req.get("code"))) {
                return fail("验证码错误");
            }
            if (store.first("users", u -> phone.equals(Store.str(u, "mobile")) && u != user) != null) {
                return fail("该手机号已被绑定");
            }
            user.addProperty("mobile", phone);
            user.addProperty("ismobilerz", 1);
            return ok("");
        }));
        backend.route("user/useragent", Tables.signedIn((req, user) -> {
            String agent = req.get("agent", "").trim();
            if (agent.isEmpty()) {
                return fail("推荐人不能为空");
            }
            String had = Store.str(user, "agent");
            if (had != null && !had.isEmpty()) {
                return fail("已填写推荐人");
            }
            user.addProperty("agent", agent);
            return ok("");
        }));
        backend.route("user/user_jubao", Tables.signedIn((req, user) -> {
            String content = req.get("content", "").trim();
            if (content.isEmpty()) {
                return fail("反馈内容不能为空");
            }
            JsonObject report = new JsonObject();
            report.addProperty("uid", uid(user));
            report.addProperty("content", content);
            store.insert("reports", report);
            return ok("");
        }));
    }

    /** Password, profile fields, account cancellation, and the comments and replies the user received. */
    private static void member(Backend backend, Store store) {
        backend.route("member/update", Tables.signedIn((req, user) -> {
            if (!ApiCore.pwdmd5(user).equals(req.get("oldpwd"))) {
                return fail("原密码错误");
            }
            if (req.get("newpwd", null) == null) {
                return fail("新密码不能为空");
            }
            user.remove("password");
            user.addProperty("pwdmd5", req.get("newpwd"));
            return ok("");
        }));
        backend.route("member/updateinfo", Tables.signedIn((req, user) ->
                Tables.setByType(req, user, "不支持的修改类型", "nick", "sex", "userface")));
        backend.route("member/cancellation", Tables.signedIn((req, user) -> {
            store.remove("users", user);
            return ok("");
        }));
        backend.route("member/getcommentlist", Tables.signedIn((req, user) -> {
            JsonArray answer = new JsonArray();
            for (JsonObject comment : Tables.newestFirst(store.find("comments", c -> "circle".equals(Store.str(c, "kind"))
                    && !uid(user).equals(Store.str(c, "uid"))), "time")) {
                JsonObject zone = store.byId("circles", Store.str(comment, "target"));
                if (zone == null || !uid(user).equals(Store.str(zone, "uid"))) {
                    continue;
                }
                JsonObject item = Store.copy(comment);
                item.addProperty("zoneid", Store.num(comment, "target"));
                item.addProperty("isdigg", Tables.marked(store, "commentdiggs", user, Store.str(comment, "id")) ? 1 : 0);
                item.addProperty("replys", store.find("replies", r -> Store.str(comment, "id").equals(Store.str(r, "comment"))).size());
                answer.add(item);
            }
            return ok(answer);
        }));
        backend.route("member/getmyreplylist", Tables.signedIn((req, user) -> {
            JsonArray answer = new JsonArray();
            for (JsonObject reply : Tables.newestFirst(store.find("replies", r -> !uid(user).equals(Store.str(r, "uid"))), "time")) {
                JsonObject comment = store.byId("comments", Store.str(reply, "comment"));
                if (comment == null || !uid(user).equals(Store.str(comment, "uid"))) {
                    continue;
                }
                JsonObject item = Store.copy(reply);
                item.addProperty("commentid", Store.num(comment, "id"));
                item.addProperty("replycontent", Store.str(comment, "content"));
                item.addProperty("isdigg", Tables.marked(store, "replydiggs", user, Store.str(reply, "id")) ? 1 : 0);
                answer.add(item);
            }
            return ok(answer);
        }));
    }

    /** The user's favourites, likes, history and own comments, and deleting from them. */
    private static void lists(Backend backend, Store store) {
        backend.route("member/getcollectlist", marksPage(store, "newsfavs", "lifefavs"));
        backend.route("member/getzanlist", marksPage(store, "newsdiggs", "lifediggs"));
        backend.route("member/gethistorylist", marksPage(store, "reads", null));
        backend.route("member/deletecollect", marksDelete(store, "newsfavs", "lifefavs"));
        backend.route("member/deletezan", marksDelete(store, "newsdiggs", "lifediggs"));
        backend.route("member/deletehistory", marksDelete(store, "reads", null));
        backend.route("member/getmycomment", Tables.signedIn((req, user) -> ok(ApiContent.shown(store, user,
                Store.page(store.find("comments", c -> uid(user).equals(Store.str(c, "uid"))), req.get("id")), "commentdiggs"))));
    }

    /** Private messages: the user's inbox, sending, and marking one read. */
    private static void messages(Backend backend, Store store) {
        backend.route("action/getmsglist", Tables.signedIn((req, user) ->
                ok(Store.page(store.find("msgs", m -> uid(user).equals(Store.str(m, "touid"))), req.get("id")))));
        backend.route("action/send", Tables.signedIn((req, user) -> {
            String missing = Tables.missing(req, "touid", "title");
            if (missing != null) {
                return fail("touid".equals(missing) ? "收信人不存在" : "请输入内容");
            }
            JsonObject msg = Tables.from(req, "touid", "title", "content");
            msg.addProperty("fromuid", Store.num(user, "uid"));
            msg.addProperty("fromuname", ApiFollow.name(user));
            msg.addProperty("fromuserface", Store.str(user, "userface"));
            msg.addProperty("time", System.currentTimeMillis() / 1000);
            msg.addProperty("readtime", 0);
            msg.addProperty("status", 0);
            store.insert("msgs", msg);
            return ok("");
        }));
        backend.route("action/read", Tables.signedIn((req, user) -> {
            JsonObject msg = store.byId("msgs", req.get("id"));
            if (msg == null || !uid(user).equals(Store.str(msg, "touid"))) {
                return fail("消息不存在");
            }
            if (Store.num(msg, "status") == 0) {
                msg.addProperty("status", 1);
                msg.addProperty("readtime", System.currentTimeMillis() / 1000);
            }
            return ok("");
        }));
    }

    private static String uid(JsonObject user) {
        return Store.str(user, "uid");
    }

    /** A new user with the next uid, stored in "users". */
    private static JsonObject newUser(Store store, String name, String nick, String userface) {
        int max = 1000;
        for (JsonElement other : store.all("users")) {
            max = Math.max(max, Store.num(other.getAsJsonObject(), "uid"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(max + 1));
        user.addProperty("name", name);
        user.addProperty("nick", nick);
        user.addProperty("userface", userface);
        user.addProperty("mobile", "");
        user.addProperty("sex", "");
        user.addProperty("mail", "");
        user.addProperty("ismobilerz", 0);
        user.addProperty("integral", 0);
        user.addProperty("agent", "");
        user.addProperty("bfpr", 0);
        user.addProperty("fpr", 0);
        user.addProperty("addtime", System.currentTimeMillis() / 1000);
        store.all("users").add(user);
        return user;
    }

    /** Third-party sign-in: the user with the given open id, created on first sign-in from the nickname and icon. */
    private static Backend.Handler otherLogin(Store store, String idField) {
        return req -> {
            String openid = req.get(idField, "");
            if (openid.isEmpty()) {
                return fail("登录失败");
            }
            JsonObject user = store.first("users", u -> openid.equals(Store.str(u, idField)));
            if (user == null) {
                String nick = req.get("nickname", "");
                user = newUser(store, idField.replace("openid", "").replace("id", "") + "_" + openid, nick, req.get("icon", ""));
                user.addProperty(idField, openid);
            }
            return ok(ApiCore.session(store, user));
        };
    }

    /** The user's marks of news (typeid 0) and of life items (typeid 29) as favourites-list items, newest first. */
    private static List<JsonObject> collects(Store store, JsonObject user, String newsMarks, String lifeMarks) {
        List<JsonObject> marks = new ArrayList<>();
        for (String collection : lifeMarks == null ? Arrays.asList(newsMarks) : Arrays.asList(newsMarks, lifeMarks)) {
            boolean news = collection.equals(newsMarks);
            for (JsonObject mark : store.find(collection, m -> uid(user).equals(Store.str(m, "uid")))) {
                JsonObject target = store.byId(news ? "news" : "lifeitems", Store.str(mark, "target"));
                if (target == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("targetid", Store.num(target, "id"));
                item.addProperty("typeid", news ? 0 : 29);
                item.addProperty("title", Store.str(target, "title"));
                item.addProperty("mtype", news ? Store.num(target, "mtype") : 0);
                item.addProperty("addtime", Store.num(mark, "addtime"));
                item.addProperty("markid", Store.num(mark, "id"));
                marks.add(item);
            }
        }
        marks.sort(Comparator.comparingInt((JsonObject m) -> Store.num(m, "addtime"))
                .thenComparingInt(m -> Store.num(m, "markid")).reversed());
        return marks;
    }

    /** A page ("page", from 1) of the user's marks as favourites-list items. */
    private static Backend.Handler marksPage(Store store, String newsMarks, String lifeMarks) {
        return Tables.signedIn((req, user) -> {
            int page = Math.max(1, req.num("page", 1));
            JsonArray answer = new JsonArray();
            collects(store, user, newsMarks, lifeMarks).stream()
                    .skip((long) (page - 1) * Store.PAGE).limit(Store.PAGE).forEach(answer::add);
            return ok(answer);
        });
    }

    /** Removes the user's marks named by "ids" ("typeid_targetid", comma-joined), or all of them with "all" = 1. */
    private static Backend.Handler marksDelete(Store store, String newsMarks, String lifeMarks) {
        return Tables.signedIn((req, user) -> {
            boolean all = "1".equals(req.get("all"));
            List<String> ids = Arrays.stream(req.get("ids", "").split(",")).map(String::trim)
                    .filter(s -> !s.isEmpty()).collect(Collectors.toList());
            if (!all && ids.isEmpty()) {
                return fail("请选择要删除的内容");
            }
            int removed = 0;
            for (String collection : lifeMarks == null ? Arrays.asList(newsMarks) : Arrays.asList(newsMarks, lifeMarks)) {
                String typeid = collection.equals(newsMarks) ? "0" : "29";
                for (JsonObject mark : store.find(collection, m -> uid(user).equals(Store.str(m, "uid"))
                        && (all || ids.contains(typeid + "_" + Store.str(m, "target"))))) {
                    store.remove(collection, mark);
                    removed++;
                }
            }
            return removed == 0 && !all ? fail("内容不存在") : ok(removed);
        });
    }
}
