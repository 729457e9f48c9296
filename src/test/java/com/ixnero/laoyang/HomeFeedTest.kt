/*
 * A Robolectric test of MainActivity's home feed, the RecommendFragment list, against
 * TestSupport's server with twelve articles. It checks that the first page shows the newest ten
 * and that scrolling to the end loads the second, last, page. It then checks that no further page
 * loads, and that onRefresh reloads page one with a newly published article on top.
 */
package com.ixnero.laoyang

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.ui.RecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home feed in MainActivity's first tab, paged from the server. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @Test
    fun feedShowsPublishedArticlesNewestFirstRefreshesAndPages() {
        val server = TestSupport.server()
        val author = server.createUser("13800000001", "老张")
        (1..12).forEach { server.publishArticle(author, 1, "文章$it", "内容$it", listOf(), null) }
        LoginSession.setRunInit("false")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = main.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .first { it is RecommendFragment } as RecommendFragment
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvHomeStudy)
        // The last adapter item is left out because it is the load-more row, not data; titles
        // reads the data list for every other position.
        fun titles() = (0 until list.adapter!!.itemCount - 1).map {
            (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[it] as com.ixnero.laoyang.entity.home.Data
        }.map { it.title }

        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // Page one holds 12 down to 3, ten articles, newest first.
        assertEquals((12 downTo 3).map { "文章$it" }, titles())
        list.measure(720, 1280); list.layout(0, 0, 720, 1280)
        assertEquals("文章12", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.ivHomeItemName).text.toString())

        // scrolling to the end loads page 2, the last one, and loading stops there
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        list.scrollToPosition(adapter.itemCount - 1)
        list.measure(720, 1280); list.layout(0, 0, 720, 1280)
        // Page two adds the remaining two articles, 2 and 1.
        idleUntil { titles().size == 12 }
        list.scrollToPosition(adapter.itemCount - 1)
        list.measure(720, 1280); list.layout(0, 0, 720, 1280)
        // A second scroll to the end followed by idling checks that no third page is requested:
        // page stays 2 and the status is End.
        idleUntil(500) { false }
        assertEquals((12 downTo 1).map { "文章$it" }, titles())
        assertEquals(2, feed.page)
        assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        // pull to refresh: page 1 again, replacing the list, with what the server holds now
        server.publishArticle(author, 1, "文章13", "内容13", listOf(), null)
        val refresh = feed.requireView().findViewById<SwipeRefreshLayout>(R.id.swRefresh)
        // onRefresh is called directly instead of through a swipe. Page one comes back as 13 down
        // to 4, replacing the list, and the spinner is off.
        feed.onRefresh()
        idleUntil { titles().firstOrNull() == "文章13" }
        assertEquals((13 downTo 4).map { "文章$it" }, titles())
        assertEquals(false, refresh.isRefreshing)
    }
}
