/*
 * Exercises the settings screens reached from the Mine tab against the test server: profile
 * pickers, logout, account deletion, the about page, notification switches, and observer cleanup.
 * openSettings starts the main screen, switches to the Mine tab, taps the gear and builds the
 * settings screen from the intent it started, and later screens are built the same way through
 * opened. Picker dialogs are searched for NumberPicker wheels, which are set, confirmed and
 * awaited through the success toast. Server state is read back directly or probed with raw HTTP
 * using a user's token.
 */
package com.ixnero.laoyang

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import apiserver.ApiServer
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.opened
import com.ixnero.laoyang.TestSupport.start
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.ui.MineFragment
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.ui.setting.AboutActivity
import com.ixnero.laoyang.ui.setting.SettingActivity
import com.ixnero.laoyang.ui.setting.SettingContentNotifyActivity
import com.ixnero.laoyang.ui.setting.SettingMyInfoActivity
import com.ixnero.laoyang.ui.setting.SettingNotifyActivity
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.LoginViewModel
import com.ixnero.laoyang.viewmodel.UserViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Settings, reached from the Mine tab, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Runs after every test so screens started by one test do not carry over into the next.
     */
    @After
    fun closeScreens() = TestSupport.closeScreens()

    /** MainActivity on its 我的 tab, and the settings screen its gear opens. */
    private fun openSettings(): Triple<MainActivity, MineFragment, SettingActivity> {
        LoginSession.setRunInit("false")
        val main = start(MainActivity::class.java)
        main.binding.bottomNav.selectedItemId = R.id.nav_mine
        // Idling commits the fragment transaction, so MineFragment is in the fragment list; first
        // throws if it is absent.
        shadowOf(Looper.getMainLooper()).idle()
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
        mine.requireView().findViewById<View>(R.id.ivUserSetting).performClick()
        // The settings screen is built from the intent the gear click started, which opened
        // checks.
        return Triple(main, mine, start(SettingActivity::class.java, opened(main, SettingActivity::class.java)))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The token is sent as the whole Authorization value; path is appended straight to the base
     * URL, as in "user", and a form body is written only for POST.
     */
    private fun status(server: ApiServer, token: String, method: String, path: String, form: String = ""): Int {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", token)
        if (method == "POST") {
            c.doOutput = true
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // responseCode returns 4xx codes such as 401 without throwing, so callers can assert on
        // them.
        return c.responseCode.also { c.disconnect() }
    }

    /** The wheels of the picker dialog shown last. */
    private fun wheels(): List<NumberPicker> {
        // A depth-first walk collects wheels in view-tree order, which callers index as it[0],
        // it[1], it[2].
        val out = mutableListOf<NumberPicker>()
        fun walk(v: View) {
            if (v is NumberPicker) out += v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        // Fails if no dialog has been shown or it has no window.
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        return out
    }

    /** Turns a wheel as a finger would (the listener hears of it). */
    private fun turn(wheel: NumberPicker, value: Int) {
        // Setting value in code does not fire the change listener, so the private listener field
        // is read by reflection and called with the old and new values; a null listener is
        // skipped.
        val old = wheel.value
        wheel.value = value
        val f = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (f.get(wheel) as NumberPicker.OnValueChangeListener?)?.onValueChange(wheel, old, value)
    }

    /** Opens a picker from [entry], lets [choose] set its wheels, presses OK and waits for 编辑成功. */
    private fun pick(screen: Activity, entry: Int, choose: (List<NumberPicker>) -> Unit) {
        // The previous dialog is kept so the wait needs a new, showing one, not a stale dialog
        // from an earlier pick.
        val before = ShadowDialog.getLatestDialog()
        screen.findViewById<View>(entry).performClick()
        idleUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        choose(wheels())
        // Clearing toasts before OK makes sure "编辑成功" comes from this save.
        ShadowToast.reset()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "编辑成功" }
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roleSceneGenderBirthdayLocationAndHometownPickedReachTheServerAndShow() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13900000001", "老李")
        val (_, _, settings) = openSettings()
        settings.findViewById<View>(R.id.llmyprofile).performClick()
        val info = start(SettingMyInfoActivity::class.java, opened(settings, SettingMyInfoActivity::class.java))

        // Worked numbers: wheel value 2 is stored as role 3.
        pick(info, R.id.lliam) { it[0].value = 2 }
        assertEquals(3, server.user(me)["role"].asInt)
        assertEquals("从事养老行业工作", info.text(R.id.iamTv))

        pick(info, R.id.llsense) { it[0].value = 2 }
        // Stored as a JSON array holding one string: value 2 becomes "3".
        assertEquals("[\"3\"]", server.user(me)["environment_caring_elderly"].toString())
        assertEquals("居家养老", info.text(R.id.senseTv))

        // Wheel value 1 is stored as gender 2 and shown as "女".
        pick(info, R.id.llsex) { it[0].value = 1 }
        assertEquals(2, server.user(me)["gender"].asInt)
        assertEquals("女", info.text(R.id.sexTv))

        // The birth wheels take the year, month and day as plain values and come back as
        // "1950-06-15".
        pick(info, R.id.llbirth) { it[0].value = 1950; it[1].value = 6; it[2].value = 15 }
        assertEquals("1950-06-15", server.user(me)["birthdate"].asString)
        assertEquals("1950-06-15", info.text(R.id.birthTv))

        // The first wheel is turned through its listener and the third then set to 1, giving
        // Shanghai, Shanghai, 徐汇区.
        pick(info, R.id.lllocation) { turn(it[0], 1); it[2].value = 1 }
        val at = server.user(me)
        assertEquals(listOf("上海市", "上海市", "徐汇区"), listOf("province", "city", "district").map { at["area_at_$it"].asString })
        assertEquals("上海市上海市徐汇区", info.text(R.id.locationTv))

        // Only the third wheel is set; the first two stay as the dialog opened them.
        pick(info, R.id.llfrom) { it[2].value = 3 }
        val from = server.user(me)
        assertEquals(listOf("北京市", "北京市", "海淀区"), listOf("province", "city", "district").map { from["area_from_$it"].asString })
        assertEquals("北京市北京市海淀区", info.text(R.id.fromTv))
    }

    @Test
    fun logOutClearsTheSessionAndMineThenTheGuardedEntriesAskToLogIn() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13900000011", "老李")
        val (main, mine, settings) = openSettings()
        // Waits until Mine shows the logged-in user's name, so the later "未登录" is a real change.
        idleUntil { mine.requireView().findViewById<TextView>(R.id.tvUserName).text == "老李" }

        settings.findViewById<View>(R.id.llLoginOut).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LoginSession.isLoggedIn())
        assertNull(LoginSession.getLoginUser())
        assertTrue(settings.isFinishing)
        // Mine updates its name without being reopened.
        assertEquals("未登录", mine.requireView().findViewById<TextView>(R.id.tvUserName).text.toString())

        mine.requireView().findViewById<View>(R.id.ivUserSetting).performClick()
        val again = start(SettingActivity::class.java, opened(main, SettingActivity::class.java))
        // The help entry shows "请先登录" and starts nothing.
        again.findViewById<View>(R.id.llHelp).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(again).nextStartedActivity)
        // The guide entry goes to the login screen instead; opened fails if anything else was
        // started.
        again.findViewById<View>(R.id.llmyguide).performClick()
        opened(again, LoginActivity::class.java)
        // Cleared so the next check cannot pass on the earlier toast.
        ShadowToast.reset()
        again.findViewById<View>(R.id.llnotify).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(again).nextStartedActivity)
        assertTrue(again.isFinishing)
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServer() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13900000021", "老李")
        // The token is taken before deletion so it can be probed afterwards.
        val token = server.tokenFor(me)
        val (_, mine, settings) = openSettings()

        settings.findViewById<View>(R.id.llLoginDel).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion finishes asynchronously; the session clearing marks its end.
        idleUntil { !LoginSession.isLoggedIn() }
        assertNull(server.user(me))
        // The old token is then refused with 401 on "user".
        assertEquals(401, status(server, token, "GET", "user"))
        assertTrue(settings.isFinishing)
        assertEquals("未登录", mine.requireView().findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun aboutShowsTheVersionAndItsTwoLinks() {
        // The server is started but nobody logs in: the about entries work without a session.
        TestSupport.server()
        val (_, _, settings) = openSettings()
        settings.findViewById<View>(R.id.llAbout).performClick()
        val about = start(AboutActivity::class.java, opened(settings, AboutActivity::class.java))
        assertEquals("关于老羊", about.text(R.id.tv_top_title))
        assertEquals("1.0.0", about.text(R.id.tvVersionCode))
        about.findViewById<View>(R.id.llPrivacy).performClick()
        // Each link opens WebViewActivity, told apart by its title extra.
        assertEquals("隐私政策", opened(about, WebViewActivity::class.java).getStringExtra("title"))
        about.findViewById<View>(R.id.llUserAgreement).performClick()
        assertEquals("用户协议", opened(about, WebViewActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun eachSwitchShowsTheServersValueAndATapChangesItThere() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13900000031", "老李")
        // Sets is_msg_follow to 0 on the server before the screen opens, so swFans should start
        // off while the others start on.
        assertEquals(200, status(server, server.tokenFor(me), "POST", "user/edit", "is_msg_follow=0"))
        val (_, _, settings) = openSettings()

        settings.findViewById<View>(R.id.llnotify).performClick()
        val notify = start(SettingNotifyActivity::class.java, opened(settings, SettingNotifyActivity::class.java))
        fun sw(id: Int) = notify.findViewById<CompoundButton>(id)
        // The switches fill from the server asynchronously; swZanCollect turning on marks the
        // load.
        idleUntil { sw(R.id.swZanCollect).isChecked }
        assertEquals(listOf(true, false, true, true),
            listOf(R.id.swZanCollect, R.id.swFans, R.id.swComment, R.id.swPush).map { sw(it).isChecked })
        // Each tap flips one field on the server; the asserts below check that the second change
        // did not undo the first.
        sw(R.id.swFans).performClick()
        idleUntil { server.user(me)["is_msg_follow"].asInt == 1 }
        sw(R.id.swComment).performClick()
        idleUntil { server.user(me)["is_msg_comment"].asInt == 0 }
        assertEquals(1, server.user(me)["is_msg_follow"].asInt)
        assertEquals(0, server.user(me)["is_msg_comment"].asInt)

        settings.findViewById<View>(R.id.llContentNotify).performClick()
        val content = start(SettingContentNotifyActivity::class.java, opened(settings, SettingContentNotifyActivity::class.java))
        val swContent = content.findViewById<CompoundButton>(R.id.swContent)
        // Waits for the loaded value before tapping, so the tap turns it off.
        idleUntil { swContent.isChecked }
        swContent.performClick()
        idleUntil { server.user(me)["is_msg_personalize"].asInt == 0 }
        assertEquals(0, server.user(me)["is_msg_personalize"].asInt)
    }

    @Test
    fun closedScreensLeaveNoLoadingObserverOnTheirViewModels() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13900000031", "老李")
        // Each screen starts without extras and is paired with the view model whose loadingFlag it
        // observes.
        val flags = listOf(
            SettingActivity::class.java to LoginViewModel::class.java,
            SettingNotifyActivity::class.java to LoginViewModel::class.java,
            SettingContentNotifyActivity::class.java to LoginViewModel::class.java,
            SettingMyInfoActivity::class.java to UserViewModel::class.java,
        ).map { (screen, vm) -> ViewModelProvider(start(screen))[vm].loadingFlag }
        TestSupport.closeScreens()
        // Every flag must report no observers once its screen is closed.
        assertEquals(List(flags.size) { false }, flags.map { it.hasObservers() })
    }
}
