// One API request as seen by ApiServer's handlers: the parsed request, the viewer, path arguments and typed parameter readers.
package apiserver;

import java.util.List;

final class Call {
    final ApiServer server;
    final State st;
    final HttpIo.Request req;
    final Model.User viewer;        // null when anonymous
    final List<String> args;        // path arguments ({id}, {slug})
    final String token;             // the verbatim Authorization value when it is a valid token

    Call(ApiServer server, State st, HttpIo.Request req, Model.User viewer, String token, List<String> args) {
        this.server = server;
        this.st = st;
        this.req = req;
        this.viewer = viewer;
        this.token = token;
        this.args = args;
    }

    /** The viewer, or 401. */
    Model.User me() throws Json.ApiError {
        if (viewer == null) {
            throw Json.err(401, "未登录或登录已过期，请重新登录");
        }
        return viewer;
    }

    int viewerId() {
        return viewer == null ? 0 : viewer.id;
    }

    boolean has(String key) {
        return req.has(key);
    }

    /** Raw value (form, else query), null when absent. */
    String raw(String key) {
        return req.param(key);
    }

    /** Trimmed value, null when absent. */
    String str(String key) {
        String v = req.param(key);
        return v == null ? null : v.trim();
    }

    /** Trimmed value, "" when absent. */
    String text(String key) {
        String v = str(key);
        return v == null ? "" : v;
    }

    /** True when present and not blank. */
    boolean filled(String key) {
        String v = str(key);
        return v != null && !v.isEmpty();
    }

    /** Integer value (accepts "3" and "3.0"), {@code def} when absent or blank; 422 when not a number. */
    int intOr(String key, int def) throws Json.ApiError {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        return parseInt(key, v);
    }

    long longOr(String key, long def) throws Json.ApiError {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(v);
                if (d == Math.rint(d) && !Double.isInfinite(d)) {
                    return (long) d;
                }
            } catch (NumberFormatException ignored) {
                // falls through
            }
            throw Json.invalid(key + " 格式不正确");
        }
    }

    /** A required integer: 422 "<label>不能为空" when missing. */
    int reqInt(String key, String label) throws Json.ApiError {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            throw Json.invalid(label + "不能为空");
        }
        return parseInt(key, v);
    }

    long reqLong(String key, String label) throws Json.ApiError {
        if (!filled(key)) {
            throw Json.invalid(label + "不能为空");
        }
        return longOr(key, 0);
    }

    static int parseInt(String key, String v) throws Json.ApiError {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(v.trim());
                if (d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE) {
                    return (int) d;
                }
            } catch (NumberFormatException ignored) {
                // falls through
            }
            throw Json.invalid(key + " 格式不正确");
        }
    }

    /** 0/1 flag from the form. */
    int flag(String key) throws Json.ApiError {
        int v = intOr(key, -1);
        if (v != 0 && v != 1) {
            throw Json.invalid(key + " 只能是0或1");
        }
        return v;
    }

    /** Page number from the query (default 1, at least 1). */
    int page() {
        try {
            return Math.max(1, intOr("page", 1));
        } catch (Json.ApiError e) {
            return 1;
        }
    }

    /** Page size from the query (default 10, 1..100). */
    int limit() {
        try {
            int l = intOr("limit", 10);
            return l < 1 ? 10 : Math.min(l, 100);
        } catch (Json.ApiError e) {
            return 10;
        }
    }

    Views views() {
        return new Views(st, server.wxHost());
    }

    /** Absolute URL of an API path (for paginator links). */
    String apiUrl(String path) {
        return server.baseUrl() + path;
    }
}
