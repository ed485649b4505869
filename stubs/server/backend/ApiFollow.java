/*
 * Backend stand-in routes (see Backend.java) for publishers, follows, fans and user profiles.
 * Collections: "publisherclasses" (care hub tabs; one marked "mine" lists the user's followed publishers),
 * "publishers" (with "cid" class and "lmlist" columns; their news are "news" items with "publishid" and
 * "lmid"), "follows" (user "uid" follows publisher "target"), "efollows" (user "uid" follows user
 * "target"), "users", and "circles" (posts with owner "uid" and circle "zoneid").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiFollow {

    private ApiFollow() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("action/getclasslist", req -> ok(store.all("publisherclasses")));
        backend.route("action/getmyfollows", req -> {
            JsonObject cls = store.byId("publisherclasses", req.get("cid"));
            if (cls == null) {
                return fail("分类不存在");
            }
            List<JsonObject> found;
            if (Store.num(cls, "mine") == 1) {
                JsonObject user = req.user();
                if (user == null) {
                    return fail(Tables.needLogin());
                }
                found = store.find("publishers", p -> Tables.marked(store, "follows", user, Store.str(p, "id")));
            } else {
                found = store.find("publishers", p -> req.get("cid").equals(Store.str(p, "cid")));
            }
            return ok(Store.sorted(found, "id"));
        });
        backend.route("action/getpublishinfo", req -> {
            JsonObject publisher = store.byId("publishers", req.get("id"));
            if (publisher == null) {
                return fail("发布号不存在");
            }
            String id = Store.str(publisher, "id");
            JsonObject info = Store.copy(publisher);
            info.addProperty("follow", Tables.marked(store, "follows", req.user(), id) ? 1 : 0);
            info.addProperty("fans", store.find("follows", f -> id.equals(Store.str(f, "target"))).size());
            info.addProperty("publishs", store.find("news", n -> id.equals(Store.str(n, "publishid"))).size());
            return ok(info);
        });
        Backend.Handler publisherNews = req -> {
            String publishid = req.get("publishid", "");
            String lmid = req.get("lmid", "0");
            List<JsonObject> found = store.find("news", n -> publishid.equals(Store.str(n, "publishid"))
                    && ("0".equals(lmid) || lmid.equals(Store.str(n, "lmid"))));
            return ok(Store.page(found, req.get("plid")));
        };
        backend.route("action/getlminfolist", publisherNews);
        backend.route("action/getlminfomore", publisherNews);
        backend.route("action/follow", follow("follows", "publishers"));
        backend.route("action/efollow", follow("efollows", "users"));

        // fans of a publisher, fans of a user, users a user follows: one row per mark, the mark's id is the cursor
        backend.route("action/getfanslist", people("follows", "target", "uid"));
        backend.route("action/getfansmore", people("follows", "target", "uid"));
        backend.route("action/getefanslist", people("efollows", "target", "uid"));
        backend.route("action/getefansmore", people("efollows", "target", "uid"));
        backend.route("action/getfollows", people("efollows", "uid", "target"));
        backend.route("action/getfollowsmore", people("efollows", "uid", "target"));
        backend.route("action/getmycares", Tables.signedIn((req, user) -> {
            String uid = Store.str(user, "uid");
            return ok(rows(store, store.find("efollows", m -> uid.equals(Store.str(m, "uid"))), "target"));
        }));
        backend.route("action/getuserinfo", req -> {
            JsonObject user = userByUid(store, req.get("uid"));
            if (user == null) {
                return fail("用户不存在");
            }
            String uid = Store.str(user, "uid");
            JsonObject info = new JsonObject();
            info.addProperty("name", name(user));
            info.addProperty("userface", Store.str(user, "userface"));
            info.addProperty("follow", Tables.marked(store, "efollows", req.user(), uid) ? 1 : 0);
            info.addProperty("follows", store.find("efollows", m -> uid.equals(Store.str(m, "uid"))).size());
            info.addProperty("fans", store.find("efollows", m -> uid.equals(Store.str(m, "target"))).size());
            return ok(info);
        });
        Backend.Handler userPosts = req -> {
            String uid = req.get("uid", "");
            String zoneid = req.get("zoneid", "0");
            List<JsonObject> found = store.find("circles", c -> uid.equals(Store.str(c, "uid"))
                    && ("0".equals(zoneid) || zoneid.equals(Store.str(c, "zoneid"))));
            return ok(Tables.seen(store, req.user(), Store.page(found, req.get("lid")), "circlediggs", "isdigg", false));
        };
        backend.route("action/getzoneinfolist", userPosts);
        backend.route("action/getzoneinfomore", userPosts);
    }

    /** Follow (type 1) or unfollow (type 0) the target the request's id names; the next reads show it. */
    private static Backend.Handler follow(String marks, String targets) {
        return Tables.signedIn((req, user) -> {
            String target = req.get("id");
            JsonObject item = "users".equals(targets) ? userByUid(req.backend.store, target) : req.backend.store.byId(targets, target);
            if (item == null) {
                return fail("内容不存在");
            }
            if (Store.str(user, "uid").equals(target) && "users".equals(targets)) {
                return fail("不能关注自己");
            }
            if (!"1".equals(req.get("type")) && !"0".equals(req.get("type"))) {
                return fail("参数错误");
            }
            Tables.setMark(req.backend.store, marks, user, target, "1".equals(req.get("type")));
            return ok("1".equals(req.get("type")) ? "关注成功" : "已取消关注");
        });
    }

    /** The people on one side of the marks whose other side is the request's id, paged after plid. */
    private static Backend.Handler people(String marks, String byField, String showField) {
        return req -> {
            String id = req.get("id", "");
            List<JsonObject> found = req.backend.store.find(marks, m -> id.equals(Store.str(m, byField)));
            List<JsonObject> page = new ArrayList<>();
            Store.page(found, req.get("plid")).forEach(e -> page.add(e.getAsJsonObject()));
            return ok(rows(req.backend.store, page, showField));
        };
    }

    /** FansInfo / UserCareInfo rows: the mark's id, and the uid, name and face of the user it points at. */
    private static JsonArray rows(Store store, List<JsonObject> marks, String userField) {
        JsonArray rows = new JsonArray();
        for (JsonObject mark : marks) {
            JsonObject user = userByUid(store, Store.str(mark, userField));
            if (user == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.num(mark, "id"));
            row.addProperty("uid", Store.num(user, "uid"));
            row.addProperty("username", name(user));
            row.addProperty("userface", Store.str(user, "userface"));
            rows.add(row);
        }
        return rows;
    }

    static JsonObject userByUid(Store store, String uid) {
        return uid == null ? null : store.first("users", u -> uid.equals(Store.str(u, "uid")));
    }

    static String name(JsonObject user) {
        String nick = Store.str(user, "nick");
        return nick == null || nick.isEmpty() ? Store.str(user, "name") : nick;
    }
}
