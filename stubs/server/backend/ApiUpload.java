/*
 * Backend stand-in routes (see Backend.java) for uploads, news tips and the tip-off feed.
 * Uploaded files are kept by the store and served back by URL (Backend.Req.files). Collections:
 * "baoliaos" (tip-offs: uid, username, title, message, time, attachlist of {filetype, filepath}),
 * "circles" (circle posts: uid, zoneid, subid, content, imgs, mediaurl, ...), "helps" (help requests:
 * uid, classid, content, imgs, mediaurl, ...) and "helpclasses".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiUpload {

    /** Points a tip-off earns its sender. */
    static final int TIP_POINTS = 5;

    private ApiUpload() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("upload/uploadzone", req -> {
            if (req.files.isEmpty()) {
                return fail("请选择文件");
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, String> file : req.files.entrySet()) {
                JsonObject url = new JsonObject();
                url.addProperty("furl", file.getValue());
                data.add(file.getKey(), url);
            }
            return ok(data);
        });
        backend.route("upload/uploaduserface", req -> {
            if (req.files.isEmpty()) {
                return fail("请选择图片");
            }
            String url = req.files.values().iterator().next();
            JsonObject data = new JsonObject();
            data.addProperty("img", url);
            data.addProperty("imgshow", url);
            return ok(data);
        });

        backend.route("mmp/uploadbaoliao", Tables.signedIn((req, user) -> {
            if (Tables.missing(req, "title", "message") != null) {
                return fail("请输入爆料标题和内容");
            }
            JsonObject tip = new JsonObject();
            tip.addProperty("uid", Store.str(user, "uid"));
            tip.addProperty("username", ApiFollow.name(user));
            tip.addProperty("title", req.get("title"));
            tip.addProperty("message", req.get("message"));
            tip.addProperty("time", System.currentTimeMillis() / 1000);
            JsonArray attachments = new JsonArray();
            for (Map.Entry<String, String> file : req.files.entrySet()) {
                JsonObject attach = new JsonObject();
                attach.addProperty("filetype", isVideo(file.getValue()) ? "video" : "img");
                attach.addProperty("filepath", file.getValue());
                attachments.add(attach);
            }
            tip.add("attachlist", attachments);
            store.insert("baoliaos", tip);
            user.addProperty("integral", Store.num(user, "integral") + TIP_POINTS);
            return ok(TIP_POINTS);
        }));
        backend.route("mmp/all_ugc", req -> tips(Store.page(store.find("baoliaos", t -> true), req.get("id"))));
        backend.route("mmp/my_ugc", Tables.signedIn((req, user) -> {
            String uid = Store.str(user, "uid");
            return tips(Store.page(store.find("baoliaos", t -> uid.equals(Store.str(t, "uid"))), req.get("id")));
        }));

        backend.route("circle/publishzone", Tables.signedIn((req, user) -> {
            if (req.get("content", "").isEmpty() && req.get("photos", "").isEmpty() && req.get("media", "").isEmpty()) {
                return fail("请输入内容或者选择图片");
            }
            JsonObject post = post(req, user);
            post.addProperty("zoneid", req.num("classid", 0));
            post.addProperty("subid", req.num("subid", 0));
            post.addProperty("type", req.num("type", 0));
            post.addProperty("title", "");
            post.addProperty("istop", 0);
            post.addProperty("hits", 0);
            post.addProperty("replys", 0);
            store.insert("circles", post);
            return ok("发布成功");
        }));
        backend.route("help/getclasslist", req -> ok(store.all("helpclasses")));
        backend.route("help/publishhelp", Tables.signedIn((req, user) -> {
            JsonObject helpClass = store.byId("helpclasses", req.get("classid"));
            if (helpClass == null) {
                return fail("请选择分类");
            }
            if (req.get("content", "").isEmpty() && req.get("photos", "").isEmpty() && req.get("media", "").isEmpty()) {
                return fail("请输入内容或者选择图片");
            }
            JsonObject help = post(req, user);
            help.addProperty("classid", Store.num(helpClass, "id"));
            help.addProperty("classname", Store.str(helpClass, "name"));
            help.addProperty("finish", 0);
            help.addProperty("follows", 0);
            store.insert("helps", help);
            return ok("发布成功");
        }));
    }

    /** The fields a circle post and a help request share, from the publish form. */
    private static JsonObject post(Backend.Req req, JsonObject user) {
        JsonObject post = new JsonObject();
        post.addProperty("uid", Store.str(user, "uid"));
        post.addProperty("username", ApiFollow.name(user));
        post.addProperty("userface", Store.str(user, "userface"));
        post.addProperty("content", req.get("content", ""));
        post.addProperty("tags", req.get("tags", ""));
        post.addProperty("mediaurl", req.get("media", ""));
        post.add("imgs", Tables.split(req.get("photos", "")));
        post.addProperty("diggs", 0);
        post.addProperty("time", System.currentTimeMillis() / 1000);
        return post;
    }

    /** The tip-off lists answer {status, message, list}. */
    private static JsonObject tips(JsonArray page) {
        JsonObject answer = ok("");
        answer.remove("data");
        answer.add("list", page);
        return answer;
    }

    private static boolean isVideo(String url) {
        String lower = url.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov") || lower.endsWith(".avi");
    }
}
