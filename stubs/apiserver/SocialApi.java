// Social endpoints of ApiServer: like, favourite and follow toggles, comments and replies, recommended and followed users, reports, blocks.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Json.ApiError;
import apiserver.Model.Article;
import apiserver.Model.Comment;
import apiserver.Model.Pair;
import apiserver.Model.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocialApi {
    private SocialApi() {
    }

    static void register(ApiServer s) {
        s.route("POST", "user/like", Auth.REQ, SocialApi::like);
        s.route("POST", "favorite", Auth.REQ, SocialApi::favorite);
        s.route("GET", "user/follow", Auth.REQ, SocialApi::follow);
        s.route("POST", "article/comment/add", Auth.REQ, SocialApi::addComment);
        s.route("GET", "article/{id}/comment", Auth.OPT, SocialApi::comments);
        s.route("GET", "comment/sub_comments", Auth.OPT, SocialApi::subComments);
        s.route("GET", "user/recommend", Auth.REQ, SocialApi::recommend);
        s.route("GET", "user/attention", Auth.REQ, SocialApi::attention);
        s.route("POST", "jubao/user", Auth.REQ, SocialApi::report);
        s.route("POST", "lahei", Auth.REQ, SocialApi::block);
        MessageApi.register(s);
    }

    /** Toggles the like of an article, or of one of its comments when comment_id is given. */
    private static JsonObject like(Call c) throws ApiError {
        Article a = PostApi.visible(c, "article_id");
        User me = c.viewer;
        State st = c.st;
        JsonObject d = new JsonObject();
        boolean liked;
        if (c.filled("comment_id")) {
            long cid = c.longOr("comment_id", 0);
            Comment cm = st.comments.get(cid);
            if (cm == null || cm.articleId != a.id) {
                throw Json.notFound("评论不存在");
            }
            Pair key = new Pair(me.id, cid);
            String origin = "like:c:" + cid + ":" + me.id;
            liked = st.commentLikes.remove(key) == null;
            if (liked) {
                st.commentLikes.put(key, st.now());
                st.notify(cm.userId, "like_and_favorite", me.id, a.id, cid, "赞了你的评论", cm.content, origin);
            } else {
                st.withdraw(cm.userId, origin);
            }
            d.addProperty("is_like", liked);
            d.addProperty("like_count", State.countB(st.commentLikes, cid));
        } else {
            Pair key = new Pair(me.id, a.id);
            String origin = "like:a:" + a.id + ":" + me.id;
            liked = st.articleLikes.remove(key) == null;
            if (liked) {
                st.articleLikes.put(key, st.now());
                st.notify(a.authorId, "like_and_favorite", me.id, a.id, 0, "赞了你的作品", "", origin);
                st.awardMedals(st.user(a.authorId));
            } else {
                st.withdraw(a.authorId, origin);
            }
            d.addProperty("is_like", liked ? 1 : 0);
            d.addProperty("likes_number", State.countB(st.articleLikes, a.id));
        }
        return Json.result(liked ? "点赞成功" : "取消点赞", d);
    }

    private static JsonObject favorite(Call c) throws ApiError {
        Article a = PostApi.visible(c, "article_id");
        User me = c.viewer;
        State st = c.st;
        Pair key = new Pair(me.id, a.id);
        String origin = "favorite:" + a.id + ":" + me.id;
        boolean added = st.favorites.remove(key) == null;
        if (added) {
            st.favorites.put(key, st.now());
            st.notify(a.authorId, "like_and_favorite", me.id, a.id, 0, "收藏了你的作品", "", origin);
        } else {
            st.withdraw(a.authorId, origin);
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_collection", added ? 1 : 0);
        d.addProperty("favorite_number", State.countB(st.favorites, a.id));
        return Json.result(added ? "收藏成功" : "已取消收藏", d);
    }

    /** GET user/follow?user_id: toggles following; "关注成功" when now following. */
    private static JsonObject follow(Call c) throws ApiError {
        int uid = c.reqInt("user_id", "用户ID");
        User target = c.st.user(uid);
        if (target == null) {
            throw Json.notFound("用户不存在");
        }
        User me = c.viewer;
        if (uid == me.id) {
            throw Json.invalid("不能关注自己");
        }
        Pair key = new Pair(me.id, uid);
        String origin = "follow:" + me.id;
        boolean now = c.st.follows.remove(key) == null;
        if (now) {
            c.st.follows.put(key, c.st.now());
            c.st.notify(uid, "follow", me.id, 0, 0, "关注了你", "", origin);
        } else {
            c.st.withdraw(uid, origin);
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_follow", now ? 1 : 0);
        d.addProperty("fans", c.st.fans(uid));
        return Json.result(now ? "关注成功" : "已取消关注", d);
    }

    /** Without comment_id: a top-level comment; with it: a reply in that comment's thread. */
    private static JsonObject addComment(Call c) throws ApiError {
        Article a = PostApi.visible(c, "article_id");
        String content = c.text("content");
        if (content.isEmpty()) {
            throw Json.invalid("请输入评论内容");
        }
        if (AccountApi.len(content) > 500) {
            throw Json.invalid("评论内容不能超过500个字");
        }
        State st = c.st;
        User me = c.viewer;
        Comment target = null;
        if (c.filled("comment_id")) {
            target = st.comments.get(c.longOr("comment_id", 0));
            if (target == null || target.articleId != a.id) {
                throw Json.notFound("评论不存在");
            }
        }
        Comment cm = new Comment();
        cm.id = st.nextComment++;
        cm.articleId = a.id;
        cm.userId = me.id;
        cm.content = content;
        cm.createdAt = st.now();
        if (target != null) {
            cm.rootId = target.rootId == 0 ? target.id : target.rootId;
            cm.replyToId = target.rootId == 0 ? 0 : target.id;
        }
        st.comments.put(cm.id, cm);
        if (target == null) {
            st.notify(a.authorId, "comment", me.id, a.id, cm.id, "评论了你的作品", content, "");
        } else {
            st.notify(target.userId, "comment", me.id, a.id, cm.id, "回复了你的评论", content, "");
        }
        st.awardMedals(me);
        JsonObject d = new JsonObject();
        d.addProperty("id", cm.id);
        d.addProperty("comment_number", st.commentCount(a.id));
        return Json.result(target == null ? "评论成功" : "回复成功", d);
    }

    private static JsonObject comments(Call c) throws ApiError {
        Article a = c.st.articles.get(Integer.parseInt(c.args.get(0)));
        if (a == null || !c.st.visible(a, c.viewerId())) {
            throw Json.notFound("作品不存在");
        }
        Views v = c.views();
        int viewer = c.viewerId();
        return Json.page(v.topComments(a.id), c.page(), c.limit(), c.apiUrl("article/" + a.id + "/comment"),
                cm -> v.comment(cm, viewer));
    }

    /** The whole thread of the given comment's root, oldest first, with a short meta. */
    private static JsonObject subComments(Call c) throws ApiError {
        long id = c.reqLong("comment_id", "评论ID");
        Comment cm = c.st.comments.get(id);
        Article a = cm == null ? null : c.st.articles.get(cm.articleId);
        if (a == null || !c.st.visible(a, c.viewerId())) {
            throw Json.notFound("评论不存在");
        }
        long root = cm.rootId == 0 ? cm.id : cm.rootId;
        Views v = c.views();
        int viewer = c.viewerId();
        return Json.shortPage(v.thread(root), c.page(), c.limit(), x -> v.subComment(x, viewer));
    }

    // ------------------------------------------------------------------ people

    /** A RecommendUserEntity row: id and follow_user_id are both the user's id (recommend drops follow_user_id). */
    static JsonObject personRow(Call c, User u) {
        Views v = c.views();
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("follow_user_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("avatar", v.avatar(u));
        o.addProperty("introduce", u.introduce);
        o.addProperty("author_name", u.name);
        o.addProperty("author_avatar", v.avatar(u));
        o.addProperty("author_introduce", u.introduce);
        o.add("icons", v.icons(u));
        o.addProperty("is_follow", c.st.following(c.viewerId(), u.id) ? 1 : 0);
        o.addProperty("is_yang", u.isYang);
        o.addProperty("article_count", c.st.publishedCount(u.id));
        o.addProperty("follow_count", c.st.followCount(u.id));
        o.addProperty("fans", c.st.fans(u.id));
        o.addProperty("gender", Views.genderText(u.gender));
        o.addProperty("status", 1);
        o.addProperty("description", u.description);
        o.addProperty("created_at", State.fmt(u.createdAt));
        return o;
    }

    /** Users the viewer does not follow (not self, not blocked either way), most followed first. */
    private static JsonObject recommend(Call c) {
        User me = c.viewer;
        List<User> all = new ArrayList<>();
        for (User u : c.st.users.values()) {
            if (!u.deleted && u.id != me.id && !c.st.following(me.id, u.id)
                    && !c.st.blocked(me.id, u.id) && !c.st.blocked(u.id, me.id)) {
                all.add(u);
            }
        }
        Map<Integer, Integer> fans = new java.util.HashMap<>();
        for (User u : all) {
            fans.put(u.id, c.st.fans(u.id));
        }
        all.sort((x, y) -> !fans.get(x.id).equals(fans.get(y.id)) ? fans.get(y.id) - fans.get(x.id) : y.id - x.id);
        // a recommended user is a user row, with no follow relation, so it carries no follow_user_id
        return Json.page(all, c.page(), c.limit(), c.apiUrl("user/recommend"), u -> {
            JsonObject o = personRow(c, u);
            o.remove("follow_user_id");
            return o;
        });
    }

    /** Users the viewer follows, latest follow first, in one page. */
    private static JsonObject attention(Call c) {
        List<Map.Entry<Pair, Long>> rows = new ArrayList<>();
        for (Map.Entry<Pair, Long> e : c.st.follows.entrySet()) {
            if (e.getKey().a() == c.viewer.id && c.st.user((int) e.getKey().b()) != null) {
                rows.add(e);
            }
        }
        rows.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<User> all = new ArrayList<>();
        for (Map.Entry<Pair, Long> e : rows) {
            all.add(c.st.user((int) e.getKey().b()));
        }
        return Json.page(all, 1, Math.max(10, all.size()), c.apiUrl("user/attention"), u -> personRow(c, u));
    }

    private static User other(Call c, String selfMessage) throws ApiError {
        int uid = c.reqInt("user_id", "用户ID");
        User u = c.st.user(uid);
        if (u == null) {
            throw Json.notFound("用户不存在");
        }
        if (uid == c.viewer.id) {
            throw Json.invalid(selfMessage);
        }
        return u;
    }

    private static JsonObject report(Call c) throws ApiError {
        User u = other(c, "不能举报自己");
        String d = c.text("description");
        if (d.isEmpty()) {
            throw Json.invalid("请输入举报原因");
        }
        if (AccountApi.len(d) > 200) {
            throw Json.invalid("举报原因不能超过200个字");
        }
        Model.Report r = new Model.Report();
        r.id = c.st.nextReport++;
        r.reporterId = c.viewer.id;
        r.userId = u.id;
        r.description = d;
        r.createdAt = c.st.now();
        c.st.reports.add(r);
        return Json.result("举报成功，我们会尽快处理", null);
    }

    /** Blocks a user: their content leaves the viewer's feeds and recommendations; follows between them end. */
    private static JsonObject block(Call c) throws ApiError {
        User u = other(c, "不能拉黑自己");
        State st = c.st;
        if (!st.blocked(c.viewer.id, u.id)) {
            Model.Block b = new Model.Block();
            b.userId = c.viewer.id;
            b.blockedId = u.id;
            b.articleId = c.text("article_id");
            b.createdAt = st.now();
            st.blocks.add(b);
        }
        st.follows.remove(new Pair(c.viewer.id, u.id));
        st.follows.remove(new Pair(u.id, c.viewer.id));
        return Json.result("拉黑成功", null);
    }
}
