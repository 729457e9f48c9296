/*
 * Drives the posting flows end to end under Robolectric against a local test server from
 * TestSupport. The main screen's button opens a media picker, the picked image or video lands on
 * the step-1 screen, and step 1 either hands title, description and uploaded URLs to step 2 or
 * saves a draft. Helpers write real PNG and MP4 files into the app cache, wrap them as picker
 * results, answer pickers by request code through the activity shadow, and build each next screen
 * from the intent its predecessor started. Each test logs in first, then reads the stored article
 * back from the server to compare. A last test checks that closed screens drop their loading
 * observers.
 */
package com.ixnero.laoyang

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.openPicker
import com.ixnero.laoyang.ui.upload.SuccessfulDraftActivity
import com.ixnero.laoyang.ui.upload.SuccessfulSubmissionActivity
import com.ixnero.laoyang.ui.upload.UploadActivity
import com.ixnero.laoyang.ui.upload.UploadStep1Activity
import com.ixnero.laoyang.ui.upload.UploadStep2Activity
import com.ixnero.laoyang.ui.upload.UploadVideoInfoActivity
import com.ixnero.laoyang.ui.user.MyArticleActivity
import com.ixnero.laoyang.viewmodel.LoginViewModel
import com.ixnero.laoyang.viewmodel.TagViewModel
import com.ixnero.laoyang.viewmodel.UploadViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.jcodec.api.awt.AWTSequenceEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File

/** Posting from the main shell's button in two steps; the single-page editor. */
@RunWith(RobolectricTestRunner::class)
class PostingTest {
    /**
     * The application context: its cacheDir holds every generated media file, and it builds the
     * single-page editor's intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a 40×30 solid red PNG at full quality under the given name, so uploads carry a real
     * decodable image; reusing a name in one test overwrites the earlier file.
     */
    private fun png(name: String): File {
        val bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return File(app.cacheDir, name).also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** A tiny real H.264 MP4, 64×48, 8 frames. */
    private fun mp4(name: String): File {
        val file = File(app.cacheDir, name)
        // The second argument is the frame rate, so the 8 frames below make a two-second clip at 4
        // fps.
        val enc = AWTSequenceEncoder.createSequenceEncoder(file, 4)
        repeat(8) { i ->
            val img = BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR)
            // The red channel steps by 30 per frame (0, 30, … 210), so the frames differ and a
            // chosen cover frame can be told apart from the first.
            img.graphics.apply { color = java.awt.Color(30 * i, 80, 200); fillRect(0, 0, 64, 48) }
            enc.encodeImage(img)
        }
        // finish completes the MP4 container, so it must run before the file is handed to the
        // picker result.
        enc.finish()
        return file
    }

    /**
     * Points every path field at the same file; isCompressed is true only for image MIME types, so
     * images pass as already compressed and videos do not.
     */
    private fun media(file: File, mime: String) = LocalMedia().apply {
        path = file.path; realPath = file.path; compressPath = file.path; isCompressed = mime.startsWith("image"); mimeType = mime
    }

    /** What [from] started for result [code] last (waits for it). */
    private fun startedForResult(from: Activity, code: Int): Intent {
        // Each idle round drains every pending started-for-result intent from the shadow and keeps
        // the last one with a matching request code; non-matching entries are consumed and lost.
        var found: Intent? = null
        idleUntil {
            generateSequence { shadowOf(from).nextStartedActivityForResult }.forEach { if (it.requestCode == code) found = it.intent }
            found != null
        }
        // idleUntil only returns once found is set, so the non-null assertion holds here.
        return found!!
    }

    /** Answers the picker that [activity] started for result [code] with [picked]. */
    private fun pick(activity: Activity, code: Int, vararg picked: LocalMedia) {
        val picker = startedForResult(activity, code)
        // putIntentResult packs the list in the picker library's own result format, and
        // receiveResult delivers it as if the picker had returned RESULT_OK.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(*picked)))
    }

