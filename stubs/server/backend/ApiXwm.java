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
        backend.route("xwm/getnewsdetail", Tables.detail("news", "id"));
        backend.route("xwm/getnewsuserinfo", Tables.userMarks("news", "newsdiggs", "newsfavs"));
        backend.route("xwm/diggnews", Tables.mark("news", "newsdiggs", "diggs"));
        backend.route("xwm/favoritenews", Tables.mark("news", "newsfavs", null));
        backend.route("xwm/getrelatelist", ApiContent.related());
        Backend.Handler comments = ApiContent.commentList("news", "news");
        backend.route("xwm/getnewscomment", comments);
        backend.route("xwm/getnewscommentmore", comments);
        backend.route("xwm/commentnews", ApiContent.addComment("news", "news", "comment", true));
        records(backend, store, "xwm/getmyjoinlist", "join");
        records(backend, store, "xwm/getmyservicelist", "service");
        records(backend, store, "xwm/getmyapplylist", "apply");
    }

    /** The news of the user's records of one kind, a page after the news id the request gives as "id". */
    private static void records(Backend backend, Store store, String path, String kind) {
        backend.route(path, Tables.signedIn((req, user) -> {
            String uid = Store.str(user, "uid");
            List<JsonObject> mine = store.find("xwmrecords", r -> uid.equals(Store.str(r, "uid")) && kind.equals(Store.str(r, "kind")));
            List<JsonObject> found = store.find("news", n -> mine.stream().anyMatch(r -> Store.str(n, "id").equals(Store.str(r, "news"))));
            return ok(Store.page(found, req.get("id")));
        }));
    }

    private static void volunteers(Backend backend, Store store) {
        backend.route("xwm/gettownlist", req -> ok(Store.sorted(store.find("xwmtowns", t -> true), "id")));
        backend.route("xwm/getvolunteerinfo", Tables.signedIn((req, user) -> {
            JsonObject record = volunteer(store, user);
            return record == null ? fail("您还不是注册志愿者") : ok(record);
        }));
        backend.route("xwm/updatevolunteer", Tables.signedIn((req, user) -> {
            JsonObject record = volunteer(store, user);
            return record == null ? fail("您还不是注册志愿者") : Tables.setByType(req, record, "参数错误", "mobile", "address");
        }));
    }

    private static JsonObject volunteer(Store store, JsonObject user) {
        return store.first("volunteers", v -> Store.str(user, "uid").equals(Store.str(v, "uid")));
    }
}
