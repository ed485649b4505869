/*
 * Backend stand-in routes (see Backend.java) for the volunteer centre.
 *
 * The centre's news are items of the shared "news" (its columns by lmid, a town in "town"), with the
 * shared comments (kind "news") and marks ("newsdiggs", "newsfavs", "commentdiggs"). Its own collections:
 * "xwmbanners" ({id, lmid, ctype, mtype, title, turnurl, imgs}), "xwmtowns" ({id, name, village}),
 * "volunteers" (a user's record by uid) and "xwmrecords" ({uid, kind: join|service|apply, news}).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiXwm {

    private ApiXwm() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        news(backend, store);
        volunteers(backend, store);
    }

    private static void news(Backend backend, Store store) {
        backend.route("xwm/getnewslist", req -> {
            String lmid = req.get("lmid", "");
            String town = req.get("town", "");
            List<JsonObject> found = store.find("news", n -> lmid.equals(Store.str(n, "lmid"))
                    && (town.isEmpty() || town.equals(Store.str(n, "town"))));
            return ok(Store.page(found, req.get("id")));
        });
        backend.route("xwm/getbannerlist", req -> ok(Store.sorted(
                store.find("xwmbanners", b -> req.get("lmid", "").equals(Store.str(b, "lmid"))), "id")));
        backend.route("xwm/getnewsdetail", req -> {
            JsonObject news = store.byId("news", req.get("id"));
            return news == null ? fail("内容不存在") : ok(news);
        });
        backend.route("xwm/getnewsuserinfo", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            if (store.byId("news", req.get("id")) == null) {
                return fail("内容不存在");
            }
            JsonObject marks = new JsonObject();
            marks.addProperty("digg", Tables.marked(store, "newsdiggs", user, req.get("id")) ? 1 : 0);
            marks.addProperty("fav", Tables.marked(store, "newsfavs", user, req.get("id")) ? 1 : 0);
            return ok(marks);
        });
        backend.route("xwm/diggnews", ApiCircle.mark("news", "newsdiggs", "diggs"));
        backend.route("xwm/favoritenews", ApiCircle.mark("news", "newsfavs", null));
        backend.route("xwm/getrelatelist", req -> {
            JsonObject news = store.byId("news", req.get("id"));
            if (news == null) {
                return fail("内容不存在");
            }
            String lmid = String.valueOf(Store.str(news, "lmid"));
            return ok(Store.page(store.find("news", other -> lmid.equals(Store.str(other, "lmid"))
                    && !Store.str(news, "id").equals(Store.str(other, "id"))), null));
        });
        Backend.Handler comments = req -> {
            if (store.byId("news", req.get("id")) == null) {
                return fail("内容不存在");
            }
            return ok(ApiCircle.comments(store, req.user(), Store.page(ApiContent.commentsOn(store, "news", req.get("id")), req.get("plid"))));
        };
        backend.route("xwm/getnewscomment", comments);
        backend.route("xwm/getnewscommentmore", comments);
        backend.route("xwm/commentnews", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            JsonObject news = store.byId("news", req.get("id"));
            if (news == null) {
                return fail("内容不存在");
            }
            if (Store.num(news, "cancomment") != 1) {
                return fail("文章已关闭评论");
            }
            String content = req.get("content", "").trim();
            if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            JsonObject comment = ApiCircle.written(user, content);
            comment.addProperty("kind", "news");
            comment.addProperty("target", Store.str(news, "id"));
            comment.addProperty("from", req.get("from"));
            store.insert("comments", comment);
            news.addProperty("comment", ApiContent.commentsOn(store, "news", Store.str(news, "id")).size());
            return ok("");
        });
        records(backend, store, "xwm/getmyjoinlist", "join");
        records(backend, store, "xwm/getmyservicelist", "service");
        records(backend, store, "xwm/getmyapplylist", "apply");
    }

    /** The news of the user's records of one kind, a page after the news id the request gives as "id". */
    private static void records(Backend backend, Store store, String path, String kind) {
        backend.route(path, req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            String uid = Store.str(user, "uid");
            List<JsonObject> mine = store.find("xwmrecords", r -> uid.equals(Store.str(r, "uid")) && kind.equals(Store.str(r, "kind")));
            List<JsonObject> found = store.find("news", n -> mine.stream().anyMatch(r -> Store.str(n, "id").equals(Store.str(r, "news"))));
            return ok(Store.page(found, req.get("id")));
        });
    }

    private static void volunteers(Backend backend, Store store) {
        backend.route("xwm/gettownlist", req -> ok(Store.sorted(store.find("xwmtowns", t -> true), "id")));
        backend.route("xwm/getvolunteerinfo", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            JsonObject record = volunteer(store, user);
            return record == null ? fail("您还不是注册志愿者") : ok(record);
        });
        backend.route("xwm/updatevolunteer", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            JsonObject record = volunteer(store, user);
            if (record == null) {
                return fail("您还不是注册志愿者");
            }
            String value = req.get("value", "").trim();
            if (value.isEmpty()) {
                return fail("内容不能为空");
            }
            switch (req.get("type", "")) {
                case "1":
                    record.addProperty("mobile", value);
                    break;
                case "2":
                    record.addProperty("address", value);
                    break;
                default:
                    return fail("参数错误");
            }
            return ok("");
        });
    }

    private static JsonObject volunteer(Store store, JsonObject user) {
        return store.first("volunteers", v -> Store.str(user, "uid").equals(Store.str(v, "uid")));
    }
}
