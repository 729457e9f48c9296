/*
 * Shows one article with its details, images, score box, counters and two comment lists, plus
 * dialogs for writing comments, scoring and sharing. initViews reads the article id, creates
 * HomeDetailsViewModel and wires the buttons. It then requests page 1 of the inline comments and
 * the article. Every result comes back through ArticleDataObserver, which calls
 * setupHomeCommentAdapter, showCommentList and showIconList and writes the fields here. The inline
 * list pages with currentPage and totalPages and replies through showInputComment. The full list
 * lives in commentDialog, pages with commentPage and lastPage, and replies through etComment's
 * tag. Reading time runs from startTime and goes to ReadTimeTracker.
 */
package com.ixnero.laoyang.ui.details

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CommentAdapter
import app.adapter.UserLevelAdapter
import com.ixnero.laoyang.MyApplication
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityArticleDetailsBinding
import com.ixnero.laoyang.entity.comment.CommentEntity
import com.ixnero.laoyang.entity.homedetail.Data
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.data.KeyboardHelper
import com.ixnero.laoyang.utils.ReadTimeTracker
import com.ixnero.laoyang.viewmodel.HomeDetailsViewModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also serves as the OnLoadMoreListener callback for the comment dialog list; its onLoadMore() below loads the next
 * commentPage.
 */
class ArticleDetailsActivity : BaseActivity(), OnLoadMoreListener {
    /**
     * Set in initViews before any request is sent; the ?. calls elsewhere rely on that.
     */
    var viewModel: HomeDetailsViewModel? = null

    /**
     * Read from the Int extra "id" and widened to Long; 0 when the extra is missing.
     */
    var articleId = 0L

    /**
     * Start of the reading span that the back button and onDestroy report.
     */
    var startTime = 0L

    /**
     * Set by ArticleDataObserver when details arrive; null until then, which makes the share
     * button do nothing.
     */
    var article: Data.Article? = null

    /**
     * Adapter of the dialog's full list; set to null before each full-list request so
     * setupCommentAdapter builds a new one.
     */
    private var commentAdapter: CommentAdapter? = null
    /**
     * Adapter of the inline list, created on the first inline page and afterwards refilled or
     * appended.
     */
    private var homeCommentAdapter: CommentAdapter? = null

    lateinit var rootBinding: ActivityArticleDetailsBinding

    /**
     * Header of the comment dialog, refilled from the main comment counter each time the dialog is
     * shown.
     */
    private var tvCommentNum: TextView? = null

    /**
     * Input box inside the comment dialog, set by showCommentList. Its tag holds the position in
     * commentAdapter.data of the comment being replied to, or null for a top-level comment.
     * ArticleDataObserver and the keyboard listener both clear it.
     */
    var etComment: EditText? = null

    /**
     * Built once and then reused, so it keeps its views between shows.
     */
    var commentDialog: DialogPlus? = null

    /**
     * Page last requested for the dialog list and the last page from the result's meta;
     * setupCommentAdapter compares them to decide whether load-more ends.
     */
    var commentPage = 1
    var lastPage = 1

    /**
     * The same pair for the inline list, compared in setupHomeCommentAdapter.
     */
    var currentPage = 1
    var totalPages = 1

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootBinding = ActivityArticleDetailsBinding.inflate(layoutInflater)
        setContentView(rootBinding.root)

        initViews()

        // Reading time starts once the views are wired and the first requests are sent.
        startTime = System.currentTimeMillis()

        KeyboardHelper.setListener(this, object : KeyboardHelper.KeyboardListener {
            override fun keyboardShow(height: Int) {
            }

            // When the keyboard closes, the dialog input loses its reply target and text, so a
            // later send starts as a top-level comment. Nothing happens before the comment dialog
            // has been shown once.
            override fun keyboardHide(height: Int) {
                if (null != etComment) {
                    etComment?.tag = null
                    etComment?.clearFocus()
                    etComment?.setText(null)

                    val inputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
                }
            }
        })


