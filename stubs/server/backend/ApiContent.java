/*
 * Backend stand-in routes (see Backend.java) for news details, comments, replies, likes and favourites,
 * and picture galleries.
 *
 * Collections: "news" (articles; "comment" counts their comments, "diggs" their likes), "comments"
 * (shared by kinds: "news" here, "side" for life items), "replies" (answers to a comment, field "comment"),
 * marks "newsdiggs", "newsfavs", "commentdiggs", "replydiggs" ({target, uid}), "galleries" ({id = the
 * news id, items: [{img, intro}]}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiContent {

    private ApiContent() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        news(backend, store);
        comments(backend, store);
        replies(backend, store);
        backend.route("startimg/getphotodetail", req -> {
            JsonObject gallery = store.byId("galleries", req.get("id"));
            if (gallery == null) {
                return fail("图集不存在");
            }
            JsonObject data = new JsonObject();
            data.add("items", gallery.get("items"));
            return ok(data);
        });
    }

    /** An article's like and favourite state, its likes and favourites, comments on it and related news. */
    private static void news(Backend backend, Store store) {
        backend.route("lminfo/getnewsuserinfo", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            if (store.byId("news", req.get("id")) == null) {
                return fail("内容不存在");
            }
            JsonObject marks = new JsonObject();
            marks.addProperty("digg", Tables.marked(store, "newsdiggs", user, req.get("id")) ? 1 : 0);
            marks.addProperty("fav", Tables.marked(store, "newsfavs", user, req.get("id")) ? 1 : 0);
            return ok(marks);
        });
        backend.route("lminfo/diggnews", mark("news", "newsdiggs", "diggs"));
        backend.route("lminfo/favoritenews", mark("news", "newsfavs", null));
        Backend.Handler comments = req -> ok(shown(store, req.user(),
                Store.page(commentsOn(store, "news", req.get("id")), req.get("plid")), "commentdiggs"));
        backend.route("lminfo/getnewscomment", comments);
        backend.route("lminfo/getnewscommentmore", comments);
        backend.route("lminfo/commentnews", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            JsonObject news = store.byId("news", req.get("id"));
            if (news == null) {
                return fail("内容不存在");
            }
            if (Store.num(news, "cancomment") != 1) {
                return fail("文章已关闭评论");
            }
            String content = req.get("content", "").trim();
            if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            JsonObject comment = written(user, content);
            comment.addProperty("kind", "news");
            comment.addProperty("target", req.get("id"));
            comment.addProperty("from", req.get("from"));
            store.insert("comments", comment);
            news.addProperty("comment", commentsOn(store, "news", req.get("id")).size());
            return ok("");
        });
        backend.route("lminfo/getrelatelist", req -> {
            JsonObject news = store.byId("news", req.get("id"));
            if (news == null) {
                return fail("内容不存在");
            }
            String lmid = Store.str(news, "lmid");
            List<JsonObject> related = store.find("news", other -> lmid != null && lmid.equals(Store.str(other, "lmid"))
                    && !Store.str(news, "id").equals(Store.str(other, "id")));
            return ok(Store.page(related, null));
        });
    }

    /** Likes on comments of any kind, and deleting one's own comment. */
    private static void comments(Backend backend, Store store) {
        backend.route("lminfo/diggcomment", mark("comments", "commentdiggs", "diggs"));
        backend.route("member/deletecomment", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            JsonObject comment = store.byId("comments", req.get("id"));
            if (comment == null) {
                return fail("评论不存在");
            }
            if (!Store.str(user, "uid").equals(Store.str(comment, "uid"))) {
                return fail("只能删除自己的评论");
            }
            store.remove("comments", comment);
            for (JsonObject reply : repliesOf(store, Store.str(comment, "id"))) {
                store.remove("replies", reply);
            }
            JsonObject news = "news".equals(Store.str(comment, "kind")) ? store.byId("news", Store.str(comment, "target")) : null;
            if (news != null) {
                news.addProperty("comment", commentsOn(store, "news", Store.str(news, "id")).size());
            }
            return ok("");
        });
    }

    /** A comment with its replies, replying, likes on replies and deleting one's own reply. */
    private static void replies(Backend backend, Store store) {
        backend.route("common/getcommentreplys", req -> {
            JsonObject comment = store.byId("comments", req.get("id"));
            if (comment == null) {
                return fail("评论不存在");
            }
            JsonArray one = new JsonArray();
            one.add(comment);
            JsonObject data = new JsonObject();
            data.add("comment", shown(store, req.user(), one, "commentdiggs").get(0));
            data.add("items", shown(store, req.user(), Store.page(repliesOf(store, req.get("id")), null), "replydiggs"));
            return ok(data);
        });
        backend.route("common/getcommentreplymore", req -> {
            if (store.byId("comments", req.get("id")) == null) {
                return fail("评论不存在");
            }
            return ok(shown(store, req.user(), Store.page(repliesOf(store, req.get("id")), req.get("replyid")), "replydiggs"));
        });
        backend.route("lminfo/replycomment", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            if (store.byId("comments", req.get("id")) == null) {
                return fail("评论不存在");
            }
            String content = req.get("content", "").trim();
            if (content.isEmpty()) {
                return fail("回复内容不能为空");
            }
            JsonObject reply = written(user, content);
            reply.addProperty("comment", req.get("id"));
            String to = req.get("replyid");
            if (to != null && store.byId("replies", to) != null) {
                reply.addProperty("replyid", to);
            }
            store.insert("replies", reply);
            return ok("");
        });
        backend.route("lminfo/diggcommentreply", mark("replies", "replydiggs", "diggs"));
        backend.route("member/deletecommentreply", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            JsonObject reply = store.byId("replies", req.get("id"));
            if (reply == null) {
                return fail("回复不存在");
            }
            if (!Store.str(user, "uid").equals(Store.str(reply, "uid"))) {
                return fail("只能删除自己的回复");
            }
            store.remove("replies", reply);
            return ok("");
        });
    }

    static List<JsonObject> commentsOn(Store store, String kind, String target) {
        return store.find("comments", c -> kind.equals(Store.str(c, "kind")) && String.valueOf(target).equals(Store.str(c, "target")));
    }

    private static List<JsonObject> repliesOf(Store store, String comment) {
        return store.find("replies", r -> String.valueOf(comment).equals(Store.str(r, "comment")));
    }

    /** A new comment or reply by the user, with no likes yet. */
    private static JsonObject written(JsonObject user, String content) {
        JsonObject item = new JsonObject();
        String nick = Store.str(user, "nick");
        item.addProperty("uid", Store.str(user, "uid"));
        item.addProperty("username", nick == null || nick.isEmpty() ? Store.str(user, "name") : nick);
        item.addProperty("userface", Store.str(user, "userface"));
        item.addProperty("content", content);
        item.addProperty("diggs", 0);
        item.addProperty("time", System.currentTimeMillis() / 1000);
        return item;
    }

    /** Copies of comments or replies as the requesting user sees them: own ones (isself) and liked ones (isdigg). */
    private static JsonArray shown(Store store, JsonObject user, JsonArray items, String diggs) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = Store.copy(element.getAsJsonObject());
            item.addProperty("isself", user != null && Store.str(user, "uid").equals(Store.str(item, "uid")) ? 1 : 0);
            item.addProperty("isdigg", Tables.marked(store, diggs, user, Store.str(item, "id")) ? 1 : 0);
            answer.add(item);
        }
        return answer;
    }

    /**
     * The user's mark on an item of the collection as the request's type asks (1 set, 0 clear); the
     * item's count field (if any) is kept at its number of marks, which is answered.
     */
    private static Backend.Handler mark(String collection, String marks, String countField) {
        return req -> {
            Store store = req.backend.store;
            JsonObject user = req.user();
            if (user == null) {
                return fail(Tables.needLogin());
            }
            String target = req.get("id");
            JsonObject item = store.byId(collection, target);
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
}
