/*
 * Collects the second step of an article upload: the fields from the first step arrive as intent
 * extras, the user picks tags, and the article is sent as a draft or for publishing. onCreate
 * inflates the layout, initView reads the extras, gets the view models and wires the clicks, and
 * only then does observeTagData run, because it branches on the categoryId that initView may have
 * replaced. The tag lists are shared mutable fields. Item clicks flip isSelected on their elements
 * in place, and submitArticle later reads those flags to build tag_ids. Choosing a top-level tag
 * rebuilds the sub-tag list from the chosen parents, and custom tags are sent separately as
 * other_tags.
 */
package com.ixnero.laoyang.ui.upload

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.UploadStep2Binding
import com.ixnero.laoyang.entity.article.type.ArticleTagsEntity
import com.ixnero.laoyang.entity.article.type.ArticleTagsEntityFix
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.UploadViewModel
import com.ixnero.laoyang.viewmodel.TagViewModel
import app.adapter.ArticleDataTagAdapter
import app.adapter.ArticleDataUnselectableAdapter
import app.adapter.ArticleTagAdapter
import app.adapter.ArticleTagSelectAdapter
import app.adapter.FixedArticleTagAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.DialogPlusBuilder
import com.orhanobut.dialogplus.ViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the click listener for the submit, save-draft and add-custom-tag views, which are
 * told apart in onClick.
 */
class UploadStep2Activity : BaseActivity(), View.OnClickListener {
    internal lateinit var binding: UploadStep2Binding

    private var uploadViewModel: UploadViewModel? = null
    private var tagViewModel: TagViewModel? = null

    /**
     * The adapters can be read from outside but are only assigned here, each when its list is
     * first set up.
     */
    var ganAdapter: ArticleDataTagAdapter? = null
        private set
    var subAdapter: ArticleTagSelectAdapter? = null
        private set
    var fixedAdapter: FixedArticleTagAdapter? = null
        private set
    var diyAdapter: ArticleTagAdapter? = null
        private set
    private var ideaAdapter: ArticleDataUnselectableAdapter? = null

    /**
     * Stays 0 unless the intent carries "id". A positive value makes submitArticle update that
     * draft instead of adding a new article.
     */
    private var draftId = 0
    /**
     * Set by each submitArticle call so that the articleAdd observer, which fires later, knows
     * whether to show the draft or the publish success screen.
     */
    var isDraft = false
        private set

    private var video: String? = ""
    private var cover: String? = ""
    /**
     * With the default "2" the idea section is shown and no tags are fetched from the server. Only
     * "1" triggers the tag requests.
     */
    private var categoryId: String? = "2"
    private var type: String? = ""
    private var title: String? = ""
    private var description: String? = ""
    private var images: String? = ""

    /**
     * The single local entry for the idea grid. setupIdeaList appends to it and is reached only
     * once, through initView.
     */
    private val ideaTags = ArrayList<ArticleTagsEntity.Data>()
    /**
     * The lists below are handed to adapters or indexed by click handlers, so they are changed in
     * place and never replaced.
     */
    val ganTags: MutableList<ArticleTagsEntity.Data> = ArrayList<ArticleTagsEntity.Data>()
    val subTags: MutableList<ArticleTagsEntity.Data.Tag> =
        ArrayList<ArticleTagsEntity.Data.Tag>()
    val fixedTags: MutableList<ArticleTagsEntityFix.Data> =
        ArrayList<ArticleTagsEntityFix.Data>()
    val diyTags: MutableList<ArticleTagsEntity.Data.Tag> =
        ArrayList<ArticleTagsEntity.Data.Tag>()

