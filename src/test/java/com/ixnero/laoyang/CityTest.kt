/*
 * Robolectric tests for the same-city page (tab 0) and the same-hometown page (tab 1) under
 * MainActivity's city tab, run against TestSupport's server. Users' area fields are set through
 * the real user/edit endpoint and articles are published directly. openCityTab then selects the
 * bottom-nav item, and list selects a tab page and waits for its RecyclerView to have items.
 * closeScreens runs after every test, so screens opened by one test do not carry into the next.
 */
package com.ixnero.laoyang

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.loginAs
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.ui.area.CityTabFragment
import com.ixnero.laoyang.ui.area.SameCityListFragment
import com.ixnero.laoyang.ui.area.SameHometownListFragment
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.viewmodel.GetAreaAtViewModel
import com.ixnero.laoyang.viewmodel.GetAreaFromViewModel
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The same-city and same-hometown lists in MainActivity's 同城 tab, and following their authors. */
@RunWith(RobolectricTestRunner::class)
class CityTest {
    /** The user's own profile edit on the server (as the settings screen sends it). */
    private fun setAreas(server: ApiServer, userId: Int, vararg fields: Pair<String, String>) {
        // Only the given pairs are sent, so a user given only "at" fields has no "from" area, and
        // the reverse.
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl() + "user/edit")
            .header("Authorization", server.tokenFor(userId)).post(form).build()
        // check throws IllegalStateException with the response body when the status is not 2xx;
        // use closes the response.
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { it.body!!.string() } }
    }

    @After
    fun closeScreens() = TestSupport.closeScreens()

    private fun openCityTab(): MainActivity {
        val main = TestSupport.start(MainActivity::class.java)
        main.binding.bottomNav.selectedItemId = R.id.nav_city
        // The condition never holds; this only lets the city tab's fragments attach before list
        // looks them up.
        idleUntil(200) { false }
        return main
    }

    /** The list of the given tab page, laid out, once it has rows or its empty view. */
    private fun list(main: MainActivity, tab: Int): RecyclerView {
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tab)!!.select()
        lateinit var rv: RecyclerView
        idleUntil {
            // The decor view is measured and laid out again on every poll, so the pager creates
            // and lays out the selected page.
            main.window.decorView.let { it.measure(720, 1280); it.layout(0, 0, 720, 1280) }
            val cityTab = main.supportFragmentManager.fragments.first { it is CityTabFragment }
            // Tab pages are looked up by the "f" plus position tag; until the page exists this
            // poll returns false and the wait goes on.
            val page = cityTab.childFragmentManager.findFragmentByTag("f$tab")?.view ?: return@idleUntil false
            rv = page.findViewById(R.id.rvSameCity)
            (rv.adapter?.itemCount ?: 0) > 0
        }
        rv.measure(720, 1280); rv.layout(0, 0, 720, 1280)
        return rv
    }

    /**
     * Collects every TextView's text depth-first, used to read the empty view's contents.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    @Suppress("UNCHECKED_CAST")
    private fun titles(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<Data, *>).data.map { it.title }

    @Test
    fun sameCityAndSameHometownPostsAndFollowingTheirAuthors() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val neighbour = server.createUser("13800000002", "邻居")
        val countryman = server.createUser("13800000003", "老乡")
        val stranger = server.createUser("13800000004", "外人")
        setAreas(server, me, "area_at_province" to "浙江省", "area_at_city" to "杭州市",
            "area_from_province" to "四川省", "area_from_city" to "成都市")
        setAreas(server, neighbour, "area_at_province" to "浙江省", "area_at_city" to "杭州市")
        setAreas(server, countryman, "area_from_province" to "四川省", "area_from_city" to "成都市")
        setAreas(server, stranger, "area_at_province" to "江苏省", "area_at_city" to "南京市")
        server.publishArticle(neighbour, 1, "同城的文章", "内容", listOf(), null)
        server.publishArticle(countryman, 1, "同乡的文章", "内容", listOf(), null)
        server.publishArticle(stranger, 1, "别处的文章", "内容", listOf(), null)

        val main = openCityTab()
        val city = list(main, 0)
        // Only the neighbour shares my current city, so the stranger's Nanjing post and the
        // countryman's hometown post are both left out.
        assertEquals(listOf("同城的文章"), titles(city))
        val follow = city.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFollow)
        assertEquals("+关注", follow.text.toString())

        // following the author from the list: the server now holds it, the list reloads with 已关注
        follow.performClick()
        // The follow is confirmed on the author's fans count on the server, not on my profile.
        idleUntil { server.user(neighbour)["fans"].asInt == 1 && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        // The list reloads its data, so the wait is on is_follow in the new data. The list is then
        // laid out again, so the row holder is rebound before its text is read.
        idleUntil { (city.adapter as BaseQuickAdapter<*, *>).let { (it.data[0] as Data).is_follow == 1 } }
        city.measure(720, 1280); city.layout(0, 0, 720, 1280)
        assertEquals("已关注", city.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFollow).text.toString())

        // The hometown tab matches on the "from" fields, so only the countryman's post appears.
        assertEquals(listOf("同乡的文章"), titles(list(main, 1)))
    }

    @Test
    fun theNextPageIsAddedOnceAndClosedTheListsAreNoLongerObserved() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val neighbour = server.createUser("13800000002", "邻居")
        setAreas(server, me, "area_at_province" to "浙江省", "area_at_city" to "杭州市")
        setAreas(server, neighbour, "area_at_province" to "浙江省", "area_at_city" to "杭州市")
        (1..12).forEach { server.publishArticle(neighbour, 1, "文章$it", "内容", listOf(), null) }

        val main = openCityTab()
        val city = list(main, 0)
        // Scrolling to the last row and laying out triggers the next-page load.
        city.scrollToPosition(city.adapter!!.itemCount - 1)
        city.measure(720, 1280); city.layout(0, 0, 720, 1280)
        idleUntil { titles(city).size >= 12 }
        // The wait ends as soon as size reaches 12, so this extra idle lets a second append happen
        // if one would. The exact list then proves the page was added once, newest first.
        idleUntil(500) { false }
        assertEquals((12 downTo 1).map { "文章$it" }, titles(city))

        list(main, 1)
        val pages = main.supportFragmentManager.fragments.first { it is CityTabFragment }.childFragmentManager.fragments
        val models = listOf(ViewModelProvider(pages.first { it is SameCityListFragment })[GetAreaAtViewModel::class.java],
            ViewModelProvider(pages.first { it is SameHometownListFragment })[GetAreaFromViewModel::class.java])
        TestSupport.closeScreens()
        // After the screens close, neither page's view model may keep observers on resultData or
        // loadingFlag.
        assertEquals(listOf(false, false), models.map { it.resultData.hasObservers() || it.loadingFlag.hasObservers() })
    }

    @Test
    fun aUserWithNoAreaSeesTheEmptyView() {
        val server = TestSupport.server()
        loginAs(server, "13800000001", "我")
        val other = server.createUser("13800000002", "别人")
        server.publishArticle(other, 1, "文章", "内容", listOf(), null)

        val city = list(openCityTab(), 0)
        // With no area set, no article matches even though one exists. The data list is empty, yet
        // the adapter reports one item, the empty view holding "暂无内容".
        assertEquals(0, titles(city).size)
        assertEquals(1, city.adapter!!.itemCount)
        assertEquals(listOf("暂无内容"), texts(city.getChildAt(0)))
    }

    @Test
    fun aLoggedOutTapOpensOneLoginScreenForItsTwo401s() {
        TestSupport.server()
        val main = openCityTab()
        // Logged out, each list's request gets a 401; the wait ends at the first started activity.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        idleUntil(1000) { false }
        // Drains every started activity until none is left; exactly one LoginActivity shows that
        // the two 401s opened one screen.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(LoginActivity::class.java.name), opened)
    }
}
