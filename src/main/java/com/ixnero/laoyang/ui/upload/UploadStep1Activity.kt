/*
 * Runs the first step of creating or editing a post. It collects a title, a description, a
 * category and either a grid of images or one video, uploads the chosen media through
 * UploadViewModel, and then either hands everything to UploadStep2Activity or saves it as a draft.
 * onCreate inflates the binding and calls initView, which reads the intent: a positive "id" extra
 * loads an existing draft through loadArticleForEdit, and otherwise the "video" extra picks image
 * or video mode. Picker results come back through onActivityResult, are turned into Files by
 * toFiles and passed to uploadFiles, whose observers fill imagePaths, videoPath, coverUrl and the
 * video metadata. imagePaths keeps the uploaded image URLs followed by one trailing empty string,
 * which is the grid's add tile.
 */
package com.ixnero.laoyang.ui.upload

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import app.adapter.GalleryImageAdapter
import com.google.gson.Gson
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.data.BitmapCache
import com.ixnero.laoyang.data.GlideEngine
import com.ixnero.laoyang.data.MultipartBuilder
import com.ixnero.laoyang.databinding.ActivityUploadStep1Binding
import com.ixnero.laoyang.entity.article.VideoInfoEntity
import com.ixnero.laoyang.entity.article.edit.ArticleEditEntity
import com.ixnero.laoyang.entity.article.type.ArticleTypeEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.normal.NormalResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.UploadViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Implements View.OnClickListener so clicks on next step, save draft and the video tile all arrive
 * in onClick. The toolbar back icon and the system back key both open showExitDialog.
 */
