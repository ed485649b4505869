/*
 * Shared shapes of the backend stand-in's routes (see Backend.java): matching items, details by id,
 * records added from a request, toggled user marks (likes, favourites, follows) and counters.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class Tables {

    private Tables() {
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

    /** A route for signed-in users: it gets the request's user; without one the request fails(needLogin()). */
    interface UserHandler {
        Object handle(Backend.Req req, JsonObject user);
    }

    static Backend.Handler signedIn(UserHandler handler) {
        return req -> {
            JsonObject user = req.user();
            return user == null ? fail(needLogin()) : handler.handle(req, user);
        };
    }

    /**
     * The user's mark on the item of the collection the request's id names, as the request's type asks
     * (1 or none: set, else clear); the item's count field (if any) is kept at its number of marks, which
     * is answered.
     */
    static Backend.Handler mark(String collection, String marks, String countField) {
        return signedIn((req, user) -> {
            String target = req.get("id");
            JsonObject item = req.backend.store.byId(collection, target);
            if (item == null) {
                return fail("内容不存在");
            }
            setMark(req.backend.store, marks, user, target, req.num("type", 1) == 1);
            return ok(countMarks(req.backend.store, marks, item, target, countField));
        });
    }

    /** Sets (on) or clears the user's mark on a target; answers the mark the user had before, or null. */
    static JsonObject setMark(Store store, String marks, JsonObject user, String target, boolean on) {
        String uid = Store.str(user, "uid");
        JsonObject had = store.first(marks, mark -> target.equals(Store.str(mark, "target")) && uid.equals(Store.str(mark, "uid")));
        if (on && had == null) {
            JsonObject mark = new JsonObject();
            mark.addProperty("target", target);
            mark.addProperty("uid", uid);
            store.insert(marks, mark);
        } else if (!on && had != null) {
            store.remove(marks, had);
        }
        return had;
    }

    /** The number of marks on a target, kept in the item's count field when both are given. */
    private static int countMarks(Store store, String marks, JsonObject item, String target, String countField) {
        int count = store.find(marks, mark -> target.equals(Store.str(mark, "target"))).size();
        if (item != null && countField != null) {
            item.addProperty(countField, count);
        }
        return count;
    }

    /** The user's like (digg) and favourite (fav) state, 1 or 0, on the item of the collection the request's id names. */
    static Backend.Handler userMarks(String collection, String diggs, String favs) {
        return signedIn((req, user) -> {
            if (req.backend.store.byId(collection, req.get("id")) == null) {
                return fail("内容不存在");
            }
            JsonObject marks = new JsonObject();
            marks.addProperty("digg", marked(req.backend.store, diggs, user, req.get("id")) ? 1 : 0);
            marks.addProperty("fav", marked(req.backend.store, favs, user, req.get("id")) ? 1 : 0);
            return ok(marks);
        });
    }

    /** Whether the user has marked the target (for details that show a liked or favourite state). */
    static boolean marked(Store store, String marks, JsonObject user, String target) {
        return user != null && store.first(marks, mark -> String.valueOf(target).equals(Store.str(mark, "target"))
                && Store.str(user, "uid").equals(Store.str(mark, "uid"))) != null;
    }

    /**
     * Copies of items as the user sees them: the user's mark on each (1 or 0) under the given field and,
     * when self is asked, whether the item is the user's own (isself, 1 or 0).
     */
    static JsonArray seen(Store store, JsonObject user, JsonArray items, String marks, String field, boolean self) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = Store.copy(element.getAsJsonObject());
            if (self) {
                item.addProperty("isself", user != null && Store.str(user, "uid").equals(Store.str(item, "uid")) ? 1 : 0);
            }
            item.addProperty(field, marked(store, marks, user, Store.str(item, "id")) ? 1 : 0);
            answer.add(item);
        }
        return answer;
    }

    /** One item as the user sees it (see seen). */
    static JsonObject seenOne(Store store, JsonObject user, JsonObject item, String marks, String field, boolean self) {
        JsonArray one = new JsonArray();
        one.add(item);
        return seen(store, user, one, marks, field, self).get(0).getAsJsonObject();
    }

    /** Items by a number field (id, time), highest first; items with the same number keep their order. */
    static List<JsonObject> newestFirst(List<JsonObject> items, String key) {
        return items.stream().sorted(Comparator.comparingInt((JsonObject item) -> Store.num(item, key)).reversed())
                .collect(Collectors.toList());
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

    /** Some fields of an item (each "field" or "field=name"), as an answer shows them. */
    static JsonObject pick(JsonObject item, String... fields) {
        JsonObject shape = new JsonObject();
        for (String field : fields) {
            String[] pair = field.split("=");
            shape.add(pair[pair.length - 1], item.get(pair[0]));
        }
        return shape;
    }

    /** The non-empty parts of a comma-joined parameter (files, pictures, phone numbers, answers), trimmed. */
    static JsonArray split(String joined) {
        JsonArray parts = new JsonArray();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /**
     * Sets the field of an item that the request's type names ("1" the first field, "2" the second ...)
     * to its non-empty value; an unknown type fails with the given message.
     */
    static JsonObject setByType(Backend.Req req, JsonObject item, String unknownType, String... fields) {
        String value = req.get("value", "").trim();
        if (value.isEmpty()) {
            return fail("内容不能为空");
        }
        for (int i = 0; i < fields.length; i++) {
            if (String.valueOf(i + 1).equals(req.get("type", ""))) {
                item.addProperty(fields[i], value);
                return ok("");
            }
        }
        return fail(unknownType);
    }
}
