// Article reading endpoints of ApiServer: feeds, search, same city/hometown, favourites, user lists, detail, related, tags.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Json.ApiError;
import apiserver.Model.Article;
import apiserver.Model.Pair;
import apiserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ArticleApi {
    private ArticleApi() {
    }

    static void register(ApiServer s) {
        s.route("GET", "article/index", Auth.OPT, ArticleApi::index);
        s.route("GET", "area-at", Auth.REQ, c -> area(c, true));
        s.route("GET", "area-from", Auth.REQ, c -> area(c, false));
        s.route("GET", "favorite/list", Auth.REQ, ArticleApi::favorites);
        s.route("GET", "user/{id}/articles", Auth.OPT, ArticleApi::userArticles);
        s.route("GET", "user/article", Auth.REQ, ArticleApi::mine);
        s.route("GET", "article/{id}/detail", Auth.OPT, ArticleApi::detail);
        s.route("GET", "article/related", Auth.OPT, ArticleApi::related);
        s.route("GET", "article/follow", Auth.REQ, ArticleApi::followed);
        s.route("GET", "article/tags", Auth.OPT, ArticleApi::tags);
        s.route("GET", "article/tags/ganhuo", Auth.OPT, c -> Json.ok(tagTree(c.st, 1, true)));
        PostApi.register(s);
    }

    // ------------------------------------------------------------------ creation helpers (shared with PostApi and the hooks)

    /** A new, not yet stored article of that author. */
    static Article fresh(State st, User author) {
        Article a = new Article();
        a.authorId = author.id;
        a.createdAt = st.now();
        a.updatedAt = a.createdAt;
        return a;
    }

    static void store(State st, Article a) {
        a.id = st.nextArticle++;
        st.articles.put(a.id, a);
    }

    /** A new stored article of that author. */
    static Article create(State st, User author) {
        Article a = fresh(st, author);
        store(st, a);
        return a;
    }

    /** An empty cover becomes the first image (image-text) or the first snapshot of a probed video. */
    static void deriveCover(State st, Article a) {
        if (!a.cover.isEmpty() && !a.coverDerived) {
            return;
        }
        a.coverDerived = true;
        a.cover = "";
        if (a.type == 1) {
            if (!a.images.isEmpty()) {
                a.cover = a.images.get(0);
            }
        } else {
            String name = Views.fileName(a.video);
            Model.StoredFile f = name == null ? null : st.files.get(name);
            if (f != null && f.videoInfo != null) {
                JsonArray snaps = f.videoInfo.getAsJsonArray("snapshot_urls");
                if (snaps.size() > 0) {
                    a.cover = snaps.get(0).getAsString();
                }
            }
        }
    }

    // ------------------------------------------------------------------ lists

    static JsonObject rows(Call c, List<Article> all, String path) {
        Views v = c.views();
        int viewer = c.viewerId();
        return Json.page(all, c.page(), c.limit(), c.apiUrl(path), a -> v.row(a, viewer));
    }

    private static JsonObject index(Call c) {
        List<Article> all = c.st.feed(c.viewerId());
        String k = c.text("keyword").toLowerCase(Locale.ROOT);
        if (!k.isEmpty()) {
            all.removeIf(a -> !a.title.toLowerCase(Locale.ROOT).contains(k)
                    && !a.description.toLowerCase(Locale.ROOT).contains(k));
        }
        return rows(c, all, "article/index");
    }

    /** Published articles whose author's city (at = where they live, else hometown) equals the viewer's. */
    private static JsonObject area(Call c, boolean at) {
        User me = c.viewer;
        String prov = at ? me.atProvince : me.fromProvince;
        String city = at ? me.atCity : me.fromCity;
        List<Article> all = new ArrayList<>();
        if (!city.isEmpty()) {
            for (Article a : c.st.feed(me.id)) {
                User au = c.st.user(a.authorId);
                String ap = at ? au.atProvince : au.fromProvince;
                String ac = at ? au.atCity : au.fromCity;
                if (city.equals(ac) && (prov.isEmpty() || ap.isEmpty() || prov.equals(ap))) {
                    all.add(a);
                }
            }
        }
        return rows(c, all, at ? "area-at" : "area-from");
    }

    private static JsonObject favorites(Call c) {
        List<Map.Entry<Pair, Long>> favs = new ArrayList<>();
        for (Map.Entry<Pair, Long> e : c.st.favorites.entrySet()) {
            if (e.getKey().a() == c.viewer.id) {
                Article a = c.st.articles.get((int) e.getKey().b());
                if (a != null && c.st.visible(a, c.viewer.id)) {
                    favs.add(e);
                }
            }
        }
        favs.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Article> all = new ArrayList<>();
        for (Map.Entry<Pair, Long> e : favs) {
            all.add(c.st.articles.get((int) e.getKey().b()));
        }
        return rows(c, all, "favorite/list");
    }

    private static JsonObject userArticles(Call c) throws ApiError {
        User u = c.st.user(Integer.parseInt(c.args.get(0)));
        if (u == null) {
            throw Json.notFound("用户不存在");
        }
        List<Article> all = new ArrayList<>();
        for (Article a : c.st.articles.values()) {
            if (a.authorId == u.id && a.status == 3) {
                all.add(a);
            }
        }
        int pinned = u.pinnedArticle;
        all.sort(Comparator.comparing((Article a) -> a.id != pinned)
                .thenComparing((Article a) -> -a.publishSeq));
        return rows(c, all, "user/" + u.id + "/articles");
    }

    /** Own works (statuses 1–3) or, with is_draft=1, own drafts. */
    private static JsonObject mine(Call c) throws ApiError {
        boolean drafts = c.intOr("is_draft", 0) == 1;
        List<Article> all = new ArrayList<>();
        for (Article a : c.st.articles.values()) {
            if (a.authorId == c.viewer.id && (drafts ? a.status == 0 : a.status != 0)) {
                all.add(a);
            }
        }
        if (drafts) {
            all.sort((x, y) -> x.updatedAt != y.updatedAt ? Long.compare(y.updatedAt, x.updatedAt) : y.id - x.id);
        } else {
            all.sort((x, y) -> Long.compare(Math.max(y.publishAt, y.createdAt), Math.max(x.publishAt, x.createdAt)));
        }
        return rows(c, all, "user/article");
    }

    private static JsonObject followed(Call c) {
        List<Article> all = c.st.feed(c.viewer.id);
        all.removeIf(a -> !c.st.following(c.viewer.id, a.authorId));
        return rows(c, all, "article/follow");
    }

    private static JsonObject related(Call c) throws ApiError {
        int id = c.intOr("id", 0);
        Article base = c.st.articles.get(id);
        int type = c.intOr("type", base == null ? 0 : base.type);
        List<Article> all = c.st.feed(c.viewerId());
        all.removeIf(a -> a.id == id || (type != 0 && a.type != type));
        return rows(c, all, "article/related");
    }

    // ------------------------------------------------------------------ detail

    private static JsonObject detail(Call c) throws ApiError {
        Article a = c.st.articles.get(Integer.parseInt(c.args.get(0)));
        int viewer = c.viewerId();
        if (a == null || !c.st.visible(a, viewer) || c.st.user(a.authorId) == null) {
            throw Json.notFound("作品不存在");
        }
        a.browse++;
        Views v = c.views();
        JsonArray relevant = new JsonArray();
        List<Article> feed = c.st.feed(viewer);
        feed.removeIf(x -> x.id == a.id);
        feed.sort(Comparator.comparing((Article x) -> x.type != a.type)); // stable: same type first, newest first
        for (Article x : feed) {
            if (relevant.size() == 6) {
                break;
            }
            relevant.add(v.relevant(x, viewer));
        }
        JsonObject data = new JsonObject();
        data.add("article", v.detail(a, viewer));
        data.add("relevant", relevant);
        return Json.ok(data);
    }

    // ------------------------------------------------------------------ tags

    /** Top-level built-in tags of a category with their sub-tags (isSelected false). */
    static JsonArray tagTree(State st, int category, boolean selectableSubs) {
        JsonArray out = new JsonArray();
        for (Model.Tag t : st.tags.values()) {
            if (t.custom || t.parentId != 0 || t.categoryId != category) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("parent_id", 0);
            o.addProperty("title", t.title);
            o.addProperty("isSelected", false);
            JsonArray subs = new JsonArray();
            for (Model.Tag s : st.tags.values()) {
                if (!s.custom && s.parentId == t.id) {
                    JsonObject so = new JsonObject();
                    so.addProperty("id", s.id);
                    so.addProperty("parent_id", s.parentId);
                    so.addProperty("title", s.title);
                    if (selectableSubs) {
                        so.addProperty("isSelected", false);
                    }
                    subs.add(so);
                }
            }
            o.add("sub_tags", subs.size() == 0 ? JsonNull.INSTANCE : subs);
            out.add(o);
        }
        return out;
    }

    /** With category_id: ArticleTagsEntityFix rows of that category; without: ArticleTypeEntity {tags:[{id,isSelected,name}]}. */
    private static JsonObject tags(Call c) throws ApiError {
        if (c.filled("category_id")) {
            int cat = c.intOr("category_id", 0);
            if (cat != 1 && cat != 2) {
                throw Json.invalid("分类不存在");
            }
            return Json.ok(tagTree(c.st, cat, false));
        }
        JsonArray list = new JsonArray();
        for (Model.Tag t : c.st.tags.values()) {
            if (!t.custom && t.parentId == 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("isSelected", false);
                o.addProperty("name", t.title);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tags", list);
        return Json.ok(data);
    }
}
