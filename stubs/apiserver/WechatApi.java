// WeChat sign-in for ApiServer: auth/wechat/login and bind_mobile, plus the stand-in for WeChat's own sns/oauth2/access_token and sns/userinfo.
package apiserver;

import apiserver.Json.ApiError;
import apiserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Identity rule of the stand-in: a code mapped by ApiServer.setWxIdentity answers that identity;
 * any other code answers openid "o" + 27 hex chars of SHA-256("wx-openid|" + code), unionid "u" +
 * 27 hex chars of SHA-256("wx-unionid|" + code), nickname "微信用户" + 4 hex chars, sex 0. The
 * access token is random and remembered; sns/userinfo answers the identity it was issued for.
 */
final class WechatApi {
    private WechatApi() {
    }

    // ------------------------------------------------------------------ WeChat

    private static User userByWx(State st, String openid, String unionid) {
        for (User u : st.users.values()) {
            if (!u.deleted && (openid.equals(u.wxOpenid) || (!unionid.isEmpty() && unionid.equals(u.wxUnionid)))) {
                return u;
            }
        }
        return null;
    }

    static JsonObject wechatLogin(Call c) throws ApiError {
        String openid = c.text("openid");
        if (openid.isEmpty()) {
            throw Json.invalid("缺少微信openid");
        }
        User u = userByWx(c.st, openid, c.text("unionid"));
        if (u != null && !u.mobile.isEmpty()) {
            attachWx(c, u);
            return AccountApi.login(c, u, "登录成功");
        }
        JsonObject o = Json.ok();
        o.addProperty("status", "need_bind");
        o.addProperty("message", "请绑定手机号");
        o.add("data", com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    private static void attachWx(Call c, User u) {
        u.wxOpenid = c.text("openid");
        if (c.filled("unionid")) {
            u.wxUnionid = c.text("unionid");
        }
        if (c.filled("nickname")) {
            u.wxNickname = c.text("nickname");
        }
        if (c.filled("headimgurl")) {
            u.wxAvatar = c.text("headimgurl");
        }
        u.updatedAt = c.st.now();
    }

    static JsonObject wechatBind(Call c) throws ApiError {
        String m = AccountApi.mobile(c);
        String openid = c.text("openid");
        if (openid.isEmpty()) {
            throw Json.invalid("缺少微信openid");
        }
        User other = userByWx(c.st, openid, c.text("unionid"));
        User u = c.st.byMobile(m);
        if (other != null && (u == null || other.id != u.id)) {
            throw Json.invalid("该微信已绑定其他手机号");
        }
        if (u != null && !u.wxOpenid.isEmpty() && !u.wxOpenid.equals(openid)) {
            throw Json.invalid("该手机号已绑定其他微信");
        }
        AccountApi.checkCode(c.st, m, c.str("code"));
        if (u == null) {
            u = c.st.newUser(m, c.filled("nickname") ? c.text("nickname") : null);
        }
        attachWx(c, u);
        if (u.avatar.isEmpty() && !u.wxAvatar.isEmpty()) {
            u.avatar = u.wxAvatar;
        }
        return AccountApi.login(c, u, "绑定成功");
    }

    static String sha256hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds an identity and its generated head image (served under /files/). */
    static Model.WxIdentity identity(ApiServer srv, String code, String openid, String unionid, String nickname) {
        Model.WxIdentity id = new Model.WxIdentity();
        id.code = code;
        id.openid = openid;
        id.unionid = unionid;
        id.nickname = nickname;
        String h = sha256hex("wx-avatar|" + openid);
        String file = "wxavatar-" + h.substring(0, 16) + ".png";
        srv.state().wxAvatars.computeIfAbsent(file,
                f -> Media.png(96, 96, 0xF5F5F5, Integer.parseInt(h.substring(16, 22), 16), 0));
        id.headimgurl = srv.wxHost() + "/files/" + file;
        return id;
    }

    /** The identity WeChat would answer for a code: the hook's mapping, else derived from the code. */
    private static Model.WxIdentity forCode(ApiServer srv, String code) {
        Model.WxIdentity set = srv.state().wxByCode.get(code);
        if (set != null) {
            return set;
        }
        String h = sha256hex("wx-openid|" + code);
        return identity(srv, code, "o" + h.substring(0, 27), "u" + sha256hex("wx-unionid|" + code).substring(0, 27),
                "微信用户" + h.substring(0, 4));
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    /** GET /sns/oauth2/access_token?appid&secret&code&grant_type. */
    static JsonObject wxAccessToken(ApiServer srv, Map<String, String> q) {
        // The appid and secret parameters are never read, so any pair succeeds, unlike WeChat,
        // which rejects a wrong appid or secret. The same code can also be exchanged here any
        // number of times for the same identity, while a WeChat code works only once.
        String code = q.getOrDefault("code", "").trim();
        if (code.isEmpty()) {
            return wxError(40029, "invalid code");
        }
        String grant = q.get("grant_type");
        if (grant != null && !grant.equals("authorization_code")) {
            return wxError(40002, "invalid grant_type");
        }
        Model.WxIdentity id = forCode(srv, code);
        String token = "wxat" + State.randomHex(60);
        srv.state().wxByToken.put(token, id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "wxrt" + State.randomHex(60));
        o.addProperty("openid", id.openid);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", id.unionid);
        return o;
    }

    /** GET /sns/userinfo?access_token&openid. */
    static JsonObject wxUserInfo(ApiServer srv, Map<String, String> q) {
        Model.WxIdentity id = srv.state().wxByToken.get(q.getOrDefault("access_token", ""));
        if (id == null) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        String openid = q.get("openid");
        // An absent or empty openid is accepted here and the token's identity is answered, while
        // WeChat's sns/userinfo requires the openid parameter.
        if (openid != null && !openid.isEmpty() && !openid.equals(id.openid)) {
            return wxError(40003, "invalid openid");
        }
        JsonObject o = new JsonObject();
        o.addProperty("openid", id.openid);
        o.addProperty("nickname", id.nickname);
        o.addProperty("sex", id.sex);
        o.addProperty("language", "zh_CN");
        o.addProperty("province", "");
        o.addProperty("city", "");
        o.addProperty("country", "CN");
        o.addProperty("headimgurl", id.headimgurl);
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", id.unionid);
        return o;
    }
}
