/*
 * Robolectric tests that drive the Mine tab and the user's own screens against a local ApiServer
 * from TestSupport, then check both what the screens show and what the server has recorded. Each
 * test logs a user in and seeds data, either with the server's helpers or with call(), which sends
 * an authorised HTTP request the way another client would. It then opens MainActivity on the Mine
 * tab or starts a screen directly by intent. Lists are read through rows() for their adapter data
 * and through row() for a laid-out item view, and waits go through idleUntil.
 */
package com.ixnero.laoyang

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apiserver.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.opened
import com.ixnero.laoyang.TestSupport.start
import com.ixnero.laoyang.TestSupport.openPicker
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.medal.MedalEntity
import com.ixnero.laoyang.ui.MineFragment
import com.ixnero.laoyang.ui.upload.UploadStep1Activity
import com.ixnero.laoyang.ui.user.MedalDetailsActivity
import com.ixnero.laoyang.ui.user.MyArticleActivity
import com.ixnero.laoyang.ui.user.MyCollectActivity
import com.ixnero.laoyang.ui.user.MyMedalActivity
import com.ixnero.laoyang.ui.user.MyProfileActivity
import com.ixnero.laoyang.ui.user.MyProfileSettingActivity
import com.ixnero.laoyang.ui.user.MyScoreActivity
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.ixnero.laoyang.viewmodel.ProfileSettingViewModel
import com.ixnero.laoyang.viewmodel.UserArticlesViewModel
import com.ixnero.laoyang.viewmodel.UserViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The Mine tab and the user's own pages, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * JUnit runs this after every test, failing ones included, so each test starts its screens
     * afresh.
     */
    @After
    fun closeScreens() = TestSupport.closeScreens()

    /** MainActivity on its 我的 tab. */
    private fun openMine(): Pair<MainActivity, MineFragment> {
        // Selecting the bottom-nav item only queues the fragment switch. Idling the main looper
        // lets it commit, so the search below can find MineFragment. first throws if the tab was
        // never added.
        val main = start(MainActivity::class.java)
        main.binding.bottomNav.selectedItemId = R.id.nav_mine
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
    }

    /**
     * Reads a TextView under this view as a String, so assertions can compare against plain
     * literals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A request as another client would send it (fixtures the app itself has no screen for here). */
    private fun call(server: ApiServer, token: String, method: String, path: String, form: String = ""): Int {
        // Returns the HTTP status only and never reads the body. The token goes into the
        // Authorization header exactly as given, with no scheme prefix.
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", token)
        // Only POST carries a body. form is written as is, so callers must pass values that are
        // already URL-encoded, as the draft title in the works test is. GET requests carry their
        // parameters in path instead.
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // Reading responseCode sends the request and waits for the reply; disconnect comes
        // afterwards, so the code is captured first.
        return c.responseCode.also { c.disconnect() }
    }

    /** Row [pos] of a list, laid out. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // RecyclerView creates view holders only for positions it has laid out, so the list is
        // first measured and laid out at 720 by 5000 pixels, which lets rows further down get
        // holders too. The !! fails the test if pos still has no holder, for example a position
        // past the end of the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 5000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Adapter data leaves out header views, so its positions can be lower than row() positions by
     * the header count (see the pinning test). It returns an empty list while no adapter is set,
     * so idleUntil conditions can poll before the screen has loaded.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<Data, *>?)?.data ?: emptyList()

    /** A small real PNG as the picker's chosen image. */
    private fun pickedImage(): LocalMedia {
        // The image is a real file on disk, and all three path fields point at it, so every path
        // field the screen might read leads to the same readable image.
        val f = File.createTempFile("picked", ".png")
        f.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        return LocalMedia().apply { path = f.path; realPath = f.path; cutPath = f.path; mimeType = "image/png" }
    }

    @Test
    fun mineShowsLoggedOutThenTheUserAndCountsThenTheLevelPanelOncePaid() {
        val server = TestSupport.server()
        LoginSession.setRunInit("false")
        val (main, mine) = openMine()
        val v = mine.requireView()
        // With nobody logged in, the name field shows the logged-out text.
        assertEquals("未登录", v.text(R.id.tvUserName))
        // the tab asks the server for the user; logged out, its 401 opens the login screen
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        opened(main, com.ixnero.laoyang.ui.login.LoginActivity::class.java)
        // Each guarded entry must show a toast instead of opening a screen. Resetting ShadowToast
        // first ties the latest toast to this click alone, and a null nextStartedActivity shows
        // that nothing was started.
        for (id in listOf(R.id.llArticle, R.id.llScore, R.id.llCollect, R.id.llMedal, R.id.ivUserIcon, R.id.tvMemberLeft)) {
            ShadowToast.reset()
            v.findViewById<View>(id).performClick()
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(main).nextStartedActivity)
        }

        // me is the logged-in user's id. fan is a second account whose token is used for the
        // follow, so me ends with one fan and follows nobody: fans 1, follows 0.
        val me = TestSupport.loginAs(server, "13800000001", "老李")
        val fan = server.createUser("13800000002", "小王")
        assertEquals(200, call(server, server.tokenFor(fan), "GET", "user/follow?user_id=$me"))
        // Posting LoginEvent(true) makes the open tab fetch the user again. The count reaching 1
        // shows that the reply, including the follow above, has been applied.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.ixnero.laoyang.entity.event.LoginEvent(true))
        idleUntil { v.text(R.id.tvFansCount) == "1" }
        assertEquals("老李", v.text(R.id.tvUserName))
        assertEquals("0", v.text(R.id.tvFollowCount))
        // unpaid: the member entry, no level panel
        assertEquals("补全资料", v.text(R.id.tvMemberLeft))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.llEnter2).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.llUserLevel2).visibility)

        // Marking the user paid on the server changes nothing on screen until onRefresh fetches
        // the user again; it is called directly here in place of a pull-down gesture.
        server.markUserPaid(me)
        mine.onRefresh()
        idleUntil { v.findViewById<View>(R.id.llUserLevel2).visibility == View.VISIBLE }
        assertEquals("初学乍练", v.text(R.id.tvLevel2))
        assertEquals("累计学分0小时0分钟", v.text(R.id.tvLevel4))
        assertEquals("邀请好友享返现", v.text(R.id.tvMemberLeft))
        assertEquals(View.GONE, v.findViewById<View>(R.id.llEnter2).visibility)

        // the tab's view destroyed with the fragment kept, as on the back stack: no observer stays behind
        main.supportFragmentManager.beginTransaction().detach(mine).commitNow()
        assertFalse(ViewModelProvider(mine)[UserViewModel::class.java].resultData.hasObservers())
    }

    @Test
    fun myWorksShowTheirStatusCancelAndDeleteReachTheServerAndDraftsOpenStep1() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000011", "老李")
        // The test creates two published works and, through the raw API, one saved draft
        // (is_draft=1). The works list must show only the two published ones, newest first.
        val first = server.publishArticle(me, 1, "作品一", "内容一", listOf(), null)
        val second = server.publishArticle(me, 1, "作品二", "内容二", listOf(), null)
        assertEquals(200, call(server, server.tokenFor(me), "POST", "article/add",
            "category_id=1&type=1&title=%E8%8D%89%E7%A8%BF&description=abc&images=&video=&cover=&location=&is_draft=1"))
        val (main, mine) = openMine()

        mine.requireView().findViewById<View>(R.id.llArticle).performClick()
        val works = start(MyArticleActivity::class.java, opened(main, MyArticleActivity::class.java))
        val list = works.findViewById<RecyclerView>(R.id.rvArticleList)
        idleUntil { rows(list).size == 2 }
        assertEquals(listOf("作品二", "作品一"), rows(list).map { it.title })
        assertEquals("已发布", row(list, 0).text(R.id.tvCommentStatus))
        assertEquals("取消发布", row(list, 0).text(R.id.tvCommentCancel))

        // Cancelling sets the article's status to 0 on the server and removes it from this list;
        // in the drafts list below it then appears as a draft.
        row(list, 0).findViewById<View>(R.id.tvCommentCancel).performClick()
        idleUntil { rows(list).size == 1 }
        assertEquals(0, server.article(second)["status"].asInt)
        assertEquals("已取消发布", ShadowToast.getTextOfLatestToast())

        // a long press on the button asks, then deletes
        row(list, 0).findViewById<View>(R.id.tvCommentCancel).performLongClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog's positive button is pressed, the remaining work is deleted outright,
        // so the server no longer returns it.
        idleUntil { rows(list).isEmpty() }
        assertNull(server.article(first))

        // drafts: the cancelled work and the saved draft; 去发布 opens step 1 with the draft
        mine.requireView().findViewById<View>(R.id.llScore).performClick()
        // The drafts list holds the cancelled work and the draft saved earlier. Its button reads
        // 去发布 and passes the article id to UploadStep1Activity as the int extra id.
        val drafts = start(MyArticleActivity::class.java, opened(main, MyArticleActivity::class.java))
        val draftList = drafts.findViewById<RecyclerView>(R.id.rvArticleList)
        idleUntil { rows(draftList).size == 2 }
        assertEquals("去发布", row(draftList, 0).text(R.id.tvCommentCancel))
        val draftId = rows(draftList)[0].id
        row(draftList, 0).findViewById<View>(R.id.tvCommentCancel).performClick()
        assertEquals(draftId, opened(drafts, UploadStep1Activity::class.java).getIntExtra("id", 0))
    }

    @Test
    fun favouritesListAndCancellingOneRemovesIt() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000021", "老李")
        val author = server.createUser("13800000022", "老张")
        val a = server.publishArticle(author, 1, "护理要点", "内容", listOf(), null)
        val b = server.publishArticle(author, 1, "喂饭技巧", "内容", listOf(), null)
        // me favourites both of another author's posts through the API. The list shows b, the
        // later post, first.
        listOf(a, b).forEach { assertEquals(200, call(server, server.tokenFor(me), "POST", "favorite", "article_id=$it")) }
        val (main, mine) = openMine()

        mine.requireView().findViewById<View>(R.id.llCollect).performClick()
        val collect = start(MyCollectActivity::class.java, opened(main, MyCollectActivity::class.java))
        val list = collect.findViewById<RecyclerView>(R.id.rvCollectList)
        idleUntil { rows(list).size == 2 }
        assertEquals(listOf("喂饭技巧", "护理要点"), rows(list).map { it.title })
        assertEquals("喂饭技巧", row(list, 0).text(R.id.tvCollectTitle))

        // Cancelling the top row (article b) removes it from the list and brings b's
        // favorite_number back to 0.
        row(list, 0).findViewById<View>(R.id.tvCollectCancel).performClick()
        idleUntil { rows(list).size == 1 }
        assertEquals(listOf("护理要点"), rows(list).map { it.title })
        assertEquals(0, server.article(b)["favorite_number"].asInt)
    }

    @Test
    fun anotherUsersPageShowsTheirPostsFollowTogglesAndReportAndBlockReachTheServer() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000031", "老李")
        val other = server.createUser("13800000032", "老张")
        server.publishArticle(other, 1, "老张的作品一", "内容一", listOf(), null)
        server.publishArticle(other, 1, "老张的作品二", "内容二", listOf(), null)

        // The page is started directly by intent, with the user id passed as a String extra rather
        // than reached through the Mine tab.
        val page = start(UserHomePageActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity::class.java).putExtra("id", other.toString()))
        val list = page.findViewById<RecyclerView>(R.id.rvUserPage)
        // Both the posts and the header name must have arrived before the assertions run.
        idleUntil { rows(list).size == 2 && page.headBinding.tvUserName.text == "老张" }
        assertEquals(listOf("老张的作品二", "老张的作品一"), rows(list).map { it.title })
        assertEquals("关注", page.headBinding.tvFollow.text.toString())

        // Each tap toggles the follow on the server, so the fans count goes 0, then 1, then 0, and
        // the button text follows it.
        page.headBinding.llFollow.performClick()
        idleUntil { page.headBinding.tvFollow.text == "已关注" }
        assertEquals(1, server.user(other)["fans"].asInt)
        page.headBinding.llFollow.performClick()
        idleUntil { page.headBinding.tvFollow.text == "关注" }
        assertEquals(0, server.user(other)["fans"].asInt)

        // the top bar's more button: report (a reason is required), then block
        val more = (page.findViewById<View>(R.id.ivTopBack).parent as android.view.ViewGroup).findViewById<View>(R.id.ivTopMore)
        // Opens the top bar's menu and returns the content of the latest popup window. It is
        // called once for each action.
        fun popup(): View {
            more.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        }
        popup().findViewById<View>(R.id.llWarning).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An empty reason is refused with a toast, and nothing reaches the server. The second
        // press, made after text is entered, sends the report with that text and the page owner's
        // id.
        page.findViewById<View>(R.id.btnOK).performClick()
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.etContent).setText("发布广告")
        page.findViewById<View>(R.id.btnOK).performClick()
        idleUntil { server.reports().isNotEmpty() }
        assertEquals(other, server.reports()[0]["user_id"].asInt)
        assertEquals("发布广告", server.reports()[0]["description"].asString)

        // Blocking records me as user_id and the page's owner as blocked_user_id.
        popup().findViewById<View>(R.id.llBlocked).performClick()
        idleUntil { server.blocks().isNotEmpty() }
        assertEquals(me, server.blocks()[0]["user_id"].asInt)
        assertEquals(other, server.blocks()[0]["blocked_user_id"].asInt)
    }

    @Test
    fun onMyOwnPagePinningAPostPutsItFirstAndANewHeaderImageReachesTheServer() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000041", "老李")
        server.publishArticle(me, 1, "旧作", "内容", listOf(), null)
        server.publishArticle(me, 1, "新作", "内容", listOf(), null)
        val (main, mine) = openMine()

        // tvUserEdit opens the logged-in user's own page, where each post row has its own more
        // button.
        mine.requireView().findViewById<View>(R.id.tvUserEdit).performClick()
        val page = start(UserHomePageActivity::class.java, opened(main, UserHomePageActivity::class.java))
        val list = page.findViewById<RecyclerView>(R.id.rvUserPage)
        idleUntil { rows(list).size == 2 }
        assertEquals(listOf("新作", "旧作"), rows(list).map { it.title })

        // the row's more button (own page only) → 置顶; position 2 = the second post after the header
        row(list, 2).findViewById<View>(R.id.ivTopMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tvTopSet).performClick()
        // Pinning the older post moves it ahead of the newer one in the adapter data.
        idleUntil { rows(list).firstOrNull()?.title == "旧作" }
        assertEquals(listOf("旧作", "新作"), rows(list).map { it.title })

        // toString is used rather than asString, so the snapshot also works while no header image
        // is set, where asString on a JSON null would throw.
        val before = server.user(me)["full_home_head_image_url"].toString()
        // On the user's own page, the top bar's more button starts the image picker.
        openPicker { (page.findViewById<View>(R.id.ivTopBack).parent as android.view.ViewGroup).findViewById<View>(R.id.ivTopMore).performClick() }
        val picker = shadowOf(page).nextStartedActivity
        // Robolectric does not deliver activity results by itself, so the picker's reply, carrying
        // the test PNG, is fed back through receiveResult.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(pickedImage())))
        idleUntil { server.user(me)["full_home_head_image_url"].toString() != before }
        // The new URL must point under /files/ on the server.
        assertTrue(server.user(me)["full_home_head_image_url"].asString.contains("/files/"))
    }

    @Test
    fun aNewAvatarAndNicknameReachTheServerAndShowAndAnEmptyFieldIsRefused() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000051", "老李")
        val (main, mine) = openMine()
        mine.requireView().findViewById<View>(R.id.ivUserIcon).performClick()
        val profile = start(MyProfileActivity::class.java, opened(main, MyProfileActivity::class.java))
        assertEquals("老李", profile.binding.edtName.text.toString())

        val oldAvatar = server.user(me)["avatar"].asString
        openPicker { profile.binding.ivAvatar.performClick() }
        val picker = shadowOf(profile).nextStartedActivity
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(pickedImage())))
        idleUntil { ShadowToast.getTextOfLatestToast() == "更新头像成功" }
        assertNotEquals(oldAvatar, server.user(me)["avatar"].asString)
        // The avatar must change in the stored login session as well, not only on the server.
        idleUntil { LoginSession.getLoginUser()?.avatar == server.user(me)["avatar"].asString }

        profile.binding.llNickName.performClick()
        val ask = shadowOf(profile).nextStartedActivity
        // Tapping the nickname row starts MyProfileSettingActivity, which the test then builds
        // from the captured intent.
        assertEquals(MyProfileSettingActivity::class.java.name, ask.component?.className)
        val edit = start(MyProfileSettingActivity::class.java, ask)
        val field = edit.findViewById<EditText>(R.id.etContentNickName)
        assertEquals("老李", field.text.toString())
        // An empty nickname is refused with a toast, and the server keeps the old name.
        field.setText("")
        edit.findViewById<View>(R.id.tvTopRightTitle).performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())
        assertEquals("老李", server.user(me)["name"].asString)

        field.setText("老李头")
        edit.findViewById<View>(R.id.tvTopRightTitle).performClick()
        // Saving updates the server and finishes the edit screen.
        idleUntil { edit.isFinishing }
        assertEquals("老李头", server.user(me)["name"].asString)
        // The edit screen's result is handed back to the profile screen by hand. The profile then
        // shows the new name, and the Mine tab picks it up as well.
        shadowOf(profile).receiveResult(ask, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("老李头", profile.binding.edtName.text.toString())
        idleUntil { mine.requireView().text(R.id.tvUserName) == "老李头" }
    }

    @Test
    fun medalsShowEarnedAndUnearnedAndOnlyEarnedOnesOpen() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000061", "老李")
        server.publishArticle(me, 1, "第一篇", "内容", listOf(), null)
        val (main, mine) = openMine()
        mine.requireView().findViewById<View>(R.id.llMedal).performClick()
        val medals = start(MyMedalActivity::class.java, opened(main, MyMedalActivity::class.java))
        val grid = medals.findViewById<RecyclerView>(R.id.rvMedal)
        // The medal grid has no header, so adapter data and row positions coincide. With one
        // published post, the first medal is earned and the second is not.
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val data = (grid.adapter as BaseQuickAdapter<MedalEntity.Data, *>).data
        assertEquals(listOf(true, false), data.take(2).map { it.has })
        assertEquals("初出茅庐", row(grid, 0).text(R.id.tvMedalName))

        // Tapping an unearned medal only shows a toast and starts no screen.
        row(grid, 1).performClick()
        assertEquals("您还未获得此勋章", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(medals).nextStartedActivity)

        row(grid, 0).performClick()
        val details = start(MedalDetailsActivity::class.java, opened(medals, MedalDetailsActivity::class.java))
        assertEquals("初出茅庐", details.findViewById<TextView>(R.id.tvMedalTitle).text.toString())
        // Only the ' 获得' ending of the date text is checked; the date itself is not.
        assertTrue(details.findViewById<TextView>(R.id.tvMedalDate).text.endsWith(" 获得"))
    }

    @Test
    fun theCreditsScreenStartedByIntentShowsTheLevelAndTime() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000071", "老李")
        // point is in milliseconds: (2·60+5)·60000 = 7,500,000, which the screen must show as 2
        // hours and 5 minutes at level 略有小成.
        assertEquals(200, call(server, server.tokenFor(me), "POST", "point/add", "point=${(2 * 60 + 5) * 60_000L}&article_id=0"))
        // The session's user is replaced with the server's updated record, so the added points are
        // stored locally before the screen starts.
        LoginSession.setLoginUser(server.user(me).toString())

        val credits = start(MyScoreActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyScoreActivity::class.java))
        assertEquals("当前等级：略有小成", credits.findViewById<TextView>(R.id.tvLevel).text.toString())
        assertEquals("2", credits.findViewById<TextView>(R.id.tvMyHour).text.toString())
        assertEquals("5", credits.findViewById<TextView>(R.id.tvMyMin).text.toString())
    }

    @Test
    fun aRefreshOfAUserPageThatFailsStopsTheSpinner() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13800000081", "老李")
        val other = server.createUser("13800000082", "老张")
        server.publishArticle(other, 1, "老张的作品", "内容", listOf(), null)
        val page = start(UserHomePageActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity::class.java).putExtra("id", other.toString()))
        val list = page.findViewById<RecyclerView>(R.id.rvUserPage)
        idleUntil { rows(list).size == 1 }

        // the author closes the account, then the page is pulled down: both requests fail
        assertEquals(200, call(server, server.tokenFor(other), "POST", "cancellation"))
        // The SwipeRefreshLayout is two parents above the list. The spinner is switched on by hand
        // because onRefresh is called directly, with no swipe to turn it on.
        val refresh = list.parent.parent as SwipeRefreshLayout
        refresh.isRefreshing = true
        page.onRefresh()
        // The longer wait gives both failing requests time to return, and the spinner must be off
        // once they have.
        idleUntil(3000) { !refresh.isRefreshing }
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun closedScreensLeaveNoLoadingObserverOnTheirViewModels() {
        val server = TestSupport.server()
        val me = TestSupport.loginAs(server, "13800000091", "老李")
        // Each screen is started with me's id as the extra id, and its ViewModel's loadingFlag is
        // kept. After all screens close, no flag may still have observers, and comparing lists
        // shows which screen kept one by its position.
        val flags = listOf(
            MyArticleActivity::class.java to HomeDataViewModel::class.java,
            MyCollectActivity::class.java to HomeDataViewModel::class.java,
            MyScoreActivity::class.java to HomeDataViewModel::class.java,
            MyProfileActivity::class.java to UserViewModel::class.java,
            MyProfileSettingActivity::class.java to ProfileSettingViewModel::class.java,
            UserHomePageActivity::class.java to UserArticlesViewModel::class.java,
        ).map { (screen, vm) ->
            val s = start(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "$me"))
            ViewModelProvider(s)[vm].loadingFlag
        }
        TestSupport.closeScreens()
        assertEquals(List(flags.size) { false }, flags.map { it.hasObservers() })
    }
}
