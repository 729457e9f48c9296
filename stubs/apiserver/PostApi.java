// Article writing endpoints of ApiServer: add, update, edit form, cancel, delete, forward, pin, score.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Json.ApiError;
import apiserver.Model.Article;
import apiserver.Model.Pair;
import apiserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class PostApi {
    private PostApi() {
    }

    static void register(ApiServer s) {
        s.route("POST", "article/add", Auth.REQ, PostApi::add);
        s.route("POST", "article/update", Auth.REQ, PostApi::update);
        s.route("GET", "article/edit", Auth.REQ, PostApi::editForm);
        s.route("POST", "article/cancel", Auth.REQ, PostApi::cancel);
        s.route("POST", "article/delete", Auth.REQ, PostApi::delete);
        s.route("POST", "article/forward", Auth.OPT, PostApi::forward);
        s.route("POST", "user/top_article", Auth.REQ, PostApi::pin);
        s.route("POST", "article/score", Auth.REQ, PostApi::score);
    }

    /** The viewer's own article named by form field {@code key}: 404 when missing, 403 when someone else's. */
    static Article own(Call c, String key) throws ApiError {
        int id = c.reqInt(key, "作品ID");
        Article a = c.st.articles.get(id);
        if (a == null) {
            throw Json.notFound("作品不存在");
        }
        if (a.authorId != c.viewer.id) {
            throw Json.forbidden("无权操作该作品");
        }
        return a;
    }

    /** A visible article named by form field {@code key}, else 404. */
    static Article visible(Call c, String key) throws ApiError {
        int id = c.reqInt(key, "作品ID");
        Article a = c.st.articles.get(id);
        if (a == null || !c.st.visible(a, c.viewerId()) || c.st.user(a.authorId) == null) {
            throw Json.notFound("作品不存在");
        }
        return a;
    }

    /** images: a JSON array string, "" or a comma-separated list. */
    static List<String> parseImages(String raw) throws ApiError {
        List<String> out = new ArrayList<>();
        if (raw == null || raw.isBlank()) {
            return out;
        }
        String t = raw.trim();
        if (t.startsWith("[")) {
            JsonArray arr;
            try {
                arr = JsonParser.parseString(t).getAsJsonArray();
            } catch (RuntimeException e) {
                throw Json.invalid("图片格式不正确");
            }
            for (JsonElement e : arr) {
                if (!e.isJsonPrimitive()) {
                    throw Json.invalid("图片格式不正确");
                }
                String s = e.getAsString().trim();
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        } else {
            for (String s : t.split(",")) {
                if (!s.isBlank()) {
                    out.add(s.trim());
                }
            }
        }
        if (out.size() > 12) {
            throw Json.invalid("最多上传12张图片");
        }
        return out;
    }

    /** Applies the present form fields to {@code a}. */
    private static void apply(Call c, Article a, boolean creating) throws ApiError {
        if (creating || c.has("type")) {
            int t = c.intOr("type", creating ? 0 : a.type);
            if (t != 1 && t != 2) {
                throw Json.invalid("作品类型不正确");
            }
            a.type = t;
        }
        if (c.has("category_id")) {
            int cat = c.intOr("category_id", 1);
            if (cat != 1 && cat != 2) {
                throw Json.invalid("分类不存在");
            }
            a.categoryId = cat;
        }
        if (c.has("title")) {
            String t = c.text("title");
            if (AccountApi.len(t) > 25) {
                throw Json.invalid("标题不能超过25个字");
            }
            a.title = t;
        }
        if (c.has("description")) {
            String d = c.text("description");
            if (AccountApi.len(d) > 600) {
                throw Json.invalid("内容不能超过600个字");
            }
            a.description = d;
        }
        if (c.has("images")) {
            List<String> imgs = parseImages(c.raw("images"));
            a.images.clear();
            a.images.addAll(imgs);
        }
        if (c.has("video")) {
            a.video = c.text("video");
        }
        if (c.has("cover")) {
            a.cover = c.text("cover");
            a.coverDerived = a.cover.isEmpty();
        }
        if (c.has("location")) {
            a.location = c.text("location");
        }
        if (c.has("is_original")) {
            a.isOriginal = c.flag("is_original");
        }
        if (c.has("is_allow_score")) {
            a.isAllowScore = c.flag("is_allow_score");
        }
        if (c.has("tag_ids") || c.has("other_tags")) {
            List<Integer> ids = c.has("tag_ids") ? c.st.parseTagIds(c.raw("tag_ids")) : new ArrayList<>(a.tagIds);
            for (int id : c.st.customTags(c.raw("other_tags"), a.categoryId)) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            a.tagIds.clear();
            a.tagIds.addAll(ids);
        }
        ArticleApi.deriveCover(c.st, a);
    }

    private static void checkPublishable(Article a) throws ApiError {
        if (a.description.isBlank() && a.title.isBlank()) {
            throw Json.invalid("添加内容必填");
        }
        if (a.type == 2 && a.video.isBlank()) {
            throw Json.invalid("请上传视频");
        }
    }

    private static void checkDraft(Article a) throws ApiError {
        if (a.title.isBlank() && a.description.isBlank() && a.images.isEmpty() && a.video.isBlank()) {
            throw Json.invalid("草稿内容不能为空");
        }
    }

    private static JsonObject idData(Article a) {
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("status", a.status);
        return d;
    }

    /** article/add: is_draft=1 → draft (status 0); otherwise published at once (status 3). */
    private static JsonObject add(Call c) throws ApiError {
        Article a = ArticleApi.fresh(c.st, c.viewer);
        apply(c, a, true);
        boolean draft = c.intOr("is_draft", 0) == 1;
        if (draft) {
            checkDraft(a);
            a.status = 0;
            ArticleApi.store(c.st, a);
        } else {
            checkPublishable(a);
            ArticleApi.store(c.st, a);
            c.st.publish(a);
        }
        return Json.result(draft ? "草稿保存成功" : "发布成功", idData(a));
    }

    /** article/update: own article; present fields change; is_draft=1 → draft, is_draft=0 → published. */
    private static JsonObject update(Call c) throws ApiError {
        Article old = own(c, "id");
        Article a = old.copy();
        apply(c, a, false);
        boolean publishNow = false;
        if (c.filled("is_draft")) {
            if (c.intOr("is_draft", 0) == 1) {
                checkDraft(a);
                a.status = 0;
            } else {
                checkPublishable(a);
                publishNow = a.status != 3;
            }
        } else if (a.status == 3) {
            checkPublishable(a);
        }
        a.updatedAt = c.st.now();
        c.st.articles.put(a.id, a);
        User me = c.viewer;
        if (a.status == 0 && me.pinnedArticle == a.id) {
            me.pinnedArticle = 0;
        }
        if (publishNow) {
            c.st.publish(a);
        }
        return Json.result(a.status == 0 ? "草稿保存成功" : "保存成功", idData(a));
    }

    private static JsonObject editForm(Call c) throws ApiError {
        Article a = own(c, "id");
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("title", a.title);
        d.addProperty("description", a.description);
        d.addProperty("cover", a.cover);
        d.add("images", Json.strings(a.images));
        d.addProperty("type", a.type);
        d.addProperty("category_id", a.categoryId);
        d.add("video", Json.strOrNull(a.video.isEmpty() ? null : a.video));
        d.add("video_url", Json.strOrNull(a.video.isEmpty() ? null : a.video));
        d.addProperty("is_allow_score", a.isAllowScore);
        d.addProperty("is_draft", a.status == 0 ? 1 : 0);
        d.addProperty("is_original", a.isOriginal);
        d.addProperty("location", a.location);
        d.addProperty("status", a.status);
        d.addProperty("status_text", Views.statusText(a));
        JsonArray tags = new JsonArray();
        for (int id : a.tagIds) {
            Model.Tag t = c.st.tags.get(id);
            if (t != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("title", t.title);
                o.addProperty("isSelected", false);
                tags.add(o);
            }
        }
        d.add("tags", tags);
        return Json.ok(d);
    }

    /** Withdraws a published or pending article back to draft. */
    private static JsonObject cancel(Call c) throws ApiError {
        Article a = own(c, "id");
        if (a.status == 0) {
            throw Json.invalid("该作品未发布");
        }
        a.status = 0;
        a.updatedAt = c.st.now();
        if (c.viewer.pinnedArticle == a.id) {
            c.viewer.pinnedArticle = 0;
        }
        return Json.normal("已取消发布", "");
    }

    private static JsonObject delete(Call c) throws ApiError {
        Article a = own(c, "id");
        c.st.deleteArticle(a);
        return Json.result("删除成功", null);
    }

    private static JsonObject forward(Call c) throws ApiError {
        Article a = visible(c, "article_id");
        a.forward++;
        JsonObject d = new JsonObject();
        d.addProperty("forward_number", a.forward);
        return Json.result("转发成功", d);
    }

    /** Pins one published article per author (shown first in user/{id}/articles). */
    private static JsonObject pin(Call c) throws ApiError {
        Article a = own(c, "article_id");
        if (a.status != 3) {
            throw Json.invalid("只能置顶已发布的作品");
        }
        c.viewer.pinnedArticle = a.id;
        return Json.result("置顶成功", null);
    }

    /** Stores/replaces the viewer's score (0–10 in half points); the article's score is the average. */
    private static JsonObject score(Call c) throws ApiError {
        Article a = visible(c, "article_id");
        if (a.authorId == c.viewer.id) {
            throw Json.invalid("不能给自己的作品打分");
        }
        if (a.isAllowScore != 1) {
            throw Json.invalid("该作品不允许打分");
        }
        if (!c.filled("score")) {
            throw Json.invalid("请选择分数");
        }
        double s;
        try {
            s = Double.parseDouble(c.text("score"));
        } catch (NumberFormatException e) {
            throw Json.invalid("分数格式不正确");
        }
        if (!(s >= 0 && s <= 10) || s * 2 != Math.rint(s * 2)) {
            throw Json.invalid("分数需在0到10分之间，以0.5分为单位");
        }
        c.st.scores.put(new Pair(c.viewer.id, a.id), s);
        double avg = c.st.averageScore(a.id);
        JsonObject d = new JsonObject();
        d.addProperty("score", Json.scoreText(avg, true));
        d.addProperty("user_last_score", Json.scoreText(s, true));
        d.addProperty("is_score", 1);
        return Json.result("打分成功", d);
    }
}
