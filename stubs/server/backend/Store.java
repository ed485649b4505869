/*
 * The backend stand-in's data: named collections of JSON objects (the app's model shapes), seeded from
 * stubs/seed.json, plus sessions and uploaded files. Part of the stand-in described in Backend.java.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {

    /** Items per page of a list; a "more" call goes on after the last id the app saw. */
    public static final int PAGE = 8;

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new Store(new JsonParser().parse(text).getAsJsonObject());
    }

    /** The settings object of the seed ("config"): token, show mode, service URLs, version, hot words. */
    public JsonObject settings() {
        return data.getAsJsonObject("config");
    }

    public JsonElement config(String key) {
        return settings().get(key);
    }

    public JsonArray all(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        return data.getAsJsonArray(collection);
    }

    public List<JsonObject> find(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : all(collection)) {
            if (test.test(item.getAsJsonObject())) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject byId(String collection, String id) {
        return first(collection, item -> id != null && id.equals(str(item, "id")));
    }

    public JsonObject first(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = find(collection, test);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds an item with the next id and the current time (seconds) as addtime unless given. */
    public JsonObject insert(String collection, JsonObject item) {
        int max = 0;
        for (JsonElement other : all(collection)) {
            max = Math.max(max, num(other.getAsJsonObject(), "id"));
        }
        item.addProperty("id", max + 1);
        if (!item.has("addtime")) {
            item.addProperty("addtime", System.currentTimeMillis() / 1000);
        }
        all(collection).add(item);
        return item;
    }

    public boolean remove(String collection, JsonObject item) {
        return all(collection).remove(item);
    }

    /**
     * One page of items, newest (highest id) first: the first page, or the page after the item whose
     * id the request names under cursorKey.
     */
    public static JsonArray page(List<JsonObject> items, String after) {
        int cursor = after == null || after.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(after.trim());
        JsonArray page = new JsonArray();
        items.stream().filter(item -> num(item, "id") < cursor || cursor == 0)
                .sorted(Comparator.comparingInt((JsonObject item) -> num(item, "id")).reversed())
                .limit(PAGE).forEach(page::add);
        return page;
    }

    public static List<JsonObject> sorted(List<JsonObject> items, String key) {
        return items.stream().sorted(Comparator.comparingInt(item -> num(item, key))).collect(Collectors.toList());
    }

    public String login(JsonObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    public JsonObject userBySid(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /** Keeps an upload and returns the URL it is served back at. */
    public String saveFile(String name, byte[] content) {
        String key = (files.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, content);
        return "http://upload.newsapp.example:8205/files/" + key;
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    public static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static int num(JsonObject item, String key) {
        try {
            return Integer.parseInt(str(item, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A copy of an item, so that an answer can add to it without changing the store. */
    public static JsonObject copy(JsonObject item) {
        return item.deepCopy();
    }
}
