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
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;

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
        backend.route("lminfo/getnewsuserinfo", Tables.userMarks("news", "newsdiggs", "newsfavs"));
        backend.route("lminfo/diggnews", Tables.mark("news", "newsdiggs", "diggs"));
        backend.route("lminfo/favoritenews", Tables.mark("news", "newsfavs", null));
        Backend.Handler comments = commentList("news", null);
        backend.route("lminfo/getnewscomment", comments);
        backend.route("lminfo/getnewscommentmore", comments);
        backend.route("lminfo/commentnews", addComment("news", "news", "comment", true));
        backend.route("lminfo/getrelatelist", related());
    }

    /** Likes on comments of any kind, and deleting one's own comment. */
    private static void comments(Backend backend, Store store) {
        backend.route("lminfo/diggcomment", Tables.mark("comments", "commentdiggs", "diggs"));
        backend.route("member/deletecomment", deleteOwn("comments", "评论不存在", "只能删除自己的评论", comment -> {
            for (JsonObject reply : repliesOf(store, Store.str(comment, "id"))) {
                store.remove("replies", reply);
            }
            JsonObject news = "news".equals(Store.str(comment, "kind")) ? store.byId("news", Store.str(comment, "target")) : null;
            if (news != null) {
                news.addProperty("comment", commentsOn(store, "news", Store.str(news, "id")).size());
            }
        }));
    }

    /** A comment with its replies, replying, likes on replies and deleting one's own reply. */
    private static void replies(Backend backend, Store store) {
        backend.route("common/getcommentreplys", req -> {
            JsonObject comment = store.byId("comments", req.get("id"));
            if (comment == null) {
                return fail("评论不存在");
            }
            JsonObject data = new JsonObject();
            data.add("comment", Tables.seenOne(store, req.user(), comment, "commentdiggs", "isdigg", true));
            data.add("items", shown(store, req.user(), Store.page(repliesOf(store, req.get("id")), null), "replydiggs"));
            return ok(data);
        });
        backend.route("common/getcommentreplymore", req -> {
            if (store.byId("comments", req.get("id")) == null) {
                return fail("评论不存在");
            }
            return ok(shown(store, req.user(), Store.page(repliesOf(store, req.get("id")), req.get("replyid")), "replydiggs"));
        });
        backend.route("lminfo/replycomment", Tables.signedIn((req, user) -> {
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
        }));
        backend.route("lminfo/diggcommentreply", Tables.mark("replies", "replydiggs", "diggs"));
        backend.route("member/deletecommentreply", deleteOwn("replies", "回复不存在", "只能删除自己的回复", reply -> { }));
    }

    /**
     * The comments of one kind on the item the request's id names, a page after plid, as the user sees
     * them; with a collection given, the item must be in it.
     */
    static Backend.Handler commentList(String kind, String collection) {
        return req -> {
            Store store = req.backend.store;
            if (collection != null && store.byId(collection, req.get("id")) == null) {
                return fail("内容不存在");
            }
            return ok(shown(store, req.user(), Store.page(commentsOn(store, kind, req.get("id")), req.get("plid")), "commentdiggs"));
        };
    }

    /**
     * The user's comment of one kind on the item of the collection the request's id names; the item's count
     * field (if any) keeps the number of its comments. Closable items take comments only with cancomment 1.
     */
    static Backend.Handler addComment(String kind, String collection, String countField, boolean closable) {
        return Tables.signedIn((req, user) -> {
            Store store = req.backend.store;
            JsonObject item = store.byId(collection, req.get("id"));
            if (item == null) {
                return fail("内容不存在");
            }
            if (closable && Store.num(item, "cancomment") != 1) {
                return fail("文章已关闭评论");
            }
            String content = req.get("content", "").trim();
            if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            JsonObject comment = written(user, content);
            comment.addProperty("kind", kind);
            comment.addProperty("target", req.get("id"));
            comment.addProperty("from", req.get("from"));
            store.insert("comments", comment);
            if (countField != null) {
                item.addProperty(countField, commentsOn(store, kind, req.get("id")).size());
            }
            return ok("");
        });
    }

    /** The other news of the column of the news the request's id names. */
    static Backend.Handler related() {
        return req -> {
            Store store = req.backend.store;
            JsonObject news = store.byId("news", req.get("id"));
            if (news == null) {
                return fail("内容不存在");
            }
            String lmid = Store.str(news, "lmid");
            List<JsonObject> related = store.find("news", other -> lmid != null && lmid.equals(Store.str(other, "lmid"))
                    && !Store.str(news, "id").equals(Store.str(other, "id")));
            return ok(Store.page(related, null));
        };
    }

    /** Deletes the user's own item (comment or reply) the request's id names, then does what else goes with it. */
    private static Backend.Handler deleteOwn(String collection, String missing, String notOwn, Consumer<JsonObject> also) {
        return Tables.signedIn((req, user) -> {
            JsonObject item = req.backend.store.byId(collection, req.get("id"));
            if (item == null) {
                return fail(missing);
            }
            if (!Store.str(user, "uid").equals(Store.str(item, "uid"))) {
                return fail(notOwn);
            }
            req.backend.store.remove(collection, item);
            also.accept(item);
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
        item.addProperty("uid", Store.str(user, "uid"));
        item.addProperty("username", ApiFollow.name(user));
        item.addProperty("userface", Store.str(user, "userface"));
        item.addProperty("content", content);
        item.addProperty("diggs", 0);
        item.addProperty("time", System.currentTimeMillis() / 1000);
        return item;
    }

    /** Copies of comments or replies as the requesting user sees them: own ones (isself) and liked ones (isdigg). */
    static JsonArray shown(Store store, JsonObject user, JsonArray items, String diggs) {
        return Tables.seen(store, user, items, diggs, "isdigg", true);
    }
}
