/*
 * Backend stand-in routes (see Backend.java) for the services tab and its modules: life, phone directory, consult, supply, recommend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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
            detail.addProperty("replys", sideComments(store, req.get("id")).size());
            return ok(detail);
        });
        backend.route("lminfo/viewside", Tables.count("lifeitems", "id", "hits"));
        backend.route("lminfo/getsideuserinfo", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            if (store.byId("lifeitems", req.get("id")) == null) {
                return fail("内容不存在");
            }
            JsonObject marks = new JsonObject();
            marks.addProperty("digg", Tables.marked(store, "lifediggs", user, req.get("id")) ? 1 : 0);
            marks.addProperty("fav", Tables.marked(store, "lifefavs", user, req.get("id")) ? 1 : 0);
            return ok(marks);
        });
        backend.route("lminfo/diggside", mark("lifediggs", "diggs"));
        backend.route("lminfo/favoriteside", mark("lifefavs", null));
        Backend.Handler comments = req -> {
            JsonObject user = req.user();
            JsonArray page = Store.page(sideComments(store, req.get("id")), req.get("plid"));
            JsonArray answer = new JsonArray();
            for (JsonElement element : page) {
                JsonObject comment = Store.copy(element.getAsJsonObject());
                String uid = Store.str(comment, "uid");
                comment.addProperty("isself", user != null && Store.str(user, "uid").equals(uid) ? 1 : 0);
                comment.addProperty("isdigg", Tables.marked(store, "commentdiggs", user, Store.str(comment, "id")) ? 1 : 0);
                answer.add(comment);
            }
            return ok(answer);
        };
        backend.route("lminfo/getsidecomment", comments);
        backend.route("lminfo/getsidecommentmore", comments);
        backend.route("lminfo/commentside", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            if (store.byId("lifeitems", req.get("id")) == null) {
                return fail("内容不存在");
            }
            String content = req.get("content", "").trim();
            if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("kind", "side");
            comment.addProperty("target", req.get("id"));
            comment.addProperty("uid", Store.str(user, "uid"));
            comment.addProperty("username", nameOf(user));
            comment.addProperty("userface", Store.str(user, "userface"));
            comment.addProperty("content", content);
            comment.addProperty("from", req.get("from"));
            comment.addProperty("diggs", 0);
            comment.addProperty("time", System.currentTimeMillis() / 1000);
            store.insert("comments", comment);
            return ok("");
        });
    }

    /** Comments on a life item: the shared "comments" collection, kind "side". */
    private static List<JsonObject> sideComments(Store store, String id) {
        return store.find("comments", c -> "side".equals(Store.str(c, "kind")) && String.valueOf(id).equals(Store.str(c, "target")));
    }

    /**
     * A user's mark on a life item as the request's type asks (1 set, 0 clear); keeps the item's count
     * field (if any) at the number of marks.
     */
    private static Backend.Handler mark(String marks, String countField) {
        return req -> {
            Store store = req.backend.store;
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            String target = req.get("id");
            JsonObject item = store.byId("lifeitems", target);
            if (item == null) {
                return fail("内容不存在");
            }
            Predicate<JsonObject> mine = m -> target.equals(Store.str(m, "target")) && Store.str(user, "uid").equals(Store.str(m, "uid"));
            JsonObject had = store.first(marks, mine);
            if (req.num("type", 1) == 1) {
                if (had == null) {
                    JsonObject m = new JsonObject();
                    m.addProperty("target", target);
                    m.addProperty("uid", Store.str(user, "uid"));
                    store.insert(marks, m);
                }
            } else if (had != null) {
                store.remove(marks, had);
            }
            int count = store.find(marks, m -> target.equals(Store.str(m, "target"))).size();
            if (countField != null) {
                item.addProperty(countField, count);
            }
            return ok(count);
        };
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
        backend.route("subsys/consult/getmyconsult", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            // The app shows the whole list of one's questions (it asks for no further pages).
            return ok(newestFirst(store.find("consults", c -> Store.str(user, "uid").equals(Store.str(c, "uid")))));
        });
        backend.route("subsys/consult/askpeople", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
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
        });
    }

    /** Readers' suggestions ("recommends": userid, status 0 pending, 1 adopted, 2 not adopted; reply). */
    private static void recommend(Backend backend, Store store) {
        Backend.Handler adopted = req -> ok(Store.page(store.find("recommends", r -> Store.num(r, "status") == 1), req.get("id")));
        backend.route("recommend/getlist", adopted);
        backend.route("recommend/getmore", adopted);
        backend.route("recommend/getdetail", Tables.detail("recommends", "id"));
        backend.route("recommend/getmylist", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            // The app shows the whole list of one's suggestions (it asks for no further pages).
            return ok(newestFirst(store.find("recommends", r -> Store.str(user, "uid").equals(Store.str(r, "userid")))));
        });
        backend.route("recommend/submit", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            String text = req.get("recommend", "").trim();
            if (text.isEmpty()) {
                return fail("请输入建议内容");
            }
            JsonObject recommend = new JsonObject();
            recommend.addProperty("userid", Store.str(user, "uid"));
            recommend.addProperty("username", nameOf(user));
            recommend.addProperty("userface", Store.str(user, "userface"));
            recommend.addProperty("recommend", text);
            recommend.addProperty("status", 0);
            recommend.addProperty("reply", "");
            recommend.addProperty("time", System.currentTimeMillis() / 1000);
            recommend.addProperty("verifytime", 0);
            store.insert("recommends", recommend);
            return ok("");
        });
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
        backend.route("sale/publishsupply", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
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
            item.add("mobile", split(req.get("mobile")));
            item.add("files", split(req.get("fils")));
            item.addProperty("uid", Store.str(user, "uid"));
            item.addProperty("username", nameOf(user));
            item.addProperty("userface", Store.str(user, "userface"));
            item.addProperty("time", System.currentTimeMillis() / 1000);
            item.addProperty("hits", 0);
            item.addProperty("calls", 0);
            store.insert("goods", item);
            return ok("");
        });
    }

    private static JsonArray newestFirst(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.stream().sorted((a, b) -> Store.num(b, "id") - Store.num(a, "id")).forEach(array::add);
        return array;
    }

    private static String nameOf(JsonObject user) {
        String nick = Store.str(user, "nick");
        return nick == null || nick.isEmpty() ? Store.str(user, "name") : nick;
    }

    private static JsonArray split(String joined) {
        List<String> parts = new ArrayList<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        JsonArray array = new JsonArray();
        parts.forEach(array::add);
        return array;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
