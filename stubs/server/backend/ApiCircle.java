/*
 * Backend stand-in routes (see Backend.java) for circles, interactive live events and help requests.
 *
 * Collections: "circleclasses" (circle types {id, name, ctype, cancomment}), "circles" (posts; zoneid is
 * the type), comments of kind "circle" in the shared "comments" (target = post id), marks "circlediggs"
 * and "commentdiggs"; "interactives" (events), "interactivecontents" (live feed), "interactivecomments",
 * "interactiverelatives" (each with "event" = the event's id); "helps" (help requests), "helpclasses",
 * marks "helpfollows".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiCircle {

    private ApiCircle() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        circles(backend, store);
        interactive(backend, store);
        helps(backend, store);
    }

    private static void circles(Backend backend, Store store) {
        backend.route("circle/getzoneclasslist", req -> ok(Store.sorted(store.find("circleclasses", c -> true), "id")));
        Backend.Handler posts = req -> {
            String zone = req.get("zoneid", "0");
            String sub = req.get("subid", "0");
            String key = req.get("key", "");
            List<JsonObject> found = store.find("circles", c -> ("0".equals(zone) || zone.equals(Store.str(c, "zoneid")))
                    && ("0".equals(sub) || sub.equals(Store.str(c, "subid"))) && String.valueOf(Store.str(c, "title")).contains(key));
            return ok(Tables.seen(store, req.user(), Store.page(found, req.get("id")), "circlediggs", "isdigg", false));
        };
        backend.route("circle/getzoneinfolist", posts);
        backend.route("circle/getzoneinfolistmore", posts);
        backend.route("circle/getdetail", req -> {
            JsonObject post = store.byId("circles", req.get("id"));
            if (post == null) {
                return fail("内容不存在");
            }
            return ok(Tables.seenOne(store, req.user(), post, "circlediggs", "isdigg", false));
        });
        backend.route("circle/viewzone", Tables.count("circles", "id", "hits"));
        backend.route("circle/diggzone", Tables.mark("circles", "circlediggs", "diggs"));
        Backend.Handler comments = ApiContent.commentList("circle", "circles");
        backend.route("circle/getzonecomment", comments);
        backend.route("circle/getzonecommentmore", comments);
        backend.route("circle/commentzone", ApiContent.addComment("circle", "circles", "replys", false));
    }

    private static void interactive(Backend backend, Store store) {
        backend.route("interactive/gettwzbone", req -> {
            JsonObject event = store.byId("interactives", req.get("id"));
            return event == null ? fail("活动不存在") : ok(event);
        });
        backend.route("interactive/getcontent", req -> {
            if (store.byId("interactives", req.get("id")) == null) {
                return fail("活动不存在");
            }
            return ok(cursorPage(store.find("interactivecontents", c -> req.get("id").equals(Store.str(c, "event"))),
                    req.get("mincontentid"), "mincontentid"));
        });
        backend.route("interactive/getcomment", req -> {
            if (store.byId("interactives", req.get("id")) == null) {
                return fail("活动不存在");
            }
            JsonObject page = cursorPage(store.find("interactivecomments", c -> req.get("id").equals(Store.str(c, "event"))),
                    req.get("mincommentid"), "mincommentid");
            for (JsonElement comment : page.getAsJsonArray("list")) {
                comment.getAsJsonObject().addProperty("acid", Store.str(comment.getAsJsonObject(), "id"));
            }
            return ok(page);
        });
        backend.route("interactive/getrelative", req -> {
            if (store.byId("interactives", req.get("id")) == null) {
                return fail("活动不存在");
            }
            return ok(Store.page(store.find("interactiverelatives", r -> req.get("id").equals(Store.str(r, "event"))), null));
        });
        backend.route("interactive/sendcomment", req -> {
            // The app sends a fixed session id here: a comment from no known session is a guest's.
            JsonObject user = req.user();
            JsonObject event = store.byId("interactives", req.get("id"));
            if (event == null) {
                return fail("活动不存在");
            }
            if (!"1".equals(Store.str(event, "cancomment"))) {
                return fail("已关闭评论");
            }
            String text = req.get("comment", "").trim();
            if (text.isEmpty()) {
                return fail("评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("event", Store.str(event, "id"));
            comment.addProperty("uid", user == null ? "0" : Store.str(user, "uid"));
            comment.addProperty("username", user == null ? "网友" : ApiFollow.name(user));
            comment.addProperty("userface", user == null ? "" : Store.str(user, "userface"));
            comment.addProperty("comment", text);
            comment.addProperty("from", "android");
            comment.addProperty("addtime", System.currentTimeMillis() / 1000);
            comment.addProperty("status", "1");
            store.insert("interactivecomments", comment);
            return ok("");
        });
    }

    private static void helps(Backend backend, Store store) {
        Backend.Handler list = req -> {
            JsonObject user = req.user();
            int type = req.num("type", 0);
            if (type != 0 && user == null) {
                return fail(Tables.needLogin());
            }
            String classid = req.get("classid", "0");
            List<JsonObject> found = store.find("helps", h -> ("0".equals(classid) || classid.equals(Store.str(h, "classid")))
                    && (type != 1 || Store.str(user, "uid").equals(Store.str(h, "uid")))
                    && (type != 2 || Tables.marked(store, "helpfollows", user, Store.str(h, "id"))));
            return ok(helpsAsSeen(store, user, Store.page(found, req.get("id"))));
        };
        backend.route("help/gethelpinfolist", list);
        backend.route("help/gethelpinfomore", list);
        backend.route("help/gethelpinfo", req -> {
            JsonObject help = store.byId("helps", req.get("id"));
            if (help == null) {
                return fail("内容不存在");
            }
            JsonArray one = new JsonArray();
            one.add(help);
            return ok(helpsAsSeen(store, req.user(), one).get(0));
        });
        Backend.Handler follow = Tables.mark("helps", "helpfollows", "follows");
        backend.route("help/followhelp", req -> {
            JsonObject user = req.user();
            JsonObject help = store.byId("helps", req.get("id"));
            if (user != null && help != null && Store.str(user, "uid").equals(Store.str(help, "uid"))) {
                return fail("不能关注自己的问政");
            }
            return follow.handle(req);
        });
    }

    /** Copies of help requests as the user sees them: isself, isfollow, and the follow count. */
    private static JsonArray helpsAsSeen(Store store, JsonObject user, JsonArray items) {
        JsonArray answer = Tables.seen(store, user, items, "helpfollows", "isfollow", true);
        for (JsonElement element : answer) {
            JsonObject item = element.getAsJsonObject();
            String id = Store.str(item, "id");
            item.addProperty("follows", store.find("helpfollows", m -> id.equals(Store.str(m, "target"))).size());
        }
        return answer;
    }

    /**
     * A page of an event's items (live feed or comments), newest first: the first page for cursor 0, else
     * the items older than the cursor; with the smallest id of the page as the next cursor.
     */
    private static JsonObject cursorPage(List<JsonObject> items, String cursor, String cursorName) {
        String after = cursor == null || "0".equals(cursor.trim()) ? null : cursor;
        JsonArray page = new JsonArray();
        for (JsonElement item : Store.page(items, after)) {
            page.add(Store.copy(item.getAsJsonObject()));
        }
        int min = 0;
        for (JsonElement item : page) {
            int id = Store.num(item.getAsJsonObject(), "id");
            min = min == 0 ? id : Math.min(min, id);
        }
        JsonObject data = new JsonObject();
        data.addProperty(cursorName, min);
        data.add("list", page);
        return data;
    }
}