    /** The main shell's button, the picker's answer and the step-1 screen that opens. */
    private fun postFromMain(vararg picked: LocalMedia): UploadStep1Activity {
        // setup runs create, start and resume, so the binding and its button exist before the
        // click.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openPicker { main.binding.fab.performClick() }
        // The main screen's picker uses request code 1024, the same code the step-1 add tile uses
        // below.
        pick(main, 1024, *picked)
        // Step 1 is built from whatever the main screen started after the pick, so the pick must
        // be answered first.
        return Robolectric.buildActivity(UploadStep1Activity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Takes the next started intent and fails unless it targets cls, then brings that screen
        // up with the same extras.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun list(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).apply {
        // Robolectric gives a RecyclerView no real layout pass; measuring and laying out at
        // 720×1280 creates view holders, so lookups by position return non-null for rows that fit.
        measure(720, 1280); layout(0, 0, 720, 1280)
    }

    /**
     * Lays the list out again on every call, so holders reflect the adapter's latest items; a row
     * that does not fit yields null and the non-null assertion fails.
     */
    private fun clickItem(activity: Activity, listId: Int, position: Int) =
        list(activity, listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    /**
     * Toasts are not cleared between actions, so an action that shows none leaves the previous
     * text here.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Sorted, so comparisons do not depend on the order the app sends tags in.
     */
    private fun tagTitles(article: JsonObject) = (article["tag"] as JsonArray).map { it.asString }.sorted()

    /** Step 1 of an image post with a description, through "next" to step 2. */
    private fun imagePostAtStep2(server: ApiServer): UploadStep2Activity {
        TestSupport.loginAs(server, "13800000001", "老张")
        val step1 = postFromMain(media(png("a.png"), "image/png"))
        // The image picked on the main screen does not enter the grid, so position 0 is the add
        // tile.
        openPicker { clickItem(step1, R.id.rvImg, 0) }
        pick(step1, 1024, media(png("b.png"), "image/png"))
        // Uploads finish asynchronously; two entries mean one uploaded URL plus the trailing empty
        // entry for the add tile.
        idleUntil { step1.imagePaths.size == 2 }
        type(step1, R.id.etTitle, "喂饭小技巧")
        type(step1, R.id.etDepict, "一勺一勺慢慢喂")
        click(step1, R.id.tvNextStep)
        return next(step1, UploadStep2Activity::class.java)
    }

    @Test
    fun imagePostUploadsPickedImagesIntoTheGridAndGoesToStep2() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13800000001", "老张")
        val step1 = postFromMain(media(png("a.png"), "image/png"))
        val grid = list(step1, R.id.rvImg)
        assertEquals(1, grid.adapter!!.itemCount) // the add tile

        openPicker { clickItem(step1, R.id.rvImg, 0) }
        pick(step1, 1024, media(png("b.png"), "image/png"), media(png("c.png"), "image/png"))
        // Three items are the two uploaded images plus the add tile.
        idleUntil { grid.adapter!!.itemCount == 3 }
        val first = step1.imagePaths.dropLast(1)
        assertEquals(2, first.size)
        // Uploaded URLs share the server's origin, which is the base URL with everything from
        // "/api" removed.
        assertTrue(first.all { it.startsWith(server.baseUrl().substringBefore("/api")) })

        // the add tile appends: 10 more make the 12 allowed, then the tile refuses
        openPicker { clickItem(step1, R.id.rvImg, 2) }
        // Position 2 is the add tile once two images are shown.
        pick(step1, 1024, *(1..10).map { media(png("m$it.png"), "image/png") }.toTypedArray())
        idleUntil { grid.adapter!!.itemCount == 13 }
        val urls = step1.imagePaths.dropLast(1)
        // New images are appended: the first two keep their place and order.
        assertEquals(first, urls.take(2))
        // All 12 URLs are distinct, so the grid's 13 items are 12 images plus the add tile.
        assertEquals(12, urls.toSet().size)
        assertEquals("", step1.imagePaths.last())
        // At 12 images the add tile shows "达到图片上传上限" instead of opening a picker.
        clickItem(step1, R.id.rvImg, 12)
        assertEquals("达到图片上传上限", toast())

        type(step1, R.id.etTitle, "喂饭小技巧")
        // With a title but no description, both "next" and the draft button refuse with the same
        // toast.
        click(step1, R.id.tvNextStep)
        assertEquals("添加内容必填", toast())
        click(step1, R.id.saveDraft)
        assertEquals("添加内容必填", toast())

        type(step1, R.id.etDepict, "一勺一勺慢慢喂")
        click(step1, R.id.tvNextStep)
        val intent = shadowOf(step1).nextStartedActivity
        assertEquals(UploadStep2Activity::class.java.name, intent.component!!.className)
        // An image post goes out with category_id and type both "1"; the video draft below is
        // stored with type 2.
        assertEquals("1", intent.getStringExtra("category_id"))
        assertEquals("1", intent.getStringExtra("type"))
        assertEquals("喂饭小技巧", intent.getStringExtra("title"))
        assertEquals("一勺一勺慢慢喂", intent.getStringExtra("description"))
        // The images extra is JSON array text holding the uploaded URLs, without the add tile's
        // empty entry.
        assertEquals(urls, JsonParser.parseString(intent.getStringExtra("images")).asJsonArray.map { it.asString })
        // back from step 2 the grid keeps its 12 images and the add tile
        assertEquals(urls + "", step1.imagePaths)
    }

    @Test
    fun videoPostUploadsTheVideoPicksACoverFrameAndSavesADraft() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13800000001", "老张")
        val step1 = postFromMain(media(mp4("v.mp4"), "video/mp4"))
        // The video entry shows at once, before the upload has finished.
        assertEquals(View.VISIBLE, step1.findViewById<View>(R.id.videoAddRl).visibility)
        // videoPath is filled only once the upload finishes.
        idleUntil { step1.videoPath!!.isNotEmpty() }
        assertTrue(step1.videoPath!!.endsWith(".mp4"))

        click(step1, R.id.videoAddRl)
        // Tapping the video entry starts the cover screen with request code 500.
        val forCover = startedForResult(step1, 500)
        assertEquals(UploadVideoInfoActivity::class.java.name, forCover.component!!.className)
        // From the 64×48 clip: wider than tall, so is_vertical is false, and the width extra
        // carries 64.
        assertEquals(false, forCover.getBooleanExtra("is_vertical", true))
        assertEquals(64, forCover.getIntExtra("width", 0))
        val frames = forCover.getStringArrayListExtra("snapshot_urls")!!
        assertTrue(frames.size > 1)

        // The cover screen is built from the very intent step 1 started.
        val cover = Robolectric.buildActivity(UploadVideoInfoActivity::class.java, forCover).setup().get()
        val cropper = cover.findViewById<ImageView>(R.id.ivSelected)
        // The first frame's image loads asynchronously into the cropper.
        idleUntil { cropper.drawable != null }
        assertEquals(frames.size, list(cover, R.id.rvCover).adapter!!.itemCount)
        val first = cropper.drawable
        clickItem(cover, R.id.rvCover, 1)
        // Picking frame 1 replaces the drawable; the comparison is by identity.
        idleUntil { cropper.drawable !== first }
        // The top-right title confirms the frame; the screen then finishes with RESULT_OK.
        click(cover, R.id.tvTopRightTitle)
        assertTrue(cover.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(cover).resultCode)

        // Separately built activities are not linked, so the cover screen's result is handed back
        // to step 1 by hand.
        shadowOf(step1).receiveResult(forCover, Activity.RESULT_OK, shadowOf(cover).resultIntent)
        // coverUrl fills asynchronously, after step 1 has received the result.
        idleUntil { step1.coverUrl.isNotEmpty() }
        assertEquals(View.GONE, step1.findViewById<View>(R.id.videoAddIv).visibility)

        // Only a description is typed, no title, and the draft is still saved.
        type(step1, R.id.etDepict, "翻身要轻")
        click(step1, R.id.saveDraft)
        idleUntil { step1.isFinishing }
        // The test's server is fresh, so this draft is read back as article 1.
        val draft = server.article(1)
        assertEquals(1, draft["is_draft"].asInt)
        assertEquals(2, draft["type"].asInt)
        assertEquals(step1.videoPath, draft["video"].asString)
        assertEquals(step1.coverUrl, draft["cover"].asString)
        assertEquals("草稿提交成功", toast())
        val done = next(step1, SuccessfulDraftActivity::class.java)
        click(done, R.id.viewDraftButton)
        val drafts = shadowOf(done).nextStartedActivity
        assertEquals(MyArticleActivity::class.java.name, drafts.component!!.className)
        // The drafts list is opened with is_draft set to 1.
        assertEquals(1, drafts.getIntExtra("is_draft", 0))
    }

