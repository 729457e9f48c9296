// The in-memory store behind ApiServer: all maps, id counters, and the rules shared by handlers (visibility, counts, messages, medals, deletion).
package apiserver;

import apiserver.Model.Article;
import apiserver.Model.Comment;
import apiserver.Model.Message;
import apiserver.Model.Pair;
import apiserver.Model.User;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    static final SecureRandom RANDOM = new SecureRandom();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();           // verbatim token → user id
    final Map<String, Model.SmsCode> sms = new HashMap<>();         // mobile → pending code
    final Map<String, String> lastSms = new HashMap<>();            // mobile → last code sent
    final Map<String, Long> smsSentAt = new HashMap<>();            // mobile → when the last code was sent
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Pair, Long> articleLikes = new LinkedHashMap<>();     // (user, article) → time
    final Map<Pair, Long> commentLikes = new LinkedHashMap<>();     // (user, comment) → time
    final Map<Pair, Long> favorites = new LinkedHashMap<>();        // (user, article) → time
    final Map<Pair, Long> follows = new LinkedHashMap<>();          // (follower, followee) → time
    final Map<Pair, Double> scores = new LinkedHashMap<>();         // (user, article) → score
    final Map<Pair, Long> medalAwards = new LinkedHashMap<>();      // (user, medal index) → time
    final List<Model.Block> blocks = new ArrayList<>();
    final List<Model.Report> reports = new ArrayList<>();
    final Map<Integer, Message> messages = new LinkedHashMap<>();
    final Map<Integer, Model.Tag> tags = new LinkedHashMap<>();
    final Map<Integer, Model.Invitation> invitations = new LinkedHashMap<>();
    final Map<Long, Model.Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Model.Order> orders = new LinkedHashMap<>();
    final Map<String, Model.StoredFile> files = new LinkedHashMap<>();
    final Map<String, Model.WxIdentity> wxByCode = new HashMap<>();  // set by the setWxIdentity hook
    final Map<String, Model.WxIdentity> wxByToken = new HashMap<>(); // issued WeChat access tokens
    final Map<String, byte[]> wxAvatars = new HashMap<>();          // generated WeChat head images

    int nextUser = 1, nextArticle = 1, nextMessage = 1, nextTag = Seed.FIRST_CUSTOM_TAG, nextCard = 1;
    int nextReport = 1, nextToken = 1, nextOrder = 1;
    long nextComment = 1, nextCoupon = 1, publishSeq = 0;
    private long lastNow;

    State() {
        for (Seed.TagDef d : Seed.TAGS) {
            Model.Tag t = new Model.Tag();
            t.id = d.id();
            t.parentId = d.parentId();
            t.categoryId = d.categoryId();
            t.title = d.title();
            t.sortOrder = d.id();
            tags.put(t.id, t);
        }
    }

    /** Current time in ms, strictly increasing so that "newest first" is well defined. */
    long now() {
        long t = System.currentTimeMillis();
        if (t <= lastNow) {
            t = lastNow + 1;
        }
        lastNow = t;
        return t;
    }

    static String fmt(long ms) {
        return ms <= 0 ? "" : FMT.format(Instant.ofEpochMilli(ms));
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", else the date. */
    static String ago(long ms) {
        long d = (System.currentTimeMillis() - ms) / 1000;
        if (d < 60) {
            return "刚刚";
        }
        if (d < 3600) {
            return (d / 60) + "分钟前";
        }
        if (d < 86400) {
            return (d / 3600) + "小时前";
        }
        if (d < 30L * 86400) {
            return (d / 86400) + "天前";
        }
        return fmt(ms).substring(0, 10);
    }

    static String randomHex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    static String randomAlnum(int chars) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars; i++) {
            sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ users and tokens

    User user(int id) {
        User u = users.get(id);
        return u == null || u.deleted ? null : u;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.deleted && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String mobile, String name) {
        User u = new User();
        u.id = nextUser++;
        u.mobile = mobile == null ? "" : mobile;
        u.name = name != null && !name.isBlank() ? name.trim()
                : "用户" + (u.mobile.length() >= 4 ? u.mobile.substring(u.mobile.length() - 4) : u.id);
        u.createdAt = now();
        u.updatedAt = u.createdAt;
        users.put(u.id, u);
        return u;
    }

    /** Issues a new token "Bearer <id>|<secret>" for the user. */
    String issueToken(User u) {
        String token = "Bearer " + (nextToken++) + "|" + randomAlnum(40);
        tokens.put(token, u.id);
        return token;
    }

    User userByToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        Integer id = tokens.get(authorization);
        return id == null ? null : user(id);
    }

    boolean following(int follower, int followee) {
        return follower != 0 && follows.containsKey(new Pair(follower, followee));
    }

    /** True when {@code viewer} blocked {@code other}. */
    boolean blocked(int viewer, int other) {
        if (viewer == 0) {
            return false;
        }
        for (Model.Block b : blocks) {
            if (b.userId == viewer && b.blockedId == other) {
                return true;
            }
        }
        return false;
    }

    int fans(int userId) {
        int n = 0;
        for (Pair p : follows.keySet()) {
            if (p.b() == userId && user((int) p.a()) != null) {
                n++;
            }
        }
        return n;
    }

    int followCount(int userId) {
        int n = 0;
        for (Pair p : follows.keySet()) {
            if (p.a() == userId && user((int) p.b()) != null) {
                n++;
            }
        }
        return n;
    }

    int publishedCount(int userId) {
        int n = 0;
        for (Article a : articles.values()) {
            if (a.authorId == userId && a.status == 3) {
                n++;
            }
        }
        return n;
    }

    /** Likes (or favourites) received on the user's articles. */
    int receivedOn(Map<Pair, Long> relation, int userId) {
        int n = 0;
        for (Pair p : relation.keySet()) {
            Article a = articles.get((int) p.b());
            if (a != null && a.authorId == userId) {
                n++;
            }
        }
        return n;
    }

    static int countB(Map<Pair, ?> relation, long b) {
        int n = 0;
        for (Pair p : relation.keySet()) {
            if (p.b() == b) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ articles

    /** Published, or the viewer's own. */
    boolean visible(Article a, int viewerId) {
        return a.status == 3 || (viewerId != 0 && a.authorId == viewerId);
    }

    /** Published articles, newest first, hiding authors the viewer blocked. */
    List<Article> feed(int viewerId) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles.values()) {
            if (a.status == 3 && user(a.authorId) != null && !blocked(viewerId, a.authorId)) {
                out.add(a);
            }
        }
        out.sort((x, y) -> Long.compare(y.publishSeq, x.publishSeq));
        return out;
    }

    void publish(Article a) {
        a.status = 3;
        a.statusText = "";
        a.publishAt = now();
        a.publishSeq = ++publishSeq;
        awardMedals(user(a.authorId));
    }

    int commentCount(int articleId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.articleId == articleId) {
                n++;
            }
        }
        return n;
    }

    /** Average score of an article, or NaN when nobody scored it. */
    double averageScore(int articleId) {
        double sum = 0;
        int n = 0;
        for (Map.Entry<Pair, Double> e : scores.entrySet()) {
            if (e.getKey().b() == articleId) {
                sum += e.getValue();
                n++;
            }
        }
        return n == 0 ? Double.NaN : sum / n;
    }

    /** Removes an article with its comments, likes, favourites, scores and messages. */
    void deleteArticle(Article a) {
        articles.remove(a.id);
        List<Long> gone = new ArrayList<>();
        for (Iterator<Comment> it = comments.values().iterator(); it.hasNext(); ) {
            Comment c = it.next();
            if (c.articleId == a.id) {
                gone.add(c.id);
                it.remove();
            }
        }
        commentLikes.keySet().removeIf(p -> gone.contains(p.b()));
        articleLikes.keySet().removeIf(p -> p.b() == a.id);
        favorites.keySet().removeIf(p -> p.b() == a.id);
        scores.keySet().removeIf(p -> p.b() == a.id);
        messages.values().removeIf(m -> m.articleId == a.id && !"system".equals(m.kind));
        User author = users.get(a.authorId);
        if (author != null && author.pinnedArticle == a.id) {
            author.pinnedArticle = 0;
        }
    }

    /** Deletes an account: its articles and relations go, tokens are revoked, the record stays marked deleted. */
    void deleteUser(User u) {
        for (Article a : new ArrayList<>(articles.values())) {
            if (a.authorId == u.id) {
                deleteArticle(a);
            }
        }
        tokens.values().removeIf(id -> id == u.id);
        follows.keySet().removeIf(p -> p.a() == u.id || p.b() == u.id);
        articleLikes.keySet().removeIf(p -> p.a() == u.id);
        commentLikes.keySet().removeIf(p -> p.a() == u.id);
        favorites.keySet().removeIf(p -> p.a() == u.id);
        scores.keySet().removeIf(p -> p.a() == u.id);
        blocks.removeIf(b -> b.userId == u.id || b.blockedId == u.id);
        messages.values().removeIf(m -> m.recipient == u.id || m.actorId == u.id);
        for (Model.Invitation inv : invitations.values()) {
            if ((inv.inviterId == u.id || inv.inviteeId == u.id) && inv.canceledAt == 0) {
                inv.canceledAt = now();
            }
        }
        sms.remove(u.mobile);
        u.deleted = true;
        u.mobile = "";
        u.wxOpenid = "";
        u.wxUnionid = "";
        u.updatedAt = now();
    }

    // ------------------------------------------------------------------ messages

    /**
     * Creates a message for {@code recipient} unless it is the actor's own action or the
     * recipient's switch for that kind is off. Returns the message or null.
     */
    Message notify(int recipient, String kind, int actor, int articleId, long commentId, String action,
                   String content, String origin) {
        User r = user(recipient);
        if (r == null || recipient == actor) {
            return null;
        }
        int allowed = switch (kind) {
            case "like_and_favorite" -> r.msgLikeFavorite;
            case "comment" -> r.msgComment;
            case "follow" -> r.msgFollow;
            default -> 1;
        };
        if (allowed != 1) {
            return null;
        }
        Message m = new Message();
        m.id = nextMessage++;
        m.recipient = recipient;
        m.kind = kind;
        m.actorId = actor;
        m.articleId = articleId;
        m.commentId = commentId;
        m.action = action;
        m.content = content == null ? "" : content;
        m.origin = origin == null ? "" : origin;
        m.createdAt = now();
        messages.put(m.id, m);
        return m;
    }

    /** Withdraws the unread message an undone action created (unlike, unfavourite, unfollow). */
    void withdraw(int recipient, String origin) {
        messages.values().removeIf(m -> m.recipient == recipient && origin.equals(m.origin) && !m.read);
    }

    Message systemMessage(int recipient, String title, String content) {
        Message m = new Message();
        m.id = nextMessage++;
        m.recipient = recipient;
        m.kind = "system";
        m.title = title == null ? "" : title;
        m.content = content == null ? "" : content;
        m.createdAt = now();
        messages.put(m.id, m);
        return m;
    }

    // ------------------------------------------------------------------ medals

    /** Awards every built-in medal whose rule the user now meets (awards are kept once earned). */
    void awardMedals(User u) {
        if (u == null) {
            return;
        }
        for (int i = 0; i < Seed.MEDALS.size(); i++) {
            Pair key = new Pair(u.id, i);
            if (medalAwards.containsKey(key)) {
                continue;
            }
            Seed.Medal m = Seed.MEDALS.get(i);
            long value = switch (m.rule()) {
                case POSTS -> publishedCount(u.id);
                case COMMENTS -> comments.values().stream().filter(c -> c.userId == u.id).count();
                case STUDY_HOURS -> u.studyMs / 3_600_000L;
                case LIKES_RECEIVED -> receivedOn(articleLikes, u.id);
            };
            if (value >= m.threshold()) {
                medalAwards.put(key, now());
            }
        }
    }

    // ------------------------------------------------------------------ tags

    /** Parses "3,7,12," / "" / "[3, 7]" into known tag ids; 422 for unknown or malformed ids. */
    List<Integer> parseTagIds(String s) throws Json.ApiError {
        List<Integer> out = new ArrayList<>();
        if (s == null) {
            return out;
        }
        for (String part : s.replace("[", "").replace("]", "").split("[,，\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            int id;
            try {
                id = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                throw Json.invalid("标签格式不正确");
            }
            if (!tags.containsKey(id)) {
                throw Json.invalid("标签不存在");
            }
            if (!out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    /** Finds or creates the custom tags named in other_tags ("a,bb"). */
    List<Integer> customTags(String s, int categoryId) throws Json.ApiError {
        List<Integer> out = new ArrayList<>();
        if (s == null || s.isBlank()) {
            return out;
        }
        List<String> names = new ArrayList<>();
        for (String part : s.split("[,，]")) {
            String n = part.trim();
            if (!n.isEmpty() && !names.contains(n)) {
                names.add(n);
            }
        }
        if (names.size() > 6) {
            throw Json.invalid("自定义标签最多添加6个");
        }
        for (String n : names) {
            if (n.codePointCount(0, n.length()) > 8) {
                throw Json.invalid("字数不能超过8个");
            }
        }
        for (String n : names) {
            Model.Tag found = null;
            for (Model.Tag t : tags.values()) {
                if (t.title.equals(n)) {
                    found = t;
                    break;
                }
            }
            if (found == null) {
                found = new Model.Tag();
                found.id = nextTag++;
                found.categoryId = categoryId;
                found.title = n;
                found.custom = true;
                found.sortOrder = found.id;
                tags.put(found.id, found);
            }
            out.add(found.id);
        }
        return out;
    }
}
