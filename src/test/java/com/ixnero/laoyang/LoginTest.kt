/*
 * Drives the login screen, the WeChat callback activities, the two profile steps and the web page
 * activity under Robolectric against the server from TestSupport. openLogin reaches LoginActivity
 * the way the home tab does and agrees its dialog. The LoginActivity extensions requestCode,
 * typeCode and agree fill the form, and wxResp builds a successful WeChat auth reply. Each test
 * reads results back from the server, from LoginSession and from the intents each activity queued.
 * The next activity is built from that intent, so the screens chain as on a device.
 */
package com.ixnero.laoyang

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonPrimitive
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.ui.setting.SettingActivity
import com.ixnero.laoyang.ui.user.UserInfoStep1Activity
import com.ixnero.laoyang.ui.user.UserInfoStep2Activity
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.wxapi.WXEntryActivity
import com.ixnero.laoyang.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.wynsbin.vciv.VerificationCodeInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** SMS and WeChat login, profile completion, in-app web pages. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** The login screen as the home tab's yang icon and 关注 open it while logged out, its agreement dialog agreed. */
    private fun openLogin(): LoginActivity {
        LoginSession.setRunInit("false")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ivYangIcon).performClick()
        // nextStartedActivity consumes the icon click's intent, so the next read sees only the
        // intent from the 关注 click.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.flFollow).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // Built from the captured intent, so any extras the home tab set reach the login screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // The dialog is agreed before returning, so callers start from the form itself.
        login.findViewById<View>(R.id.tv_user_agreement_sure).performClick()
        return login
    }

    /**
     * Returns null when no toast has been shown since the last ShadowToast.reset.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    private fun LoginActivity.requestCode(mobile: String) {
        findViewById<EditText>(R.id.etUserPhone).setText(mobile)
        // The reset lets the wait below see only the toast that this request produces, not an
        // earlier one.
        ShadowToast.reset()
        findViewById<View>(R.id.btnGetCode).performClick()
        // Waits for any toast, success or error alike; callers assert which one it was.
        idleUntil { toast() != null }
    }

    /**
     * The whole code is set on the input view's first child, cast to EditText; the cast fails if
     * that child is anything else.
     */
    private fun LoginActivity.typeCode(code: String) =
        (findViewById<VerificationCodeInputView>(R.id.etPhoneCode).getChildAt(0) as EditText).setText(code)

    private fun LoginActivity.agree(checked: Boolean = true) {
        findViewById<CheckBox>(R.id.cbLogin).isChecked = checked
    }

    /**
     * ERR_OK plus a code makes a successful authorisation reply. The server maps the code to the
     * identity registered with setWxIdentity.
     */
    private fun wxResp(code: String) = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code }

    @Test
    fun j03NewMobileLogsInWithSmsCodeAndGoesOnToProfile() {
        val server = TestSupport.server()
        val login = openLogin()
        login.requestCode("13900000001")
        assertEquals("验证码已发送", toast())
        // The code is read from the server for this number, so the test never hard-codes it.
        login.typeCode(server.smsCode("13900000001"))
        login.agree()
        login.findViewById<View>(R.id.btnOK).performClick()
        // The login screen finishes only after a successful login, so waiting on that means the
        // session is stored before the checks.
        idleUntil { login.isFinishing }
        assertTrue(LoginSession.isLoggedIn())
        assertEquals("13900000001", LoginSession.getLoginUser()!!.mobile)
        val next = shadowOf(login).nextStartedActivity
        assertEquals(UserInfoStep1Activity::class.java.name, next.component!!.className)
        // The profile step receives the same token that LoginSession now holds.
        assertEquals(LoginSession.getToken(), next.getStringExtra("token"))
    }

    @Test
    fun j03ChecksPhoneAgreementAndCode() {
        val server = TestSupport.server()
        val login = openLogin()
        val getCode = login.findViewById<View>(R.id.btnGetCode)
        val ok = login.findViewById<View>(R.id.btnOK)
        // With an empty phone field the button starts disabled. performClick still runs its
        // listener, which toasts the empty-number message.
        assertFalse(getCode.isEnabled)
        getCode.performClick()
        assertEquals("请输入手机号", toast())
        // Ten digits are one too few, so the button stays disabled.
        login.findViewById<EditText>(R.id.etUserPhone).setText("1390000000")
        assertFalse(getCode.isEnabled)

        login.requestCode("13900000002")
        // Straight after a sent code the button shows the countdown text in place of its label.
        assertEquals("59s后可再次发送", (getCode as TextView).text.toString())
        login.typeCode("12")
        // Two digits leave OK disabled; any full four-digit code enables it, even a wrong one.
        assertFalse(ok.isEnabled)
        // Picks a code sure to differ from the real one: 1111 when the server's code is 0000,
        // otherwise 0000.
        val wrong = if (server.smsCode("13900000002") == "0000") "1111" else "0000"
        login.typeCode(wrong)
        assertTrue(ok.isEnabled)
        ok.performClick()
        // The agreement check comes before the code check. Without the box ticked, OK and WeChat
        // login only toast the agreement message.
        assertEquals("请同意用户协议", toast())
        login.findViewById<View>(R.id.ivLoginWx).performClick()
        assertEquals("请同意用户协议", toast())

        login.agree()
        ok.performClick()
        // The wrong code reaches the server. The screen stays open, OK stays enabled and no
        // session is stored.
        idleUntil { toast() == "验证码错误" }
        assertEquals("验证码错误", toast())
        assertTrue(ok.isEnabled)
        assertFalse(LoginSession.isLoggedIn())
        assertFalse(login.isFinishing)
    }

    @Test
    fun j04WechatLoginBindsAPhoneThenLogsInDirectly() {
        val server = TestSupport.server()
        server.setWxIdentity("wx-code-1", "openid-1", "unionid-1", "微信老李")
        val login = openLogin()
        login.agree()
        login.findViewById<View>(R.id.ivLoginWx).performClick()
        // WeChat is not installed under Robolectric, so the click only toasts. Its reply is then
        // delivered by hand, by building WXEntryActivity and calling onResp.
        assertEquals("您还未安装微信客户端！", toast())

        // WeChat answers its callback activity: token, user info, app login; the WeChat is not bound yet
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        wx.onResp(wxResp("wx-code-1"))
        idleUntil { wx.isFinishing }
        // An identity with no phone bound leads to the bind prompt: the WeChat block of the form
        // is hidden and the user stays logged out.
        assertEquals("请绑定手机号", toast())
        assertEquals(View.GONE, login.findViewById<View>(R.id.llWxLogin).visibility)
        assertFalse(LoginSession.isLoggedIn())

        login.requestCode("13900000003")
        login.typeCode(server.smsCode("13900000003"))
        // There is no agree() call here, because the box was ticked before the WeChat click and is
        // still ticked.
        login.findViewById<View>(R.id.btnOK).performClick()
        idleUntil { login.isFinishing }
        // The id is kept to show that the later WeChat login reaches the same account.
        val id = LoginSession.getLoginUser()!!.id
        assertEquals("13900000003", LoginSession.getLoginUser()!!.mobile)
        assertEquals(UserInfoStep1Activity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // logged out, the bound WeChat logs straight in (here through the pay callback's login chain)
        idleUntil(1000) { false } // the home tab's user refresh after the login
        // Both the token and the stored user are cleared, so openLogin sees a logged-out app.
        LoginSession.clearLogin()
        LoginSession.clearLoginUser()
        val again = openLogin()
        val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // The same code now maps to an identity that is bound to a phone, so this reply logs in
        // without the bind step.
        pay.onResp(wxResp("wx-code-1"))
        idleUntil { again.isFinishing }
        // showedToast searches every toast shown so far, not only the latest, so a later toast
        // cannot hide the success one.
        assertTrue(ShadowToast.showedToast("登录成功"))
        assertTrue(pay.isFinishing)
        assertEquals(id, LoginSession.getLoginUser()!!.id)
        val onboarding = shadowOf(again).nextStartedActivity
        // This returning login opens WebViewActivity with the token, not the profile steps the
        // first login opened.
        assertEquals(WebViewActivity::class.java.name, onboarding.component!!.className)
        assertEquals(LoginSession.getToken(), onboarding.getStringExtra("token"))
    }

    @Test
    fun j05RoleSceneAndGenderReachTheServer() {
        val server = TestSupport.server()
        // loginAs returns the new user's id and leaves LoginSession holding that user's token,
        // which step 1 receives below.
        val id = TestSupport.loginAs(server, "13900000004", "小王")
        val step1Intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserInfoStep1Activity::class.java)
            .putExtra("token", LoginSession.getToken())
        val step1 = Robolectric.buildActivity(UserInfoStep1Activity::class.java, step1Intent).setup().get()
        step1.findViewById<View>(R.id.step1ThreeIv).performClick()
        step1.findViewById<View>(R.id.btnStep1).performClick()
        val step2Intent = shadowOf(step1).nextStartedActivity
        // step1ThreeIv is passed on to step 2 as role index 3; the default of 0 would show it was
        // missing.
        assertEquals(3, step2Intent.getIntExtra("selectedRoleIndex", 0))
        val step2 = Robolectric.buildActivity(UserInfoStep2Activity::class.java, step2Intent).setup().get()
        step2.findViewById<View>(R.id.step2HomeIv).performClick()
        step2.findViewById<View>(R.id.step2MaleIv).performClick()
        step2.findViewById<View>(R.id.btnStep2).performClick()
        idleUntil { step2.isFinishing }

        val user = server.user(id)
        assertEquals(3, user["role"].asInt)
        // The chosen scene reaches the server as a one-element JSON array of strings.
        assertEquals("[\"3\"]", user["environment_caring_elderly"].toString())
        assertEquals(1, user["gender"].asInt) // 男 is sent as 1
        assertEquals(1, user["is_perfect"].asInt)
        // Step 1 has finished by the time step 2 does, and step 2 opens the main shell.
        assertTrue(step1.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(step2).nextStartedActivity.component!!.className)
    }

    @Test
    fun j05ExpertMayUnselectEverySceneButNotSubmitNone() {
        val server = TestSupport.server()
        val id = TestSupport.loginAs(server, "13900000005", "专家")
        // is_expert is added to the user's JSON before it is stored in LoginSession, so the app
        // treats this user as an expert.
        LoginSession.setLoginUser(server.user(id).apply { add("is_expert", JsonPrimitive(1)) }.toString())
        // Built with no intent, so no token extra is passed, unlike the previous test.
        val step1 = Robolectric.buildActivity(UserInfoStep1Activity::class.java).setup().get()
        assertEquals(View.VISIBLE, step1.findViewById<View>(R.id.step1GuideTopLL).visibility)
        step1.findViewById<View>(R.id.btnStep1).performClick()
        val step2Intent = shadowOf(step1).nextStartedActivity
        assertTrue(step2Intent.getBooleanExtra("isExpert", false))
        val step2 = Robolectric.buildActivity(UserInfoStep2Activity::class.java, step2Intent).setup().get()
        step2.findViewById<View>(R.id.step2AgencyIv).performClick()
        step2.findViewById<View>(R.id.btnStep2).performClick()
        // The empty-scene check stops the submit on the screen itself and shows its toast.
        assertEquals("场景不能为空", toast())
        idleUntil(300) { false }
        // After the short idle the server still has role 0, so no profile request was sent.
        assertEquals(0, server.user(id)["role"].asInt)
        assertFalse(step2.isFinishing)
    }

    @Test
    fun j35WebPagesInTitleTokenAndUrlModes() {
        val server = TestSupport.server()
        // title: the agreement link of the login screen loads the page's HTML from the server
        val login = openLogin()
        login.findViewById<View>(R.id.tvUserAgreement).performClick()
        // The agreement link's intent is followed into WebViewActivity. The page arrives as HTML
        // through loadData, hence lastLoadData rather than a URL.
        val titled = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val titledWeb = titled.findViewById<WebView>(R.id.webView)
        idleUntil { shadowOf(titledWeb).lastLoadData != null }
        assertTrue(shadowOf(titledWeb).lastLoadData.data.contains("<h3>用户协议</h3>"))
        assertEquals("用户协议", titled.findViewById<TextView>(R.id.tv_top_title).text.toString())

        // token: the H5 onboarding with the token's part after the space; 跳过 asks, cancel leaves
        TestSupport.loginAs(server, "13900000006", "小赵")
        val token = LoginSession.getToken()!!
        val onboarding = Robolectric.buildActivity(WebViewActivity::class.java,
            android.content.Intent(login, WebViewActivity::class.java).putExtra("token", token)).setup().get()
        // The onboarding URL carries only the part of the token after its first space.
        assertEquals("https://h5.example/app?token=" + token.split(" ")[1],
            shadowOf(onboarding.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        onboarding.findViewById<View>(R.id.tvTopRightTitle).performClick()
        onboarding.findViewById<View>(R.id.btnCancel).performClick()
        // The top-right action opens a prompt, and cancelling it finishes the page.
        assertTrue(onboarding.isFinishing)

        // url: the help page from the settings; the page's title becomes the header
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.llHelp).performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val pageWeb = page.findViewById<WebView>(R.id.webView)
        // The help page's URL carries the part of the token after its first '|'.
        assertEquals("https://h5.ixnero.com/app/pages/forms/feedback?token=" + token.split("|")[1], shadowOf(pageWeb).lastLoadedUrl)
        // The shadow WebView loads nothing, so the title is delivered by calling the registered
        // WebChromeClient directly.
        shadowOf(pageWeb).webChromeClient.onReceivedTitle(pageWeb, "意见反馈")
        assertEquals("意见反馈", page.findViewById<TextView>(R.id.tv_top_title).text.toString())
    }
}
