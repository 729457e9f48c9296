/*
 * Lets a user create or edit an article made of images or a video, with a cover, title,
 * description, switches and tags, then sends it through UploadViewModel. initView picks the mode
 * from the "id" extra. A positive id loads the existing article; otherwise media passed in
 * "EXTRA_DATA" is uploaded at once and categories are requested. View-model calls return LiveData
 * whose untyped results each observer sorts by runtime type, to fill the grid, the cover or the
 * tag list, or to leave the screen. The fields images, videoUrl, cover and tags hold the uploaded
 * URLs and tag state that submit later packs into a field map.
 */
package com.ixnero.laoyang.ui.upload

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.UploadBinding
import com.ixnero.laoyang.data.GlideEngine
import com.ixnero.laoyang.data.MultipartBuilder
import com.ixnero.laoyang.entity.article.edit.ArticleEditEntity
import com.ixnero.laoyang.entity.article.type.ArticleTypeEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.normal.NormalResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.UploadViewModel
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import app.adapter.ArticleTypeTagAdapter
import app.adapter.GalleryAdapter
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Implements View.OnClickListener itself, so the save, submit, privacy and add-cover views share
 * the single onClick dispatcher below.
 */
class UploadActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: UploadBinding
    var viewModel: UploadViewModel? = null
        private set
    var tagAdapter: ArticleTypeTagAdapter? = null
        private set
    /**
     * Zero means a new article. Any positive value, taken from the "id" extra, switches to edit
     * mode: data is loaded, grid cells can re-pick media, and submit calls articleUpdate with this
     * id.
     */
    private var articleId = 0
    /**
     * Media handed in through "EXTRA_DATA" or picked again from the grid; toFiles converts it to
     * files before upload.
     */
    private var selectedMedia: List<LocalMedia>? = null
    /**
     * Server URLs of uploaded images. For an image article, submit sends them as a JSON array
     * under "images", for example ["u1","u2"].
     */
    var images: MutableList<String> = ArrayList()
    var videoUrl: String? = ""
    /**
     * URL of the cover; while it is empty, submit refuses to proceed.
     */
    var cover = ""
    /**
     * Tags shown in rvTag. Once built, the "+ 填写标签" entry with id 0 is kept as the last element,
     * and selected entries become tag_ids or other_tags in submit.
     */
    var tags: MutableList<ArticleTypeEntity.Data.Tag> = ArrayList()
    /**
     * Tags already on the article being edited; loadArticle fills them and merges them into tags
     * when categories arrive.
     */
    var editTags: MutableList<ArticleEditEntity.Tag> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(true, resources.getColor(R.color.black))
        initView()
    }

    /**
     * Keeps the counters under the title and description in step with typing, shown as length over
     * a fixed figure. For example, 12 typed characters show "12/30" for the title and "12/80" for
     * the description.
     */
    private fun addTextWatchers() {
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                binding.tvTitleNum.text = charSequence?.length.toString() + "/" + "30"
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        binding.etDepict.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                binding.tvDepictNum.text = charSequence?.length.toString() + "/" + "80"
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    private fun initView() {
        if (intent != null && intent.hasExtra("id")) {
            articleId = intent.getIntExtra("id", 0)
        }
        addTextWatchers()
        // The view model comes from this activity's store, and its loadingFlag is observed by a
        // ProgressObserver bound to this activity.
        viewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory
        ).get(UploadViewModel::class.java)
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        binding.includeUpload.ivTopBack.visibility = View.VISIBLE
        binding.includeUpload.ivTopBack.setBackgroundResource(R.mipmap.ic_back_white)
        binding.includeUpload.toolbar.setBackgroundColor(resources.getColor(R.color.black))
        // The back arrow opens the same confirmation dialog as the system back key.
        binding.includeUpload.ivTopBack.setOnClickListener { showBackDialog() }
        binding.btnSave.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        binding.tvPrivacy.setOnClickListener(this)
        binding.ivAddCover.setOnClickListener(this)
        // Read before the mode check, so it is set in both modes, though only a new article
        // uploads it here.
        selectedMedia = intent.getParcelableArrayListExtra("EXTRA_DATA")
        // Edit mode leaves articleCategory to loadArticle, which calls it only after the article
        // arrives, so editTags is ready for merging. A new article uploads any passed media right
        // away and then requests categories.
        if (articleId > 0) {
            loadArticle()
        } else {
            // The "video" extra chooses a single-file upload under "file" instead of a multi-image
            // upload under "image[]".
            val isVideo = intent.getBooleanExtra("video", false)
            if (selectedMedia != null) {
                val fileList = toFiles(selectedMedia!!)
                uploadFiles(fileList, isVideo)
            }
            viewModel?.articleCategory()
        }
    }

    /**
     * Bottom dialog asking whether to leave. llClose only dismisses it, while tvBack dismisses it
     * and finishes the activity without saving the form.
     */
    private fun showBackDialog() {
        val backDialog = DialogPlus.newDialog(this).setContentHolder(ViewHolder(R.layout.dialog_back_layout))
            .setContentBackgroundResource(R.drawable.shape_dialog_bg).setGravity(Gravity.BOTTOM)
            .setCancelable(true).setOnItemClickListener { dialog, _, _, _ -> dialog.dismiss() }.create()
        backDialog.show()
        val view = backDialog.holderView
        val llClose = view.findViewById<LinearLayout>(R.id.llClose)
        val tvBack = view.findViewById<TextView>(R.id.tvBack)
        llClose.setOnClickListener(BackDialogCloseListener(backDialog))
        tvBack.setOnClickListener(View.OnClickListener {
            backDialog.dismiss()
            finish()
        })
    }

    /**
     * Fetches the article by id and dispatches on the runtime type of each emitted result. Edit
     * data fills the form; ErrorResultEntity is read by its type as image URLs, cover URLs or a
     * finished save; NormalResultEntity gives a video URL; ArticleTypeEntity gives category tags;
     * a String is toasted.
     */
    private fun loadArticle() {
        viewModel?.getArticleEdit(articleId.toString())
            ?.observe(this, Observer { responseEntity: Any? ->
                if (responseEntity is ArticleEditEntity) {
                    // 所有和edit数据有关的处理到这边来
                    cover = responseEntity.data.cover
                    Glide.with(this@UploadActivity).load(cover)
                        .into(binding.ivCover)
                    binding.etTitle.setText(responseEntity.data.title)
                    // Kept for the ArticleTypeEntity branch, which comes later because
                    // articleCategory is only called at the end of this branch.
                    editTags = responseEntity.data.tags as MutableList<ArticleEditEntity.Tag>
                    binding.swDraft.isChecked = responseEntity.data.is_draft == 1
                    binding.swOriginal.isChecked = responseEntity.data.is_original == 1
                    binding.swScore.isChecked = responseEntity.data.is_allow_score == 1
                    binding.etDepict.setText(responseEntity.data.description)
                    images = responseEntity.data.images as MutableList<String>
                    // The "type" extra decides the grid. "文章" shows the image list as type 0;
                    // anything else shows the video URL as a type 1 list, which is empty when
                    // video_url is null.
                    if (TextUtils.equals(intent.getStringExtra("type"), "文章")) {
                        setupImageGrid(images, 0)
                    } else {
                        videoUrl = responseEntity.data.video_url
                        val videoList: MutableList<String> = ArrayList()
                        videoUrl?.let { videoList.add(it) }
                        setupImageGrid(videoList, 1)
                    }
                    viewModel?.articleCategory()
                } else if (responseEntity is ErrorResultEntity) {
                    // 所有和error数据有关的处理到这边来
                    when (responseEntity.type) {
                        // Type 1 holds uploaded image URLs, which replace images and redraw the
                        // grid.
                        1 -> {
                            images = responseEntity.data as MutableList<String>
                            setupImageGrid(images, 0)
                        }
                        // Type 3 holds cover URLs; only the first is used and loaded into ivCover.
                        3 -> {
                            cover = (responseEntity.data as MutableList<String>)[0]
                            Glide.with(this@UploadActivity).load(cover)
                                .into(binding.ivCover)
                        }
                        else -> {
                            // Any other type is taken as a finished save. The screen closes, the
                            // string EVENT_UPDATE_MY_DRAFT is posted on the default EventBus, and
                            // the draft switch chooses which success screen opens.
                            finish()
                            EventBus.getDefault().post("EVENT_UPDATE_MY_DRAFT")
                            if (binding.swDraft.isChecked) {
                                showToast("草稿提交成功")
                                openActivity(SuccessfulDraftActivity::class.java)
                            } else {
                                showToast("作品发布成功")
                                openActivity(SuccessfulSubmissionActivity::class.java)
                            }
                        }
                    }
                } else if (responseEntity is NormalResultEntity) {
                    videoUrl = responseEntity.data
                    val videoList: MutableList<String> = ArrayList()
                    videoUrl?.let { videoList.add(it) }
                    setupImageGrid(videoList, 1)
                } else if (responseEntity is ArticleTypeEntity) {
                    // Merges the article's tags into the category list. Example: categories A(1),
                    // B(2) and edit tags B(2), C(9). B is marked selected in both lists; C matched
                    // nothing, so it is appended as a selected Tag(9, C). The add entry follows,
                    // giving A, B*, C*, +.
                    tags = responseEntity.data.tags as MutableList<ArticleTypeEntity.Data.Tag>
                    if (editTags != null) {
                        for (tag in tags) {
                            for (item in editTags!!) {
                                if (tag.id == item.id) {
                                    tag.isSelected = true
                                    item.isSelected = true
                                }
                            }
                        }
                        for (item in editTags!!) {
                            if (!item.isSelected) {
                                val tag = ArticleTypeEntity.Data.Tag(item.id, true, item.title)
                                tags.add(tag)
                            }
                        }
                    }
                    // The add entry is appended last, with id 0 and unselected; setupTagList
                    // treats the last position as this entry.
                    val addTag = ArticleTypeEntity.Data.Tag(0, false, "+ 填写标签")
                    tags.add(addTag)
                    setupTagList()
                } else if (responseEntity is String) {
                    showToast(responseEntity)
                }
            })
    }

    /**
     * Called only for the cropped cover. It sends the files as "image[]" parts to
     * uploadCoverImages and, unlike uploadFiles, does not observe the result here.
     */
    private fun uploadImages(imageFiles: List<File>) {
        viewModel?.uploadCoverImages(
            MultipartBuilder.create().addFiles("image[]", imageFiles)
        )
    }

    /**
     * Uploads the media passed in for a new article and observes the result with the same type
     * dispatch as loadArticle. A video sends only imageFiles[0] as "file"; images send the whole
     * list as "image[]". Unlike loadArticle, the category branches take tags as they are, with no
     * editTags merging, and the save branches post no event.
     */
    private fun uploadFiles(imageFiles: List<File>, isVideo: Boolean) {
        if (isVideo) {
            viewModel?.uploadFiles(MultipartBuilder.create().addFile("file", imageFiles[0]))
                ?.observe(this, Observer { msg: Any? ->
                    if (msg is ErrorResultEntity) {
                        // 所有和error数据有关的处理到这边来
                        when (msg.type) {
                            1 -> {
                                images = msg.data as MutableList<String>
                                setupImageGrid(images, 0)
                            }
                            3 -> {
                                cover = (msg.data as MutableList<String>)[0]
                                Glide.with(this@UploadActivity).load(cover)
                                    .into(binding.ivCover)
                            }
                            else -> {
                                if (binding.swDraft.isChecked) {
                                    showToast("草稿提交成功")
                                    openActivity(SuccessfulDraftActivity::class.java)
                                } else {
                                    showToast("发布成功")
                                    openActivity(SuccessfulSubmissionActivity::class.java)
                                }
                                finish()
                            }
                        }
                    } else if (msg is NormalResultEntity) {
                        // A NormalResultEntity carries the uploaded video URL, shown as a one-item
                        // type 1 grid.
                        videoUrl = msg.data
                        val videoList: MutableList<String> = ArrayList()
                        videoUrl?.let { videoList.add(it) }
                        setupImageGrid(videoList, 1)
                    } else if (msg is ArticleTypeEntity) {
                        this.tags = msg.data.tags as MutableList<ArticleTypeEntity.Data.Tag>
                        val addTag = ArticleTypeEntity.Data.Tag(0, false, "+ 填写标签")
                        this.tags.add(addTag)
                        setupTagList()
                    } else if (msg is String) {
                        showToast(msg)
                    }
                })
        } else {
            viewModel?.uploadImages(
                MultipartBuilder.create().addFiles("image[]", imageFiles)
            )
                ?.observe(this, Observer { msg: Any? ->
                    if (msg is ErrorResultEntity) {
                        // 所有和error数据有关的处理到这边来
                        when (msg.type) {
                            1 -> {
                                images = msg.data as MutableList<String>
                                setupImageGrid(images, 0)
                            }
                            3 -> {
                                cover = (msg.data as MutableList<String>)[0]
                                Glide.with(this@UploadActivity).load(cover)
                                    .into(binding.ivCover)
                            }
                            else -> {
                                if (binding.swDraft.isChecked) {
                                    showToast("草稿提交成功")
                                    openActivity(SuccessfulDraftActivity::class.java)
                                } else {
                                    showToast("发布成功")
                                    openActivity(SuccessfulSubmissionActivity::class.java)
                                }
                                finish()
                            }
                        }
                    } else if (msg is ArticleTypeEntity) {
                        this.tags = msg.data.tags as MutableList<ArticleTypeEntity.Data.Tag>
                        val addTag = ArticleTypeEntity.Data.Tag(0, false, "+ 填写标签")
                        this.tags.add(addTag)
                        setupTagList()
                    } else if (msg is String) {
                        showToast(msg)
                    }
                })
        }
    }

    /**
     * Validates the form, then builds an ordered field map and sends it to articleUpdate when
     * editing or to articleAdd otherwise. Checks stop at the first failure with a toast: empty
     * title, empty cover, unticked agreement, then, for a video article, a missing videoUrl.
     * Nothing is sent when any check fails.
     */
    private fun submit() {
        // trim drops surrounding whitespace, so a title of only spaces counts as empty.
        val title = binding.etTitle.text.trim()
        var selectedTagIds: String? = ""
        val tagIds = StringBuilder()
        val tag_names = StringBuilder()
        val description = binding.etDepict.text.trim()
        val is_original = if (binding.swOriginal.isChecked) 1 else 0
        val is_allow_score = if (binding.swScore.isChecked) 1 else 0
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题")
            return
        }
        if (TextUtils.isEmpty(cover)) {
            showToast("请上传封面")
            return
        }
        if (!binding.cbAgree.isChecked) {
            showToast("请勾选隐私政策协议")
            return
        }
        // Selected tags are split by id: known tags with an id above 0 go to tagIds, custom ones
        // with id 0 to tag_names, each followed by a comma. Example: Tag(3), Tag(5) and a custom
        // "foo", all selected, give "3," "5," as "3,5," and "foo,".
        for (tag in tags) {
            if (tag.isSelected) {
                if (tag.id > 0) {
                    tagIds.append(tag.id).append(",")
                } else {
                    tag_names.append(tag.name).append(",")
                }
            }
        }
        // Drops the trailing comma, so "3,5," becomes "3,5". With no selected ids, selectedTagIds
        // stays empty and tag_ids is left out.
        if (tagIds.contains(",")) {
            selectedTagIds = tagIds.toString()
            selectedTagIds = selectedTagIds.substring(0, selectedTagIds.length - 1)
        }
        var tag_names_value = ""
        if (tag_names.contains(",")) {
            tag_names_value = tag_names.toString()
            tag_names_value = tag_names_value.substring(0, tag_names_value.length - 1)
        }
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["title"] = title
        // Image article (type 1) unless the "video" extra is true or the "type" extra equals "视频".
        // In that case it is a video article (type 2) and needs videoUrl.
        if (!intent.getBooleanExtra("video", false) && !TextUtils.equals(
                intent.getStringExtra("type"),
                "视频"
            )
        ) {
            map["type"] = 1
            // Serialised with Gson, so the list reaches the server as one JSON array string.
            map["images"] = Gson().toJson(images)
        } else {
            map["type"] = 2
            if (TextUtils.isEmpty(videoUrl)) {
                showToast("请上传视频")
                return
            }
            map["video"] = videoUrl!!
        }
        map["cover"] = cover
        map["description"] = description
        map["is_original"] = is_original
        map["is_allow_score"] = is_allow_score
        // btnSave sets swDraft before calling here, so saving always sends is_draft = 1;
        // publishing sends the switch as the user left it.
        map["is_draft"] = if (binding.swDraft.isChecked) 1 else 0
        if (selectedTagIds!!.isNotEmpty()) {
            map["tag_ids"] = selectedTagIds
        }
        // other_tags is sent only when some name text remains, so an empty value or a lone comma
        // is left out.
        if (tag_names_value.isNotEmpty() && !TextUtils.equals(",", tag_names_value)) {
            map["other_tags"] = tag_names_value
        }
        // Edit mode adds the article id and calls articleUpdate; a new article goes to articleAdd
        // with no id.
        if (articleId > 0) {
            map["id"] = articleId
            viewModel?.articleUpdate(map)
        } else {
            viewModel?.articleAdd(map)
        }
    }

    /**
     * Maps picked media to local files in input order. A compressed item uses compressPath.
     * Otherwise, on API 29 and up, a video (per the "video" extra) uses realPath and an image uses
     * androidQToPath; below 29, realPath is used when present, else path.
     */
    private fun toFiles(list: List<LocalMedia>): List<File> {
        val paths: MutableList<File> = ArrayList()
        for (media in list) {
            paths.add(
                File(
                    if (media.isCompressed) {
                        media.compressPath
                    } else {
                        if (Build.VERSION.SDK_INT >= 29) {
                            if (intent.getBooleanExtra("video", false)) media.realPath else media.androidQToPath
                        } else if (media.realPath != null) {
                            media.realPath
                        } else {
                            media.path
                        }
                    }
                )
            )
        }
        return paths
    }

    /**
     * Shows images or a video in a 5-column grid; type 0 means images and 1 a video, passed to
     * GalleryAdapter. Only in edit mode does tapping any cell reopen the picker: compressed images
     * under request 1024, or one video under 166, both handled in onActivityResult.
     */
    private fun setupImageGrid(images: MutableList<String>, type: Int) {
        val gridLayoutManager = GridLayoutManager(this, 5)
        val galleryAdapter = GalleryAdapter(images, type)
        binding.rvImages.layoutManager = gridLayoutManager
        binding.rvImages.adapter = galleryAdapter
        if (articleId > 0) {
            galleryAdapter.setOnItemClickListener { _, _, _ ->
                if (type == 0) { // 选择图片
                    PictureSelector.create(this@UploadActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createEngine())
                        .isCompress(true) // 启动压缩
                        .minimumCompressSize(1024)
                        .compressQuality(60) // 图片压缩裁剪品质
                        .forResult(1024)
                } else {
                    PictureSelector.create(this@UploadActivity)
                        .openGallery(PictureMimeType.ofVideo())
                        .maxVideoSelectNum(1)
                        .imageEngine(GlideEngine.createEngine())
                        .forResult(166)
                }
            }
        }
    }

    /**
     * Builds the 3-column tag grid over tags, so adapter positions index tags directly and the two
     * must stay in the same order. Tapping a tag or its ivTagDel child toggles its selection.
     * Tapping the final position opens showTagDialog, and a child click there does nothing.
     */
    private fun setupTagList() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        tagAdapter = ArticleTypeTagAdapter(tags)
        binding.rvTag.layoutManager = gridLayoutManager
        binding.rvTag.adapter = tagAdapter
        binding.rvTag.isNestedScrollingEnabled = false
        binding.rvTag.setHasFixedSize(true)
        tagAdapter?.addChildClickViewIds(R.id.ivTagDel)
        tagAdapter?.setOnItemClickListener { _, _, position ->
            // the last item is the "add tag" entry
            if (tagAdapter?.data!!.size - 1 != position) {
                tags[position].isSelected = !tags[position].isSelected
                tagAdapter?.notifyDataSetChanged()
            } else {
                showTagDialog()
            }
        }
        tagAdapter?.setOnItemChildClickListener { baseQuickAdapter, _, i ->
            if (baseQuickAdapter.data.size - 1 != i) {
                tags[i].isSelected = !tags[i].isSelected
                baseQuickAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Non-cancelable centred dialog that reuses the comment layout to collect a custom tag name.
     * Cancel only dismisses it; confirm rejects a blank trimmed name with a toast and keeps the
     * dialog open.
     */
    fun showTagDialog() {
        val tagDialog = DialogPlus.newDialog(this).setContentHolder(ViewHolder(R.layout.dialog_comment_layout))
            .setContentBackgroundResource(R.drawable.shape_dialog_bg).setGravity(Gravity.CENTER)
            .setCancelable(false).create()
        tagDialog.show()
        val view = tagDialog.holderView
        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        val tvCancle = view.findViewById<TextView>(R.id.tv_cancle)
        val tvContent = view.findViewById<EditText>(R.id.tv_comment_content)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_sure)
        tvDialogTitle.text = "请输入标签内容"
        tvCancle.setOnClickListener(TagDialogCloseListener(tagDialog))
        tvConfirm.setOnClickListener(View.OnClickListener {
            val tagName = tvContent.text.toString().trim()
            if (TextUtils.isEmpty(tagName)) {
                showToast("请输入标签内容")
                return@OnClickListener
            }
            val addTag = ArticleTypeEntity.Data.Tag(0, true, tagName)
            // Inserting at size - 1 keeps the add entry last. A custom tag has id 0 and starts
            // selected, so submit sends it by name in other_tags rather than in tag_ids.
            tags.add(tags.size - 1, addTag)
            tagAdapter?.notifyDataSetChanged()
            tagDialog.dismiss()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // CHOOSE_REQUEST is the cropped cover from ivAddCover, sent through
                // uploadCoverImages; 1024 and 166 are the re-picks from the image grid. Any result
                // other than RESULT_OK is ignored.
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val imageFiles = toFiles(selectList)
                    uploadImages(imageFiles)
                }
                1024 -> {
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    if (selectedMedia != null) {
                        val imageFiles = toFiles(selectedMedia!!)
                        viewModel?.uploadImages(
                            MultipartBuilder.create().addFiles("image[]", imageFiles)
                        )
                    }
                }
                166 -> {
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    if (selectedMedia != null) {
                        // Only the first picked file is sent, in line with maxVideoSelectNum(1) in
                        // setupImageGrid.
                        val videoFiles = toFiles(selectedMedia!!)
                        viewModel?.uploadFiles(
                            MultipartBuilder.create().addFile("file", videoFiles[0])
                        )
                    }
                }
            }
        }
        // super runs after the handling, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Named listeners that only dismiss the dialog they were built with.
     */
    private class BackDialogCloseListener(private val dialog: DialogPlus) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    private class TagDialogCloseListener(private val dialog: DialogPlus) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * The system back key asks for confirmation instead of closing directly.
     */
    override fun onBackPressed() {
        showBackDialog()
    }

    /**
     * Single dispatcher for the views registered in initView, matched by identity.
     */
    override fun onClick(view: View?) {
        if (view == binding.btnSubmit) {
            submit()
        } else if (view == binding.btnSave) {
            // 存草稿: the same form as publishing, sent as a draft
            binding.swDraft.isChecked = true
            submit()
        } else if (view == binding.ivAddCover) {
            // Cover picker: one image, compressed and cropped to a 414 by 554 frame that can be
            // scaled and dragged but not rotated. The result returns under CHOOSE_REQUEST.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createEngine()).isCompress(true) // 是否压缩
                .isEnableCrop(true) // 裁剪
                .scaleEnabled(true) // 是否可缩放
                .isDragFrame(true) // 是否可拖动裁剪框
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .maxSelectNum(1)
                .freeStyleCropMode(0)
                .cropImageWideHigh(414, 554)
                .withAspectRatio(414, 554)
                .minimumCompressSize(1024)
                .compressQuality(60) // 图片压缩裁剪品质
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else if (view == binding.tvPrivacy) {
            // Opens WebViewActivity with only a title in the bundle.
            val bundle = Bundle()
            bundle.putString("title", "隐私政策")
            openActivityWithBundle(WebViewActivity::class.java, bundle)
        }
    }

    /**
     * Events delivered to this screen are ignored.
     */
    override fun onEvent(event: Any) {}
}
