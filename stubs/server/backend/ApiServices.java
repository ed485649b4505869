/*
 * Backend stand-in routes (see Backend.java) for the services tab and its modules: life, phone directory, consult, supply, recommend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiServices {

    private ApiServices() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        services(backend, store);
        life(backend, store);
        directory(backend, store);
        consult(backend, store);
        recommend(backend, store);
        sale(backend, store);
    }

    /** Service groups ("servicegroups": each a module header) with their modules ("servicemodules", field group). */
    private static void services(Backend backend, Store store) {
        backend.route("index/getmultilist", req -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : Store.sorted(store.find("servicegroups", g -> true), "id")) {
                JsonObject entry = new JsonObject();
                entry.add("module", group);
                JsonArray items = new JsonArray();
                Store.sorted(store.find("servicemodules", m -> Store.str(group, "id").equals(Store.str(m, "group"))), "id")
                        .forEach(items::add);
                entry.add("items", items);
                groups.add(entry);
            }
            return ok(groups);
        });
    }

    /** Life services ("side" items): categories, items, detail, views, digg/favourite marks and comments. */
    private static void life(Backend backend, Store store) {
        backend.route("lminfo/getsideclass", req -> ok(Store.sorted(store.find("lifeclasses",
                c -> req.get("lmid", "").equals(Store.str(c, "lmid"))), "id")));
        Backend.Handler items = req -> {
            int cid = req.num("cid", 0);
            List<JsonObject> found = store.find("lifeitems", item -> req.get("lmid", "").equals(Store.str(item, "lmid"))
                    && (cid == 0 || cid == Store.num(item, "cid")));
            return ok(Store.page(found, req.get("id")));
        };
        backend.route("lminfo/getsidelist", items);
        backend.route("lminfo/getsidelistmore", items);
        backend.route("lminfo/getdetail", req -> {
            JsonObject item = store.byId("lifeitems", req.get("id"));
            if (item == null) {
                return fail("内容不存在");
            }
            JsonObject detail = Store.copy(item);
            detail.addProperty("replys", ApiContent.commentsOn(store, "side", req.get("id")).size());
            return ok(detail);
        });
        backend.route("lminfo/viewside", Tables.count("lifeitems", "id", "hits"));
        backend.route("lminfo/getsideuserinfo", Tables.userMarks("lifeitems", "lifediggs", "lifefavs"));
        backend.route("lminfo/diggside", Tables.mark("lifeitems", "lifediggs", "diggs"));
        backend.route("lminfo/favoriteside", Tables.mark("lifeitems", "lifefavs", null));
        Backend.Handler comments = ApiContent.commentList("side", null);
        backend.route("lminfo/getsidecomment", comments);
        backend.route("lminfo/getsidecommentmore", comments);
        backend.route("lminfo/commentside", ApiContent.addComment("side", "lifeitems", null, false));
    }

    /** Phone directory ("subsys/hmt"): classes ("hmtclasses"), numbers ("hmtphones", field cid) and details. */
    private static void directory(Backend backend, Store store) {
        backend.route("subsys/hmt/getclasslist", req -> ok(Store.sorted(store.find("hmtclasses", c -> true), "id")));
        backend.route("subsys/hmt/getphonelist", req -> ok(Store.page(store.find("hmtphones",
                p -> req.get("cid", "").equals(Store.str(p, "cid"))), null)));
        backend.route("subsys/hmt/getphonemore", req -> {
            // Only the last number's id comes; its class is the class to page on.
            JsonObject last = store.byId("hmtphones", req.get("id"));
            if (last == null) {
                return fail("内容不存在");
            }
            return ok(Store.page(store.find("hmtphones", p -> Store.str(last, "cid").equals(Store.str(p, "cid"))), req.get("id")));
        });
        backend.route("subsys/hmt/detail", Tables.detail("hmtphones", "id"));
    }

    /**
     * Consultation ("subsys/consult"): classes ("consultclasses") and questions ("consults": classid, uid,
     * consult, status 1 when answered, type 0 for a standard answer and 1 for one given by a person).
     */
    private static void consult(Backend backend, Store store) {
        backend.route("subsys/consult/getclasslist", req -> ok(Store.sorted(store.find("consultclasses", c -> true), "id")));
        Backend.Handler list = req -> {
            String keyword = req.get("keyword", "");
            List<JsonObject> found = store.find("consults", c -> req.get("classid", "").equals(Store.str(c, "classid"))
                    && Store.num(c, "status") == 1 && String.valueOf(Store.str(c, "consult")).contains(keyword));
            return ok(Store.page(found, req.get("id")));
        };
        backend.route("subsys/consult/getconsultlist", list);
        backend.route("subsys/consult/getconsultlistmore", list);
        backend.route("subsys/consult/getasksys", Tables.detail("consults", "id"));
        backend.route("subsys/consult/viewanswer", Tables.detail("consults", "id"));
        // The app shows the whole list of one's questions (it asks for no further pages).
        backend.route("subsys/consult/getmyconsult", mine("consults", "uid"));
        backend.route("subsys/consult/askpeople", Tables.signedIn((req, user) -> {
            String question = req.get("consult", "").trim();
            if (question.isEmpty()) {
                return fail("请输入要咨询的问题");
            }
            if (store.byId("consultclasses", req.get("classid")) == null) {
                return fail("分类不存在");
            }
            JsonObject consult = new JsonObject();
            consult.addProperty("classid", req.get("classid"));
            consult.addProperty("uid", Store.str(user, "uid"));
            consult.addProperty("consult", question);
            consult.addProperty("status", 0);
            consult.addProperty("type", 1);
            consult.addProperty("answer", "");
            store.insert("consults", consult);
            return ok("");
        }));
    }

    /** Readers' suggestions ("recommends": userid, status 0 pending, 1 adopted, 2 not adopted; reply). */
    private static void recommend(Backend backend, Store store) {
        Backend.Handler adopted = req -> ok(Store.page(store.find("recommends", r -> Store.num(r, "status") == 1), req.get("id")));
        backend.route("recommend/getlist", adopted);
        backend.route("recommend/getmore", adopted);
        backend.route("recommend/getdetail", Tables.detail("recommends", "id"));
        // The app shows the whole list of one's suggestions (it asks for no further pages).
        backend.route("recommend/getmylist", mine("recommends", "userid"));
        backend.route("recommend/submit", Tables.signedIn((req, user) -> {
            String text = req.get("recommend", "").trim();
            if (text.isEmpty()) {
                return fail("请输入建议内容");
            }
            JsonObject recommend = new JsonObject();
            recommend.addProperty("userid", Store.str(user, "uid"));
            recommend.addProperty("username", ApiFollow.name(user));
            recommend.addProperty("userface", Store.str(user, "userface"));
            recommend.addProperty("recommend", text);
            recommend.addProperty("status", 0);
            recommend.addProperty("reply", "");
            recommend.addProperty("time", System.currentTimeMillis() / 1000);
            recommend.addProperty("verifytime", 0);
            store.insert("recommends", recommend);
            return ok("");
        }));
    }

    /** Supply and demand ("sale"): classes ("saleclasses"), goods ("goods", field classid), options (config "saleconfig"). */
    private static void sale(Backend backend, Store store) {
        backend.route("sale/getclassinfo", req -> ok(Store.sorted(store.find("saleclasses", c -> true), "id")));
        Backend.Handler goods = req -> ok(Store.page(store.find("goods",
                g -> req.get("classid", "").equals(Store.str(g, "classid"))), req.get("pid")));
        backend.route("sale/getinfolist", goods);
        backend.route("sale/getinfolistmore", goods);
        backend.route("sale/getdetail", Tables.detail("goods", "id"));
        backend.route("sale/view", Tables.count("goods", "id", "hits"));
        backend.route("sale/call", Tables.count("goods", "id", "calls"));
        backend.route("sale/getconfig", req -> ok(store.config("saleconfig")));
        backend.route("sale/publishsupply", Tables.signedIn((req, user) -> {
            String lacking = Tables.missing(req, "classid", "name", "number", "contact", "mobile", "address", "defaultpic");
            if (lacking != null) {
                return fail("缺少参数 " + lacking);
            }
            JsonObject saleClass = store.byId("saleclasses", req.get("classid"));
            if (saleClass == null) {
                return fail("分类不存在");
            }
            JsonObject item = Tables.from(req, "classid", "subid", "name", "quality", "unit", "defaultpic", "description",
                    "contact", "address");
            item.addProperty("classname", Store.str(saleClass, "name"));
            item.addProperty("number", req.num("number", 0));
            item.addProperty("latitude", number(req.get("latitude")));
            item.addProperty("longitude", number(req.get("longitude")));
            item.add("mobile", Tables.split(req.get("mobile")));
            item.add("files", Tables.split(req.get("fils")));
            item.addProperty("uid", Store.str(user, "uid"));
            item.addProperty("username", ApiFollow.name(user));
            item.addProperty("userface", Store.str(user, "userface"));
            item.addProperty("time", System.currentTimeMillis() / 1000);
            item.addProperty("hits", 0);
            item.addProperty("calls", 0);
            store.insert("goods", item);
            return ok("");
        }));
    }

    /** All of the user's items of a collection (the user's uid in the given field), newest first. */
    private static Backend.Handler mine(String collection, String uidField) {
        return Tables.signedIn((req, user) -> ok(Tables.newestFirst(
                req.backend.store.find(collection, item -> Store.str(user, "uid").equals(Store.str(item, uidField))), "id")));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
