// JSON envelopes for ApiServer: success/error bodies, Laravel-style pages, the error exception and small converters.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

final class Json {
    private Json() {
    }

    /** Keeps explicit nulls (data:null, coupon:null, reply:null) in the output. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answer: HTTP status + message. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    static ApiError err(int status, String message) {
        return new ApiError(status, message);
    }

    static ApiError invalid(String message) {
        return new ApiError(422, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, message);
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, message);
    }

    static JsonObject errorBody(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("status", "error");
        o.addProperty("message", message);
        o.addProperty("type", 0);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** {code:200, status:"success"}. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("status", "success");
        return o;
    }

    /** {code, status, data}. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** ErrorResultEntity-shaped success: {code, status, message, type:0, data}. */
    static JsonObject result(String message, JsonElement data) {
        JsonObject o = ok();
        o.addProperty("message", message);
        o.addProperty("type", 0);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** NormalResultEntity: {success:true, message, code, status, data:String}. */
    static JsonObject normal(String message, String data) {
        JsonObject o = ok();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.addProperty("data", data == null ? "" : data);
        return o;
    }

    static int lastPage(int total, int perPage) {
        return Math.max(1, (total + perPage - 1) / perPage);
    }

    /**
     * A Laravel paginator answer over the whole list {@code all}: data = the requested page
     * (rendered with {@code render}), links {first,last,next,prev}, meta {current_page, from,
     * last_page, links[], path, per_page, to, total}.
     */
    static <T> JsonObject page(List<T> all, int page, int perPage, String path, Function<T, JsonElement> render) {
        int total = all.size();
        int last = lastPage(total, perPage);
        int from = (page - 1) * perPage;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(total, from + perPage); i++) {
            data.add(render.apply(all.get(i)));
        }
        JsonObject o = ok(data);
        JsonObject links = new JsonObject();
        links.addProperty("first", path + "?page=1");
        links.addProperty("last", path + "?page=" + last);
        addUrlOrNull(links, "next", page < last ? path + "?page=" + (page + 1) : null);
        addUrlOrNull(links, "prev", page > 1 ? path + "?page=" + Math.min(page - 1, last) : null);
        o.add("links", links);
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        // An empty page gives from 0 in this stub, unlike Laravel's paginator, whose from is null
        // when the page holds no items.
        meta.addProperty("from", data.size() == 0 ? 0 : from + 1);
        meta.addProperty("last_page", last);
        JsonArray ml = new JsonArray();
        ml.add(link(page > 1 ? path + "?page=" + Math.min(page - 1, last) : null, "&laquo; Previous", false));
        // Every page from 1 to last gets its own link here, however many there are; Laravel's
        // paginator lists every page only when there are few, and for many pages shows a window
        // around the current page plus the ends, with "..." entries between.
        for (int p = 1; p <= last; p++) {
            ml.add(link(path + "?page=" + p, String.valueOf(p), p == page));
        }
        ml.add(link(page < last ? path + "?page=" + (page + 1) : null, "Next &raquo;", false));
        meta.add("links", ml);
        meta.addProperty("path", path);
        meta.addProperty("per_page", perPage);
        // An empty page gives to 0 in this stub, unlike Laravel's paginator, whose to is null when
        // the page holds no items.
        meta.addProperty("to", data.size() == 0 ? 0 : from + data.size());
        meta.addProperty("total", total);
        o.add("meta", meta);
        return o;
    }

    /** The short meta of sub-comment pages: {current_page, from, last_page, per_page, to, total}. */
    static <T> JsonObject shortPage(List<T> all, int page, int perPage, Function<T, JsonElement> render) {
        JsonObject full = page(all, page, perPage, "", render);
        JsonObject meta = full.getAsJsonObject("meta");
        JsonObject shortMeta = new JsonObject();
        for (String k : new String[]{"current_page", "from", "last_page", "per_page", "to", "total"}) {
            shortMeta.add(k, meta.get(k));
        }
        JsonObject o = ok(full.get("data"));
        o.add("meta", shortMeta);
        return o;
    }

    private static JsonObject link(String url, String label, boolean active) {
        JsonObject l = new JsonObject();
        addUrlOrNull(l, "url", url);
        l.addProperty("label", label);
        l.addProperty("active", active);
        return l;
    }

    private static void addUrlOrNull(JsonObject o, String key, String url) {
        if (url == null) {
            o.add(key, JsonNull.INSTANCE);
        } else {
            o.addProperty(key, url);
        }
    }

    static JsonArray strings(Collection<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    static JsonElement strOrNull(String s) {
        return s == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(s);
    }

    /** Score text: "0" when none, else one decimal ("7.5", "8.0"). */
    static String scoreText(double avg, boolean any) {
        if (!any) {
            return "0";
        }
        return String.format(java.util.Locale.ROOT, "%.1f", avg);
    }
}