    @Test
    fun step2PublishesWithChosenAndCustomTagsAndOpensTheSuccessScreen() {
        val server = TestSupport.server()
        val step2 = imagePostAtStep2(server)
        // Both tag lists load asynchronously; the fallback to 0 covers an adapter that is not set
        // yet.
        idleUntil { (list(step2, R.id.rvGan).adapter?.itemCount ?: 0) > 0 && (list(step2, R.id.rvGanFixed).adapter?.itemCount ?: 0) > 0 }
        clickItem(step2, R.id.rvGan, 0) // 照护技能 reveals its sub-tags
        assertEquals(3, list(step2, R.id.rvGanSub).adapter!!.itemCount)
        clickItem(step2, R.id.rvGanSub, 1) // 翻身移位
        clickItem(step2, R.id.rvGanFixed, 0) // 生活点滴
        // Opens the custom-tag dialog, types a tag and confirms it, which adds one row to the
        // custom list.
        click(step2, R.id.tvTagDiy)
        type(step2, R.id.tv_comment_content, "夜间照护")
        click(step2, R.id.tv_sure)
        assertEquals(1, list(step2, R.id.rvGanDiy).adapter!!.itemCount)

        click(step2, R.id.tvCommit)
        idleUntil { step2.isFinishing }
        val article = server.article(1)
        assertEquals(0, article["is_draft"].asInt)
        assertEquals("喂饭小技巧", article["title"].asString)
        // Sorted, the four titles are the custom tag, the parent tag that revealed sub-tags, the
        // fixed tag and the chosen sub-tag, so the parent tag counts as chosen.
        assertEquals(listOf("夜间照护", "照护技能", "生活点滴", "翻身移位"), tagTitles(article))
        assertEquals("作品发布成功", toast())
        val done = next(step2, SuccessfulSubmissionActivity::class.java)
        // After the success screen is taken, no further start from step 2 may name the same class;
        // the message states that rule.
        assertNotEquals("one success screen", done.componentName.className, shadowOf(step2).nextStartedActivity?.component?.className)
        click(done, R.id.viewMyArticleButton)
        assertEquals(MyArticleActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
    }

    @Test
    fun customTagChecks() {
        val server = TestSupport.server()
        val step2 = imagePostAtStep2(server)
        fun addTag(text: String) {
            click(step2, R.id.tvTagDiy)
            type(step2, R.id.tv_comment_content, text)
            click(step2, R.id.tv_sure)
        }
        // Whitespace-only input is refused; the cancel button then closes the dialog before the
        // next try.
        addTag("   ")
        assertEquals("请输入标签内容", toast())
        step2.findViewById<View>(R.id.tv_cancle).performClick()
        // Nine characters exceed the eight-character limit.
        addTag("一二三四五六七八九")
        assertEquals("字数不能超过8个", toast())
        step2.findViewById<View>(R.id.tv_cancle).performClick()
        (1..6).forEach { addTag("标签$it") }
        assertEquals(6, step2.diyTags.size)
        // A seventh tag is refused as soon as the dialog would open, and the count stays at 6.
        click(step2, R.id.tvTagDiy)
        assertEquals("自定义标签最多添加6个", toast())
        assertEquals(6, step2.diyTags.size)
    }

    @Test
    fun singlePageEditorChecksInOrderAndPublishes() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13800000001", "老张")
        // Starts the editor directly with one picked image in EXTRA_DATA, video false and type
        // "文章", skipping the main screen.
        val intent = Intent(app, UploadActivity::class.java)
            .putParcelableArrayListExtra("EXTRA_DATA", arrayListOf(media(png("a.png"), "image/png")))
            .putExtra("video", false).putExtra("type", "文章")
        val editor = Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get()
        // Images and tags both load asynchronously.
        idleUntil { editor.images.isNotEmpty() && editor.tags.isNotEmpty() }
        assertEquals(1, list(editor, R.id.rvImages).adapter!!.itemCount)

        // Submit checks in a fixed order (title, then cover, then the privacy checkbox), and each
        // press shows only the first rule still failing.
        click(editor, R.id.btnSubmit)
        assertEquals("请输入标题", toast())
        type(editor, R.id.etTitle, "陪老人散步")
        click(editor, R.id.btnSubmit)
        assertEquals("请上传封面", toast())
        openPicker { click(editor, R.id.ivAddCover) }
        // The editor's cover picker uses request code 188.
        pick(editor, 188, media(png("cover.png"), "image/png"))
        idleUntil { editor.cover.isNotEmpty() }
        click(editor, R.id.btnSubmit)
        assertEquals("请勾选隐私政策协议", toast())

        val tagList = list(editor, R.id.rvTag)
        // The last chip is the "+ 填写标签" entry, which opens the custom-tag dialog instead of
        // toggling.
        assertEquals("+ 填写标签", editor.tags.last().name)
        clickItem(editor, R.id.rvTag, 0) // 照护技能
        clickItem(editor, R.id.rvTag, tagList.adapter!!.itemCount - 1)
        type(editor, R.id.tv_comment_content, "散步")
        click(editor, R.id.tv_sure) // the new tag comes selected
        // every chip's name reads on its chip, selected (red) or not (grey)
        val chips = list(editor, R.id.rvTag).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTagName) } }
        // Exactly two text colors occur: one for selected chips and one for unselected ones.
        assertEquals(setOf(Color.parseColor("#e13f35"), Color.parseColor("#707070")), chips.map { it.currentTextColor }.toSet())
        // Each chip's background color must differ from its text color; the chip's text is the
        // failure message.
        chips.forEach { assertNotEquals(it.text.toString(), (it.background as GradientDrawable).color!!.defaultColor, it.currentTextColor) }
        type(editor, R.id.etDepict, "每天半小时")
        editor.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        click(editor, R.id.btnSubmit)
        idleUntil { editor.isFinishing }
        val article = server.article(1)
        assertEquals("陪老人散步", article["title"].asString)
        assertEquals(editor.cover, article["cover"].asString)
        // The editor's images are stored unchanged and in the same order.
        assertEquals(editor.images, (article["images"] as JsonArray).map { it.asString })
        assertEquals(listOf("散步", "照护技能"), tagTitles(article))
        assertEquals(SuccessfulSubmissionActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
    }

    @Test
    fun closedScreensLeaveNoLoadingObserverOnTheirViewModels() {
        val server = TestSupport.server()
        TestSupport.loginAs(server, "13800000001", "老张")
        // Pairs each screen with the view models whose loadingFlag it observes; the empty
        // snapshot_urls list is there because the cover screen reads that extra.
        val flags = listOf(
            UploadStep1Activity::class.java to listOf(UploadViewModel::class.java),
            UploadStep2Activity::class.java to listOf(UploadViewModel::class.java, TagViewModel::class.java),
            UploadActivity::class.java to listOf(UploadViewModel::class.java),
            UploadVideoInfoActivity::class.java to listOf(LoginViewModel::class.java),
        ).flatMap { (screen, vms) ->
            val s = TestSupport.start(screen, Intent(app, screen).putStringArrayListExtra("snapshot_urls", arrayListOf()))
            // A provider on the same owner returns the instance the screen itself used, so these
            // are the flags it observed.
            vms.map { ViewModelProvider(s)[it].loadingFlag }
        }
        TestSupport.closeScreens()
        // Comparing whole lists shows which screen and view model still holds an observer.
        assertEquals(List(flags.size) { false }, flags.map { it.hasObservers() })
    }
}
