/*
 * Robolectric tests for the home screen's following tab, search, the paid-user study-time popup
 * and the RecommendActivity people lists, run against TestSupport's server. Small helpers click a
 * view and flush the main looper, force a RecyclerView layout so rows can be read, and read
 * adapter data. Each test builds its own server and login state before starting MainActivity,
 * since the screens read the session when they load.
 */
package com.ixnero.laoyang

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.loginAs
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.ui.FollowFragment
import com.ixnero.laoyang.ui.HomeFragment
import com.ixnero.laoyang.ui.RecommendFragment
import com.ixnero.laoyang.ui.HomeSearchActivity
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.ui.recommend.RecommendActivity
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.ixnero.laoyang.viewmodel.StudyViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home screen's following tab, search, the VIP study-time popup and the people lists. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private fun home(): Pair<MainActivity, HomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Relies on HomeFragment being the first fragment the activity adds.
        return main to main.supportFragmentManager.fragments.first() as HomeFragment
    }

    private fun HomeFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Idling the main looper after the click runs whatever the click posted, such as a
        // fragment switch or a started activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(720, 1280); layout(0, 0, 720, 1280) }

    /**
     * Lays the list out first, so the holder exists; the !! fails if the position is still not
     * bound.
     */
    private fun RecyclerView.row(pos: Int): View = laidOut().findViewHolderForAdapterPosition(pos)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items() = (adapter as BaseQuickAdapter<T, *>).data

    private fun titles(list: RecyclerView) = list.items<com.ixnero.laoyang.entity.home.Data>().map { it.title }

    private fun names(list: RecyclerView) = list.items<com.ixnero.laoyang.entity.recommend.Data>().map { it.name }

    /** Study time recorded for the logged-in user, as the article page reports it (POST point/add). */
    private fun studied(server: apiserver.ApiServer, ms: Long) {
        val conn = java.net.URL(server.baseUrl() + "point/add").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", LoginSession.getToken())
        conn.outputStream.use { it.write("point=$ms".toByteArray()) }
        assertEquals(200, conn.responseCode)
    }

    @Test
    fun followingTabShowsRecommendedPeopleAndFollowingOneBringsTheirArticles() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val zhang = server.createUser("13800000002", "老张")
        val li = server.createUser("13800000003", "老李")
        val article = server.publishArticle(zhang, 1, "张的护理经验", "内容", listOf(), null)
        server.publishArticle(li, 1, "李的饮食心得", "内容", listOf(), null)

        val (main, home) = home()
        home.click(R.id.flFollow)
        val follow = home.childFragmentManager.fragments.first { it is FollowFragment } as FollowFragment
        val list = follow.requireView().findViewById<RecyclerView>(R.id.rvHomeStudy)
        val header = follow.headBinding.rvStudy
        idleUntil { header.adapter?.itemCount == 2 }
        // Both other users are recommended before any follow, and the feed has no articles yet.
        assertEquals(listOf("老李", "老张"), names(header))
        assertEquals(listOf<String>(), titles(list))

        // follow 老张 from the header: his article moves into the feed, he leaves the recommendations
        header.row(1).findViewById<View>(R.id.btnFollow).performClick()
        // Following moves 老张's article into the feed and drops him from the header, leaving one
        // recommended person.
        idleUntil { titles(list).isNotEmpty() && header.adapter?.itemCount == 1 }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("张的护理经验"), titles(list))
        assertEquals(listOf("老李"), names(header))
        assertEquals(1, server.user(me)["follow_count"].asInt)
        // The feed's view positions run one ahead of its data indices here, so the first article
        // is row 1.
        assertEquals("张的护理经验", list.row(1).text(R.id.tvContent))

        // an article opens its details; 查看更多 opens the recommend list
        list.row(1).performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ArticleDetailsActivity::class.java.name, details.component!!.className)
        // The article's id travels as the int extra "id".
        assertEquals(article, details.getIntExtra("id", 0))
        follow.headBinding.llSeeMore.performClick()
        val more = shadowOf(main).nextStartedActivity
        assertEquals(RecommendActivity::class.java.name, more.component!!.className)
        // 查看更多 opens RecommendActivity with isRecommend set to true.
        assertEquals(true, more.getBooleanExtra("isRecommend", false))
    }

    @Test
    fun searchFindsPublishedArticlesByKeyword() {
        val server = TestSupport.server()
        val zhang = server.createUser("13800000002", "老张")
        server.publishArticle(zhang, 1, "失能老人护理要点", "翻身与清洁", listOf("http://img.example/1.jpg", "http://img.example/2.jpg"), null)
        server.publishArticle(zhang, 1, "老人饮食", "少盐少油", listOf(), null)
        val video = server.publishArticle(zhang, 2, "助浴视频", "居家护理示范", listOf(), "http://v.example/a.mp4")
        LoginSession.setRunInit("false")

        val (main, home) = home()
        home.click(R.id.llSearch)
        val searchScreen = Robolectric.buildActivity(HomeSearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val search = searchScreen.get()
        val field = search.findViewById<android.widget.EditText>(R.id.etSearch)
        val list = search.findViewById<RecyclerView>(R.id.rvHomeList)

        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Input of only spaces counts as empty and is refused before any request.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())

        field.setText("护理")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { titles(list).isNotEmpty() }
        // "护理" matches a content (助浴视频's "居家护理示范") as well as a title. 老人饮食 matches neither, and
        // the newer video comes first.
        assertEquals(listOf("助浴视频", "失能老人护理要点"), titles(list))
        assertEquals("失能老人护理要点", list.row(1).text(R.id.tvContent))
        // The two image URLs give the row's image grid two items.
        assertEquals(2, list.row(1).findViewById<android.widget.GridView>(R.id.gvSameCity).adapter.count)

        list.row(0).performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity::class.java.name, opened.component!!.className)
        // A type 2 article opens DetailsVideoPlayActivity with the id, not the article page.
        assertEquals(video, opened.getIntExtra("id", 0))
        searchScreen.pause().stop().destroy()
        assertEquals(false, search.searchViewModel!!.loadingFlag.hasObservers())
    }

    @Test
    fun yangIconShowsTheStudyTimePopupOnlyToPaidUsers() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "王阿姨")
        // 91 minutes is 5,460,000 ms, which the popup later shows as 1 hour 31 minutes.
        studied(server, 91 * 60_000L)
        val (_, home) = home()
        // The cached user string in MMKV changes once the icon tap has fetched the user again.
        fun cached() = com.tencent.mmkv.MMKV.defaultMMKV().decodeString("LOGIN_USER")

        // unpaid: the user is fetched (and cached), nothing is shown
        val before = cached()
        home.click(R.id.ivYangIcon)
        idleUntil { cached() != before }
        // After the fetch, this waits a little longer to make sure an unpaid user gets no popup.
        idleUntil(300) { false }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)

        server.markUserPaid(me)
        home.click(R.id.ivYangIcon)
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        assertEquals("王阿姨", popup.text(R.id.tvUserName))
        assertEquals("1", popup.text(R.id.tvUserTimeHour))
        assertEquals("31", popup.text(R.id.tvUserTimeMin))
        // The level line uses the level title the server holds for this user.
        assertEquals("当前等级：" + server.user(me)["level"].asJsonObject["title"].asString, popup.text(R.id.tvUserLevel))
    }

    @Test
    fun loggedOutFollowingTabAndYangIconOpenLoginAndOnceLoggedInTheTabOpens() {
        val server = TestSupport.server()
        LoginSession.setRunInit("false")
        val (main, home) = home()
        home.click(R.id.flFollow)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The tap opens login without switching to the following tab, so no FollowFragment is
        // created.
        assertEquals(false, home.childFragmentManager.fragments.any { it is FollowFragment })
        home.click(R.id.ivYangIcon)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // back from logging in, the same tab opens the following feed
        loginAs(server, "13800000001", "我")
        home.click(R.id.flFollow)
        // After loginAs, the same tap adds the following tab and shows it.
        assertEquals(true, home.childFragmentManager.fragments.any { it is FollowFragment && it.isVisible })
    }

    @Test
    fun theHomeTabsViewsRebuiltShowTheirListsAgainAndKeepNoObserversWhileGone() {
        val server = TestSupport.server()
        loginAs(server, "13800000001", "我")
        val zhang = server.createUser("13800000002", "老张")
        server.publishArticle(zhang, 1, "张的护理经验", "内容", listOf(), null)
        val (main, home) = home()
        home.click(R.id.flFollow)
        val feed = home.childFragmentManager.fragments.first { it is RecommendFragment }
        val follow = home.childFragmentManager.fragments.first { it is FollowFragment } as FollowFragment
        fun list(f: androidx.fragment.app.Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rvHomeStudy)
        idleUntil { titles(list(feed)).isNotEmpty() && follow.headBinding.rvStudy.adapter?.itemCount == 1 }
        val models = listOf(ViewModelProvider(home)[HomeDataViewModel::class.java],
            ViewModelProvider(feed)[HomeDataViewModel::class.java], ViewModelProvider(follow)[StudyViewModel::class.java])

        // the home tab's view destroyed with its fragments kept, as on the back stack, then rebuilt
        main.supportFragmentManager.beginTransaction().detach(home).commitNow()
        assertEquals(listOf(false, false, false), models.map { it.resultData.hasObservers() || it.loadingFlag.hasObservers() })
        main.supportFragmentManager.beginTransaction().attach(home).commitNow()
        // On attach, the rebuilt views must observe again and refill the feed.
        idleUntil { (list(feed).adapter?.itemCount ?: 0) > 1 }
        assertEquals(listOf("张的护理经验"), titles(list(feed)))
        assertEquals(true, list(follow).adapter != null)
    }

    @Test
    fun recommendListFollowsAndMyFollowsListUnfollows() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        // Eleven users, 10 to 20, are one more than a page of ten, so a second page is needed.
        val others = (10..20).map { server.createUser("138000000$it", "用户$it") }
        val app = RuntimeEnvironment.getApplication()

        // recommend mode, as FollowFragment's 查看更多 opens it: 10 a page, the next page on scrolling
        val recommendScreen = Robolectric.buildActivity(RecommendActivity::class.java,
            android.content.Intent(app, RecommendActivity::class.java).putExtra("isRecommend", true)).setup()
        val recommend = recommendScreen.get()
        val list = recommend.findViewById<RecyclerView>(R.id.rvRecommend)
        assertEquals("可能感兴趣的人", recommend.findViewById<TextView>(R.id.tv_top_title).text.toString())
        idleUntil { list.adapter?.itemCount ?: 0 > 1 }
        // Page one is 用户20 down to 用户11; scrolling to the end brings 用户10 as the eleventh.
        assertEquals((20 downTo 11).map { "用户$it" }, names(list))
        list.laidOut().scrollToPosition(list.adapter!!.itemCount - 1)
        list.laidOut()
        idleUntil { names(list).size == 11 }
        assertEquals("用户10", names(list).last())

        list.row(0).findViewById<View>(R.id.btnFollow).performClick()
        // Following 用户20 removes that row, so 用户19 moves to the top.
        idleUntil { names(list).firstOrNull() == "用户19" }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.user(me)["follow_count"].asInt)

        // my follows, as MineFragment's 关注 opens it: the followed user, unfollowed with the cancel button
        val mineScreen = Robolectric.buildActivity(RecommendActivity::class.java,
            android.content.Intent(app, RecommendActivity::class.java).putExtra("isRecommend", false)).setup()
        val mine = mineScreen.get()
        val follows = mine.findViewById<RecyclerView>(R.id.rvRecommend)
        assertEquals("我的关注", mine.findViewById<TextView>(R.id.tv_top_title).text.toString())
        idleUntil { follows.adapter?.itemCount ?: 0 > 0 }
        assertEquals("用户20", follows.row(0).text(R.id.tvUserName))
        follows.row(0).performClick()
        // The row click passes the user's id as a string extra "id".
        assertEquals(others.last().toString(), shadowOf(mine).nextStartedActivity.getStringExtra("id"))
        follows.row(0).findViewById<View>(R.id.cancelBtn).performClick()
        // Unfollowing removes the row, leaving an empty list and a follow_count of 0.
        idleUntil { follows.adapter?.itemCount == 0 }
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.user(me)["follow_count"].asInt)

        // closed, neither screen is still observed
        recommendScreen.pause().stop().destroy()
        mineScreen.pause().stop().destroy()
        // After both screens are destroyed, neither view model's loadingFlag may still have
        // observers.
        assertEquals(false, recommend.viewModel!!.loadingFlag.hasObservers() || mine.viewModel!!.loadingFlag.hasObservers())
    }
}
