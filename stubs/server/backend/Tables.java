/*
 * Shared shapes of the backend stand-in's routes (see Backend.java): lists with paging, details by id,
 * records added from a request, toggled user marks (likes, favourites, follows) and counters.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class Tables {

    private Tables() {
    }

    /**
     * A page of a collection: items whose fields equal the request's parameters ("param" or "param=field"),
     * newest first, after the id the request gives under cursor (null for a first page only).
     */
    static Backend.Handler list(String collection, String cursor, String... filters) {
        return req -> ok(Store.page(match(req, collection, filters), cursor == null ? null : req.get(cursor)));
    }

    /** The items of a collection that match the request's filter parameters (absent parameters don't filter). */
    static List<JsonObject> match(Backend.Req req, String collection, String... filters) {
        return req.backend.store.find(collection, item -> {
            for (String filter : filters) {
                String[] pair = filter.split("=");
                String value = req.get(pair[0]);
                if (value != null && !value.isEmpty() && !value.equals(Store.str(item, pair[pair.length - 1]))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One item by the id the request names; a wrong or missing id fails. */
    static Backend.Handler detail(String collection, String idParam) {
        return req -> {
            JsonObject item = req.backend.store.byId(collection, req.get(idParam));
            return item == null ? fail("内容不存在") : ok(item);
        };
    }

    /** The logged-in user of a request, or null; writes that need one answer fail(needLogin()). */
    static String needLogin() {
        return "请先登录";
    }

    /**
     * A user's mark on a target (like, favourite, follow): adds it, or removes it when the user had it.
     * Answers the target's new count of marks; a count field on the target item is kept in step.
     */
    static Backend.Handler toggle(String marks, String targetParam, String targetCollection, String countField) {
        return req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(needLogin());
            }
            String target = req.get(targetParam);
            JsonObject item = targetCollection == null ? null : req.backend.store.byId(targetCollection, target);
            if (target == null || (targetCollection != null && item == null)) {
                return fail("内容不存在");
            }
            Predicate<JsonObject> mine = mark -> target.equals(Store.str(mark, "target"))
                    && Store.str(user, "uid").equals(Store.str(mark, "uid"));
            JsonObject had = req.backend.store.first(marks, mine);
            if (had != null) {
                req.backend.store.remove(marks, had);
            } else {
                JsonObject mark = new JsonObject();
                mark.addProperty("target", target);
                mark.addProperty("uid", Store.str(user, "uid"));
                req.backend.store.insert(marks, mark);
            }
            int count = req.backend.store.find(marks, mark -> target.equals(Store.str(mark, "target"))).size();
            if (item != null && countField != null) {
                item.addProperty(countField, count);
            }
            JsonObject answer = ok(count);
            answer.addProperty("message", had != null ? "已取消" : "操作成功");
            return answer;
        };
    }

    /** Whether the user has marked the target (for details that show a liked or favourite state). */
    static boolean marked(Store store, String marks, JsonObject user, String target) {
        return user != null && store.first(marks, mark -> String.valueOf(target).equals(Store.str(mark, "target"))
                && Store.str(user, "uid").equals(Store.str(mark, "uid"))) != null;
    }

    /** Adds one to a counter field of the item the request names (views, shares, calls). */
    static Backend.Handler count(String collection, String idParam, String field) {
        return req -> {
            JsonObject item = req.backend.store.byId(collection, req.get(idParam));
            if (item == null) {
                return fail("内容不存在");
            }
            item.addProperty(field, Store.num(item, field) + 1);
            return ok(Store.num(item, field));
        };
    }

    /** A new item from the request's parameters (each "param" or "param=field"); required ones must be given. */
    static JsonObject from(Backend.Req req, String... fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            String[] pair = field.split("=");
            String value = req.get(pair[0]);
            if (value != null) {
                item.addProperty(pair[pair.length - 1], value);
            }
        }
        return item;
    }

    /** The first of the named parameters that the request lacks or leaves empty, or null. */
    static String missing(Backend.Req req, String... required) {
        for (String key : required) {
            if (req.get(key, null) == null) {
                return key;
            }
        }
        return null;
    }
}
