// JSON views of ApiServer's stored records, shaped like the app's entity classes (Int flags as 0/1, Boolean fields as true/false).
package apiserver;

import apiserver.Model.Article;
import apiserver.Model.Comment;
import apiserver.Model.Pair;
import apiserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Views {
    final State st;
    final String host;   // http://127.0.0.1:<port>

    Views(State st, String host) {
        this.st = st;
        this.host = host;
    }

    String fileUrl(String name) {
        return host + "/files/" + name;
    }

    String avatar(User u) {
        return u == null || u.deleted || u.avatar.isEmpty() ? fileUrl(Seed.DEFAULT_AVATAR) : u.avatar;
    }

    static String name(User u) {
        return u == null || u.deleted ? "已注销用户" : u.name;
    }

    static String introduce(User u) {
        return u == null || u.deleted ? "" : u.introduce;
    }

    /** Earned medal icon URLs, in definition order. */
    JsonArray icons(User u) {
        JsonArray a = new JsonArray();
        if (u == null) {
            return a;
        }
        for (int i = 0; i < Seed.MEDALS.size(); i++) {
            if (st.medalAwards.containsKey(new Pair(u.id, i))) {
                a.add(fileUrl(Seed.MEDALS.get(i).icon()));
            }
        }
        return a;
    }

    static JsonObject hm(long ms) {
        long minutes = Math.max(0, ms) / 60_000L;
        JsonObject o = new JsonObject();
        o.addProperty("h", (int) Math.min(Integer.MAX_VALUE, minutes / 60));
        o.addProperty("m", (int) (minutes % 60));
        return o;
    }

    JsonObject level(long studyMs) {
        double hours = studyMs / 3_600_000.0;
        Seed.Level l = Seed.levelFor(hours);
        double span = l.endH() - l.startH();
        int progress = (int) Math.max(0, Math.min(100, Math.floor((hours - l.startH()) * 100 / span)));
        long needMs = Math.max(0, (long) (l.endH() * 3_600_000L) - studyMs);
        JsonObject o = new JsonObject();
        o.addProperty("title", l.title());
        o.addProperty("grade", l.grade());
        o.addProperty("point_start", l.startH());
        o.addProperty("point_end", l.endH());
        o.addProperty("point_progress", progress);
        o.addProperty("icon", fileUrl(l.icon()));
        o.addProperty("image_md_url", fileUrl(l.md()));
        o.addProperty("image_lg_url", fileUrl(l.lg()));
        o.addProperty("background_url", fileUrl(l.bg()));
        o.addProperty("rank_progress", progress);
        JsonObject need = hm(needMs);
        if (needMs > 0 && need.get("h").getAsInt() == 0 && need.get("m").getAsInt() == 0) {
            need.addProperty("m", 1); // less than a minute still to go
        }
        o.add("need_point", need);
        return o;
    }

    static String genderText(int g) {
        return g == 1 ? "男" : g == 2 ? "女" : "";
    }

    static String maskMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    /** The full User entity; is_follow is the viewer's relation to the user. */
    JsonObject user(User u, int viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", name(u));
        o.addProperty("avatar", avatar(u));
        o.addProperty("mobile", u.mobile);
        o.addProperty("short_mobile", maskMobile(u.mobile));
        o.addProperty("sort_mobile", maskMobile(u.mobile));
        o.addProperty("introduce", u.introduce);
        o.addProperty("description", u.description);
        o.addProperty("gender", u.gender);
        o.addProperty("gender_text", genderText(u.gender));
        o.add("birthdate", Json.strOrNull(u.birthdate));
        o.addProperty("role", u.role);
        JsonArray env = new JsonArray();
        for (int e : u.env) {
            env.add(String.valueOf(e));
        }
        o.add("environment_caring_elderly", env);
        o.addProperty("area_at_province", u.atProvince);
        o.addProperty("area_at_city", u.atCity);
        o.addProperty("area_at_district", u.atDistrict);
        o.addProperty("area_from_province", u.fromProvince);
        o.addProperty("area_from_city", u.fromCity);
        o.addProperty("area_from_district", u.fromDistrict);
        o.addProperty("is_perfect", u.perfect() ? 1 : 0);
        o.addProperty("is_paid", u.isPaid);
        o.addProperty("is_expert", u.isExpert);
        o.addProperty("is_yang", u.isYang);
        o.addProperty("is_show_grade", u.isShowGrade);
        o.addProperty("is_follow", st.following(viewerId, u.id) ? 1 : 0);
        o.addProperty("is_msg_like_favorite", u.msgLikeFavorite);
        o.addProperty("is_msg_follow", u.msgFollow);
        o.addProperty("is_msg_comment", u.msgComment);
        o.addProperty("is_msg_content", u.msgContent);
        o.addProperty("is_msg_personalize", u.msgPersonalize);
        o.addProperty("article_count", st.publishedCount(u.id));
        o.addProperty("follow_count", st.followCount(u.id));
        o.addProperty("fans", st.fans(u.id));
        o.addProperty("favorite_number", st.receivedOn(st.favorites, u.id));
        o.addProperty("like_number", st.receivedOn(st.articleLikes, u.id));
        o.add("point", hm(u.studyMs));
        o.add("level", level(u.studyMs));
        o.add("icons", icons(u));
        o.addProperty("full_home_head_image_url", u.homeHead);
        o.addProperty("wx_avatar", u.wxAvatar);
        o.addProperty("wx_nickname", u.wxNickname);
        o.addProperty("wx_openid", u.wxOpenid);
        o.addProperty("xcx_openid", "");
        o.addProperty("oauth_scope", u.wxOpenid.isEmpty() ? 0 : 1);
        o.addProperty("created_at", State.fmt(u.createdAt));
        o.addProperty("status", 1);
        o.addProperty("experience", 0);
        o.addProperty("email", "");
        o.addProperty("address", "");
        return o;
    }

    // ------------------------------------------------------------------ articles

    private JsonArray tagTitles(Article a) {
        JsonArray t = new JsonArray();
        for (int id : a.tagIds) {
            Model.Tag tag = st.tags.get(id);
            if (tag != null) {
                t.add(tag.title);
            }
        }
        return t;
    }

    private void authorFields(JsonObject o, User author) {
        o.addProperty("author_avatar", avatar(author));
        o.addProperty("author_id", author == null ? 0 : author.id);
        o.addProperty("author_introduce", introduce(author));
        o.addProperty("author_is_yang", author == null ? 0 : author.isYang);
        o.addProperty("author_name", name(author));
    }

    static String direction(State st, Article a) {
        String name = a.type == 2 ? fileName(a.video) : fileName(a.cover);
        Model.StoredFile f = name == null ? null : st.files.get(name);
        if (f != null && f.videoInfo != null) {
            return f.videoInfo.get("is_vertical").getAsBoolean() ? "vertical" : "horizontal";
        }
        if (f != null && f.path != null && f.contentType.startsWith("image/")) {
            if (f.imageSize == null) {
                int[] size = Media.imageSize(f.path);
                f.imageSize = size == null ? new int[]{0, 0} : size;
            }
            if (f.imageSize[1] > f.imageSize[0]) {
                return "vertical";
            }
        }
        return "horizontal";
    }

    /** The stored file name behind one of our /files/ URLs, or null. */
    static String fileName(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("/files/");
        if (i < 0) {
            return null;
        }
        String n = url.substring(i + 7);
        int q = n.indexOf('?');
        return q >= 0 ? n.substring(0, q) : n;
    }

    private int rateStatus(double avg) {
        if (Double.isNaN(avg)) {
            return 0;
        }
        return avg >= 9 ? 2 : avg >= 7.5 ? 1 : 0;
    }

    /** A list row (entity home.Data). */
    JsonObject row(Article a, int viewerId) {
        User author = st.users.get(a.authorId);
        JsonObject o = new JsonObject();
        authorFields(o, author);
        o.addProperty("id", a.id);
        o.addProperty("type", a.type);
        o.addProperty("type_text", a.type == 2 ? "视频" : "图文");
        o.addProperty("title", a.title);
        o.addProperty("description", a.description);
        o.addProperty("cover", a.cover);
        o.addProperty("cover_vertical", a.cover);
        o.addProperty("direction", direction(st, a));
        o.add("images", Json.strings(a.images));
        o.add("icons", icons(author));
        o.addProperty("browse_number", (int) a.browse);
        o.addProperty("comment_number", st.commentCount(a.id));
        o.addProperty("forward_number", a.forward);
        o.addProperty("favorite_number", State.countB(st.favorites, a.id));
        o.addProperty("follow_number", author == null ? 0 : st.fans(author.id));
        o.addProperty("likes_number", String.valueOf(State.countB(st.articleLikes, a.id)));
        o.addProperty("is_collection", st.favorites.containsKey(new Pair(viewerId, a.id)) ? 1 : 0);
        o.addProperty("is_follow", st.following(viewerId, a.authorId) ? 1 : 0);
        o.addProperty("is_like", st.articleLikes.containsKey(new Pair(viewerId, a.id)) ? 1 : 0);
        o.addProperty("is_allow_score", a.isAllowScore);
        o.addProperty("is_score", st.scores.containsKey(new Pair(viewerId, a.id)) ? 1 : 0);
        double avg = st.averageScore(a.id);
        o.addProperty("score", Json.scoreText(avg, !Double.isNaN(avg)));
        o.addProperty("rate_status", rateStatus(avg));
        o.addProperty("is_yang", author == null ? 0 : author.isYang);
        o.addProperty("status", a.status);
        o.addProperty("status_text", statusText(a));
        o.addProperty("publish_at", State.fmt(a.publishAt));
        o.addProperty("created_at", State.fmt(a.createdAt));
        o.addProperty("updated_at", State.fmt(a.updatedAt));
        JsonArray previews = new JsonArray();
        for (Comment c : topComments(a.id)) {
            if (previews.size() == 2) {
                break;
            }
            previews.add(comment(c, viewerId));
        }
        o.add("comment", previews);
        return o;
    }

    static String statusText(Article a) {
        return switch (a.status) {
            case 0 -> "草稿";
            case 1 -> "审核中";
            case 2 -> a.statusText.isEmpty() ? "审核未通过" : a.statusText;
            default -> "已发布";
        };
    }

    /** The article of article/{id}/detail (entity homedetail.Data.Article). */
    JsonObject detail(Article a, int viewerId) {
        User author = st.users.get(a.authorId);
        JsonObject o = row(a, viewerId);
        o.remove("comment");
        o.remove("type_text");
        o.remove("rate_status");
        o.addProperty("id", (long) a.id);
        o.addProperty("likes_number", State.countB(st.articleLikes, a.id));
        o.addProperty("browse_number", a.browse);
        String title = a.title;
        o.addProperty("title_short", title.codePointCount(0, title.length()) > 12
                ? title.substring(0, title.offsetByCodePoints(0, 12)) + "…" : title);
        o.addProperty("video", a.video);
        o.addProperty("video_url", a.video);
        Model.StoredFile vf = a.type == 2 ? st.files.get(String.valueOf(fileName(a.video))) : null;
        o.addProperty("duration", vf == null ? "" : vf.durationText);
        Double mine = viewerId == 0 ? null : st.scores.get(new Pair(viewerId, a.id));
        o.addProperty("user_last_score", mine == null ? "0" : Json.scoreText(mine, true));
        o.addProperty("is_draft", a.status == 0 ? 1 : 0);
        o.addProperty("is_hot", 0);
        o.addProperty("is_original", a.isOriginal);
        o.addProperty("is_recommend", 0);
        o.addProperty("location", a.location);
        o.addProperty("position", author != null && author.pinnedArticle == a.id ? 1L : 0L);
        o.addProperty("sort_order", 0);
        o.addProperty("category_id", a.categoryId);
        o.add("tag", tagTitles(a));
        JsonArray ids = new JsonArray();
        for (int id : a.tagIds) {
            ids.add(String.valueOf(id));
        }
        o.add("tag_ids", ids);
        return o;
    }

    /** A row of the detail's relevant list (entity homedetail.Data.Relevant). */
    JsonObject relevant(Article a, int viewerId) {
        User author = st.users.get(a.authorId);
        JsonObject o = new JsonObject();
        authorFields(o, author);
        o.addProperty("id", a.id);
        o.addProperty("type", String.valueOf(a.type));
        o.addProperty("type_id", a.type);
        o.addProperty("title", a.title);
        o.addProperty("cover", a.cover);
        o.addProperty("cover_vertical", a.cover);
        o.add("images", Json.strings(a.images));
        o.addProperty("browse_number", a.browse);
        o.addProperty("comment_number", st.commentCount(a.id));
        o.addProperty("follow_number", author == null ? 0 : st.fans(author.id));
        o.addProperty("likes_number", State.countB(st.articleLikes, a.id));
        o.add("comment", new JsonArray());
        o.add("icons", icons(author));
        o.addProperty("is_collection", st.favorites.containsKey(new Pair(viewerId, a.id)) ? 1 : 0);
        o.addProperty("is_follow", st.following(viewerId, a.authorId) ? 1 : 0);
        o.addProperty("rate_status", rateStatus(st.averageScore(a.id)));
        o.addProperty("publish_at", State.fmt(a.publishAt));
        o.addProperty("created_at", State.fmt(a.createdAt));
        return o;
    }

    // ------------------------------------------------------------------ comments

    /** Top-level comments of an article, newest first. */
    List<Comment> topComments(int articleId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : st.comments.values()) {
            if (c.articleId == articleId && c.rootId == 0) {
                out.add(c);
            }
        }
        out.sort((x, y) -> Long.compare(y.id, x.id));
        return out;
    }

    /** Replies in the thread of a top-level comment, oldest first. */
    List<Comment> thread(long rootId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : st.comments.values()) {
            if (c.rootId == rootId) {
                out.add(c);
            }
        }
        out.sort((x, y) -> Long.compare(x.id, y.id));
        return out;
    }

    /** A top-level comment (entity comment.CommentEntity.Data). */
    JsonObject comment(Comment c, int viewerId) {
        User author = st.users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("article_id", (long) c.articleId);
        o.addProperty("author_id", c.userId);
        o.addProperty("author_name", name(author));
        o.addProperty("author_avatar", avatar(author));
        o.add("author_icons", icons(author));
        o.addProperty("name", name(author));
        o.addProperty("content", c.content);
        o.addProperty("created_at", State.fmt(c.createdAt));
        o.addProperty("created_at_string", State.ago(c.createdAt));
        o.addProperty("like_count", State.countB(st.commentLikes, c.id));
        o.addProperty("is_like", st.commentLikes.containsKey(new Pair(viewerId, c.id)));
        List<Comment> replies = thread(c.id);
        JsonArray subs = new JsonArray();
        for (Comment r : replies) {
            if (subs.size() == 2) {
                break;
            }
            JsonObject s = new JsonObject();
            s.addProperty("id", r.id);
            s.addProperty("author_name", name(st.users.get(r.userId)));
            s.addProperty("content", r.content);
            subs.add(s);
        }
        o.add("sub_comments", subs);
        o.addProperty("sub_comments_count", replies.size());
        return o;
    }

    /** A reply in a thread (entity SubCommentEntity.Data); reply = the sub-comment replied to, or null. */
    JsonObject subComment(Comment c, int viewerId) {
        User author = st.users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("article_id", c.articleId);
        o.addProperty("author_id", c.userId);
        o.addProperty("author_name", name(author));
        o.addProperty("author_avatar", avatar(author));
        o.addProperty("content", c.content);
        o.addProperty("created_at", State.fmt(c.createdAt));
        o.addProperty("created_at_string", State.ago(c.createdAt));
        o.addProperty("like_count", State.countB(st.commentLikes, c.id));
        o.addProperty("is_like", st.commentLikes.containsKey(new Pair(viewerId, c.id)));
        Comment target = c.replyToId == 0 ? null : st.comments.get(c.replyToId);
        if (target == null) {
            o.add("reply", JsonNull.INSTANCE);
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("id", (int) target.id);
            r.addProperty("author_name", name(st.users.get(target.userId)));
            r.addProperty("content", target.content);
            o.add("reply", r);
        }
        return o;
    }
}
