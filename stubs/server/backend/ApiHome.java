/*
 * Backend stand-in routes (see Backend.java) for the home tab's columns, index pages, topics and sub-columns.
 * Collections: "homecols" (the home tab's columns, ColInfo, in list order), "homemodules" (module grid
 * entries, ColInfo; "lmid" 0 = the home page's grid, else the museum-style column they belong to), "lms"
 * (the portal's columns, LmData; "pid" = parent column), "banners" (BannerInfo; "lmid" 0 = home page),
 * "specials" (topics, Subject; "cid" = topic class) and "news" (NewsInfo plus detail fields; "lmid" = its
 * column, "special" = its topic, "top" 1 = pinned on the home page). Config: "indexcolnum" (fixed leading
 * columns), "homelmid" (the home page's news column), "isopenvc" (voice search switch).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiHome {

    private ApiHome() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("index/getcollist", req -> ok(store.all("homecols")));
        backend.route("index/getindexcolnum", req -> ok(store.config("indexcolnum")));
        backend.route("index/get_banners", req -> ok(ofColumn(store, "banners", "0")));
        backend.route("index/get_moduler", req -> ok(ofColumn(store, "homemodules", "0")));
        backend.route("index/getmodulerlistforcolstyle3", req -> ok(ofColumn(store, "homemodules", req.get("lmid", ""))));
        backend.route("index/getinexlist", req -> {
            String home = store.config("homelmid").getAsString();
            JsonObject data = new JsonObject();
            data.add("banner", ofColumn(store, "banners", "0"));
            JsonArray head = new JsonArray();
            for (JsonElement pinned : Store.page(store.find("news", n -> Store.num(n, "top") == 1), null)) {
                head.add(Tables.pick(pinned.getAsJsonObject(), "id", "ctype", "mtype", "title", "turnurl"));
            }
            data.add("head", head);
            data.add("moduler", ofColumn(store, "homemodules", "0"));
            JsonObject partition = new JsonObject();
            partition.addProperty("id", Integer.parseInt(home));
            partition.add("items", Store.page(newsOf(store, home), null));
            JsonObject item = new JsonObject();
            item.add("partition", partition);
            JsonArray partitions = new JsonArray();
            partitions.add(item);
            data.add("partitions", partitions);
            return ok(data);
        });
        backend.route("index/getindexinfomore", req -> ok(Store.page(newsOf(store, req.get("lmid", "")), req.get("id", "0"))));
        backend.route("tts/getisopenvc", req -> {
            JsonObject open = new JsonObject();
            open.add("isopen", store.config("isopenvc"));
            return ok(open);
        });

        // A column's first page (with its banner when asked) and the pages after a news id.
        backend.route("lminfo/getcolinfolist", req -> {
            String lmid = req.get("lmid", "");
            if (column(store, lmid) == null) {
                return fail("栏目不存在");
            }
            JsonObject data = new JsonObject();
            data.add("items", Store.page(newsOf(store, lmid), null));
            if (req.num("hasbanner", 0) == 1) {
                data.add("banner", ofColumn(store, "banners", lmid));
            }
            return ok(data);
        });
        backend.route("lminfo/getnewsmorelist", req -> ok(Store.page(newsOf(store, req.get("lmid", "")), req.get("id", "0"))));
        // A column's sub-columns, with its first page of news (haslist 1) and its banner (hasbanner 1).
        backend.route("lminfo/getsublmlist", req -> {
            String lmid = req.get("lmid", "");
            if (column(store, lmid) == null) {
                return fail("栏目不存在");
            }
            JsonObject data = new JsonObject();
            JsonArray lmlist = new JsonArray();
            Store.sorted(store.find("lms", lm -> lmid.equals(Store.str(lm, "pid"))), "id").forEach(lmlist::add);
            data.add("lmlist", lmlist);
            if (req.num("haslist", 0) == 1) {
                data.add("items", Store.page(newsOf(store, lmid), null));
            }
            if (req.num("hasbanner", 0) == 1) {
                data.add("banner", ofColumn(store, "banners", lmid));
            }
            return ok(data);
        });

        // Topics: the list of a class (cid 0 = every class), one topic with its news, and its pages after a news id.
        backend.route("lminfo/getspeciallist", req -> {
            String cid = req.get("cid", "0");
            JsonArray list = new JsonArray();
            Store.sorted(store.find("specials", s -> "0".equals(cid) || cid.equals(Store.str(s, "cid"))), "id").forEach(list::add);
            return ok(list);
        });
        backend.route("lminfo/getallspecialinfolist", req -> {
            JsonObject special = store.byId("specials", req.get("id"));
            if (special == null) {
                return fail("专题不存在");
            }
            JsonObject data = new JsonObject();
            data.add("special", special);
            data.add("items", Store.page(topicNews(store, req.get("id")), null));
            return ok(data);
        });
        backend.route("lminfo/getallspecialinfomore", req ->
                ok(Store.page(topicNews(store, req.get("id", "")), req.get("infoid", "0"))));

        // The date timeline: every news item, newest first.
        backend.route("action/get_inforlist", req -> ok(Store.page(store.find("news", n -> true), null)));
        backend.route("action/get_inforlistmore", req -> ok(Store.page(store.find("news", n -> true), req.get("id", "0"))));
    }

    /** A column by id: one of the portal's columns ("lms") or the home page's news column. */
    private static JsonObject column(Store store, String lmid) {
        JsonObject lm = store.byId("lms", lmid);
        if (lm == null && lmid.equals(store.config("homelmid").getAsString())) {
            lm = new JsonObject();
        }
        return lm;
    }

    /** The news of a column: its own items and those of its direct sub-columns. */
    private static List<JsonObject> newsOf(Store store, String lmid) {
        return store.find("news", news -> {
            String own = Store.str(news, "lmid");
            if (lmid.equals(own)) {
                return true;
            }
            JsonObject lm = own == null ? null : store.byId("lms", own);
            return lm != null && lmid.equals(Store.str(lm, "pid"));
        });
    }

    private static List<JsonObject> topicNews(Store store, String special) {
        return store.find("news", news -> special.equals(Store.str(news, "special")));
    }

    /** The items of a collection (banners, module grid entries) that belong to a column (lmid), by id. */
    private static JsonArray ofColumn(Store store, String collection, String lmid) {
        JsonArray list = new JsonArray();
        Store.sorted(store.find(collection, item -> lmid.equals(Store.str(item, "lmid"))), "id").forEach(list::add);
        return list;
    }
}