    /**
     * binding must exist before initView, which wires views, and initView must run before
     * observeTagData, which reads categoryId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UploadStep2Binding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        applyStatusBarStyle(true)
        initView()
        observeTagData()
    }

    /**
     * Gathers selected ids from the gan, sub and fixed lists in that order, then sends every field
     * as one map.
     */
    private fun submitArticle(isDraft: Boolean) {
        this.isDraft = isDraft
        val ids = StringBuilder()
        var i = 0
        val ganCount: Int = ganTags.size
        while (i < ganCount) {
            val data: ArticleTagsEntity.Data = ganTags.get(i)
            if (data.isSelected == true) {
                ids.append(data.id).append(",")
            }
            i++
        }
        var j = 0
        val subCount: Int = subTags.size
        while (j < subCount) {
            val datum: ArticleTagsEntity.Data.Tag = subTags.get(j)
            if (datum.isSelected == true) {
                ids.append(datum.id).append(",")
            }
            j++
        }
        var k = 0
        val fixedCount: Int = fixedTags.size
        while (k < fixedCount) {
            val data: ArticleTagsEntityFix.Data = fixedTags[k]
            if (data.isSelected == true) {
                ids.append(data.id).append(",")
            }
            k++
        }

        // Each id is followed by a comma. For example, selected ids 3 and 7 give "3,7," and then
        // "3,7". With nothing selected, tagIds stays empty.
        var tagIds: String = ids.toString()
        if (tagIds.endsWith(",")) {
            // 去掉最后一个','符号
            tagIds = tagIds.substring(0, tagIds.length - 1)
        }

        // A LinkedHashMap keeps the keys in insertion order.
        val reqs: MutableMap<String, Any?> =
            LinkedHashMap()
        // category_id and type are sent as Ints. If the extra was null, the map holds null for
        // that key.
        reqs.put("category_id", categoryId?.toInt())
        reqs.put("type", type?.toInt())
        reqs.put("title", title)
        reqs.put("cover", cover)
        reqs.put("description", description)
        reqs.put("images", images)
        reqs.put("video", video)
        reqs.put("location", "")
        reqs.put("tag_ids", tagIds)
        reqs.put("is_draft", if (isDraft) 1 else 0)
        reqs.put("is_original", if (binding.formOriginRadio.isChecked()) 1 else 0)
        // Every custom tag is sent by title, whether or not its isSelected flag is set. For
        // example, "a" and "b" give "a,b". The size check ensures there is a trailing comma for
        // deleteCharAt to remove.
        if (diyTags.size > 0) {
            val names = StringBuilder()
            var l = 0
            val diyCount: Int = diyTags.size
            while (l < diyCount) {
                val datum: ArticleTagsEntity.Data.Tag = diyTags[l]
                names.append(datum.title).append(",")
                l++
            }
            names.deleteCharAt(names.length - 1)
            reqs.put("other_tags", names.toString())
        }

        // An existing draft goes through articleUpdate. The return keeps articleAdd from also
        // being sent, and the observer below is not attached on this path.
        if (draftId > 0) {
            reqs.put("id", draftId)
            uploadViewModel?.articleUpdate(reqs)
            return
        }
        // A String result is a message to show. An ErrorResultEntity with type 2 is handled as
        // success.
        uploadViewModel?.articleAdd(reqs)?.observe(
            this
        ) { o: Any? ->
            if (o is String) {
                if (!TextUtils.isEmpty(o)) {
                    showToast(o)
                }
            } else if (o is ErrorResultEntity) {
                val type: Int = o.type
                if (type == 2) {
                    // On success the screen closes, an event tells listeners to refresh the user's
                    // drafts, and the matching success screen opens.
                    this@UploadStep2Activity.finish()
                    EventBus.getDefault().post("EVENT_UPDATE_MY_DRAFT")
                    if (this@UploadStep2Activity.isDraft) {
                        showToast("草稿提交成功")
                        openActivity(SuccessfulDraftActivity::class.java)
                    } else {
                        showToast("作品发布成功")
                        openActivity(SuccessfulSubmissionActivity::class.java)
                    }
                }
            }
        }
    }

