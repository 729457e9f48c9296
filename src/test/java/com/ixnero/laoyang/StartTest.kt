/*
 * Robolectric tests that start SplashActivity with this package's launch intent and check each way
 * out of it. On a first run the agreement text has two links, each opening a page named by its
 * "title" extra. Its confirm button finishes the splash and starts MainActivity with four bottom
 * tabs, and its cancel button finishes the splash without starting anything. After
 * LoginSession.setRunInit("false") no dialog appears, and MainActivity starts only after a delay
 * on the main looper.
 */
package com.ixnero.laoyang

import android.content.Intent
import android.os.Looper
import android.view.View
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start from the launcher, the first-run agreement dialog and the main shell. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The launcher intent for this package, so the splash starts as it would from the home screen;
     * the !! fails the test if no launcher activity is declared.
     */
    private fun launchIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * setup() takes the activity through create, start, resume and visible before returning, so
     * views added in those steps can be found right away.
     */
    private fun startSplash() = Robolectric.buildActivity(SplashActivity::class.java, launchIntent()).setup().get()

    @Test
    fun firstRunShowsTheAgreementAndAgreeingOpensTheMainShell() {
        val splash = startSplash()
        val content = splash.findViewById<android.widget.TextView>(R.id.tv_user_agreement_content)
        assertNotNull("agreement dialog shown on first run", content)
        assertTrue(content.text.contains("《用户协议》"))

        splash.findViewById<View>(R.id.tv_user_agreement_sure).performClick()
        // Runs whatever the click queued on the main looper, so finishing and the next start have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Builds MainActivity from the very intent the splash asked for, as the system would.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val menu = main.binding.bottomNav.menu
        assertEquals(listOf("首页", "同城", "消息", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // logged out, the consent is not remembered: the next start asks again
        assertTrue(LoginSession.isFirstRun())
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val splash = startSplash()
        val content = splash.findViewById<android.widget.TextView>(R.id.tv_user_agreement_content)
        // The agreement text must carry exactly two ClickableSpans; the test treats the first as
        // the user agreement link and the second as the privacy policy link, and checks each one
        // by the title extra of the activity it starts.
        val spans = (content.text as android.text.Spanned).getSpans(0, content.text.length, android.text.style.ClickableSpan::class.java)
        assertEquals(2, spans.size)
        spans[0].onClick(content)
        assertEquals("用户协议", shadowOf(splash).nextStartedActivity.getStringExtra("title"))
        spans[1].onClick(content)
        assertEquals("隐私政策", shadowOf(splash).nextStartedActivity.getStringExtra("title"))
    }

    @Test
    fun cancellingTheAgreementClosesTheApp() {
        val splash = startSplash()
        splash.findViewById<View>(R.id.tv_user_agreement_cancle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        // Cancelling starts nothing, so the app simply closes.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterRunsOpenTheMainShellAfterTheSplashDelay() {
        LoginSession.setRunInit("false")
        val splash = startSplash()
        assertNull(splash.findViewById(R.id.tv_user_agreement_content))
        // 1400 ms of looper time does not start the shell and 200 ms more does, so the splash
        // delay must lie above 1400 ms and at or below 1600 ms; a delay outside that window breaks
        // this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
