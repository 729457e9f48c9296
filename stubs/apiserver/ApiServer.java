/*
 * Replacement for the app's API server (network/ApiService.kt), which cannot be had here: keeps
 * real state in memory (users, SMS codes, tokens, articles, comments, likes, favourites, follows,
 * messages, study time, medals, invitations, coupons, unpaid orders, uploaded files) and computes
 * every answer from the requests. Serves the 57 backend endpoints under /api/v1.6/, a WeChat
 * sign-in stand-in (/sns/oauth2/access_token, /sns/userinfo) and stored files under /files/.
 * Binds 127.0.0.1 only. Nothing is ever marked paid except through the test-only hooks below.
 */
package apiserver;

import apiserver.Model.User;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    static final String PREFIX = "/api/v1.6/";
    private static final long MAX_BODY = 256L << 20;

    enum Auth { NONE, OPT, REQ }

    interface Handler {
        JsonObject handle(Call c) throws Json.ApiError, IOException;
    }

    private record Route(String method, Pattern pattern, Auth auth, boolean locked, Handler handler) {
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dir;
    private final List<Route> routes = new ArrayList<>();
    private State st = new State();

    private ApiServer(HttpServer http, ExecutorService pool, Path dir) {
        this.http = http;
        this.pool = pool;
        this.dir = dir;
        AccountApi.register(this);
        ArticleApi.register(this);
        SocialApi.register(this);
        BillingApi.register(this);
        FilesApi.register(this);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static ApiServer start() {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            Seed.assets();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
            AtomicInteger n = new AtomicInteger();
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "apiserver-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            Path dir = Files.createTempDirectory("apiserver-files");
            ApiServer s = new ApiServer(http, pool, dir);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return wxHost() + PREFIX;
    }

    public String wxHost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        deleteUploads();
        try {
            Files.deleteIfExists(dir);
        } catch (IOException ignored) {
            // best effort
        }
    }

    /** Clears all state back to the built-in definitions (levels, medals, tag tree, pages). */
    public synchronized void reset() {
        deleteUploads();
        st = new State();
    }

    private void deleteUploads() {
        try (var list = Files.list(dir)) {
            list.sorted(Comparator.reverseOrder()).forEach(p -> {
                try {
                    Files.deleteIfExists(p);
                } catch (IOException ignored) {
                    // best effort
                }
            });
        } catch (IOException ignored) {
            // directory already gone
        }
    }

    // ------------------------------------------------------------------ package-level access

    /** The current store; read it only while holding this server's lock. */
    State state() {
        return st;
    }

    Path dir() {
        return dir;
    }

    Views views() {
        return new Views(st, wxHost());
    }

    /** Adds a route; {id} matches digits, {slug} a page slug. Locked routes run under this server's lock. */
    void route(String method, String path, Auth auth, Handler h) {
        route(method, path, auth, true, h);
    }

    void route(String method, String path, Auth auth, boolean locked, Handler h) {
        String regex = Pattern.quote(path).replace("{id}", "\\E([0-9]+)\\Q").replace("{slug}", "\\E([A-Za-z0-9_-]+)\\Q");
        routes.add(new Route(method, Pattern.compile(regex), auth, locked, h));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            try {
                if (path.startsWith("/files/")) {
                    FilesApi.serve(this, ex, decode(path.substring(7)));
                    return;
                }
                Map<String, String> query = HttpIo.parseUrlEncoded(ex.getRequestURI().getRawQuery());
                if (path.equals("/sns/oauth2/access_token") || path.equals("/sns/userinfo")) {
                    JsonObject out;
                    synchronized (this) {
                        out = path.endsWith("userinfo") ? WechatApi.wxUserInfo(this, query)
                                : WechatApi.wxAccessToken(this, query);
                    }
                    send(ex, 200, out);
                    return;
                }
                if (!path.startsWith(PREFIX)) {
                    throw Json.notFound("接口不存在");
                }
                String sub = decode(path.substring(PREFIX.length()));
                while (sub.endsWith("/")) {
                    sub = sub.substring(0, sub.length() - 1);
                }
                Route route = null;
                List<String> args = new ArrayList<>();
                boolean pathKnown = false;
                for (Route r : routes) {
                    Matcher m = r.pattern().matcher(sub);
                    if (!m.matches()) {
                        continue;
                    }
                    pathKnown = true;
                    if (r.method().equals(method) || (method.equals("HEAD") && r.method().equals("GET"))) {
                        route = r;
                        for (int i = 1; i <= m.groupCount(); i++) {
                            args.add(m.group(i));
                        }
                        break;
                    }
                }
                if (route == null) {
                    throw pathKnown ? Json.err(405, "请求方法不允许") : Json.notFound("接口不存在");
                }
                byte[] body = HttpIo.readBody(ex.getRequestBody(), MAX_BODY);
                Map<String, String> form = new LinkedHashMap<>();
                List<HttpIo.Part> parts = new ArrayList<>();
                boolean multipart;
                try {
                    multipart = HttpIo.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, form, parts);
                } catch (RuntimeException e) {
                    throw Json.err(400, "请求体格式不正确");
                }
                String authorization = ex.getRequestHeaders().getFirst("Authorization");
                HttpIo.Request req = new HttpIo.Request(method, sub, query, form, parts, authorization, multipart);
                JsonObject out;
                if (route.locked()) {
                    synchronized (this) {
                        out = route.handler().handle(call(route, req, args));
                    }
                } else {
                    Call c;
                    synchronized (this) {
                        c = call(route, req, args);
                    }
                    out = route.handler().handle(c);
                }
                send(ex, 200, out);
            } catch (Json.ApiError e) {
                send(ex, e.status, Json.errorBody(e.status, e.getMessage()));
            } catch (HttpIo.TooLarge e) {
                send(ex, 413, Json.errorBody(413, "上传内容过大"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, Json.errorBody(500, "服务器内部错误"));
            }
        }
    }

    /** Builds the call under the lock: resolves the viewer from the verbatim Authorization header. */
    private Call call(Route route, HttpIo.Request req, List<String> args) throws Json.ApiError {
        User viewer = route.auth() == Auth.NONE ? null : st.userByToken(req.authorization);
        if (route.auth() == Auth.REQ && viewer == null) {
            throw Json.err(401, "未登录或登录已过期，请重新登录");
        }
        return new Call(this, st, req, viewer, viewer == null ? null : req.authorization, args);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    // ------------------------------------------------------------------ test-only hooks
    // They stand in for things outside the app: the SMS gateway, the back office, the payment provider.

    private User need(int userId) {
        User u = st.user(userId);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + userId);
        }
        return u;
    }

    /** The last SMS code sent to that mobile, null if none. */
    public synchronized String smsCode(String mobile) {
        return st.lastSms.get(mobile);
    }

    /** A new user (is_perfect=0, is_paid=0) with that mobile. */
    public synchronized int createUser(String mobile, String name) {
        if (mobile == null || !AccountApi.MOBILE.matcher(mobile).matches()) {
            throw new IllegalArgumentException("not an 11-digit mobile: " + mobile);
        }
        if (st.byMobile(mobile) != null) {
            throw new IllegalArgumentException("mobile already registered: " + mobile);
        }
        return st.newUser(mobile, name).id;
    }

    /** A valid token ("Bearer <id>|<secret>") for the user: an existing one, else a new one. */
    public synchronized String tokenFor(int userId) {
        User u = need(userId);
        for (Map.Entry<String, Integer> e : st.tokens.entrySet()) {
            if (e.getValue() == u.id) {
                return e.getKey();
            }
        }
        return st.issueToken(u);
    }

    /** Publishes an article (status 3, published now, newest); type 1 image-text, 2 video. */
    public synchronized int publishArticle(int authorId, int type, String title, String description,
                                           List<String> images, String videoUrl) {
        User u = need(authorId);
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("type must be 1 or 2");
        }
        Model.Article a = ArticleApi.create(st, u);
        a.type = type;
        a.title = title == null ? "" : title;
        a.description = description == null ? "" : description;
        if (images != null) {
            a.images.addAll(images);
        }
        a.video = videoUrl == null ? "" : videoUrl;
        ArticleApi.deriveCover(st, a);
        st.publish(a);
        return a.id;
    }

    /** The payment provider's confirmation: order paid, owner is_paid=1, coupon/card consumed. */
    public synchronized void markOrderPaid(String orderNo) {
        Model.Order o = st.orders.get(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + orderNo);
        }
        BillingApi.markPaid(st, o);
    }

    public synchronized void markUserPaid(int userId) {
        User u = need(userId);
        u.isPaid = 1;
        u.paidAt = st.now();
    }

    public synchronized int addSystemMessage(int userId, String title, String content) {
        return st.systemMessage(need(userId).id, title, content).id;
    }

    /** An invitation card from inviter to invitee (as the H5 invite page would create); returns card_id. */
    public synchronized int createInvitation(int inviterId, int inviteeId, String description) {
        need(inviterId);
        need(inviteeId);
        if (inviterId == inviteeId) {
            throw new IllegalArgumentException("cannot invite yourself");
        }
        Model.Invitation inv = new Model.Invitation();
        inv.cardId = st.nextCard++;
        inv.inviterId = inviterId;
        inv.inviteeId = inviteeId;
        inv.description = description == null ? "" : description;
        inv.invitedAt = st.now();
        st.invitations.put(inv.cardId, inv);
        return inv.cardId;
    }

    public synchronized long createCoupon(int userId, String name, String description, double amount) {
        need(userId);
        if (!(amount > 0) || Double.isInfinite(amount)) {
            throw new IllegalArgumentException("amount must be positive");
        }
        Model.Coupon c = new Model.Coupon();
        c.id = st.nextCoupon++;
        c.userId = userId;
        c.name = name == null ? "" : name;
        c.description = description == null ? "" : description;
        c.amount = amount;
        c.createdAt = st.now();
        st.coupons.put(c.id, c);
        return c.id;
    }

    /** What WeChat's stand-in answers for that code (otherwise the identity is derived from the code). */
    public synchronized void setWxIdentity(String code, String openid, String unionid, String nickname) {
        if (code == null || openid == null || openid.isEmpty()) {
            throw new IllegalArgumentException("code and openid are required");
        }
        st.wxByCode.put(code, WechatApi.identity(this, code, openid, unionid == null ? "" : unionid,
                nickname == null ? "" : nickname));
    }

    // ------------------------------------------------------------------ read-back hooks (copies)

    public synchronized JsonObject user(int id) {
        User u = st.user(id);
        return u == null ? null : views().user(u, 0);
    }

    public synchronized JsonObject article(int id) {
        Model.Article a = st.articles.get(id);
        return a == null ? null : views().detail(a, 0);
    }

    public synchronized JsonObject order(String orderNo) {
        Model.Order o = st.orders.get(orderNo);
        return o == null ? null : BillingApi.orderJson(o);
    }

    public synchronized List<JsonObject> reports() {
        List<JsonObject> out = new ArrayList<>();
        for (Model.Report r : st.reports) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("reporter_id", r.reporterId);
            o.addProperty("user_id", r.userId);
            o.addProperty("description", r.description);
            o.addProperty("created_at", State.fmt(r.createdAt));
            out.add(o);
        }
        return out;
    }

    public synchronized List<JsonObject> blocks() {
        List<JsonObject> out = new ArrayList<>();
        for (Model.Block b : st.blocks) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", b.userId);
            o.addProperty("blocked_user_id", b.blockedId);
            o.addProperty("article_id", b.articleId);
            o.addProperty("created_at", State.fmt(b.createdAt));
            out.add(o);
        }
        return out;
    }
}