        // A null adapter makes setupCommentAdapter build a fresh list for the dialog, and page 1
        // replaces any old data. The result comes back as a CommentEntity without the "home"
        // status and lands in showCommentList.
        rootBinding.allComments.setOnClickListener {
            commentAdapter = null
            commentPage = 1
            viewModel?.getCommentList(articleId, commentPage)
        }

        rootBinding.llScore.setOnClickListener {
            showScoreDialogView()
        }

        rootBinding.ivAvatar.setOnClickListener {
            val bd = Bundle()
            // UserHomePageActivity receives the author id from tvFollow's tag as a string under
            // "id".
            bd.putString("id", rootBinding.tvFollow.tag.toString())
            openActivityWithBundle(UserHomePageActivity::class.java, bd)
        }
    }

    private fun initViews() {
        articleId = intent.getIntExtra("id", 0).toLong()

        viewModel =
            ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[HomeDetailsViewModel::class.java]
        // ProgressObserver gets the loadingFlag changes while this activity is started.
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))

        rootBinding.inputComment.setOnClickListener {
            // -1 means a top-level comment rather than a reply.
            showInputComment(-1)
        }

        rootBinding.like.setOnClickListener {
            // Likes the article by the id kept in llScore's tag; ArticleDataObserver handles the
            // result as type 2.
            viewModel?.setUserLike(mapOf("article_id" to rootBinding.llScore.tag.toString()))
        }

        rootBinding.share.setOnClickListener {
            if (null != article) {
                // The link is built from articleId; the card title falls back to the description
                // when the title is null or empty.
                shareToWeChat(
                    "https://h5.share.example/app/pages/sharepages/article?id=$articleId",
                    if (article?.title.isNullOrEmpty()) {
                        article?.description
                    } else {
                        article?.title
                    }
                )
            }
        }

        rootBinding.collect.setOnClickListener {
            // The tag comes from article.id as a Long; a tap before the article has loaded does
            // nothing.
            viewModel?.setFavorite(rootBinding.llScore.tag as? Long ?: return@setOnClickListener)
        }

        rootBinding.tvFollow.setOnClickListener {
            // The tag is author_id, cast to Int; a tap before the article has loaded does nothing.
            viewModel?.setUserFollow(it?.tag as? Int ?: return@setOnClickListener)
        }

        rootBinding.back.setOnClickListener {
            val viewTime = System.currentTimeMillis() - startTime
            ReadTimeTracker.setArticleId(articleId.toInt())
            ReadTimeTracker.reportReadTime(viewTime)
            // onDestroy, which follows finish, reports only the time after this one.
            startTime = System.currentTimeMillis()
            finish()
        }

        // ArticleDataObserver routes the result of this call as a CommentEntity with status "home"
        // to setupHomeCommentAdapter.
        viewModel?.getHomeCommentList(articleId, currentPage)

        // The same observer handles article details, comment pages and action results for as long
        // as this activity is alive.
        viewModel?.loadData(articleId.toString())?.observe(this, ArticleDataObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // After a back-button exit this covers only the time since that report; otherwise it
        // covers the whole visit.
        val viewTime = System.currentTimeMillis() - startTime
        ReadTimeTracker.setArticleId(articleId.toInt())
        ReadTimeTracker.reportReadTime(viewTime)
    }

    /**
     * Fills the dialog's full comment list for one page and sets up its paging and row taps.
     */
    private fun setupCommentAdapter(list: List<CommentEntity.Data>?, view: RecyclerView?) {
        // A null adapter means a fresh list: create one with list as its first data and bind it to
        // the given RecyclerView. Otherwise page 1 replaces the data and later pages are appended;
        // a null list leaves the data as it is.
        if (null == commentAdapter) {
            val linearLayoutManager = LinearLayoutManager(this)
            commentAdapter = CommentAdapter(list)
            view?.layoutManager = linearLayoutManager
            view?.adapter = commentAdapter
            commentAdapter?.addChildClickViewIds(
                R.id.tvSubCommentNum,
                R.id.llSubCommentReply,
                R.id.ivLike,
                R.id.ivUserIcon
            )
        } else {
            if (null != list) {
                if (commentPage == 1) {
                    commentAdapter!!.setList(list)
                } else {
                    commentAdapter!!.addData(list)
                }
            }
        }

        // Example with lastPage 3: pages 1 and 2 keep load-more open, and page 3 ends it.
        if (commentPage < lastPage) {
            commentAdapter?.loadMoreModule?.loadMoreComplete()
        } else {
            commentAdapter?.loadMoreModule?.loadMoreEnd()
        }
        commentAdapter?.loadMoreModule?.isEnableLoadMore = true
        // The activity itself is the listener, so reaching the end calls onLoadMore, which
        // requests the next commentPage.
        commentAdapter?.loadMoreModule?.setOnLoadMoreListener(this)

        // The listener is set again on every page, replacing the previous one; position indexes
        // commentAdapter.data.
        commentAdapter?.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivUserIcon -> {
                    val bd = Bundle()
                    bd.putString("id", commentAdapter?.data?.get(position)?.author_id.toString())
                    openActivityWithBundle(UserHomePageActivity::class.java, bd)
                }

                // Reply in place: the dialog input gets focus and takes the position as its tag.
                // The send paths in showCommentList turn that tag into a sub-comment on the item.
                R.id.llSubCommentReply -> {
                    etComment?.isFocusable = true
                    etComment?.isFocusableInTouchMode = true //表示可以在触摸模式下获取焦点

                    etComment?.requestFocus()
                    etComment?.tag = position

                    val inputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(etComment, 0)
                }

                R.id.tvSubCommentNum -> {
                    // Opens the replies of one comment, passing the whole item as a Serializable
                    // argument.
                    SubCommentDialog().apply {
                        val bd = Bundle()
                        bd.putSerializable("data", commentAdapter?.data?.get(position))
                        arguments = bd
                    }.show(supportFragmentManager, SubCommentDialog::class.java.simpleName)
                }

                else -> {
                    // Of the four registered ids, only ivLike reaches here, so this likes the
                    // tapped comment.
                    viewModel?.setUserLike(
                        mapOf(
                            "article_id" to articleId.toString(),
                            "comment_id" to commentAdapter?.data!![position].id
                        )
                    )
                }
            }
        })
    }

    /**
     * Inline counterpart of setupCommentAdapter, with the same create-or-refill rule but keyed on
     * currentPage and totalPages and bound to the activity's rvComment.
     */
    internal fun setupHomeCommentAdapter(list: List<CommentEntity.Data>?) {
        if (null == homeCommentAdapter) {
            val linearLayoutManager = LinearLayoutManager(this)
            homeCommentAdapter = CommentAdapter(list)
            val rv = findViewById<RecyclerView>(R.id.rvComment)
            rv?.layoutManager = linearLayoutManager
            rv?.adapter = homeCommentAdapter
            homeCommentAdapter?.addChildClickViewIds(
                R.id.tvSubCommentNum,
                R.id.llSubCommentReply,
                R.id.ivLike,
                R.id.ivUserIcon
            )
        } else {
            if (null != list) {
                if (currentPage == 1) {
                    homeCommentAdapter!!.setList(list)
                } else {
                    homeCommentAdapter!!.addData(list)
                }
            }
        }

        // With totalPages 1, the first page already ends load-more.
        if (currentPage < totalPages) {
            homeCommentAdapter?.loadMoreModule?.loadMoreComplete()
        } else {
            homeCommentAdapter?.loadMoreModule?.loadMoreEnd()
        }
        homeCommentAdapter?.loadMoreModule?.isEnableLoadMore = true
        // This callback loads the next inline page. The activity's own onLoadMore() serves the dialog list.
        homeCommentAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                currentPage++
                viewModel?.getHomeCommentList(
                    articleId,
                    currentPage
                )
            }
        })

        homeCommentAdapter?.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivUserIcon -> {
                    val bd = Bundle()
                    bd.putString("id", homeCommentAdapter?.data?.get(position)?.author_id.toString())
                    openActivityWithBundle(UserHomePageActivity::class.java, bd)
                }

                R.id.llSubCommentReply -> {
                    // The reply dialog indexes homeCommentAdapter.data with this position.
                    showInputComment(position)
                }

                R.id.tvSubCommentNum -> {
                    SubCommentDialog().apply {
                        val bd = Bundle()
                        bd.putSerializable("data", homeCommentAdapter?.data?.get(position))
                        arguments = bd
                    }.show(supportFragmentManager, SubCommentDialog::class.java.simpleName)
                }

                else -> {
                    // As in the dialog list, the remaining id here is ivLike.
                    viewModel?.setUserLike(
                        mapOf(
                            "article_id" to articleId.toString(),
                            "comment_id" to homeCommentAdapter?.data!![position].id
                        )
                    )
                }
            }
        })
    }

    /**
     * Replaces the horizontal icon row with a new adapter on every call.
     */
    internal fun showIconList(icons: List<String>?) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val levelAdapter = UserLevelAdapter(icons)
        rootBinding.rvIcons?.layoutManager = linearLayoutManager
        rootBinding.rvIcons?.adapter = levelAdapter
    }

    /**
     * Builds one web-page share request and lets a bottom sheet pick what happens. Chat and
     * timeline send it and report a forward for the article, and copy-link puts url on the
     * clipboard. Every choice closes the sheet.
     */
    private fun shareToWeChat(url: String?, text: String?) {
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = url

        val msg = WXMediaMessage(webpageObject)
        msg.title = text
        msg.description = "关爱老人健康，赶快来"

        val req = SendMessageToWX.Req()
        // The same req serves both targets; only its scene is set per button.
        req.transaction = "webpage"

        // The thumbnail is decoded from the launcher icon on every share.
        msg.setThumbImage(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )
        )
        req.message = msg

        val shareDialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_share_layout))
            .setContentBackgroundResource(R.drawable.shape_dialog_bg)
            .setGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .create()!!
        shareDialog.show()

        val shareView = shareDialog.holderView
        val llClose = shareView.findViewById<LinearLayout>(R.id.llClose)
        val llWechat = shareView.findViewById<LinearLayout>(R.id.llWechat)
        val llMoments = shareView.findViewById<LinearLayout>(R.id.llMoments)
        val llLink = shareView.findViewById<LinearLayout>(R.id.llLink)

        llClose.setOnClickListener(DialogCloseListener(shareDialog))

        llMoments.setOnClickListener {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            // The !! requires MyApplication.wxApi to be set before a share is sent.
            MyApplication.wxApi!!.sendReq(req)

            // The forward is reported as soon as the request is handed off.
            viewModel?.articleForward(articleId.toInt())
            shareDialog.dismiss()
        }

        llWechat.setOnClickListener {
            req.scene = SendMessageToWX.Req.WXSceneSession
            MyApplication.wxApi!!.sendReq(req)

            viewModel?.articleForward(articleId.toInt())
            shareDialog.dismiss()
        }

        llLink.setOnClickListener {
            AppUtils.copyToClipboard(this, url)
            showToast("复制链接成功")
            shareDialog.dismiss()
        }
    }

    /**
     * Shows the full comment dialog with one page of comments. The dialog is built once, but each
     * call looks its views up again, points etComment and tvCommentNum at them and sets the
     * listeners anew. Calls for later pages run all of this too.
     */
    internal fun showCommentList(list: List<CommentEntity.Data>?) {
        if (null == commentDialog) {
            commentDialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.dialog_comment_list_layout))
                .setContentBackgroundResource(R.drawable.shape_dialog_bg)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .create()
        }

        commentDialog?.show()

        val commentView = commentDialog?.holderView
        val tvClose = commentView?.findViewById<ImageView>(R.id.tvClose)
        tvCommentNum = commentView?.findViewById(R.id.tvCommentNum)
        val recyclerView = commentView?.findViewById<RecyclerView>(R.id.rvComment)
        etComment = commentView?.findViewById(R.id.etComment)
        // The keyboard is raised after a 300 ms delay.
        Handler().postDelayed({ etComment?.let { AppUtils.showSoftInput(it) } }, 300)
        val tvSend = commentView?.findViewById<ImageView>(R.id.ivComment)
        // The header copies the main counter's text: 12 becomes "12条评论".
        tvCommentNum?.text = "${rootBinding.tvCommentNum.text}条评论"
        setupCommentAdapter(list, recyclerView)

        tvClose?.setOnClickListener {
            commentDialog?.dismiss()
            //hide input method
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
        }

        tvSend?.setOnClickListener {
            // Non-blank text is sent as a sub-comment on the tagged position of
            // commentAdapter.data, or as a top-level comment when there is no tag. The dialog
            // stays open. The type 4 result clears the input and, because the dialog is showing,
            // reloads its list.
            val comment = etComment!!.text.toString().trim()

            if (TextUtils.isEmpty(comment)) {
                showToast("请输入评论内容")
            } else {
                val position = if (null != etComment?.tag) {
                    etComment?.tag as Int
                } else {
                    -1
                }

                if (position != -1) {
                    viewModel?.addSubComment(
                        articleId,
                        commentAdapter?.data!![position].id,
                        comment
                    )
                } else {
                    viewModel?.addComment(
                        articleId, comment
                    )
                }
            }
        }

        // The keyboard's Done action runs the same send path; other actions are not consumed.
        etComment!!.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val comment = etComment!!.text.toString().trim()

                    if (TextUtils.isEmpty(comment)) {
                        showToast("请输入评论内容")
                    } else {
                        val position = if (null != etComment?.tag) {
                            etComment?.tag as Int
                        } else {
                            -1
                        }

                        if (position != -1) {
                            viewModel?.addSubComment(
                                articleId,
                                commentAdapter?.data!![position].id,
                                comment
                            )
                        } else {
                            viewModel?.addComment(
                                articleId, comment
                            )
                        }
                    }

                    handled = true
                }
            }
            handled
        }

    }

    /**
     * A position of -1 posts a top-level comment; any other value indexes homeCommentAdapter.data. The
     * dialog stays open when the text is blank and closes after a send.
     */
    private fun showInputComment(position: Int) {
        // A new dialog is built on each call; dismissing it, by sending or cancelling, hides the
        // keyboard.
        val dialog =
            DialogPlus.newDialog(this).setContentHolder(ViewHolder(R.layout.dialog_input_comment)).setContentBackgroundResource(R.drawable.shape_dialog_bg)
                .setGravity(Gravity.BOTTOM).setCancelable(true).setOnDismissListener {
                    //hide input method
                    val inputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
                }.create()

        dialog?.show()

        val commentView = dialog?.holderView

        val etComment = commentView?.findViewById<EditText>(R.id.etComment)
        val tvSend = commentView?.findViewById<TextView>(R.id.tvSend)

        // ShowKeyboardTask raises the keyboard for the new input after 300 ms.
        Handler().postDelayed(ShowKeyboardTask(etComment), 300)


        tvSend?.setOnClickListener {
            val comment = etComment!!.text.toString().trim()

            if (TextUtils.isEmpty(comment)) {
                showToast("请输入评论内容")
            } else {
                if (position != -1) {
                    viewModel?.addSubComment(
                        articleId,
                        homeCommentAdapter?.data!![position].id,
                        comment
                    )
                } else {
                    viewModel?.addComment(
                        articleId, comment
                    )
                }

                dialog.dismiss()
            }
        }

        // Done sends too; with blank text the dialog stays open but the action is still consumed.
        etComment!!.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val comment = etComment!!.text.toString().trim()

                    if (TextUtils.isEmpty(comment)) {
                        showToast("请输入评论内容")
                    } else {
                        if (position != -1) {
                            viewModel?.addSubComment(
                                articleId,
                                homeCommentAdapter?.data!![position].id,
                                comment
                            )
                        } else {
                            viewModel?.addComment(
                                articleId, comment
                            )
                        }

                        dialog.dismiss()
                    }

                    handled = true
                }
            }
            handled
        }

    }

    /**
     * Opens the score picker seeded with the user's last score and sends the chosen value on
     * confirm.
     */
    private fun showScoreDialogView() {
        val scoreDialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_score_layout))
            .setContentBackgroundResource(R.drawable.shape_dialog_bg)
            .setGravity(Gravity.CENTER)
            .setCancelable(true)
            .create()

        scoreDialog.show()

        val scoreView = scoreDialog.holderView

        val tvScore = scoreView.findViewById<TextView>(R.id.tvScore)
        val llScoreDown = scoreView.findViewById<LinearLayout>(R.id.llScoreDown)
        val llScoreAdd = scoreView.findViewById<LinearLayout>(R.id.llScoreAdd)
        val tvScoreNum = scoreView.findViewById<TextView>(R.id.tvScoreNum)
        val tvScoreCancel = scoreView.findViewById<TextView>(R.id.tvScoreCancel)
        val tvScoreSure = scoreView.findViewById<TextView>(R.id.tvScoreSure)

        tvScoreCancel.setOnClickListener(DialogCloseListener(scoreDialog))

        // The large figure mirrors the article's current score from the main screen.
        tvScore.text = rootBinding.tvScore.text

        // The picker starts at the user's last score, but a null tag or the string "0" starts it
        // at 7.
        if (null != rootBinding.tvScore.tag && "0" != rootBinding.tvScore.tag) {
            tvScoreNum.text = rootBinding.tvScore.tag.toString()
        } else {
            tvScoreNum.text = "7"
        }

        // A one-element array lets both step listeners change the same value that the confirm
        // button reads.
        val score: FloatArray = floatArrayOf(0f)

        if (!TextUtils.isEmpty(tvScoreNum.text)) {
            // Example: a last score of 8 reads back as 8.0.
            score[0] = tvScoreNum.text.toString().toFloat()
        }

        llScoreAdd.setOnClickListener(ScoreIncreaseListener(score, tvScoreNum))
        llScoreDown.setOnClickListener(ScoreDecreaseListener(score, tvScoreNum))
        tvScoreSure.setOnClickListener {
            // Cancel only closes the dialog; only this button sends a score.
            viewModel?.articleScore(
                articleId,
                score[0]
            )

            scoreDialog.dismiss()
        }
    }

    /**
     * On "subCommentSuccess", refreshes the inline comments from page 1 and, 500 ms later, the
     * article details.
     */
    override fun onEvent(event: Any) {
        if (event is String && event.isNotEmpty() && event == "subCommentSuccess") {
            // Dispatchers.Main.immediate keeps the page reset and the requests on the main thread;
            // delay suspends there without blocking it.
            GlobalScope.launch {
                launch(Dispatchers.Main.immediate) {
                    currentPage = 1

                    viewModel?.getHomeCommentList(articleId, currentPage)

                    delay(500)

                    viewModel?.loadData(articleId.toString())
                }
            }
        }
    }

    /**
     * Load-more for the dialog list, registered in setupCommentAdapter; the next page returns
     * through ArticleDataObserver and is appended.
     */
    override fun onLoadMore() {
        commentPage++
        viewModel?.getCommentList(articleId, commentPage)
    }
}
