/*
 * Checks the messages tab and the main shell against the server from TestSupport. Data is seeded
 * through server helpers and call, then MainActivity is built and observed through its bottom-nav
 * badge, the tab's RecyclerView rows and the intents it queues. badge reads the visible count on
 * the messages item, and firstRow switches the list type and lays out the list until row 0 is
 * bound. details follows a row into MsgDetailsActivity. Later tests cover recreating a list and a
 * failed page, the invitation popup and a 401, and entry from a MobPush notification or a WeChat
 * intent built by fromWeChat.
 */
package com.ixnero.laoyang

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.ixnero.laoyang.TestSupport.call
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.loginAs
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.network.RetrofitProvider
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.ui.msg.MsgDetailsActivity
import com.ixnero.laoyang.ui.pay.InviteListActivity
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.MsgViewModel
import com.ixnero.laoyang.wxapi.WXEntryActivity
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushNotifyMessage
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The messages tab, the main shell's badge, invitation popup and 401, and opening from a push or WeChat. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /**
     * The Robolectric application is the context for intents built here and for MobPush.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A hidden or absent badge counts as 0, so a wait for 0 passes in either case.
     */
    private fun badge(main: MainActivity) = main.binding.bottomNav.getBadge(R.id.nav_msg)?.takeIf { it.isVisible }?.number ?: 0

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The first row of the message list on show, laid out. */
    private fun firstRow(main: MainActivity, id: Int): View {
        main.findViewById<View>(id).performClick()
        // One drain applies the type switch before the wait looks for the list.
        shadowOf(Looper.getMainLooper()).idle()
        lateinit var rv: RecyclerView
        idleUntil {
            // The messages tab is found by the tag "tab" plus the nav item id, and its last child
            // fragment is the list on show.
            val tab = main.supportFragmentManager.findFragmentByTag("tab${R.id.nav_msg}")!!
            // Until the child fragment has a view there is nothing to lay out, so the wait keeps
            // going.
            rv = tab.childFragmentManager.fragments.lastOrNull()?.view?.findViewById(R.id.rvMsgList) ?: return@idleUntil false
            // Measuring and laying out at 720x1280 on each pass creates and binds the visible
            // holders. Row 0 counts only once its title text is filled.
            rv.measure(720, 1280); rv.layout(0, 0, 720, 1280)
            rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.isNotEmpty() == true
        }
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The list fragment on show in the messages tab. */
    private fun shownTab(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("tab${R.id.nav_msg}")!!.childFragmentManager.fragments.last()

    /** Taps [row]; returns the title, content and date of the details it opens. */
    private fun details(main: MainActivity, row: View): List<String> {
        row.performClick()
        val page = Robolectric.buildActivity(MsgDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Texts are read from the details page's decor view in the order title, content, date.
        return listOf(R.id.tvMsgDetailsTitle, R.id.tvMsgDetailsContent, R.id.tvMsgDetailsDate).map { text(page.window.decorView, it) }
    }

    @Test
    fun likesCommentsFollowsAndNoticesShowInTheirTabsAndReadingDropsTheBadge() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val fan = server.createUser("13800000002", "小王")
        val article = server.publishArticle(me, 1, "我的文章", "内容", listOf(), null)
        call(server, fan, "user/like", "article_id" to "$article")
        call(server, fan, "article/comment/add", "article_id" to "$article", "content" to "写得真好")
        call(server, fan, "user/follow?user_id=$me")
        server.addSystemMessage(me, "系统通知", "欢迎来到社区")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Four unread: the like, the comment, the follow and the system notice seeded above.
        idleUntil { badge(main) == 4 }
        assertEquals(4, badge(main))
        main.binding.bottomNav.selectedItemId = R.id.nav_msg
        // The drain applies the tab switch before rows are looked for.
        shadowOf(Looper.getMainLooper()).idle()

        val like = firstRow(main, R.id.llMsgTypeLike)
        assertEquals(listOf("小王", "赞了你的作品", "我的文章"), listOf(text(like, R.id.tvTitle), text(like, R.id.tvAction), text(like, R.id.tvContent)))
        // Showing the like list marks that type read, which takes one off the badge.
        idleUntil { badge(main) == 3 }
        like.findViewById<View>(R.id.ivUserIcon).performClick()
        // The avatar opens the fan's page and passes their id as a string extra.
        assertEquals("$fan", shadowOf(main).nextStartedActivity.getStringExtra("id"))
        assertEquals(3, badge(main))
        // The details title joins the user name and the action, and its date equals the row's
        // relative-time text.
        assertEquals(listOf("小王赞了你的作品", "我的文章", text(like, R.id.tvTimeBefore)), details(main, like))

        val comment = firstRow(main, R.id.llMsgTypeComment)
        assertEquals(listOf("小王", "写得真好"), listOf(text(comment, R.id.tvTitle), text(comment, R.id.tvComment)))
        assertEquals(listOf("小王评论了你的作品", "写得真好", text(comment, R.id.tvTimeBefore)), details(main, comment))
        val follow = firstRow(main, R.id.llMsgTypeAddFans)
        assertEquals(listOf("小王", "关注了你"), listOf(text(follow, R.id.tvTitle), text(follow, R.id.tvAction)))
        // A follow has no content, so the details content is empty.
        assertEquals(listOf("小王关注了你", "", text(follow, R.id.tvTimeBefore)), details(main, follow))
        val notice = firstRow(main, R.id.llMsgTypeNotification)
        assertEquals(listOf("系统通知", "欢迎来到社区"), listOf(text(notice, R.id.tvTitle), text(notice, R.id.tvComment)))
        // Once every type's list has been shown, all four are read and the badge hides, which
        // counts as 0.
        idleUntil { badge(main) == 0 }
        assertEquals(0, badge(main))

        // opening the notice shows its details
        notice.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MsgDetailsActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(MsgDetailsActivity::class.java, opened).setup().get()
        val page = details.window.decorView
        assertEquals(listOf("消息", "系统通知", "欢迎来到社区", text(notice, R.id.tvTimeBefore)),
            listOf(details.binding.includeMsgDetails.tvTopTitle.text.toString(), text(page, R.id.tvMsgDetailsTitle),
                text(page, R.id.tvMsgDetailsContent), text(page, R.id.tvMsgDetailsDate)))
    }

    @Test
    fun aListWorksAgainAfterItsViewIsRecreatedAndOffersAFailedPageAgain() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val fan = server.createUser("13800000002", "小王")
        val article = server.publishArticle(me, 1, "我的文章", "内容", listOf(), null)
        // Eleven of each kind is one more than a page of 10, so page 2 holds exactly one row.
        repeat(11) { i ->
            call(server, fan, "article/comment/add", "article_id" to "$article", "content" to "评论$i")
            call(server, fan, "user/like", "article_id" to "${server.publishArticle(me, 1, "文章$i", "内容", listOf(), null)}")
            // Each follow needs a different follower, so every round creates a new user with its
            // own number built from %02d.
            call(server, server.createUser("139000000%02d".format(i), "粉丝$i"), "user/follow?user_id=$me")
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNav.selectedItemId = R.id.nav_msg
        shadowOf(Looper.getMainLooper()).idle()
        // The OkHttp dispatcher behind the app's Retrofit is used to wait until no request is in
        // flight.
        val calls = (RetrofitProvider.getRetrofit().callFactory() as OkHttpClient).dispatcher
        for (type in listOf(R.id.llMsgTypeLike, R.id.llMsgTypeComment, R.id.llMsgTypeAddFans)) {
            main.findViewById<View>(type).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val tab = shownTab(main)
            // The adapter is re-read on every call, since detaching and attaching the tab gives it
            // a new view and adapter.
            fun adapter() = tab.view?.findViewById<RecyclerView>(R.id.rvMsgList)?.adapter as BaseQuickAdapter<*, *>?
            idleUntil { adapter()?.data?.size == 10 }
            // the view is closed and made again (as from a back stack): no observer outlives it, and the new list shows page 1
            val vm = ViewModelProvider(tab)[MsgViewModel::class.java]
            tab.parentFragmentManager.beginTransaction().detach(tab).commitNow()
            // After the detach neither LiveData may keep an observer, so the list must have
            // observed through a lifecycle that ended with the view.
            assertFalse(vm.loadingFlag.hasObservers() || vm.resultData.hasObservers())
            tab.parentFragmentManager.beginTransaction().attach(tab).commitNow()
            // Also waiting for zero running calls keeps a late page-1 response from landing after
            // the count is checked.
            idleUntil { calls.runningCallsCount() == 0 && adapter()?.data?.size == 10 }
            assertEquals(10, adapter()?.data?.size)

            // page 2 fails while the session has lapsed: the footer offers it again, and it loads once
            LoginSession.setToken("Bearer 99|expired")
            val rv = tab.requireView().findViewById<RecyclerView>(R.id.rvMsgList)
            // A 5000 px tall layout shows all ten rows and the load-more footer, which asks for
            // page 2.
            rv.measure(720, 5000); rv.layout(0, 0, 720, 5000)
            idleUntil { adapter()!!.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
            assertEquals(LoadMoreStatus.Fail, adapter()!!.loadMoreModule.loadMoreStatus)
            LoginSession.setToken(server.tokenFor(me))
            rv.measure(720, 5000); rv.layout(0, 0, 720, 5000)
            // With a valid token restored, a tap on the footer at position 10 retries page 2. End
            // then means no page follows its one row.
            rv.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
            idleUntil { adapter()!!.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
            assertEquals(11, adapter()!!.data.size)
        }
    }

    @Test
    fun mainShellShowsTheUnreadCountAndThePendingInvitationAndA401OpensLogin() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val friend = server.createUser("13800000002", "老李")
        // One pending invitation and two unread notices; the badge counts only the notices.
        server.createInvitation(friend, me, "送你一张VIP邀请卡")
        server.addSystemMessage(me, "通知一", "内容")
        server.addSystemMessage(me, "通知二", "内容")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { badge(main) == 2 }
        assertEquals(2, badge(main))
        // the invitation is asked for a second after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // findViewById returns null until the popup is showing, so the wait is for its name view
        // to appear.
        idleUntil { main.findViewById<TextView>(R.id.tvInviteName) != null }
        assertEquals("老李", main.findViewById<TextView>(R.id.tvInviteName).text.toString())
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvInviteAvatars).adapter!!.itemCount)
        main.findViewById<View>(R.id.btnInviteSee).performClick()
        assertEquals(InviteListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // a token the server no longer knows: its 401 opens the login screen
        LoginSession.setToken("Bearer 99|expired")
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun anOpenedPushNotificationWithForwardOpensItsPage() {
        TestSupport.server()
        LoginSession.setRunInit("false")
        // openNotification is called directly with a forward extra, and it starts MainActivity
        // from the application context.
        MobPush.openNotification(app, MobPushNotifyMessage().apply { extrasMap = hashMapOf("forward" to "https://h5.app.example/news/7") })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("https://h5.app.example/news/7", started.getStringExtra("forward"))

        // Built from that intent, the shell passes the forward value on to WebViewActivity as url.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://h5.app.example/news/7", page.getStringExtra("url"))
    }

    /** The intent WeChat sends when the user opens the app's message in WeChat. */
    private fun fromWeChat(ext: String): Intent {
        val bundle = Bundle()
        // The request is written into the bundle by the SDK's own toBundle, so WXEntryActivity can
        // read it back.
        ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = ext } }.toBundle(bundle)
        val content = "weixin://showmessage"
        val version = 0x28000000
        // The intent targets WXEntryActivity. Its extras give the content, SDK version, sender
        // package and a checksum built from those same three values.
        return Intent(app, WXEntryActivity::class.java).putExtras(bundle)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
    }

    @Test
    fun aMessageOpenedFromWeChatOpensTheAppWithItsExtInfo() {
        TestSupport.server()
        LoginSession.setRunInit("false")
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat("https://h5.app.example/share/3")).setup().get()
        // WXEntryActivity opens MainActivity and hands the message's ext text on as extInfo.
        val started = shadowOf(entry).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("https://h5.app.example/share/3", started.getStringExtra("extInfo"))
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // An ext that is a web address sends the shell on to the web page, with the address as
        // url.
        assertEquals("https://h5.app.example/share/3", shadowOf(main).nextStartedActivity.getStringExtra("url"))

        // an extInfo that is no address opens the app and nothing more
        val plain = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat("hello")).setup().get()
        val main2 = Robolectric.buildActivity(MainActivity::class.java, shadowOf(plain).nextStartedActivity).setup().get()
        // With plain text the shell starts nothing and stays open.
        assertNull(shadowOf(main2).nextStartedActivity)
        assertFalse(main2.isFinishing)
    }
}
