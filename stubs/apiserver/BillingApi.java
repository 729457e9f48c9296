// Billing endpoints of ApiServer: VIP price, unpaid orders, Alipay/WeChat Pay parameters, order status, invitation cards.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Json.ApiError;
import apiserver.Model.Coupon;
import apiserver.Model.Invitation;
import apiserver.Model.Order;
import apiserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class BillingApi {
    private BillingApi() {
    }

    static final double ORIGINAL_PRICE = 399.0;
    static final int PRICE = 299;
    static final int INVITE_DISCOUNT = 50;
    private static final byte[] SIGN_KEY = State.randomAlnum(32).getBytes(StandardCharsets.US_ASCII);

    static void register(ApiServer s) {
        s.route("GET", "vip/amount", Auth.REQ, BillingApi::amount);
        s.route("POST", "vip/order", Auth.REQ, BillingApi::createOrder);
        s.route("POST", "pay/alipay/app", Auth.REQ, BillingApi::alipay);
        s.route("POST", "pay/wechat/app", Auth.REQ, BillingApi::wechat);
        s.route("POST", "vip/order/stauts", Auth.REQ, BillingApi::status);
        s.route("GET", "invitation/info", Auth.REQ, BillingApi::inviteInfo);
        s.route("GET", "invitation/received", Auth.REQ, BillingApi::received);
        s.route("POST", "invitation/confirm", Auth.REQ, BillingApi::confirm);
    }

    /** The viewer's latest confirmed, still usable invitation card, or null. */
    static Invitation confirmedCard(State st, User u) {
        Invitation found = null;
        for (Invitation inv : st.invitations.values()) {
            if (inv.inviteeId == u.id && inv.usable() && inv.confirmedAt > 0 && st.user(inv.inviterId) != null
                    && (found == null || inv.confirmedAt > found.confirmedAt)) {
                found = inv;
            }
        }
        return found;
    }

    /** The viewer's unused coupon with the largest amount, or null. */
    static Coupon bestCoupon(State st, User u) {
        Coupon best = null;
        for (Coupon c : st.coupons.values()) {
            if (c.userId == u.id && c.usedAt == 0 && (best == null || c.amount > best.amount)) {
                best = c;
            }
        }
        return best;
    }

    static int price(Invitation card, Coupon coupon) {
        double p = PRICE - (card == null ? 0 : INVITE_DISCOUNT) - (coupon == null ? 0 : coupon.amount);
        return (int) Math.max(1, Math.round(p));
    }

    private static JsonObject amount(Call c) {
        User me = c.viewer;
        Invitation card = confirmedCard(c.st, me);
        Coupon coupon = bestCoupon(c.st, me);
        int amount = price(card, coupon);
        JsonObject d = new JsonObject();
        d.addProperty("amount", amount);
        d.addProperty("original_amount", ORIGINAL_PRICE);
        d.addProperty("discount", String.format(Locale.ROOT, "%.1f折", amount * 10 / ORIGINAL_PRICE));
        d.addProperty("discount_description", String.format(Locale.ROOT, "原价¥%.0f", ORIGINAL_PRICE));
        d.addProperty("description", "开通VIP会员，解锁学习等级、成就与收益等全部会员权益");
        d.addProperty("label", card != null ? "好友邀请价" : "限时特惠");
        d.addProperty("has_invitation", card != null);
        if (coupon == null) {
            d.add("coupon", JsonNull.INSTANCE);
        } else {
            JsonObject co = new JsonObject();
            co.addProperty("user_coupon_id", coupon.id);
            co.addProperty("name", coupon.name);
            co.addProperty("description", coupon.description);
            co.addProperty("amount", coupon.amount);
            d.add("coupon", co);
        }
        if (card == null) {
            d.add("inviter", JsonNull.INSTANCE);
        } else {
            User inviter = c.st.user(card.inviterId);
            JsonObject in = new JsonObject();
            in.addProperty("avatar", c.views().avatar(inviter));
            in.addProperty("nickname", Views.name(inviter));
            in.addProperty("description", card.description);
            d.add("inviter", in);
        }
        return Json.ok(d);
    }

    /** A form id that counts as "none": absent, blank, "0" or "null". */
    private static boolean none(Call c, String key) {
        String v = c.text(key);
        return v.isEmpty() || v.equals("0") || v.equalsIgnoreCase("null");
    }

    private static JsonObject createOrder(Call c) throws ApiError {
        User me = c.viewer;
        State st = c.st;
        if (me.isPaid == 1) {
            throw Json.invalid("您已是VIP会员，无需重复购买");
        }
        Coupon coupon = null;
        if (!none(c, "user_coupon_id")) {
            coupon = st.coupons.get(c.longOr("user_coupon_id", 0));
            if (coupon == null || coupon.userId != me.id || coupon.usedAt != 0) {
                throw Json.invalid("优惠券不可用");
            }
        }
        Invitation card;
        if (!none(c, "card_id")) {
            card = st.invitations.get(c.intOr("card_id", 0));
            if (card == null || card.inviteeId != me.id) {
                throw Json.notFound("邀请不存在");
            }
            if (!card.usable() || st.user(card.inviterId) == null) {
                throw Json.invalid("邀请已失效");
            }
            if (card.confirmedAt == 0) {
                throw Json.invalid("请先确认邀请");
            }
        } else {
            card = confirmedCard(st, me);
        }
        Order o = new Order();
        o.createdAt = st.now();
        o.orderNo = "VIP" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(State.ZONE)
                .format(Instant.ofEpochMilli(o.createdAt)) + String.format("%04d", st.nextOrder++ % 10000);
        o.userId = me.id;
        o.amount = price(card, coupon);
        o.couponId = coupon == null ? 0 : coupon.id;
        o.cardId = card == null ? 0 : card.cardId;
        o.platform = c.filled("platform") ? c.text("platform") : "android";
        st.orders.put(o.orderNo, o);
        JsonObject d = new JsonObject();
        d.addProperty("order_no", o.orderNo);
        d.addProperty("amount", o.amount);
        return Json.ok(d);
    }

    private static Order ownOrder(Call c) throws ApiError {
        if (!c.filled("order_no")) {
            throw Json.invalid("订单号不能为空");
        }
        Order o = c.st.orders.get(c.text("order_no"));
        if (o == null || o.userId != c.viewer.id) {
            throw Json.notFound("订单不存在");
        }
        return o;
    }

    private static Order payable(Call c) throws ApiError {
        Order o = ownOrder(c);
        if (o.paid) {
            throw Json.invalid("订单已支付");
        }
        return o;
    }

    static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The order-info string the Alipay SDK takes (cannot really be paid offline). */
    private static JsonObject alipay(Call c) throws ApiError {
        Order o = payable(c);
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.orderNo);
        biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", o.amount));
        biz.addProperty("subject", "VIP会员");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", "YOUR_ALIPAY_APP_ID");
        p.put("biz_content", Json.GSON.toJson(biz));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", State.fmt(c.st.now()));
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        // The sign is a Base64 HMAC-SHA256 of the sorted plain pairs, keyed with SIGN_KEY, which
        // is random on each start. Alipay reads sign_type RSA2 as an RSA signature over SHA-256
        // made with the merchant's private key, so its SDK does not accept this sign.
        encoded.append("&sign=").append(enc(hmac(plain.toString())));
        JsonObject d = new JsonObject();
        d.addProperty("orderInfo", encoded.toString());
        return Json.ok(d);
    }

    /** PayReq fields for the WeChat SDK (cannot really be paid offline). */
    private static JsonObject wechat(Call c) throws ApiError {
        Order o = payable(c);
        if (o.prepayId == null) {
            // The prepay id is generated locally from random hex and kept on the order, so
            // repeated calls reuse it. WeChat Pay instead returns a prepay id from its
            // unified-order call.
            o.prepayId = "wx" + State.randomHex(30);
        }
        Map<String, String> p = new TreeMap<>();
        p.put("appid", "YOUR_WECHAT_APP_ID");
        p.put("partnerid", "1900000109");
        p.put("prepayid", o.prepayId);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", State.randomAlnum(32));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : Base64.getDecoder().decode(hmac(plain.toString()))) {
            hex.append(String.format("%02X", b));
        }
        JsonObject d = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            d.addProperty(e.getKey(), e.getValue());
        }
        d.addProperty("sign", hex.toString());
        return Json.ok(d);
    }

    /** is_paid is false unless the test itself marked the order paid (ApiServer.markOrderPaid). */
    private static JsonObject status(Call c) throws ApiError {
        Order o = ownOrder(c);
        JsonObject d = new JsonObject();
        d.addProperty("is_paid", o.paid);
        return Json.ok(d);
    }

    /** The payment provider's confirmation (test hook only). */
    static void markPaid(State st, Order o) {
        if (o.paid) {
            return;
        }
        o.paid = true;
        o.paidAt = st.now();
        User u = st.user(o.userId);
        if (u != null) {
            u.isPaid = 1;
            u.paidAt = o.paidAt;
            st.systemMessage(u.id, "会员开通成功", "你已成功开通VIP会员，订单号 " + o.orderNo + "。");
        }
        Coupon coupon = st.coupons.get(o.couponId);
        if (coupon != null && coupon.usedAt == 0) {
            coupon.usedAt = o.paidAt;
        }
        Invitation card = st.invitations.get(o.cardId);
        if (card != null && card.usedAt == 0) {
            card.usedAt = o.paidAt;
        }
    }

    static JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("order_no", o.orderNo);
        j.addProperty("user_id", o.userId);
        j.addProperty("amount", o.amount);
        j.addProperty("user_coupon_id", o.couponId);
        j.addProperty("card_id", o.cardId);
        j.addProperty("platform", o.platform);
        j.addProperty("is_paid", o.paid);
        j.addProperty("paid_at", State.fmt(o.paidAt));
        j.addProperty("created_at", State.fmt(o.createdAt));
        return j;
    }

    // ------------------------------------------------------------------ invitations

    private static List<Invitation> receivedBy(State st, User u) {
        List<Invitation> out = new ArrayList<>();
        for (Invitation inv : st.invitations.values()) {
            if (inv.inviteeId == u.id) {
                out.add(inv);
            }
        }
        out.sort((x, y) -> y.cardId - x.cardId);
        return out;
    }

    private static JsonObject inviteInfo(Call c) {
        JsonArray avatars = new JsonArray();
        String first = "";
        for (Invitation inv : receivedBy(c.st, c.viewer)) {
            User inviter = c.st.user(inv.inviterId);
            if (inv.usable() && inv.confirmedAt == 0 && inviter != null) {
                if (avatars.size() == 0) {
                    first = inviter.name;
                }
                avatars.add(c.views().avatar(inviter));
            }
        }
        JsonObject d = new JsonObject();
        d.add("avatars", avatars);
        d.addProperty("first_nickname", first);
        d.addProperty("has_invitation", avatars.size() > 0);
        d.addProperty("show", avatars.size() > 0 && c.viewer.isPaid == 0);
        return Json.ok(d);
    }

    private static JsonObject received(Call c) {
        JsonArray list = new JsonArray();
        for (Invitation inv : receivedBy(c.st, c.viewer)) {
            User inviter = c.st.users.get(inv.inviterId);
            JsonObject o = new JsonObject();
            o.addProperty("card_id", inv.cardId);
            o.addProperty("nickname", Views.name(inviter));
            o.addProperty("avatar", c.views().avatar(inviter));
            o.addProperty("description", inv.description);
            o.addProperty("invited_at", State.fmt(inv.invitedAt));
            o.addProperty("confirmed_at", State.fmt(inv.confirmedAt));
            o.addProperty("canceled_at", inv.usable() ? "" : State.fmt(Math.max(inv.canceledAt, inv.usedAt)));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("show_other_entry", c.viewer.isPaid == 0);
        d.addProperty("description", list.size() == 0 ? "暂时没有收到邀请" : "你收到了" + list.size() + "张邀请卡");
        d.add("list", list);
        return Json.ok(d);
    }

    private static JsonObject confirm(Call c) throws ApiError {
        Invitation inv = c.st.invitations.get(c.reqInt("card_id", "邀请卡ID"));
        if (inv == null || inv.inviteeId != c.viewer.id) {
            throw Json.notFound("邀请不存在");
        }
        if (!inv.usable() || c.st.user(inv.inviterId) == null) {
            throw Json.invalid("邀请已失效");
        }
        if (inv.confirmedAt == 0) {
            inv.confirmedAt = c.st.now();
        }
        JsonObject d = new JsonObject();
        d.addProperty("card_id", inv.cardId);
        return Json.result("已接受邀请", d);
    }
}
