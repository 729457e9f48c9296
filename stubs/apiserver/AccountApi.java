// Account endpoints of ApiServer: SMS login, WeChat login/bind and its sns stand-in, profile, area, study time, medals, cancellation.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Json.ApiError;
import apiserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {
    private AccountApi() {
    }

    static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    static final int CODE_LENGTH = 4;
    static final long RESEND_MS = 60_000L;
    static final long CODE_TTL_MS = 10 * 60_000L;

    static void register(ApiServer s) {
        s.route("POST", "sms/verify-code", Auth.NONE, AccountApi::sendCode);
        s.route("POST", "verify_code", Auth.NONE, AccountApi::verifyCode);
        s.route("POST", "auth/wechat/login", Auth.NONE, WechatApi::wechatLogin);
        s.route("POST", "auth/wechat/bind_mobile", Auth.NONE, WechatApi::wechatBind);
        s.route("GET", "user", Auth.REQ, c -> userInfo(c.views().user(c.viewer, c.viewer.id)));
        s.route("POST", "user/edit", Auth.REQ, AccountApi::edit);
        s.route("POST", "user/update-area-at", Auth.REQ, AccountApi::updateAreaAt);
        s.route("GET", "user/{id}/detail", Auth.OPT, AccountApi::detail);
        s.route("POST", "cancellation", Auth.REQ, AccountApi::cancel);
        s.route("POST", "point/add", Auth.REQ, AccountApi::addPoint);
        s.route("GET", "user/medals", Auth.REQ, AccountApi::medals);
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject o = Json.ok(user);
        o.addProperty("type", 0);
        return o;
    }

    static String mobile(Call c) throws ApiError {
        String m = c.text("mobile");
        if (!MOBILE.matcher(m).matches()) {
            throw Json.invalid("请输入正确的手机号");
        }
        return m;
    }

    // ------------------------------------------------------------------ SMS login

    private static JsonObject sendCode(Call c) throws ApiError {
        String m = mobile(c);
        long now = System.currentTimeMillis();
        Long last = c.st.smsSentAt.get(m);
        if (last != null && now - last < RESEND_MS) {
            long wait = (RESEND_MS - (now - last) + 999) / 1000;
            throw Json.invalid("验证码发送过于频繁，请" + wait + "秒后再试");
        }
        String code = String.format("%0" + CODE_LENGTH + "d", State.RANDOM.nextInt((int) Math.pow(10, CODE_LENGTH)));
        Model.SmsCode sc = new Model.SmsCode();
        sc.code = code;
        sc.sentAt = now;
        sc.expiresAt = now + CODE_TTL_MS;
        c.st.sms.put(m, sc);
        c.st.lastSms.put(m, code);
        c.st.smsSentAt.put(m, now);
        return Json.normal("验证码已发送", "");
    }

    /** Checks and consumes the SMS code of that mobile. */
    static void checkCode(State st, String mobile, String code) throws ApiError {
        if (code == null || code.isBlank()) {
            throw Json.invalid("请输入验证码");
        }
        Model.SmsCode sc = st.sms.get(mobile);
        if (sc == null) {
            throw Json.invalid("验证码错误");
        }
        if (System.currentTimeMillis() > sc.expiresAt) {
            st.sms.remove(mobile);
            throw Json.invalid("验证码已过期，请重新获取");
        }
        if (!sc.code.equals(code.trim())) {
            if (++sc.attempts >= 5) {
                st.sms.remove(mobile);
            }
            throw Json.invalid("验证码错误");
        }
        st.sms.remove(mobile);
    }

    /** LoginResultEntity: {code, status:"success", message, data:{message, token, user}}. */
    static JsonObject login(Call c, User u, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        data.addProperty("token", c.st.issueToken(u));
        data.add("user", c.views().user(u, u.id));
        JsonObject o = Json.ok(data);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject verifyCode(Call c) throws ApiError {
        String m = mobile(c);
        checkCode(c.st, m, c.str("code"));
        User u = c.st.byMobile(m);
        if (u == null) {
            u = c.st.newUser(m, null);
        }
        return login(c, u, "登录成功");
    }

    // ------------------------------------------------------------------ profile

    static int len(String s) {
        return s.codePointCount(0, s.length());
    }

    private static JsonObject edit(Call c) throws ApiError {
        User u = c.viewer;
        if (c.req.multipart && !c.req.files.isEmpty()) {
            return editFiles(c, u);
        }
        if (c.req.form.isEmpty()) {
            throw Json.invalid("没有要修改的内容");
        }
        applyProfile(c, u);
        return Json.result("编辑成功", null);
    }

    /** Multipart user/edit: part avatar or home_head_image_url (an image file). */
    private static JsonObject editFiles(Call c, User u) throws ApiError {
        List<HttpIo.Part> avatar = c.req.files("avatar");
        List<HttpIo.Part> head = c.req.files("home_head_image_url");
        if (avatar.isEmpty() && head.isEmpty()) {
            throw Json.invalid("请选择图片");
        }
        if (!c.req.form.isEmpty()) {
            applyProfile(c, u);
        }
        String url = null;
        String message = null;
        if (!head.isEmpty()) {
            url = FilesApi.storeImage(c, head.get(0));
            u.homeHead = url;
            message = "主页背景更新成功";
        }
        if (!avatar.isEmpty()) {
            url = FilesApi.storeImage(c, avatar.get(0));
            u.avatar = url;
            message = "头像更新成功";
        }
        u.updatedAt = c.st.now();
        return Json.result(message, new com.google.gson.JsonPrimitive(url));
    }

    /** Applies the present user/edit fields; only those change. */
    static void applyProfile(Call c, User u) throws ApiError {
        if (c.has("name")) {
            String n = c.text("name");
            if (n.isEmpty()) {
                throw Json.invalid("昵称不能为空");
            }
            if (len(n) > 20) {
                throw Json.invalid("昵称不能超过20个字");
            }
            u.name = n;
        }
        if (c.has("introduce")) {
            if (len(c.text("introduce")) > 100) {
                throw Json.invalid("简介不能超过100个字");
            }
            u.introduce = c.text("introduce");
        }
        if (c.has("description")) {
            if (len(c.text("description")) > 500) {
                throw Json.invalid("个人描述不能超过500个字");
            }
            u.description = c.text("description");
        }
        if (c.has("role")) {
            int r = c.intOr("role", 0);
            if (r < 1 || r > 4) {
                throw Json.invalid("请选择正确的角色");
            }
            u.role = r;
        }
        if (c.has("gender")) {
            int g = c.intOr("gender", 0);
            if (g != 1 && g != 2) {
                throw Json.invalid("请选择正确的性别");
            }
            u.gender = g;
        }
        if (c.has("environment_caring_elderly")) {
            TreeSet<Integer> env = parseEnv(c.text("environment_caring_elderly"));
            u.env.clear();
            u.env.addAll(env);
        }
        if (c.has("birthdate")) {
            u.birthdate = parseDate(c.text("birthdate"));
        }
        if (c.has("is_show_grade")) {
            u.isShowGrade = c.flag("is_show_grade");
        }
        if (c.has("is_msg_like_favorite")) {
            u.msgLikeFavorite = c.flag("is_msg_like_favorite");
        }
        if (c.has("is_msg_follow")) {
            u.msgFollow = c.flag("is_msg_follow");
        }
        if (c.has("is_msg_comment")) {
            u.msgComment = c.flag("is_msg_comment");
        }
        if (c.has("is_msg_content")) {
            u.msgContent = c.flag("is_msg_content");
        }
        if (c.has("is_msg_personalize")) {
            u.msgPersonalize = c.flag("is_msg_personalize");
        }
        applyAreas(c, u);
        u.updatedAt = c.st.now();
    }

    private static void applyAreas(Call c, User u) throws ApiError {
        if (c.has("area_at_province") || c.has("area_at_city") || c.has("area_at_district")) {
            if (!c.filled("area_at_province") || !c.filled("area_at_city")) {
                throw Json.invalid("请选择所在地区");
            }
            u.atProvince = c.text("area_at_province");
            u.atCity = c.text("area_at_city");
            u.atDistrict = c.text("area_at_district");
        }
        if (c.has("area_from_province") || c.has("area_from_city") || c.has("area_from_district")) {
            if (!c.filled("area_from_province") || !c.filled("area_from_city")) {
                throw Json.invalid("请选择家乡地区");
            }
            u.fromProvince = c.text("area_from_province");
            u.fromCity = c.text("area_from_city");
            u.fromDistrict = c.text("area_from_district");
        }
    }

    /** "2", "1,3" or "[1, 3]" → codes 1..3. */
    static TreeSet<Integer> parseEnv(String s) throws ApiError {
        TreeSet<Integer> out = new TreeSet<>();
        for (String part : s.replace("[", "").replace("]", "").replace("\"", "").split("[,，\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            int v;
            try {
                v = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                throw Json.invalid("照护场景不正确");
            }
            if (v < 1 || v > 3) {
                throw Json.invalid("照护场景不正确");
            }
            out.add(v);
        }
        if (out.isEmpty()) {
            throw Json.invalid("场景不能为空");
        }
        return out;
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D*");

    /** "2000-1-1", "2000-01-01", "2000/1/1", "2000年1月1日" → "2000-01-01"; "" → null. */
    static String parseDate(String s) throws ApiError {
        if (s.isEmpty()) {
            return null;
        }
        Matcher m = DATE.matcher(s);
        if (!m.matches()) {
            throw Json.invalid("生日格式不正确");
        }
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)));
            if (d.getYear() < 1900 || d.isAfter(LocalDate.now(State.ZONE))) {
                throw Json.invalid("生日不正确");
            }
            return d.toString();
        } catch (DateTimeException e) {
            throw Json.invalid("生日格式不正确");
        }
    }

    private static JsonObject updateAreaAt(Call c) throws ApiError {
        if (!c.filled("area_at_province") || !c.filled("area_at_city")) {
            throw Json.invalid("请选择所在地区");
        }
        applyAreas(c, c.viewer);
        c.viewer.updatedAt = c.st.now();
        return Json.result("更新成功", null);
    }

    private static JsonObject detail(Call c) throws ApiError {
        User u = c.st.user(Integer.parseInt(c.args.get(0)));
        if (u == null) {
            throw Json.notFound("用户不存在");
        }
        JsonObject o = c.views().user(u, c.viewerId());
        if (c.viewerId() != u.id) {
            o.addProperty("mobile", "");
            o.addProperty("wx_openid", "");
        }
        return userInfo(o);
    }

    private static JsonObject cancel(Call c) {
        c.st.deleteUser(c.viewer);
        return Json.result("账号已注销", null);
    }

    private static JsonObject addPoint(Call c) throws ApiError {
        long ms = c.reqLong("point", "学习时长");
        if (ms < 0 || ms > 86_400_000L) {
            throw Json.invalid("学习时长不正确");
        }
        User u = c.viewer;
        u.studyMs += ms;
        c.st.awardMedals(u);
        JsonObject data = new JsonObject();
        data.add("point", Views.hm(u.studyMs));
        data.add("level", c.views().level(u.studyMs));
        return Json.result("学习时长已记录", data);
    }

    private static JsonObject medals(Call c) {
        JsonArray list = new JsonArray();
        Views v = c.views();
        for (int i = 0; i < Seed.MEDALS.size(); i++) {
            Seed.Medal m = Seed.MEDALS.get(i);
            Long at = c.st.medalAwards.get(new Model.Pair(c.viewer.id, i));
            JsonObject o = new JsonObject();
            o.addProperty("title", m.title());
            o.addProperty("description", m.description());
            o.addProperty("icon", v.fileUrl(m.icon()));
            o.addProperty("image", v.fileUrl(m.image()));
            o.addProperty("image_inactive", v.fileUrl(m.inactive()));
            o.addProperty("has", at != null);
            o.addProperty("created_at", at == null ? "" : State.fmt(at));
            list.add(o);
        }
        return Json.ok(list);
    }
}
