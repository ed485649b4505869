/*
 * Backend stand-in routes (see Backend.java) for the poverty-aid module (SupportService, "support/*"):
 * helpers ("supports", one per user), their aid targets ("supporttargets": status 0 unbound, 2 a user
 * asked to be bound, 1 bound) and the results recorded for a target ("supportproducts"). Registering
 * as a helper sets the user's fpr flag, a confirmed binding the bound user's bfpr flag.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiSupport {

    private ApiSupport() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("support/getconfig", req -> ok(store.config("support")));
        backend.route("support/regsupport", Tables.signedIn((req, user) -> {
            String lacking = Tables.missing(req, "photo", "name", "phone", "sex", "certcode", "address", "zzmm", "company", "job");
            if (lacking != null) {
                return fail("请填写完整信息");
            }
            if (helperOf(store, user) != null) {
                return fail("您已注册为扶贫人");
            }
            JsonObject support = Tables.from(req, "name", "phone", "photo", "sex", "zzmm", "job", "company", "certcode", "address");
            support.addProperty("uid", Store.str(user, "uid"));
            store.insert("supports", support);
            user.addProperty("fpr", 1);
            return ok(Store.num(support, "id"));
        }));
        backend.route("support/getmysupportinfo", Tables.signedIn((req, user) -> {
            JsonObject support = helperOf(store, user);
            if (support == null) {
                return fail("您还不是扶贫人");
            }
            JsonObject data = new JsonObject();
            data.add("support", supportShape(support));
            data.add("targets", targetsOf(store, support));
            return ok(data);
        }));
        Backend.Handler search = Tables.signedIn((req, user) -> {
            String phone = req.get("phone", "").trim();
            List<JsonObject> found = store.find("supports", s -> String.valueOf(Store.str(s, "phone")).contains(phone));
            JsonArray page = new JsonArray();
            for (JsonElement item : Store.page(found, req.get("lid"))) {
                page.add(supportShape(item.getAsJsonObject()));
            }
            return ok(page);
        });
        backend.route("support/searchsupports", search);
        backend.route("support/searchsupportsmore", search);
        backend.route("support/gettargetsbyfprid", Tables.signedIn((req, user) -> {
            JsonObject support = store.byId("supports", req.get("id"));
            if (support == null) {
                return fail("扶贫人不存在");
            }
            return ok(targetsOf(store, support));
        }));
        backend.route("support/bindsupport", Tables.signedIn((req, user) -> {
            JsonObject target = store.byId("supporttargets", req.get("id"));
            if (target == null) {
                return fail("扶贫对象不存在");
            }
            if (Store.num(target, "status") == 1) {
                return fail("该对象已绑定");
            }
            if (boundTarget(store, user) != null) {
                return fail("您已绑定扶贫人");
            }
            target.addProperty("uid", Store.str(user, "uid"));
            target.addProperty("status", 2);
            target.addProperty("bindtime", System.currentTimeMillis() / 1000);
            return ok(Store.num(target, "id"));
        }));
        backend.route("support/getneedreltargetinfo", Tables.signedIn((req, user) -> {
            JsonObject target = ownTarget(store, user, req.get("targetid"));
            if (target == null) {
                return fail("扶贫对象不存在");
            }
            JsonObject info = targetsShape(target);
            info.remove("status");
            JsonObject applicant = ApiFollow.userByUid(store, Store.str(target, "uid"));
            info.addProperty("uid", applicant == null ? 0 : Store.num(applicant, "uid"));
            info.addProperty("username", applicant == null ? "" : Store.str(applicant, "name"));
            info.addProperty("nickname", applicant == null ? "" : Store.str(applicant, "nick"));
            info.addProperty("userface", applicant == null ? "" : Store.str(applicant, "userface"));
            info.addProperty("bindtime", applicant == null ? 0 : Store.num(target, "bindtime"));
            return ok(info);
        }));
        backend.route("support/checktarget", Tables.signedIn((req, user) -> {
            JsonObject target = ownTarget(store, user, req.get("targetid"));
            if (target == null) {
                return fail("扶贫对象不存在");
            }
            JsonObject applicant = ApiFollow.userByUid(store, Store.str(target, "uid"));
            if (applicant == null) {
                return fail("暂无用户申请关联");
            }
            if ("1".equals(req.get("type"))) {
                target.addProperty("status", 1);
                applicant.addProperty("bfpr", 1);
            } else {
                target.addProperty("status", 0);
                target.addProperty("uid", 0);
                target.addProperty("bindtime", 0);
                applicant.addProperty("bfpr", boundTarget(store, applicant) == null ? 0 : 1);
            }
            return ok(Store.num(target, "status"));
        }));
        backend.route("support/addtarget", Tables.signedIn((req, user) -> {
            JsonObject support = helperOf(store, user);
            if (support == null) {
                return fail("请先注册为扶贫人");
            }
            if (Tables.missing(req, "photo", "name", "phone", "certcode", "addresss", "description") != null) {
                return fail("请填写完整信息");
            }
            JsonObject target = Tables.from(req, "name", "phone", "photo", "certcode", "addresss", "description");
            target.addProperty("supportid", Store.num(support, "id"));
            target.addProperty("uid", 0);
            target.addProperty("status", 0);
            target.addProperty("bindtime", 0);
            target.add("files", Tables.split(req.get("files", "")));
            store.insert("supporttargets", target);
            return ok(Store.num(target, "id"));
        }));
        backend.route("support/getmytargetinfo", req -> {
            JsonObject target = store.byId("supporttargets", req.get("targetid"));
            if (target == null) {
                return fail("扶贫对象不存在");
            }
            JsonObject data = new JsonObject();
            data.add("target", targetShape(target));
            data.add("products", products(store, target));
            return ok(data);
        });
        backend.route("support/gettargetselfinfo", Tables.signedIn((req, user) -> {
            JsonObject target = boundTarget(store, user);
            if (target == null) {
                return fail("您还未绑定扶贫人");
            }
            JsonObject data = new JsonObject();
            data.add("target", targetShape(target));
            data.add("support", supportShape(store.byId("supports", Store.str(target, "supportid"))));
            data.add("products", products(store, target));
            return ok(data);
        }));
        backend.route("support/getproductdetail", req -> {
            JsonObject product = store.byId("supportproducts", req.get("id"));
            if (product == null) {
                return fail("成果不存在");
            }
            JsonObject target = store.byId("supporttargets", Store.str(product, "targetid"));
            JsonObject data = new JsonObject();
            data.add("product", productShape(product));
            data.add("target", targetShape(target));
            data.add("support", supportShape(store.byId("supports", Store.str(target, "supportid"))));
            return ok(data);
        });
        backend.route("support/addproduct", Tables.signedIn((req, user) -> {
            JsonObject target = boundTarget(store, user);
            if (target == null) {
                return fail("您还未绑定扶贫人");
            }
            if (Tables.missing(req, "title", "supporttime", "description") != null) {
                return fail("请填写完整信息");
            }
            JsonObject product = Tables.from(req, "title", "supporttime", "description", "type");
            product.addProperty("targetid", Store.num(target, "id"));
            product.add("files", Tables.split(req.get("files", "")));
            store.insert("supportproducts", product);
            return ok(Store.num(product, "id"));
        }));
    }

    private static JsonObject helperOf(Store store, JsonObject user) {
        return store.first("supports", s -> Store.str(user, "uid").equals(Store.str(s, "uid")));
    }

    /** The targets of a helper, as their list shows them. */
    private static JsonArray targetsOf(Store store, JsonObject support) {
        JsonArray targets = new JsonArray();
        Store.sorted(store.find("supporttargets", t -> Store.str(support, "id").equals(Store.str(t, "supportid"))), "id")
                .forEach(target -> targets.add(targetsShape(target)));
        return targets;
    }

    /** The target the user is bound to (confirmed by its helper), or null. */
    private static JsonObject boundTarget(Store store, JsonObject user) {
        return store.first("supporttargets", t -> Store.num(t, "status") == 1
                && Store.str(user, "uid").equals(Store.str(t, "uid")));
    }

    /** A target of the user's own helper record, by id, or null. */
    private static JsonObject ownTarget(Store store, JsonObject user, String targetid) {
        JsonObject support = helperOf(store, user);
        JsonObject target = store.byId("supporttargets", targetid);
        return support == null || target == null || !Store.str(support, "id").equals(Store.str(target, "supportid")) ? null : target;
    }

    private static JsonArray products(Store store, JsonObject target) {
        JsonArray products = new JsonArray();
        List<JsonObject> found = store.find("supportproducts", p -> Store.str(target, "id").equals(Store.str(p, "targetid")));
        for (int i = found.size() - 1; i >= 0; i--) {
            JsonObject shape = productShape(found.get(i));
            shape.remove("description");
            shape.remove("files");
            products.add(shape);
        }
        return products;
    }

    private static JsonObject supportShape(JsonObject support) {
        return Tables.pick(support, "id", "name", "phone", "photo", "sex", "zzmm", "job", "company", "certcode", "address");
    }

    private static JsonObject targetsShape(JsonObject target) {
        return Tables.pick(target, "id=targetid", "name", "phone", "photo", "certcode", "addresss", "status");
    }

    private static JsonObject targetShape(JsonObject target) {
        return Tables.pick(target, "id=targetid", "name", "phone", "photo", "certcode", "addresss", "description", "addtime", "files");
    }

    private static JsonObject productShape(JsonObject product) {
        return Tables.pick(product, "id=productid", "title", "supporttime", "description", "files");
    }
}
