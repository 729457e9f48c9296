// Message endpoints of ApiServer: like/favourite, comment, follow and system lists (listing marks a tab read) and unread counts.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Model.Article;
import apiserver.Model.Message;
import apiserver.Model.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

final class MessageApi {
    private MessageApi() {
    }

    static void register(ApiServer s) {
        s.route("GET", "message/like_and_favorite", Auth.REQ, c -> list(c, "like_and_favorite", MessageApi::likeRow));
        s.route("GET", "message/comment", Auth.REQ, c -> list(c, "comment", MessageApi::commentRow));
        s.route("GET", "message/follow", Auth.REQ, c -> list(c, "follow", MessageApi::followRow));
        s.route("GET", "message/system", Auth.REQ, c -> list(c, "system", MessageApi::systemRow));
        s.route("GET", "message/number", Auth.REQ, MessageApi::number);
    }

    /** One page of the viewer's messages of a kind, newest first; then every message of that kind is marked read. */
    private static JsonObject list(Call c, String kind, BiFunction<Call, Message, JsonObject> render) {
        List<Message> all = mine(c, kind);
        all.sort((x, y) -> y.id - x.id);
        JsonObject out = Json.page(all, c.page(), c.limit(), c.apiUrl("message/" + kind), m -> render.apply(c, m));
        for (Message m : all) {
            m.read = true;
        }
        return out;
    }

    private static List<Message> mine(Call c, String kind) {
        List<Message> out = new ArrayList<>();
        for (Message m : c.st.messages.values()) {
            if (m.recipient == c.viewer.id && m.kind.equals(kind)) {
                out.add(m);
            }
        }
        return out;
    }

    private static void actor(Call c, JsonObject o, Message m) {
        User a = c.st.users.get(m.actorId);
        o.addProperty("author_avatar", c.views().avatar(a));
        o.addProperty("author_id", m.actorId);
        o.addProperty("author_name", Views.name(a));
        o.addProperty("author_introduce", Views.introduce(a));
        o.addProperty("author_is_yang", a == null ? 0 : a.isYang);
        o.addProperty("user_id", m.actorId);
    }

    private static void article(Call c, JsonObject o, Message m) {
        Article a = c.st.articles.get(m.articleId);
        o.addProperty("article_id", m.articleId);
        o.addProperty("article_type", a == null ? 1 : a.type);
        o.addProperty("article_title", a == null ? "" : (a.title.isEmpty() ? shorten(a.description, 20) : a.title));
        o.addProperty("article_cover", a == null ? "" : a.cover);
    }

    static String shorten(String s, int max) {
        return AccountApi.len(s) <= max ? s : s.substring(0, s.offsetByCodePoints(0, max)) + "…";
    }

    private static JsonObject likeRow(Call c, Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        actor(c, o, m);
        article(c, o, m);
        o.addProperty("comment_id", m.commentId);
        o.addProperty("comment_content", m.commentId == 0 ? "" : m.content);
        o.addProperty("action", m.action);
        o.addProperty("created_at", State.fmt(m.createdAt));
        o.addProperty("is_read", m.read ? 1 : 0);
        return o;
    }

    private static JsonObject commentRow(Call c, Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        actor(c, o, m);
        article(c, o, m);
        o.addProperty("comment_id", (int) m.commentId);
        o.addProperty("action", m.action);
        o.addProperty("content", m.content);
        o.addProperty("created_at", State.fmt(m.createdAt));
        o.addProperty("is_read", m.read ? 1 : 0);
        o.addProperty("status", 1);
        return o;
    }

    private static JsonObject followRow(Call c, Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        actor(c, o, m);
        User me = c.viewer;
        o.addProperty("follow_user_id", me.id);
        o.addProperty("follow_user_name", me.name);
        o.addProperty("follow_user_avatar", c.views().avatar(me));
        o.addProperty("follow_user_is_yang", me.isYang);
        o.addProperty("is_follow", c.st.following(me.id, m.actorId) ? 1 : 0);
        o.addProperty("action", m.action);
        o.addProperty("created_at", State.fmt(m.createdAt));
        o.addProperty("is_new", m.read ? 0 : 1);
        return o;
    }

    private static JsonObject systemRow(Call c, Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("title", m.title);
        o.addProperty("content", m.content);
        o.addProperty("short_content", shorten(m.content, 30));
        o.addProperty("created_at", State.fmt(m.createdAt));
        o.addProperty("is_read", m.read ? 1 : 0);
        return o;
    }

    private static JsonObject number(Call c) {
        int like = 0, comment = 0, follow = 0, system = 0;
        for (Message m : c.st.messages.values()) {
            if (m.recipient != c.viewer.id || m.read) {
                continue;
            }
            switch (m.kind) {
                case "like_and_favorite" -> like++;
                case "comment" -> comment++;
                case "follow" -> follow++;
                default -> system++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("count_comment_msg", comment);
        d.addProperty("count_follow_msg", follow);
        d.addProperty("count_like_and_favorite_msg", like);
        d.addProperty("count_system_msg", system);
        d.addProperty("total_msg", like + comment + follow + system);
        return Json.ok(d);
    }
}
