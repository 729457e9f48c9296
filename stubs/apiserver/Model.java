// Records kept in memory by ApiServer: users, articles, comments, messages, tags, invitations, coupons, orders, files.
package apiserver;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class Model {
    private Model() {
    }

    /** Key of a relation between two ids (user→article, user→user, user→comment, …). */
    record Pair(long a, long b) {
    }

    static final class User {
        int id;
        String mobile = "";
        String name = "";
        String avatar = "";
        String introduce = "";
        String description = "";
        int gender;              // 0 unknown, 1 男, 2 女
        String birthdate;        // yyyy-MM-dd or null
        int role;                // 1..4, 0 = not chosen
        final TreeSet<Integer> env = new TreeSet<>(); // care scenes 1..3
        String atProvince = "", atCity = "", atDistrict = "";
        String fromProvince = "", fromCity = "", fromDistrict = "";
        int isPaid;
        int isExpert;
        int isYang;
        int isShowGrade = 1;
        int msgLikeFavorite = 1, msgFollow = 1, msgComment = 1, msgContent = 1, msgPersonalize = 1;
        String homeHead = "";
        String wxOpenid = "", wxUnionid = "", wxNickname = "", wxAvatar = "";
        long studyMs;
        long createdAt;
        long updatedAt;
        long paidAt;
        int pinnedArticle;       // 0 = none
        boolean deleted;

        boolean perfect() {
            return role > 0 && !env.isEmpty() && (gender == 1 || gender == 2);
        }
    }

    static final class Article {
        int id;
        int authorId;
        int categoryId = 1;      // 1 干货, 2 idea
        int type = 1;            // 1 image-text, 2 video
        String title = "";
        String description = "";
        String cover = "";
        boolean coverDerived;    // cover taken from the first image / a snapshot
        final List<String> images = new ArrayList<>();
        String video = "";
        final List<Integer> tagIds = new ArrayList<>();
        int isOriginal;
        int isAllowScore = 1;
        int status;              // 0 draft, 1 pending, 2 rejected, 3 published
        String statusText = "";
        String location = "";
        long createdAt;
        long updatedAt;
        long publishAt;          // 0 = never published
        long publishSeq;         // publication order (newest = largest)
        long browse;
        long forward;

        Article copy() {
            Article b = new Article();
            b.id = id;
            b.authorId = authorId;
            b.categoryId = categoryId;
            b.type = type;
            b.title = title;
            b.description = description;
            b.cover = cover;
            b.coverDerived = coverDerived;
            b.images.addAll(images);
            b.video = video;
            b.tagIds.addAll(tagIds);
            b.isOriginal = isOriginal;
            b.isAllowScore = isAllowScore;
            b.status = status;
            b.statusText = statusText;
            b.location = location;
            b.createdAt = createdAt;
            b.updatedAt = updatedAt;
            b.publishAt = publishAt;
            b.publishSeq = publishSeq;
            b.browse = browse;
            b.forward = forward;
            return b;
        }
    }

    static final class Comment {
        long id;
        int articleId;
        int userId;
        long rootId;             // 0 = top-level
        long replyToId;          // the sub-comment replied to, 0 = the root
        String content = "";
        long createdAt;
    }

    static final class Message {
        int id;
        int recipient;
        String kind;             // like_and_favorite, comment, follow, system
        int actorId;
        int articleId;
        long commentId;
        String action = "";
        String title = "";
        String content = "";
        boolean read;
        long createdAt;
        String origin = "";      // what created it (e.g. "like:a:12"), to withdraw on undo
    }

    static final class Tag {
        int id;
        int parentId;
        int categoryId;
        String title;
        boolean custom;
        int sortOrder;
    }

    static final class Invitation {
        int cardId;
        int inviterId;
        int inviteeId;
        String description = "";
        long invitedAt;
        long confirmedAt;
        long canceledAt;
        long usedAt;

        boolean usable() {
            return canceledAt == 0 && usedAt == 0;
        }
    }

    static final class Coupon {
        long id;
        int userId;
        String name = "";
        String description = "";
        double amount;
        long createdAt;
        long usedAt;
    }

    static final class Order {
        String orderNo;
        int userId;
        double amount;
        long couponId;
        int cardId;
        String platform = "";
        boolean paid;
        long paidAt;
        long createdAt;
        String prepayId;
        String nonce;
    }

    static final class Report {
        int id;
        int reporterId;
        int userId;
        String description;
        long createdAt;
    }

    static final class Block {
        int userId;
        int blockedId;
        String articleId = "";
        long createdAt;
    }

    static final class StoredFile {
        String name;
        String contentType;
        Path path;
        long size;
        String originalName;
        int ownerId;
        long createdAt;
        JsonObject videoInfo;    // cached video/info answer (without code/status)
        int[] imageSize;         // cached {width, height} of an image ({0, 0} when unreadable)
        String durationText = "";
    }

    static final class SmsCode {
        String code;
        long sentAt;
        long expiresAt;
        int attempts;
    }

    static final class WxIdentity {
        String code;
        String openid;
        String unionid;
        String nickname;
        String headimgurl;
        int sex;
    }
}