    /**
     * Both requests start together and fill separate lists. Each observer ignores results other
     * than a message or its own entity type.
     */
    private fun observeTagData() {
        if ("1" == categoryId) {
            uploadViewModel?.articleTagsGanhuo()?.observe(
                this
            ) { o: Any? ->
                if (o is String) {
                    if (!TextUtils.isEmpty(o)) {
                        showToast(o)
                    }
                } else if (o is ArticleTagsEntity) {
                    // The same server list feeds both grids: the top level goes to ganTags, and
                    // the children of any parents already marked selected go to subTags.
                    setupGanList(o.data as MutableList<ArticleTagsEntity.Data>)
                    setupSubList(o.data as MutableList<ArticleTagsEntity.Data>)
                }
            }

            // Fixed tags are always requested with "2", whatever categoryId holds.
            tagViewModel?.fetchArticleTagsFixed("2")?.observe(
                this
            ) { o: Any? ->
                if (o is String) {
                    if (!TextUtils.isEmpty(o)) {
                        showToast(o)
                    }
                } else if (o is ArticleTagsEntityFix) {
                    setupFixedList(o.data)
                }
            }
        }
    }

    /**
     * Exactly one of the idea and gan sections is visible. The custom-tag grid and its button are
     * set up in either case.
     */
    private fun setupSectionVisibility() {
        if ("2" == categoryId) {
            binding.ideaLayout.visibility = View.VISIBLE
            binding.ganLayout.visibility = View.GONE

            setupIdeaList()
        } else {
            binding.ideaLayout.visibility = View.GONE
            binding.ganLayout.visibility = View.VISIBLE
        }
        setupViews()
    }

    private fun setupViews() {
        binding.tagDiyText.setOnClickListener(this)
        setupDiyTags()
    }

