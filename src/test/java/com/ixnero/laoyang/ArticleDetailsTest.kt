/*
 * Robolectric tests that drive ArticleDetailsActivity against TestSupport's in-process ApiServer.
 * Each test seeds an author with an image article, logs a viewer in and starts the page from the
 * Intent the feed builds. It then clicks views and waits with idleUntil until the UI and the
 * server's stored counts agree. Dialog views are found through the decor view with last, and
 * RecyclerView rows are forced into existence with rows. setUp must run before openFromFeed,
 * because it assigns server, articleId and the login.
 */
package com.ixnero.laoyang

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.SubCommentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The article page, opened from the home feed as a user opens it. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailsTest {
    /**
     * Assigned in setUp; every test calls setUp first, so reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var server: ApiServer
    private var articleId = 0

    /** An image-text article by 老张 on the server, and the device logged in as [name]. Returns the viewer's id. */
    private fun setUp(name: String = "小李", mobile: String = "13800000002"): Int {
        server = TestSupport.server()
        val author = server.createUser("13800000001", "老张")
        // The single image URL is what later gives the banner a realCount of 1.
        articleId = server.publishArticle(author, 1, "照护心得", "每天陪老人散步", listOf("http://127.0.0.1:1/a.jpg"), null)
        // The author's and the viewer's mobiles must differ, which is why the viewer defaults to a
        // second number.
        return TestSupport.loginAs(server, mobile, name)
    }

    /** Clicks the article's row in the home feed and starts the screen with the Intent the app built. */
    private fun openFromFeed(): ArticleDetailsActivity {
        val intent = TestSupport.openFromFeed(articleId)
        assertEquals(ArticleDetailsActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(ArticleDetailsActivity::class.java, intent).setup().get()
        // An empty title means the details request has not returned yet; the tests' clicks rely on
        // the loaded article.
        idleUntil { page.rootBinding.tvTitle.text.isNotEmpty() }
        return page
    }

    /** The last shown view with that id under the window (DialogPlus dialogs attach to the decor view). */
    private fun <T : View> last(root: View, id: Int): T {
        // The search is depth-first in child order, so a view added to the window later, such as a
        // dialog, comes after the page's own view with the same id and is the one last returns.
        val found = mutableListOf<View>()
        fun walk(v: View) {
            // isShown skips views that are hidden or belong to dialogs already dismissed. If
            // nothing matches, found.last() throws NoSuchElementException.
            if (v.id == id && v.isShown) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        @Suppress("UNCHECKED_CAST")
        return found.last() as T
    }

    private fun rows(rv: RecyclerView): List<View> {
        // Width exactly 720, height at most 4000, then laid out at least 2000 tall, so enough rows
        // get bound to have view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 720, rv.measuredHeight.coerceAtLeast(2000))
        // Positions with no bound holder are dropped by mapNotNull, so the list can be shorter
        // than itemCount and its indices are bound-row indices.
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun TextView.str() = text.toString()

    @Test
    fun articleShowsAndLikeFavouriteFollowToggle() {
        val me = setUp()
        val page = openFromFeed()
        val b = page.rootBinding
        assertEquals("照护心得", b.tvTitle.str())
        assertEquals("每天陪老人散步", b.tvContent.str())
        assertEquals("老张", b.tvAuthorName.str())
        assertEquals("+关注", b.tvFollow.str())
        // Like, favourite, comment and share counters all start at "0" for a fresh article.
        assertEquals(listOf("0", "0", "0", "0"), listOf(b.tvLikeNum, b.tvCollectNum, b.tvCommentNum, b.tvShareNum).map { it.str() })
        assertEquals(View.VISIBLE, b.banner.visibility)
        assertEquals(1, b.banner.adapter!!.realCount)

        b.like.performClick()
        idleUntil { b.tvLikeNum.str() == "1" }
        // Each toggle is checked both on screen and in the server's article record, so a UI-only
        // change would fail here.
        assertEquals(1, server.article(articleId)["likes_number"].asInt)
        b.like.performClick()
        idleUntil { b.tvLikeNum.str() == "0" }
        assertEquals(0, server.article(articleId)["likes_number"].asInt)

        b.collect.performClick()
        idleUntil { b.tvCollectNum.str() == "1" }
        assertEquals(1, server.article(articleId)["favorite_number"].asInt)

        b.tvFollow.performClick()
        idleUntil { b.tvFollow.str() == "已关注" }
        assertEquals(1, server.user(me)["follow_count"].asInt)
        b.tvFollow.performClick()
        // After unfollowing, the button is expected to read "+ 关注" with a space, unlike the "+关注"
        // shown on first load.
        idleUntil { b.tvFollow.str() == "+ 关注" }
        assertEquals(0, server.user(me)["follow_count"].asInt)
    }

    /**
     * Opens the score dialog, records its starting number, clicks plus then minus the given times
     * and confirms. It returns the starting value so callers can check where the dialog began.
     */
    private fun score(page: ArticleDetailsActivity, ups: Int, downs: Int): String {
        page.rootBinding.llScore.performClick()
        val decor = page.window.decorView
        val start = last<TextView>(decor, R.id.tvScoreNum).str()
        repeat(ups) { last<View>(decor, R.id.llScoreAdd).performClick() }
        repeat(downs) { last<View>(decor, R.id.llScoreDown).performClick() }
        last<View>(decor, R.id.tvScoreSure).performClick()
        return start
    }

    @Test
    fun scoringInHalfStepsReachesTheServerAndShowsTheAverage() {
        setUp()
        var page = openFromFeed()
        assertEquals("快来打分！", page.rootBinding.tvScoreStatus.str())
        // no score yet: the dialog starts at 7; up steps of 0.5 stop at 10
        assertEquals("7", score(page, 8, 1))
        idleUntil { page.rootBinding.tvScoreStatus.str() == "已打分！" }
        // Traced: the dialog starts at 7; eight ups would give 7 + 4 = 11 but stop at 10, and one
        // down gives 9.5, which the server stores.
        assertEquals(9.5, server.article(articleId)["score"].asDouble, 0.0)
        // the dialog starts from the user's last score
        assertEquals("9.5", score(page, 0, 0))
        // Confirming the unchanged 9.5 produces a toast; only its appearance is awaited, not its
        // text.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        // a second reader: down steps stop at 0, and the page shows the average
        TestSupport.loginAs(server, "13800000003", "小王")
        page = openFromFeed()
        // Twenty downs from 7 would reach -3 but stop at 0, so this reader submits 0.
        assertEquals("7", score(page, 0, 20))
        // The average is (9.5 + 0) / 2 = 4.75, which the page and the server both show as "4.8".
        idleUntil { page.rootBinding.tvScore.str() == "4.8" }
        assertEquals("4.8", server.article(articleId)["score"].asString)
    }

    @Test
    fun commentReplyAndCommentLike() {
        setUp()
        val page = openFromFeed()
        val decor = page.window.decorView
        val inline = page.findViewById<RecyclerView>(R.id.rvComment)

        page.rootBinding.inputComment.performClick()
        last<View>(decor, R.id.tvSend).performClick()
        // The empty-input check runs before any request, so the toast is there without idling.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        last<EditText>(decor, R.id.etComment).setText("说得好")
        last<View>(decor, R.id.tvSend).performClick()
        // Both the adapter and the counter are awaited, since the list and the count may update
        // separately.
        idleUntil { (inline.adapter?.itemCount ?: 0) > 0 && page.rootBinding.tvCommentNum.str() == "1" }
        assertEquals("所有评论(1)", page.findViewById<TextView>(R.id.tvCommentCount).str())
        assertEquals("说得好", rows(inline)[0].findViewById<TextView>(R.id.tvUserContent).str())

        // reply to the comment from the list
        rows(inline)[0].findViewById<View>(R.id.llSubCommentReply).performClick()
        last<EditText>(decor, R.id.etComment).setText("同意")
        last<View>(decor, R.id.tvSend).performClick()
        idleUntil { rows(inline)[0].findViewById<TextView>(R.id.tvSubCommentNum).str() == "共1条回复" }
        assertEquals("@小李：", rows(inline)[0].findViewById<TextView>(R.id.tvSubCommentUser).str())
        // comment_number counts replies too: one comment plus one reply gives 2.
        assertEquals(2, server.article(articleId)["comment_number"].asInt)

        // like the comment
        rows(inline)[0].findViewById<View>(R.id.ivLike).performClick()
        idleUntil { rows(inline)[0].findViewById<TextView>(R.id.tvLikeNum).str() == "1" }

        // all comments: the list dialog, and a comment sent from it lands there
        page.rootBinding.allComments.performClick()
        idleUntil { last<TextView>(decor, R.id.tvCommentNum).str() == "2条评论" }
        val dialogList = last<RecyclerView>(decor, R.id.rvComment)
        // The all-comments dialog lists only top-level comments, so the reply does not add a row.
        assertEquals(1, (dialogList.adapter as BaseQuickAdapter<*, *>).data.size)
        last<View>(decor, R.id.ivComment).performClick()
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        last<EditText>(decor, R.id.etComment).setText("再说一句")
        last<View>(decor, R.id.ivComment).performClick()
        idleUntil { (dialogList.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        // The new comment is at position 0, ahead of the earlier one, and the server total rises
        // to 3.
        assertEquals("再说一句", rows(dialogList)[0].findViewById<TextView>(R.id.tvUserContent).str())
        assertEquals(3, server.article(articleId)["comment_number"].asInt)
    }

    @Test
    fun replyThreadListsOldestFirstAndTakesAReply() {
        setUp()
        val page = openFromFeed()
        val decor = page.window.decorView
        val inline = page.findViewById<RecyclerView>(R.id.rvComment)
        page.rootBinding.inputComment.performClick()
        last<EditText>(decor, R.id.etComment).setText("说得好")
        last<View>(decor, R.id.tvSend).performClick()
        idleUntil { (inline.adapter?.itemCount ?: 0) > 0 }
        rows(inline)[0].findViewById<View>(R.id.llSubCommentReply).performClick()
        last<EditText>(decor, R.id.etComment).setText("第一条回复")
        last<View>(decor, R.id.tvSend).performClick()
        idleUntil { rows(inline)[0].findViewById<TextView>(R.id.tvSubCommentNum).str() == "共1条回复" }

        rows(inline)[0].findViewById<View>(R.id.tvSubCommentNum).performClick()
        // The thread dialog is found by the simple class name used as its tag; it is only safe to
        // read its view once it is resumed.
        idleUntil { page.supportFragmentManager.findFragmentByTag(SubCommentDialog::class.java.simpleName)?.isResumed == true }
        val thread = page.supportFragmentManager.findFragmentByTag(SubCommentDialog::class.java.simpleName) as SubCommentDialog
        val view = thread.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rvComment)
        // More than one item is needed because position 0 holds another row; the replies start at
        // position 1, which is why shown is subList(1, 4).
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals("1条回复", view.findViewById<TextView>(R.id.tvCommentNum).str())

        // empty → toast; a reply from inside the thread comes last (oldest first)
        view.findViewById<View>(R.id.ivComment).performClick()
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        view.findViewById<EditText>(R.id.etComment).setText("第二条回复")
        view.findViewById<View>(R.id.ivComment).performClick()
        idleUntil { view.findViewById<TextView>(R.id.tvCommentNum).str() == "2条回复" }
        // replying to a row of the thread quotes it
        rows(list)[2].findViewById<View>(R.id.llSubCommentReply).performClick()
        // This reply targets row 2, the second reply, rather than the top comment.
        view.findViewById<EditText>(R.id.etComment).setText("第三条回复")
        view.findViewById<View>(R.id.ivComment).performClick()
        idleUntil { view.findViewById<TextView>(R.id.tvCommentNum).str() == "3条回复" }
        val shown = rows(list).subList(1, 4)
        assertEquals(listOf("第一条回复", "第二条回复", "第三条回复"), shown.map { it.findViewById<TextView>(R.id.tvUserContent).str() })
        assertEquals("@小李：", shown[2].findViewById<TextView>(R.id.tvSubCommentUser).str())
        // liking a reply inside the thread
        shown[0].findViewById<View>(R.id.ivLike).performClick()
        // The like is checked on a freshly laid-out row 1, because the earlier view may be
        // rebound.
        idleUntil { rows(list)[1].findViewById<TextView>(R.id.tvLikeNum).str() == "1" }
        assertEquals("1", rows(list)[1].findViewById<TextView>(R.id.tvLikeNum).str())
        // the page's own list follows the thread
        idleUntil { rows(inline)[0].findViewById<TextView>(R.id.tvSubCommentNum).str() == "共3条回复" }
    }

    @Test
    fun tapsBeforeTheArticleLoadsDoNothingAndTheClosedPageLeavesNoObserver() {
        val me = setUp()
        val intent = TestSupport.openFromFeed(articleId)
        // the server answers nothing while its lock is held: favourite and follow are tapped before the details arrive
        val controller = synchronized(server) {
            Robolectric.buildActivity(ArticleDetailsActivity::class.java, intent).setup().also {
                // Both taps happen while the server's monitor is held, so the details have not
                // arrived when they run.
                it.get().rootBinding.collect.performClick()
                it.get().rootBinding.tvFollow.performClick()
            }
        }
        val page = controller.get()
        idleUntil { page.rootBinding.tvTitle.text.isNotEmpty() }
        // The condition never holds, so this only idles for the span, giving any late result of
        // the early taps time to show.
        idleUntil(500) { false }
        assertEquals(listOf("0", "+关注"), listOf(page.rootBinding.tvCollectNum.str(), page.rootBinding.tvFollow.str()))
        assertEquals(listOf(0, 0), listOf(server.article(articleId)["favorite_number"].asInt, server.user(me)["follow_count"].asInt))
        controller.pause().stop().destroy()
        // After destroy, the view model must hold no observers on loadingFlag, meaning the page
        // removed its own.
        assertFalse(page.viewModel!!.loadingFlag.hasObservers())
    }

    @Test
    fun inlineCommentsLoadEveryPage() {
        setUp()
        val reader = server.createUser("13800000003", "小王")
        // The 21 comments are posted straight to the API as another user, enough that, as the next
        // step's comment says, the list must ask for a third page.
        repeat(21) { TestSupport.call(server, reader, "article/comment/add", "article_id" to "$articleId", "content" to "评论$it") }
        val page = openFromFeed()
        val inline = page.findViewById<RecyclerView>(R.id.rvComment)
        // Returns null until the adapter is attached; the wait below checks adapter != null first.
        // Calling rows inside that wait re-lays out the list on every poll, and each layout to the
        // end asks for the next page.
        fun shown() = (inline.adapter as BaseQuickAdapter<*, *>?)?.data?.size
        // each time the list is laid out to its end it asks for the next page, up to page 3
        idleUntil { inline.adapter != null && rows(inline).isNotEmpty() && shown() == 21 }
        assertEquals(21, shown())
    }

    @Test
    fun loggedOutActionsAreRefusedWithTheServersMessage() {
        setUp()
        // The login is cleared after setUp, so the server holds users but the device sends no
        // token; the toast text comes from the server's refusal.
        com.ixnero.laoyang.data.LoginSession.clearLogin()
        val page = openFromFeed()
        page.rootBinding.like.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未登录或登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals("0", page.rootBinding.tvLikeNum.str())
        assertEquals(0, server.article(articleId)["likes_number"].asInt)
    }

    @Test
    fun copyLinkAndShareCountsAForward() {
        setUp()
        val page = openFromFeed()
        val decor = page.window.decorView
        page.rootBinding.share.performClick()
        last<View>(decor, R.id.llLink).performClick()
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast())
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://h5.share.example/app/pages/sharepages/article?id=$articleId", clip.getItemAt(0).text.toString())
        // Copying the link does not count as a forward; only the share to WeChat below does.
        assertEquals(0, server.article(articleId)["forward_number"].asInt)

        idleUntil(1000) { false }
        page.rootBinding.share.performClick()
        last<View>(decor, R.id.llWechat).performClick()
        // The count is read from the server, so the forward must have been reported by a request,
        // not just shown.
        idleUntil { server.article(articleId)["forward_number"].asInt == 1 }
        assertEquals(1, server.article(articleId)["forward_number"].asInt)
    }
}