class UploadStep1Activity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before initView runs; reading it any earlier throws because it is
     * lateinit.
     */
    lateinit var binding: ActivityUploadStep1Binding

    /**
     * Holds the last picker result or the "EXTRA_DATA" intent extra. Whether it is null decides,
     * in the grid click listener, if only the last tile or every tile opens the picker.
     */
    private var selectedMedia: List<LocalMedia>? = null
    private var viewModel: UploadViewModel? = null
    /**
     * Zero means a new post. A positive value from the "id" extra switches the screen to edit
     * mode, and submitDraft then calls articleUpdate with this id instead of articleAdd.
     */
    private var draftId = 0
    /**
     * Set to true when the last grid tile is tapped. It makes the image upload observer append to
     * imagePaths instead of replacing it, and that observer resets it after any ErrorResultEntity.
     */
    var appendMode = false
    var isVideo = false
    var isVertical = false
    var width = 0
    var height = 0
    /**
     * Invariant in image mode: the last entry is "". For example, [a, b, ""] shows two images plus
     * the add tile.
     */
    var imagePaths = mutableListOf<String>()
    /**
     * Filled from a NormalResultEntity upload result or from the draft's video_url; it can be
     * null.
     */
    var videoPath: String? = ""
    /**
     * Filled by a video upload result of type 3 or by the loaded draft's cover. Only sent when
     * isVideo is true.
     */
    var coverUrl = ""
    var snapshotUrls: List<String> = emptyList()
    /**
     * Guards the image upload branch so that only its first call attaches an observer.
     */
    private var imagesObserved = false

    /**
     * Fetches the draft by draftId, passed as a String, and fills the form once an
     * ArticleEditEntity arrives. Error, normal and type entities are ignored, and a String is
     * shown as a toast.
     */
    private fun loadArticleForEdit() {
        viewModel?.getArticleEdit(draftId.toString())?.observe(this,
            object : Observer<Any?> {
                override fun onChanged(any: Any?) {
                    when (any) {
                        is ArticleEditEntity -> {
                            coverUrl = any.data.cover
                            binding.etTitle.setText(any.data.title)
                            setTags(any.data.tags as MutableList<ArticleEditEntity.Tag>)
                            binding.etDepict.setText(any.data.description)
                            imagePaths = any.data.images as MutableList<String>
                            imagePaths.add("")
                            // A type of 2 selects video mode, matching the "2" that goToStep2 and
                            // submitDraft send as "type".
                            isVideo = 2 == any.data.type
                            // Has to run after isVideo is set. In edit mode initView's own call
                            // runs before this asynchronous result, while isVideo is still false.
                            updateMediaVisibility()
                            if (!isVideo) {
                                setupImageGrid(any.data.images as MutableList<String>)
                            } else {
                                videoPath = any.data.video_url
                                val arr = mutableListOf<String>()
                                videoPath?.let { arr.add(it) }
                                // The cover is shown from its URL, and coverUrl already holds the
                                // same value, so a later draft save keeps it.
                                Glide.with(this@UploadStep1Activity).load(any.data.cover)
                                    .into(binding.videoCover)
                            }
                        }
                        is ErrorResultEntity -> {

                        }
                        is NormalResultEntity -> {

                        }
                        is ArticleTypeEntity -> {

                        }
                        is String -> showToast(any)
                    }
                }
            })
    }

    /**
     * Turns each picked item into a File in the same order. The list must be non-null, because the
     * !! throws on null. A compressed path wins. On Android Q and later the intent's "video" flag,
     * not the item's own type, chooses realPath over androidQToPath. Older versions use realPath
     * and fall back to path.
     */
    private fun toFiles(resultList: List<LocalMedia>?): List<File> {
        val fileList = ArrayList<File>()
        for (result in resultList!!) {
            val path = if (result.isCompressed) {
                result.compressPath
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (intent.getBooleanExtra("video", false)) {
                    result.realPath
                } else {
                    result.androidQToPath
                }
            } else {
                result.realPath ?: result.path
            }
            fileList.add(File(path))
        }
        return fileList
    }

    private fun goToStep2() {
        // The description is the only required field; an empty or whitespace-only value stops here
        // with a toast.
        val description = binding.etDepict.text.toString().trim()
        if (TextUtils.isEmpty(description)) {
            showToast("添加内容必填")
            return
        }
        val dataBundle = Bundle()
        // The category is "2" when rbIdea is checked and "1" otherwise. It is sent as a String
        // here but as an Int in submitDraft.
        dataBundle.putString("category_id", if (binding.rbIdea.isChecked) "2" else "1")
        dataBundle.putString("type", if (isVideo) "2" else "1")
        dataBundle.putString("title", binding.etTitle.text.toString().trim())
        dataBundle.putString("description", description)
        // Drops the add-tile placeholder from a copy so it is not sent as an image. This relies
        // on the placeholder being the last entry. The grid keeps its add tile for a return here.
        val images = imagePaths.toMutableList()
        if (!isVideo && images.contains("")) {
            images.removeLast()
        }
        // Only one media form is filled per mode: video and cover for video, and the images JSON
        // for images. For example, imagePaths [a, b, ""] becomes images ["a","b"].
        dataBundle.putString("video", if (isVideo) videoPath else "")
        dataBundle.putString("cover", if (isVideo) coverUrl else "")
        dataBundle.putString("images", if (!isVideo) Gson().toJson(images) else "")
        openActivityWithBundle(UploadStep2Activity::class.java, dataBundle)
    }

    /**
     * Only updates the counter labels as the text changes, for example "12/600" and "8/25".
     * Nothing here limits the length.
     */
    private fun addTextWatchers() {
        binding.etDepict.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvDepictNum.text = "${s?.length}/600"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvTitleNum.text = "${s?.length}/25"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    private fun initView() {
        if (intent != null && intent.hasExtra("id")) {
            draftId = intent.getIntExtra("id", 0)
        }
        addTextWatchers()
        // The view model is created before any upload or load call, because every such call goes
        // through viewModel?.
        viewModel =
            ViewModelProvider(this.viewModelStore, defaultViewModelProviderFactory).get(
                UploadViewModel::class.java
            )
        // ProgressObserver reacts to the view model's loadingFlag for as long as this activity is
        // alive.
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))

        binding.includeUpload.ivTopBack.visibility = View.VISIBLE
        binding.includeUpload.ivTopBack.setBackgroundResource(R.mipmap.iv_toolbar_back)
        binding.includeUpload.ivTopBack.setOnClickListener {
            showExitDialog()
        }

        binding.nextStepText.setOnClickListener(this)
        binding.saveDraftLayout.setOnClickListener(this)

        selectedMedia = intent.getParcelableArrayListExtra("EXTRA_DATA")

        if (draftId > 0) {
            loadArticleForEdit()
        } else {
            // For a new post, only the "video" extra decides the mode.
            isVideo = intent.getBooleanExtra("video", false)
            if (!isVideo) {
                // A new image post starts with just the placeholder, so the grid shows one add
                // tile.
                imagePaths.add("")
                setupImageGrid(imagePaths)
            } else {
                // In video mode the files from "EXTRA_DATA" are uploaded at once, and uploadFiles
                // uses only the first one.
                selectedMedia?.let {
                    uploadFiles(toFiles(it), isVideo)
                }
            }
        }
        updateMediaVisibility()
    }

    /**
     * Saves the form as a draft with is_draft set to 1. It checks the description the same way
     * goToStep2 does. The title is sent as typed, without trimming.
     */
    private fun submitDraft() {
        val description = binding.etDepict.text.toString().trim()
        if (TextUtils.isEmpty(description)) {
            showToast("添加内容必填")
            return
        }
        val params = mutableMapOf<String, Any?>()
        params["category_id"] = if (binding.rbIdea.isChecked) 2 else 1
        params["type"] = if (isVideo) "2" else "1"
        params["title"] = binding.etTitle.text.toString()
        params["cover"] = coverUrl
        params["description"] = description
        // Same placeholder stripping as goToStep2, done on a copy so the grid keeps its add tile.
        val images = imagePaths.toMutableList()
        if (!isVideo && images.contains("")) {
            images.removeLast()
        }
        params["images"] = if (isVideo) "" else Gson().toJson(images)
        params["video"] = videoPath
        params["location"] = ""
        params["is_draft"] = 1
        // Edit mode sends the draft id to articleUpdate, and a new post goes to articleAdd. Each
        // branch waits for a different result type before it finishes.
        if (draftId > 0) {
            params["id"] = draftId
            viewModel?.articleUpdate(params)?.observe(this,
                object : Observer<Any?> {
                    override fun onChanged(any: Any?) {
                        when (any) {
                            is ErrorResultEntity -> {

                                // Only an ErrorResultEntity of type 4 is handled. The screen
                                // finishes, EVENT_UPDATE_MY_DRAFT is posted, a toast is shown and
                                // SuccessfulDraftActivity opens. Any other result leaves the
                                // screen open.
                                if (any.type == 4) {
                                    finish()
                                    EventBus.getDefault().post("EVENT_UPDATE_MY_DRAFT")
                                    showToast("草稿编辑成功")
                                    openActivity(SuccessfulDraftActivity::class.java)
                                }
                            }
                        }
                    }
                })

        } else {

            viewModel?.articleAdd(params)?.observe(this,
                object : Observer<Any?> {
                    override fun onChanged(any: Any?) {
                        when (any) {
                            is ErrorResultEntity -> {
                                // Same completion steps as the update branch, but triggered by
                                // type 2.
                                if (any.type == 2) {
                                    finish()
                                    EventBus.getDefault().post("EVENT_UPDATE_MY_DRAFT")
                                    showToast("草稿提交成功")
                                    openActivity(SuccessfulDraftActivity::class.java)
                                }
                            }
                        }
                    }
                })

        }
    }

    /**
     * Shows a bottom dialog with three actions: close it, leave without saving, or save a draft.
     * The holder views are looked up only after show().
     */
    private fun showExitDialog() {
        val dialogPlus = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_back_layout))
            .setContentBackgroundResource(R.drawable.shape_dialog_bg)
            .setGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .setOnItemClickListener { dialog, _, _, _ -> dialog.dismiss() }
            .create()
        dialogPlus.show()
        val llClose =
            dialogPlus.holderView.findViewById<LinearLayout>(R.id.llClose)
        val back = dialogPlus.holderView.findViewById<TextView>(R.id.tvBack)
        val saveDraft = dialogPlus.holderView.findViewById<TextView>(R.id.tvSaveDraft)
        llClose.setOnClickListener { dialogPlus.dismiss() }
        back.setOnClickListener {
            dialogPlus.dismiss()
            finish()
        }

        // Checks the description before submitDraft so the dialog stays open when the field is
        // empty, since submitDraft's own check only shows a toast.
        saveDraft.setOnClickListener {
            val description = binding.etDepict.text.toString()
            if (TextUtils.isEmpty(description.trim())) {
                showToast("添加内容必填")
                return@setOnClickListener
            }
            submitDraft()
            dialogPlus.dismiss()
        }
    }

    /**
     * Sends the files as "image[]" parts to uploadCoverImages. No observer is attached here.
     */
    private fun uploadImages(files: List<File>) {

        viewModel?.uploadCoverImages(MultipartBuilder.create().addFiles("image[]", files))

    }

    /**
     * Uploads the picked media. The video branch sends only files[0] as "file". The image branch
     * sends every file as "image[]" and rebuilds or extends the grid from the returned URLs.
     */
    private fun uploadFiles(files: List<File>, isVideo: Boolean) {

        if (isVideo) {
            viewModel?.uploadFiles(MultipartBuilder.create().addFile("file", files[0]))
                ?.observe(this,
                    object : Observer<Any?> {

                        override fun onChanged(any: Any?) {
                            when (any) {
                                is ErrorResultEntity -> {
                                    // A type 3 result carries the cover URL as the first element
                                    // of its data list.
                                    if (any.type == 3) {
                                        coverUrl = (any.data as MutableList<String>)[0]
                                    }
                                }
                                is VideoInfoEntity -> {
                                    isVertical = any.data.is_vertical
                                    // The !! throws if the server omits width or height.
                                    width = any.data.width!!
                                    height = any.data.height!!
                                    snapshotUrls = any.data.snapshot_urls as List<String>
                                    setVideoInfo(any.data)
                                    Log.e("video info", "is_vertical  = $isVertical")
                                    Log.e("video info", "snapshot_urls  = $snapshotUrls")
                                    val bundleExtra = Bundle()
                                    bundleExtra.putBoolean("is_vertical", isVertical)
                                    bundleExtra.putInt("width", width)
                                    bundleExtra.putInt("height", height)
                                    bundleExtra.putStringArrayList(
                                        "snapshot_urls",
                                        snapshotUrls as ArrayList<String>
                                    )
                                    // Request code 500 is matched in onActivityResult, which then
                                    // reads the cover bitmap saved under "cover".
                                    openActivityForResult(
                                        UploadVideoInfoActivity::class.java,
                                        bundleExtra,
                                        500
                                    )
                                }
                                is NormalResultEntity -> {
                                    // A NormalResultEntity carries the uploaded video's path,
                                    // which goToStep2 and submitDraft later send as "video".
                                    videoPath = any.data
                                    val arr = mutableListOf<String>()
                                    videoPath?.let { arr.add(it) }
                                }
                                is String -> showToast(any)
                            }
                        }
                    })

        } else {

            // The grid's observer is added once; a second one would also take the last result again.
            viewModel?.uploadImages(MultipartBuilder.create().addFiles("image[]", files))
                ?.takeIf { !imagesObserved }?.also { imagesObserved = true }?.observe(this,
                    object : Observer<Any?> {
                        override fun onChanged(any: Any?) {
                            when (any) {
                                is ErrorResultEntity -> {
                                    // Only a type 1 result changes the grid. In append mode the
                                    // placeholder is removed, the new URLs are added and the
                                    // placeholder is put back. For example, [a, ""] plus [b, c]
                                    // becomes [a, b, c, ""]. Otherwise the returned list replaces
                                    // imagePaths and a new adapter is built.
                                    if (any.type == 1) {
                                        if (appendMode) {
                                            imagePaths.removeLast()
                                            imagePaths.addAll(any.data as MutableList<String>)
                                            imagePaths.add("")
                                            binding.rvImg.adapter?.notifyDataSetChanged()
                                        } else {
                                            imagePaths = any.data as MutableList<String>
                                            imagePaths.add("")
                                            setupImageGrid(imagePaths)
                                        }
                                    }
                                    // Reset for every ErrorResultEntity, whatever its type, so the
                                    // next upload replaces the list unless the add tile is tapped
                                    // again.
                                    appendMode = false
                                }
                                is String -> showToast(any)
                            }
                        }
                    })

        }

    }

    /**
     * Closes this screen when EVENT_UPDATE_MY_DRAFT arrives, the event the draft observers post.
     */
    override fun onEvent(event: Any) {
        if ("EVENT_UPDATE_MY_DRAFT" == event) {
            finish()
        }
    }

    /**
     * Builds a 4-column grid around the given list. Later in-place changes to that same list
     * object appear after notifyDataSetChanged.
     */
    private fun setupImageGrid(paths: MutableList<String>) {
        val layoutManager =
            GridLayoutManager(this@UploadStep1Activity, 4)
        val galleryImageAdapter = GalleryImageAdapter(paths)
        binding.rvImg.layoutManager = layoutManager
        binding.rvImg.adapter = galleryImageAdapter
        binding.rvImg.isNestedScrollingEnabled = false
        galleryImageAdapter.setOnItemClickListener { adapter, _, position ->
            Log.e("img click", "fileList  = $selectedMedia")
            // When selectedMedia is set, only the last tile (position size - 1, the placeholder)
            // opens the picker, in append mode. Otherwise any tile opens it without append mode,
            // so the result replaces the grid.
            if (selectedMedia != null) {
                if (adapter.data.size - 1 == position) {
                    appendMode = true
                    // The size includes the placeholder, so 12 images plus "" gives 13 and blocks
                    // the picker; 11 images gives 12 and lets it open.
                    if (imagePaths.size >= 13) {
                        showToast("达到图片上传上限")
                        return@setOnItemClickListener
                    }
                    // Opens an image-only, compressing picker whose result returns under request
                    // code 1024.
                    PictureSelector.create(this@UploadStep1Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createEngine())
                        .isCompress(true)
                        .minimumCompressSize(1024)
                        .compressQuality(60)
                        .forResult(1024)
                }
            } else {
                PictureSelector.create(this@UploadStep1Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createEngine())
                    .isCompress(true)
                    .minimumCompressSize(1024)
                    .compressQuality(60)
                    .forResult(1024)
            }
        }
    }

    /**
     * Switches between the image grid and the video tile. The tile's click listener is attached
     * only in video mode.
     */
    private fun updateMediaVisibility() {
        if (isVideo) {
            binding.rvImg.visibility = View.GONE
            binding.videoAddRl.visibility = View.VISIBLE
            binding.videoAddRl.setOnClickListener(this)
        } else {
            binding.rvImg.visibility = View.VISIBLE
            binding.videoAddRl.visibility = View.GONE
        }

    }

    /**
     * Does nothing when videoPath is null or empty, since TextUtils.isEmpty accepts null.
     * Otherwise it passes the path to viewModel.videoInfo and attaches no observer.
     */
    private fun deleteVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return
        }
        viewModel?.videoInfo(videoPath)
    }

    fun setVideoInfo(videoInfo: VideoInfoEntity.Data) {

    }

    fun setTags(tags: MutableList<ArticleEditEntity.Tag>) {

    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or a cancelled video info screen changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Uploads the first picked file straight through the view model, with no observer
                // on the result.
                166 -> {
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    selectedMedia?.let {
                        viewModel?.uploadFiles(
                            MultipartBuilder.create().addFile("file", toFiles(it)[0])
                        )
                    }
                }
                // The result from the grid picker. It goes through uploadFiles' image branch,
                // which reads appendMode.
                1024 -> {
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    selectedMedia?.let { uploadFiles(toFiles(it), false) }
                }

                // CHOOSE_REQUEST: uploads cover images. A null result list throws in toFiles.
                PictureConfig.CHOOSE_REQUEST -> {
                    val result = PictureSelector.obtainMultipleResult(data)
                    uploadImages(toFiles(result))
                }

                // Return from UploadVideoInfoActivity. If a "cover" bitmap is cached, it is shown,
                // the add icon and text are hidden, and the file <cacheDir>/laoyang/cover.jpg is
                // uploaded as a cover image.
                500 -> {
                    val bitmap = BitmapCache.loadBitmap(this, "cover")
                    if (bitmap != null) {
                        binding.videoCover.setImageBitmap(bitmap)
                        binding.videoAddIv.visibility = View.GONE
                        binding.videoAddTv.visibility = View.GONE
                        val path = cacheDir.path + "/laoyang"
                        val file = File(
                            path,
                            "cover.jpg"
                        )
                        uploadImages(listOf(file))
                    }
                }
            }
        }
    }

    /**
     * Routes the system back key to the exit dialog, so leaving by back always offers to save a
     * draft.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Dispatches by comparing the clicked view with the three bound views. Any other view is
     * ignored.
     */
    override fun onClick(view: View?) {
        if (view == binding.nextStepText) {
            goToStep2()
        } else if (view == binding.saveDraftLayout) {
            submitDraft()
        } else if (view == binding.videoAddRl) {
            deleteVideo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which touches its views straight away.
        binding = ActivityUploadStep1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        this.applyStatusBarStyle(true)
        initView()
    }

}