    /**
     * Clicking a custom tag only flips its flag. submitArticle sends all custom tags regardless of
     * that flag.
     */
    private fun setupDiyTags() {
        val layoutManager = GridLayoutManager(
            this, 3
        )
        diyAdapter = ArticleTagAdapter(diyTags)
        binding.ganDiyList.layoutManager = layoutManager
        binding.ganDiyList.adapter = diyAdapter
        binding.ganDiyList.isNestedScrollingEnabled = false
        binding.ganDiyList.setHasFixedSize(true)
        diyAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                diyTags[position].isSelected = !diyTags[position].isSelected
                diyAdapter?.notifyDataSetChanged()
            }
        })
    }


    /**
     * Each extra replaces its default only when present, so a missing extra keeps the values set
     * on the fields above.
     */
    private fun initView() {
        if (intent != null && intent.hasExtra("id")) {
            draftId = intent.getIntExtra("id", 0)
        }
        if (intent != null && intent.hasExtra("category_id")) {
            categoryId = intent.getStringExtra("category_id")
            Log.e("step2 param", "category_id = $categoryId")
        }
        if (intent != null && intent.hasExtra("type")) {
            type = intent.getStringExtra("type")
            Log.e("step2 param", "type = $type")
        }
        if (intent != null && intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
            Log.e("step2 param", "title = $title")
        }
        if (intent != null && intent.hasExtra("description")) {
            description = intent.getStringExtra("description")
            Log.e("step2 param", "description = $description")
        }
        if (intent != null && intent.hasExtra("images")) {
            images = intent.getStringExtra("images")
            Log.e("step2 param", "images = $images")
        }
        if (intent != null && intent.hasExtra("video")) {
            video = intent.getStringExtra("video")
            Log.e("step2 param", "video = $video")
        }
        if (intent != null && intent.hasExtra("cover")) {
            cover = intent.getStringExtra("cover")
            Log.e("step2 param", "cover = $cover")
        }

        // Both view models come from this activity's store, so they survive configuration changes.
        uploadViewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory
        )
            .get(
                UploadViewModel::class.java
            )
        tagViewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory
        )
            .get(
                TagViewModel::class.java
            )

        // Both loading flags drive the shared progress indicator while requests run.
        uploadViewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        tagViewModel?.loadingFlag?.observe(this, ProgressObserver(this))

        binding.uploadInclude.ivTopBack.visibility = View.VISIBLE
        binding.uploadInclude.ivTopBack.setBackgroundResource(R.mipmap.iv_toolbar_back)
        // The toolbar back arrow opens the same exit dialog as the system back key.
        binding.uploadInclude.ivTopBack.setOnClickListener { showExitDialog() }

        binding.commitText.setOnClickListener(this)
        binding.saveDraftLayout.setOnClickListener(this)

        intent.getParcelableArrayListExtra<Parcelable>("EXTRA_DATA")

        setupSectionVisibility()
    }

    /**
     * The emptiness check makes a repeated emission a no-op, so tags are not doubled. The adapter
     * holds data while the clicks index ganTags; both have the same elements in the same order
     * because ganTags was empty before addAll.
     */
    private fun setupGanList(data: MutableList<ArticleTagsEntity.Data>) {
        val layoutManager = GridLayoutManager(
            this, 3
        )
        if (!ganTags.isEmpty()) {
            return
        }
        ganTags.addAll(data)
        ganAdapter = ArticleDataTagAdapter(data)
        binding.ganList.layoutManager = layoutManager
        binding.ganList.adapter = ganAdapter
        binding.ganList.isNestedScrollingEnabled = false
        binding.ganList.setHasFixedSize(true)
        ganAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                ganTags[position].isSelected = !ganTags[position].isSelected
                ganAdapter?.notifyDataSetChanged()
                // Toggling a parent changes which sub tags exist. subTags is refilled in place,
                // and the sub adapter, which holds that same list, must be refreshed.
                rebuildSubTags(data)
                subAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same guard as setupGanList. Here the adapter and the click handler share fixedTags itself.
     */
    private fun setupFixedList(data: MutableList<ArticleTagsEntityFix.Data>) {
        val layoutManager = GridLayoutManager(
            this, 3
        )
        if (!fixedTags.isEmpty()) {
            return
        }
        fixedTags.addAll(data)
        fixedAdapter = FixedArticleTagAdapter(fixedTags)
        binding.ganFixedList.layoutManager = layoutManager
        binding.ganFixedList.adapter = fixedAdapter
        binding.ganFixedList.isNestedScrollingEnabled = false
        binding.ganFixedList.setHasFixedSize(true)
        fixedAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                fixedTags[position].isSelected = !fixedTags[position].isSelected
                fixedAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Runs each time the tag result arrives. It rebuilds subTags from the current parent selection
     * and replaces the sub adapter.
     */
    private fun setupSubList(data: MutableList<ArticleTagsEntity.Data>) {
        val layoutManager = GridLayoutManager(
            this, 3
        )
        rebuildSubTags(data)
        subAdapter = ArticleTagSelectAdapter(subTags)
        binding.ganSubList.layoutManager = layoutManager
        binding.ganSubList.adapter = subAdapter
        binding.ganSubList.isNestedScrollingEnabled = false
        binding.ganSubList.setHasFixedSize(true)
        subAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                subTags[position].isSelected = !subTags[position].isSelected
                subAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Shows one entry built locally with an adapter whose items cannot be selected. Nothing from
     * this grid goes into tag_ids.
     */
    private fun setupIdeaList() {
        val layoutManager = GridLayoutManager(
            this, 3
        )
        ideaTags.add(
            ArticleTagsEntity.Data(
                1, 1, "原创", false, null
            )
        )

        ideaAdapter = ArticleDataUnselectableAdapter(ideaTags)
        binding.ideaList.layoutManager = layoutManager
        binding.ideaList.adapter = ideaAdapter
        binding.ideaList.isNestedScrollingEnabled = false
        binding.ideaList.setHasFixedSize(true)
    }

    /**
     * This screen ignores events passed to onEvent.
     */
    override fun onEvent(event: Any) {    }

    /**
     * The bottom sheet offers three actions: close the dialog, leave without saving, or save as a
     * draft.
     */
    private fun showExitDialog() {
        val builder: DialogPlusBuilder = DialogPlus.newDialog(this)
        builder.setContentHolder(ViewHolder(R.layout.dialog_back_layout))
        builder.setContentBackgroundResource(R.drawable.shape_dialog_bg)
        builder.setGravity(Gravity.BOTTOM)
        builder.setCancelable(true)
        builder.setOnItemClickListener { dialogPlus, _, _, _ -> dialogPlus.dismiss() }
        val dialog: DialogPlus = builder.create()
        dialog.show()
        val view: View = dialog.holderView
        val llClose = view.findViewById<LinearLayout>(R.id.llClose)
        val tvBack = view.findViewById<TextView>(R.id.tvBack)
        val tvSaveDraft = view.findViewById<TextView>(R.id.tvSaveDraft)
        llClose.setOnClickListener { v: View? -> dialog.dismiss() }
        tvBack.setOnClickListener { v: View? ->
            dialog.dismiss()
            this@UploadStep2Activity.finish()
        }
        // Saving sends a draft request and closes only the dialog. The screen itself finishes when
        // the articleAdd observer sees type 2.
        tvSaveDraft.setOnClickListener { v: View? ->
            submitArticle(true)
            dialog.dismiss()
        }
    }

    /**
     * The back key never closes the screen directly; the user must choose in the exit dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Custom tags are capped at 6, and a new text must have 1 to 8 characters after trimming. A
     * new tag starts selected and goes to the end of diyTags.
     */
    private fun showAddTagDialog() {
        if (diyTags.size >= 6) {
            showToast("自定义标签最多添加6个")
            return
        }
        val builder: DialogPlusBuilder = DialogPlus.newDialog(this)
        builder.setContentHolder(ViewHolder(R.layout.dialog_comment_layout))
        builder.setContentBackgroundResource(R.drawable.shape_dialog_bg)
        builder.setGravity(Gravity.CENTER)
        builder.setCancelable(false)
        val dialog: DialogPlus = builder.create()
        dialog.show()
        val view = dialog.holderView
        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        val tvNo = view.findViewById<TextView>(R.id.tv_cancle)
        val tvComment = view.findViewById<EditText>(R.id.tv_comment_content)
        val tvYes = view.findViewById<TextView>(R.id.tv_sure)
        tvDialogTitle.text = "请输入标签内容"
        tvNo.setOnClickListener { v: View? -> dialog.dismiss() }
        tvYes.setOnClickListener { v: View? ->
            val tag = tvComment.text.toString()
            val text = tag.trim()
            if (TextUtils.isEmpty(text)) {
                showToast("请输入标签内容")
            } else if (text.length > 8) {
                showToast("字数不能超过8个")
            } else {
                val diyTag = ArticleTagsEntity.Data.Tag(0, 1000, true, text)
                diyTags.add(diyTag)
                diyAdapter?.notifyDataSetChanged()
                dialog.dismiss()
            }
        }
    }

    /**
     * Flattens the sub_tags of every selected parent, in parent order. For example, A(selected: x,
     * y), B(not selected) and C(selected: z) give [x, y, z]. The same objects are added again, so
     * a sub tag keeps its isSelected flag across rebuilds. The children of a parent that was
     * turned off leave subTags and so are no longer submitted.
     */
    private fun rebuildSubTags(data: MutableList<ArticleTagsEntity.Data>) {
        subTags.clear()
        var indexA = 0
        val sizeA = data.size
        while (indexA < sizeA) {
            val tag = data[indexA]
            if (tag.isSelected == true) {
                val inTags = tag.sub_tags
                if (inTags != null && !inTags.isEmpty()) {
                    var indexB = 0
                    val sizeB = inTags.size
                    while (indexB < sizeB) {
                        subTags.add(inTags[indexB])
                        indexB++
                    }
                }
            }
            indexA++
        }
    }

    /**
     * Views are matched by identity against the binding's instances. Submit publishes, and the
     * save-draft view sends a draft.
     */
    override fun onClick(v: View?) {
        if (v === binding.commitText) {
            submitArticle(false)
        } else if (v === binding.tagDiyText) {
            showAddTagDialog()
        } else if (v === binding.saveDraftLayout) {
            submitArticle(true)
        }
    }
}
