/*
 * Robolectric tests that drive the two video screens against the in-process ApiServer. The first
 * test opens a video from the home feed into DetailsVideoPlayActivity, whose ViewPager2 shows
 * DetailsFragment pages. It checks counters, paging toasts, likes, the favourite, the follow,
 * comments and the watch time credited on pause. The second opens HomeDetailsActivity by id and
 * checks its header, its related list and the follow button. Each test seeds users and articles
 * through server hooks and logs a second user in on the device. Replies arrive on OkHttp threads,
 * so every check after an action waits with idleUntil.
 */
package com.ixnero.laoyang

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import apiserver.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.like.LikeButton
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.ui.details.DetailsFragment
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.ui.details.HomeDetailsActivity
import com.ixnero.widget.VideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The swipe player opened from the home feed, and the video page with its related list. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private lateinit var server: ApiServer

    /**
     * Type 2 makes a video article with no images; returns the new article id.
     */
    private fun video(author: Int, title: String) =
        server.publishArticle(author, 2, title, "$title 的介绍", listOf(), "http://127.0.0.1/anything.mp4")

    /**
     * Pre-order walk of the view tree that collects every shown view with that id. Pages and
     * popups reuse ids such as etComment and tvCommentNum, so the last match is taken.
     * found.last() throws NoSuchElementException if none is shown.
     */
    private fun <T : View> last(root: View, id: Int): T {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.id == id && v.isShown) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        @Suppress("UNCHECKED_CAST")
        return found.last() as T
    }

    private fun tap(v: View, at: Long) {
        // A tap is a DOWN at time at and an UP 50 ms later, both at (10, 10) with down time at;
        // each event is recycled after dispatch because obtain takes it from a pool.
        listOf(MotionEvent.ACTION_DOWN to at, MotionEvent.ACTION_UP to at + 50).forEach { (action, t) ->
            val e = MotionEvent.obtain(at, t, action, 10f, 10f, 0)
            v.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    private fun TextView.str() = text.toString()

    @Test
    fun videoFromFeedShowsActsPagesRelatedAndCreditsWatchTime() {
        server = TestSupport.server()
        val author = server.createUser("13800000001", "老张")
        video(author, "视频一")
        val id = video(author, "视频二")
        server.publishArticle(author, 1, "图文", "不是视频", listOf(), null)
        val me = TestSupport.loginAs(server, "13800000002", "小李")

        val intent = TestSupport.openFromFeed(id)
        assertEquals(DetailsVideoPlayActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(DetailsVideoPlayActivity::class.java, intent).setup()
        val player = controller.get()
        val pager = player.findViewById<ViewPager2>(R.id.viewPager)
        // The current page is the resumed DetailsFragment. first{} throws until one is resumed,
        // which is why the wait below checks for one before calling page().
        fun page() = player.supportFragmentManager.fragments.filterIsInstance<DetailsFragment>()
            .first { it.isResumed }.requireView()
        idleUntil { player.supportFragmentManager.fragments.any { it is DetailsFragment && it.isResumed } && page().findViewById<TextView>(R.id.tvUserName).str() == "老张" }
        var v = page()
        assertEquals("视频二", v.findViewById<TextView>(R.id.tvTitle).str())
        // Like, favourite, comment and share counters all start at 0 for a fresh article.
        assertEquals(listOf("0", "0", "0", "0"), listOf(R.id.tvLikeNum, R.id.tvCollectNum, R.id.tvCommentNum, R.id.tvShareNum).map { v.findViewById<TextView>(it).str() })
        assertTrue(v.findViewById<VideoPlayer>(R.id.videoPlayer).isInPlayingState)

        // the first page is the last one: the related videos are fetched and appended (only videos)
        idleUntil { pager.adapter!!.itemCount == 2 }
        // The opened video keeps index 0 and the other video is appended after it.
        assertEquals(listOf("视频二", "视频一"), player.dataList!!.map { it.title })
        // Paging onto the last item with nothing more to fetch gives the end toast. Paging back to
        // 0 gives the top toast; that wait also checks that page() is the first video again before
        // v is refreshed.
        pager.setCurrentItem(1, false)
        idleUntil { ShadowToast.getTextOfLatestToast() == "没有更多啦" }
        assertEquals("没有更多啦", ShadowToast.getTextOfLatestToast())
        pager.setCurrentItem(0, false)
        idleUntil { ShadowToast.getTextOfLatestToast() == "已经到顶啦" && page().findViewById<TextView>(R.id.tvTitle).str() == "视频二" }
        assertEquals("已经到顶啦", ShadowToast.getTextOfLatestToast())
        v = page()

        // a double tap likes once
        val likeLayout = v.findViewById<View>(R.id.likeLayout)
        // Two taps 150 ms apart act as a double tap. The count must reach 1, and then a full
        // second of idling follows (idleUntil(1000) { false } always runs to its timeout). After
        // that second the button must still be liked and the server must still count 1, so a
        // repeated like request would show up here.
        tap(likeLayout, SystemClock.uptimeMillis())
        tap(likeLayout, SystemClock.uptimeMillis() + 150)
        idleUntil { v.findViewById<TextView>(R.id.tvLikeNum).str() == "1" }
        idleUntil(1000) { false }
        assertTrue(v.findViewById<LikeButton>(R.id.ivLike).isLiked)
        assertEquals(1, server.article(id)["likes_number"].asInt)

        // like button toggles, favourite, follow
        v.findViewById<View>(R.id.ivLike).performClick()
        // Tapping the liked button takes the like back, so the count returns to 0.
        idleUntil { v.findViewById<TextView>(R.id.tvLikeNum).str() == "0" }
        v.findViewById<View>(R.id.ivCollect).performClick()
        idleUntil { v.findViewById<TextView>(R.id.tvCollectNum).str() == "1" }
        assertEquals(1, server.article(id)["favorite_number"].asInt)
        v.findViewById<View>(R.id.btnFollow).performClick()
        // Checked right after the click, without waiting, so the followed marker must show at
        // once; the server side is then awaited through the viewer's follow_count.
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tvFollowed).visibility)
        idleUntil { server.user(me)["follow_count"].asInt == 1 }

        // comment from the bottom input
        v.findViewById<View>(R.id.etComment2).performClick()
        // The bottom field only opens the comment input. The EditText and send button that appear
        // are found with last() under the window's decor view.
        val decor = player.window.decorView
        last<EditText>(decor, R.id.etComment).setText("好视频")
        last<View>(decor, R.id.tvSend).performClick()
        idleUntil { v.findViewById<TextView>(R.id.tvCommentNum).str() == "1" }
        assertEquals(1, server.article(id)["comment_number"].asInt)
        // Opens the comment list, whose own tvCommentNum reads 1条评论 once loaded; tvClose closes it
        // again before the page is left.
        v.findViewById<View>(R.id.ivComment).performClick()
        idleUntil { last<TextView>(decor, R.id.tvCommentNum).str() == "1条评论" }
        val comments = last<RecyclerView>(decor, R.id.rvComment)
        assertEquals(listOf("好视频"), (comments.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.ixnero.laoyang.entity.comment.CommentEntity.Data).content })
        last<View>(decor, R.id.tvClose).performClick()

        // leaving the page credits the watch time (here: three minutes watched)
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<DetailsFragment>().first { it.isResumed }
        // Sets the private pageStartTime by reflection to three minutes ago (180000 ms) instead of
        // waiting; renaming or retyping that field breaks this test. Pausing the activity then
        // sends the watch time, and the viewer's point.m must read 3.
        DetailsFragment::class.java.getDeclaredField("pageStartTime").apply { isAccessible = true }
            .setLong(fragment, System.currentTimeMillis() - 3 * 60_000)
        controller.pause()
        idleUntil { server.user(me)["point"].asJsonObject["m"].asInt == 3 }
        assertEquals(3, server.user(me)["point"].asJsonObject["m"].asInt)
    }

    @Test
    fun homeDetailsShowsTheVideoAndItsRelatedListAndFollows() {
        server = TestSupport.server()
        val author = server.createUser("13800000001", "老张")
        video(author, "视频一")
        val id = video(author, "视频二")
        TestSupport.loginAs(server, "13800000002", "小李")

        // Opens the page directly with the id extra instead of going through the feed.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeDetailsActivity::class.java).putExtra("id", id)
        // follow tapped before the details arrive (the server answers nothing while its lock is held) does nothing
        val page = synchronized(server) {
            Robolectric.buildActivity(HomeDetailsActivity::class.java, intent).setup().get().also { it.headBinding.btnFollow.performClick() }
        }
        idleUntil { page.headBinding.tvTitle.str() == "视频二" }
        assertEquals("老张", page.headBinding.tvUserName.str())
        // The unchanged label after loading shows that the early tap left no follow behind.
        assertEquals("+ 关注", page.headBinding.btnFollow.str())
        val list = page.binding.homeDetailsList
        // Laying the list out at 720×2000 creates view holders for the rows that fit. Row 1 must
        // show the other video and its author's name.
        list.measure(720, 2000); list.layout(0, 0, 720, 2000)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("视频一", row.findViewById<TextView>(R.id.tvHomeDetailsContent).str())
        assertEquals("老张", row.findViewById<TextView>(R.id.tvHomeDetailsUser).str())

        // With the details loaded, the same button now follows, and its label turns to 已关注.
        page.headBinding.btnFollow.performClick()
        idleUntil { page.headBinding.btnFollow.str() == "已关注" }
        assertEquals("已关注", page.headBinding.btnFollow.str())
    }
}
