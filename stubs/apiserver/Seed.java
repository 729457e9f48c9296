// Built-in definitions for ApiServer: study levels, medals, the tag tree, static pages and their generated PNG images.
package apiserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    private Seed() {
    }

    /** A study level: hours in [startH, endH). */
    record Level(int grade, String title, double startH, double endH, int color) {
        String icon() {
            return "level-" + grade + "-icon.png";
        }

        String md() {
            return "level-" + grade + "-md.png";
        }

        String lg() {
            return "level-" + grade + "-lg.png";
        }

        String bg() {
            return "level-" + grade + "-bg.png";
        }
    }

    static final List<Level> LEVELS = List.of(
            new Level(1, "初学乍练", 0, 1, 0x8BC34A),
            new Level(2, "略有小成", 1, 5, 0x03A9F4),
            new Level(3, "渐入佳境", 5, 20, 0x3F51B5),
            new Level(4, "融会贯通", 20, 50, 0x9C27B0),
            new Level(5, "炉火纯青", 50, 100, 0xFF9800),
            new Level(6, "登峰造极", 100, 1000, 0xF44336));

    static Level levelFor(double hours) {
        Level found = LEVELS.get(0);
        for (Level l : LEVELS) {
            if (hours >= l.startH()) {
                found = l;
            }
        }
        return found;
    }

    /** Rule kinds for medals. */
    enum Rule { POSTS, COMMENTS, STUDY_HOURS, LIKES_RECEIVED }

    record Medal(String key, String title, String description, Rule rule, long threshold, int color) {
        String icon() {
            return "medal-" + key + "-icon.png";
        }

        String image() {
            return "medal-" + key + ".png";
        }

        String inactive() {
            return "medal-" + key + "-off.png";
        }
    }

    static final List<Medal> MEDALS = List.of(
            new Medal("first_post", "初出茅庐", "发布第一篇作品", Rule.POSTS, 1, 0x4CAF50),
            new Medal("first_comment", "畅所欲言", "发表第一条评论", Rule.COMMENTS, 1, 0x2196F3),
            new Medal("study_1h", "好学不倦", "累计学习满1小时", Rule.STUDY_HOURS, 1, 0xFF9800),
            new Medal("study_10h", "学无止境", "累计学习满10小时", Rule.STUDY_HOURS, 10, 0xE91E63),
            new Medal("liked_10", "小有人气", "作品累计获得10个赞", Rule.LIKES_RECEIVED, 10, 0x9C27B0));

    /** One built-in tag: parent 0 = top level. */
    record TagDef(int id, int parentId, int categoryId, String title) {
    }

    /** Category 1 (干货): parents with sub-tags; category 2 (idea): flat fixed tags. */
    static final List<TagDef> TAGS = List.of(
            new TagDef(1, 0, 1, "照护技能"),
            new TagDef(2, 0, 1, "健康养生"),
            new TagDef(3, 0, 1, "心理陪伴"),
            new TagDef(4, 0, 1, "安全防护"),
            new TagDef(11, 1, 1, "喂食照护"),
            new TagDef(12, 1, 1, "翻身移位"),
            new TagDef(13, 1, 1, "清洁护理"),
            new TagDef(21, 2, 1, "饮食营养"),
            new TagDef(22, 2, 1, "康复锻炼"),
            new TagDef(23, 2, 1, "慢病管理"),
            new TagDef(31, 3, 1, "情绪疏导"),
            new TagDef(32, 3, 1, "沟通技巧"),
            new TagDef(41, 4, 1, "防跌倒"),
            new TagDef(42, 4, 1, "用药安全"),
            new TagDef(51, 0, 2, "生活点滴"),
            new TagDef(52, 0, 2, "经验分享"),
            new TagDef(53, 0, 2, "照护感悟"),
            new TagDef(54, 0, 2, "暖心趣事"));

    /** First id handed to tags created from other_tags. */
    static final int FIRST_CUSTOM_TAG = 1000;

    record PageDef(int id, String slug, String title, String html) {
    }

    static final Map<String, PageDef> PAGES;

    static {
        Map<String, PageDef> p = new LinkedHashMap<>();
        p.put("about", new PageDef(1, "about", "关于我们",
                "<h3>关于我们</h3><p>本应用是一个面向养老照护人员与家属的学习与分享社区。"
                        + "你可以在这里发布图文和视频、交流照护经验、积累学习时长。</p>"));
        p.put("privacy", new PageDef(2, "privacy", "隐私政策",
                "<h3>隐私政策</h3><p>我们仅收集提供服务所必需的信息，例如手机号、昵称、头像及你主动填写的资料。</p>"
                        + "<p>这些信息只用于登录、展示与内容推荐，不会出售给第三方。你可以随时在设置中注销账号，"
                        + "注销后相关数据将被删除。</p>"));
        p.put("user-agreement", new PageDef(3, "user-agreement", "用户协议",
                "<h3>用户协议</h3><p>使用本应用即表示你同意遵守法律法规与社区规范，不发布违法、侵权或不实内容。</p>"
                        + "<p>你对自己发布的内容负责；我们有权处理违反规范的内容和账号。</p>"));
        p.put("service", new PageDef(4, "service", "会员服务规则",
                "<h3>会员服务规则</h3><p>会员服务自支付成功之时起生效。价格以购买页面显示为准，"
                        + "可使用优惠券或好友邀请享受优惠，每笔订单限用一张优惠券。</p>"));
        PAGES = Collections.unmodifiableMap(p);
    }

    // ------------------------------------------------------------------ generated images

    private static Map<String, byte[]> assets;

    /** The generated built-in images by file name (computed once, never changed). */
    static synchronized Map<String, byte[]> assets() {
        if (assets == null) {
            Map<String, byte[]> a = new LinkedHashMap<>();
            for (Level l : LEVELS) {
                a.put(l.icon(), Media.png(48, 48, -1, l.color(), l.grade()));
                a.put(l.md(), Media.png(120, 120, -1, l.color(), l.grade()));
                a.put(l.lg(), Media.png(240, 240, -1, l.color(), l.grade()));
                a.put(l.bg(), Media.png(375, 150, lighten(l.color()), l.color(), 0));
            }
            for (Medal m : MEDALS) {
                a.put(m.icon(), Media.png(48, 48, -1, m.color(), 1));
                a.put(m.image(), Media.png(200, 200, -1, m.color(), 1));
                a.put(m.inactive(), Media.png(200, 200, -1, 0xBDBDBD, 1));
            }
            a.put(DEFAULT_AVATAR, Media.png(96, 96, 0xEEEEEE, 0x9E9E9E, 0));
            assets = Collections.unmodifiableMap(a);
        }
        return assets;
    }

    static final String DEFAULT_AVATAR = "avatar-default.png";

    private static int lighten(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        r = r + (255 - r) * 3 / 4;
        g = g + (255 - g) * 3 / 4;
        b = b + (255 - b) * 3 / 4;
        return (r << 16) | (g << 8) | b;
    }
}
