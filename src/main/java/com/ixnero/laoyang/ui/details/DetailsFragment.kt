/*
 * Plays one article's video in a looping player with few controls, and shows the article's author,
 * counts and follow, favorite, like and score state, with bottom dialogs for comments, speed,
 * score and sharing. onCreate reads the serialized article summary from the arguments and fixes
 * articleId. onViewCreated wires the listeners, configures the player and subscribes to a single
 * LiveData from the view model, whose emissions are dispatched by runtime type: details fill the
 * screen, comment pages feed the comment dialog, and result entities carry a numeric type that
 * decides which counter or list to update. Most user actions only call the view model, and the
 * screen changes when the result comes back through that same observer. Watch time between
 * onResume and onPause is reported for logged-in users.
 */
package com.ixnero.laoyang.ui.details

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.addapp.pickers.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.ixnero.laoyang.MyApplication
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentVideoPlayBinding
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.data.KeyboardHelper
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.comment.CommentEntity
import com.ixnero.laoyang.entity.homedetail.Data
import com.ixnero.laoyang.entity.homedetail.HomeDetailsEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.HomeDetailsViewModel
import com.ixnero.widget.VideoPlayer
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import app.adapter.CommentAdapter
import app.adapter.UserLevelAdapter
import com.ixnero.laoyang.entity.home.Data as HomeData

/**
 * 视频播放页面
 */
class DetailsFragment : BaseFragment(), OnLoadMoreListener {

    /**
     * Obtained from this fragment's own ViewModelStore, so each DetailsFragment instance has its
     * own HomeDetailsViewModel and its own loadData stream.
     */
    private var viewModel: HomeDetailsViewModel? = null
    /**
     * Built lazily by setupCommentList. The comment icon sets it back to null so that the next
     * comment list builds a fresh adapter. Its data list is what reply positions stored in the
     * input's tag index into.
     */
    private var commentAdapter: CommentAdapter? = null

    /**
     * Assigned in onCreateView. The binding accessor below force-unwraps it, so any use before the
     * view exists throws.
     */
    private var _binding: FragmentVideoPlayBinding? = null
    private val binding get() = _binding!!
    /**
     * Article summary passed in through newInstance; only its id is read here.
     */
    private var homeData: HomeData? = null
    /**
     * Full article from the latest details emission; share reads its title and description.
     */
    private var article: Data.Article? = null
    /**
     * Stays null until the first details emission sets up the player, so later detail refreshes do
     * not restart the video.
     */
    private var videoUrl: String? = null

    /**
     * Wall-clock ms stamped in onResume; onPause subtracts it to get the watch time.
     */
    private var pageStartTime: Long = 0
    /**
     * Copied from homeData.id in onCreate and used as the key for every article request.
     */
    private var articleId: Int = 0
    /**
     * Built once by showCommentDialog and reused on later shows; commentInput and commentTitle are
     * looked up from its holder view.
     */
    private var commentDialog: DialogPlus? = null
    private var commentInput: EditText? = null
    private var commentTitle: TextView? = null

    /**
     * One-based index of the comment page last requested. It is 1 for a fresh list and goes up by
     * one per load-more.
     */
    private var page: Int = 1
    /**
     * Taken from meta.last_page of each comment list and compared with page to tell the adapter
     * whether more pages exist.
     */
    private var lastPage = 1
    /**
     * Starts true, so the first comment list that arrives opens the dialog.
     */
    private var openCommentDialog: Boolean = true

    /**
     * Advances page before the request. When the result arrives, page is no longer 1, so
     * setupCommentList appends rather than replaces. Example: after page 1, a load-more requests
     * page 2.
     */
    override fun onLoadMore() {
        page++
        viewModel?.getCommentList(articleId.toLong(), page)
    }


    /**
     * Requires the "data" argument that newInstance puts in. The non-null cast throws if it is
     * missing, and a null id makes the !! throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeData = arguments?.getSerializable("data") as HomeData
        articleId = homeData?.id!!
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[HomeDetailsViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentVideoPlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Overrides BaseFragment's event hook with no action, so this fragment ignores every event.
     */
    override fun onEvent(event: Any) {

    }

    /**
     * Pauses the like layout and the video, then reports the time since the last onResume.
     * Example: resumed at 1000 ms and paused at 61000 ms gives 60000 ms, sent with the article id
     * as a string.
     */
    override fun onPause() {
        super.onPause()
        binding.likeLayout.pause()
        binding.videoPlayer.onVideoPause()
        val now = System.currentTimeMillis()
        val length = now - pageStartTime
        //只有登录之后才观看时长 上报
        if (length > 0 && LoginSession.helper.isLoggedIn()) {
            viewModel?.pointAdd(length, this.articleId.toString())
        }
    }

    /**
     * Restarts the watch-time clock. Playback starts 200 ms later on the player's own message
     * queue, and only if it is not already playing.
     */
    override fun onResume() {
        super.onResume()
        pageStartTime = System.currentTimeMillis()
        if (!binding.videoPlayer.isInPlayingState) {
            binding.videoPlayer.postDelayed({
                binding.videoPlayer.startPlayLogic()
            }, 200)
        }
    }

    /**
     * Listeners are wired before the observer, so the views react correctly once the first details
     * arrive. The player hides its back, title and fullscreen buttons, skips the Wi-Fi prompt,
     * plays on a thumbnail tap, loops, ignores touch gestures and hides its controls after 800 ms.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()

        val player: VideoPlayer = binding.videoPlayer
        player.backButton.visibility = View.GONE
        player.titleTextView.visibility = View.GONE
        player.fullscreenButton.visibility = View.GONE
        player.setNeedShowWifiTip(false)
        player.setThumbPlay(true)
        player.setLooping(true)
        player.setIsTouchWiget(false)
        player.setDismissControlTime(800)

        // Subscribing here also triggers the first loadData for this article.
        observeViewModel()
    }

    /**
     * The first call creates the adapter from the given list, whatever the page. Later calls
     * replace the data on page 1 and append on any other page. A null list leaves an existing
     * adapter unchanged. Child-click ids and listeners are registered again on each call, and each
     * registration replaces the last one.
     */
    private fun setupCommentList(commentListEntity: List<CommentEntity.Data>?, rvComment: RecyclerView) {
        if (commentAdapter == null) {
            val commentLinearLayoutManager = LinearLayoutManager(requireActivity())
            commentAdapter = CommentAdapter(commentListEntity)
            rvComment.layoutManager = commentLinearLayoutManager
            rvComment.adapter = commentAdapter

        } else {
            commentListEntity?.apply {
                if (page == 1) {
                    commentAdapter?.setNewData(this.toMutableList())
                } else {
                    commentAdapter?.addData(this)
                }
            }
        }

        // Example: with page 2 and lastPage 3 the footer allows another load. With page 3 and
        // lastPage 3 it shows that the end is reached, and onLoadMore stops being asked.
        if (page < lastPage) {
            commentAdapter?.loadMoreModule?.loadMoreComplete()
        } else {
            commentAdapter?.loadMoreModule?.loadMoreEnd()
        }
        commentAdapter?.loadMoreModule?.isEnableLoadMore = true
        commentAdapter?.loadMoreModule?.setOnLoadMoreListener(this)

        commentAdapter?.addChildClickViewIds(R.id.tvSubCommentNum, R.id.llSubCommentReply, R.id.ivLike, R.id.ivUserIcon)
        commentAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Opens the reply thread for one comment, passing that comment entity under
                // "data".
                R.id.tvSubCommentNum -> {
                    val dialogFragment = SubCommentDialog()
                    val args = Bundle()
                    args.putSerializable("data", commentAdapter?.data?.get(position))
                    dialogFragment.arguments = args
                    dialogFragment.show(childFragmentManager, SubCommentDialog::class.java.simpleName)
                }
                // Marks the shared comment input as replying. The stored position is read by the
                // send handlers to choose addSubComment, and onKeyboardHide clears it again.
                R.id.llSubCommentReply -> {
                    getCommentInput()?.isFocusable = true
                    getCommentInput()?.isFocusableInTouchMode = true
                    getCommentInput()?.requestFocus()
                    getCommentInput()?.tag = position

                    val inputManager: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(getCommentInput(), 0)
                }
                // Opens the profile of the comment's author, passing author_id as a string.
                R.id.ivUserIcon -> {
                    val bundle = Bundle()
                    bundle.putString("id", commentAdapter?.data?.get(position)?.author_id.toString())
                    openActivityWithBundle(UserHomePageActivity::class.java, bundle)
                }
                else -> {
                    val paramMap = mutableMapOf<String, String>()
                    paramMap["article_id"] = articleId.toString()
                    paramMap["comment_id"] = commentAdapter?.data!![position].id.toString()
                    viewModel?.setUserLike(paramMap)
                }
            }
        }
    }

    /**
     * Shows the author's level icons as a horizontal list. A new adapter is built on every details
     * emission.
     */
    private fun setupLevelIcons(iconList: List<String>) {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        val levelAdapter = UserLevelAdapter(iconList)
        binding.rvLevelIcon.layoutManager = linearLayoutManager
        binding.rvLevelIcon.adapter = levelAdapter
    }

    private fun initListener() {


        // 发表评论监听
        this.binding.etComment2.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content: String = this.binding.etComment2.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容")
                } else {
                    this.viewModel?.addComment(binding.llScore.tag as Long, content)
                    this.binding.etComment2.text = null
                    openCommentDialog = false
                }
                return@setOnEditorActionListener true
            }
            false
        }

        KeyboardHelper.setKeyboardListener(requireActivity(), object : KeyboardHelper.KeyboardListener {
            // When the keyboard closes, the reply target, focus and text are reset, so the next
            // send from the comment dialog is a top-level comment.
            override fun onKeyboardHide(height: Int) {
                if (this@DetailsFragment.getCommentInput() != null) {
                    this@DetailsFragment.getCommentInput()?.tag = null
                    this@DetailsFragment.getCommentInput()?.clearFocus()
                    this@DetailsFragment.getCommentInput()?.text = null

                    var imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
                }
            }

            override fun onKeyboardShow(height: Int) {

            }
        })


        this.binding.ivSpeed.setOnClickListener { showSpeedDialog() }

        // Dropping the adapter and resetting page forces a fresh list. The observer opens the
        // dialog when the page arrives, as long as openCommentDialog is set.
        this.binding.ivComment.setOnClickListener {
            this.commentAdapter = null
            page = 1
            this.viewModel?.getCommentList(getArticleId().toLong(), this.page)

        }

        // Opens a separate one-off input dialog instead of typing into this field directly.
        this.binding.etComment2.setOnClickListener { showInputCommentDialog() }

        // Article like. The outcome comes back as a result entity of type 2, whose message decides
        // between liked and unliked.
        this.binding.ivLike.setOnClickListener {
            val paramMap = mutableMapOf<String, String>()
            paramMap["article_id"] = articleId.toString()
            viewModel?.setUserLike(paramMap)
        }

        // 收藏
        this.binding.ivCollect.setOnClickListener { this.viewModel?.setFavorite(getArticleId().toLong()) }
        // 关注
        this.binding.btnFollow.setOnClickListener {
            // btnFollow.tag holds author_id from the details; a tap before they load does nothing.
            // The button switches to "followed" right away, without waiting for the response.
            this.viewModel?.setUserFollow(it?.tag as? Int ?: return@setOnClickListener)

            binding.btnFollow.visibility = View.GONE
            binding.tvFollowed.visibility = View.VISIBLE
        }

        //　分享
        this.binding.ivShare.setOnClickListener {
            // Does nothing before the details arrive. The title falls back to the description when
            // it is null or empty, and the share link ends with the article id.
            if (getArticle() != null) {
                val title = if (getArticle()?.title.isNullOrEmpty()) getArticle()?.description else getArticle()?.title
                val wxShareUrl = "https://h5.share.example/app/pages/sharepages/video?id=" + getArticleId()
                showShareDialog(wxShareUrl, title)
            }

        }
        // 点赞动画
        this.binding.likeLayout.setOnPauseListener {
            // A pause gesture on the like layout toggles playback: it pauses while playing and
            // resumes otherwise.
            val gsyVideoManager = binding.videoPlayer.gsyVideoManager
            if (gsyVideoManager.isPlaying) {
                binding.videoPlayer.onVideoPause()
            } else {
                binding.videoPlayer.onVideoResume(false)
            }
        }
        // Only sends a like when the article is not liked yet, so repeated like gestures never
        // turn a like off.
        this.binding.likeLayout.setOnLikeListener {
            if (!binding.ivLike.isLiked) {
                val paramMap = mutableMapOf<String, String>()
                paramMap["article_id"] = articleId.toString()
                viewModel?.setUserLike(paramMap)
            }
        }
        // 打分
        this.binding.llScore.setOnClickListener { showScoreDialog() }
        // The author id comes from btnFollow.tag, which the details set to author_id.
        binding.ivUserIcon.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", this.binding.btnFollow.tag.toString())
            openActivityWithBundle(UserHomePageActivity::class.java, bundle)
        }
    }

    /**
     * Builds one webpage share request. The Moments and chat buttons set only the scene before
     * sending it through MyApplication.wxApi, and both count a forward through articleForward.
     * Copying the link does not count as a forward.
     */
    private fun showShareDialog(wxShareUrl: String, title: String?) {
        var wxWebpage = WXWebpageObject()
        wxWebpage.webpageUrl = wxShareUrl
        //构造一个WXMediaMessage对象
        val wxMediaMessage = WXMediaMessage(wxWebpage)
        wxMediaMessage.title = title
        wxMediaMessage.description = "关爱老人健康，赶快来"
        val req = SendMessageToWX.Req()
        //唯一标识
        req.transaction = "webpage"

        // The launcher icon is decoded as the thumbnail shown in the shared card.
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        wxMediaMessage.setThumbImage(thumb)
        req.message = wxMediaMessage


        val dialog = DialogPlus.newDialog(requireContext())
                .setContentHolder(ViewHolder(R.layout.dialog_share_layout))
                .setContentBackgroundResource(R.drawable.shape_dialog_bg)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create()
        dialog.show()

        val holderView = dialog.holderView
        val llClose = holderView.findViewById<LinearLayout>(R.id.llClose)
        val llWechat = holderView.findViewById<LinearLayout>(R.id.llWechat)
        val llMoments = holderView.findViewById<LinearLayout>(R.id.llMoments)
        val llLink = holderView.findViewById<LinearLayout>(R.id.llLink)

        llClose.setOnClickListener {
            dialog.dismiss()
        }

        // WXSceneTimeline posts to Moments. The !! requires wxApi to have been set up by the
        // application.
        llMoments.setOnClickListener {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            MyApplication.wxApi!!.sendReq(req)
            viewModel?.articleForward(this.articleId)
            dialog.dismiss()
        }
        // WXSceneSession sends the card to a single chat.
        llWechat.setOnClickListener {
            req.scene = SendMessageToWX.Req.WXSceneSession
            MyApplication.wxApi!!.sendReq(req)
            viewModel?.articleForward(this.articleId)
            dialog.dismiss()
        }
        llLink.setOnClickListener {
            AppUtils.copyToClipboard(requireContext(), wxShareUrl)
            showToast("复制链接成功")
            dialog.dismiss()
        }

    }

    /**
     * Creates the dialog only on the first call. It is not cancelable, so it closes only through
     * the close icon. Every call finds the views again in the same holder view, refreshes the
     * title and list, and sets the click and editor listeners again, each replacing the last.
     */
    private fun showCommentDialog(commentListEntity: List<CommentEntity.Data>?) {
        if (commentDialog == null) {
            commentDialog = DialogPlus.newDialog(requireContext())
                    .setContentHolder(ViewHolder(R.layout.dialog_comment_list_layout))
                    .setContentBackgroundResource(R.drawable.shape_dialog_bg)
                    .setGravity(Gravity.BOTTOM)
                    .setCancelable(false)
                    .create()
        }
        commentDialog?.show()
        val holderView = commentDialog?.holderView
        val ivClose = holderView?.findViewById<ImageView>(R.id.tvClose)
        commentTitle = holderView?.findViewById(R.id.tvCommentNum)

        val rvComment = holderView?.findViewById<RecyclerView>(R.id.rvComment)
        // The dialog and its input are kept, so the keyboard listener is added with the first show.
        val firstShow = commentInput == null
        commentInput = holderView?.findViewById(R.id.etComment)
        val decorView = activity?.window?.decorView

        if (firstShow) commentInput?.run {
            decorView?.let {
                adjustScrollForKeyboard(it, this, null)
            }
        }

        val tvSend = holderView?.findViewById<ImageView>(R.id.ivComment)
        // The title uses the comment count currently shown on the main screen.
        commentTitle?.text = "${binding.tvCommentNum.text}条评论"
        // The !! requires the dialog layout to contain rvComment.
        setupCommentList(commentListEntity, rvComment!!)

        // 关闭评论弹窗
        ivClose?.setOnClickListener {
            commentDialog?.dismiss()

            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireActivity().window?.decorView?.windowToken, 0)
        }

        // 发送评论
        tvSend?.setOnClickListener {
            val commentContent = this.commentInput!!.text.toString().trim()
            if (TextUtils.isEmpty(commentContent)) {
                showToast("请输入评论内容")
            } else {
                val tag = this.commentInput?.tag
                val position = if (tag != null) tag as Int else -1
                if (position != -1) {
                    viewModel?.addSubComment(binding.llScore.tag as Long, commentAdapter?.data!![position].id, commentContent)
                } else {
                    viewModel?.addComment(binding.llScore.tag as Long, commentContent)
                }
            }
        }
        // The keyboard's done action behaves exactly like the send icon.
        this.commentInput!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val content: String = this.commentInput!!.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容")
                } else {
                    val tag = this.commentInput?.tag
                    val position = if (tag != null) tag as Int else -1
                    if (position != -1) {
                        viewModel?.addSubComment(binding.llScore.tag as Long, commentAdapter?.data!![position].id, content)
                    } else {
                        viewModel?.addComment(binding.llScore.tag as Long, content)
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    //输入评论弹窗
    private fun showInputCommentDialog() {
        // Builds a new dialog on every call. Dismissing it always hides the keyboard. Posts here
        // clear openCommentDialog first, so the list refresh after posting does not pop up the
        // comment dialog.
        val commentDialog = DialogPlus.newDialog(requireActivity())
                .setContentHolder(ViewHolder((R.layout.dialog_input_comment)))
                .setContentBackgroundResource(R.drawable.shape_dialog_bg)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setOnDismissListener {
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireActivity().window?.decorView?.windowToken, 0);
                }
                .create()
        commentDialog?.show()
        val holderView = commentDialog?.holderView
        val etComment = holderView?.findViewById<EditText>(R.id.etComment)
        val tvSend = holderView?.findViewById<TextView>(R.id.tvSend)

        // The keyboard is shown 300 ms later on the calling thread's looper instead of right away.
        val handler = Handler()
        handler.postDelayed({
            etComment?.let { AppUtils.showSoftInput(it) }
        }, 300)

        // 发送评论
        tvSend?.setOnClickListener {
            val commentContent = etComment!!.text.toString().trim()
            if (TextUtils.isEmpty(commentContent)) {
                showToast("请输入评论内容")
            } else {
                openCommentDialog=false
                // Uses getArticleId here, whereas the main screen and the comment dialog read the
                // id from llScore.tag.
                viewModel?.addComment(getArticleId().toLong(), commentContent)
                commentDialog?.dismiss()
            }
        }
        etComment!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val content: String = etComment!!.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容")
                } else {
                    openCommentDialog=false
                    viewModel?.addComment(getArticleId().toLong(), content)
                    commentDialog?.dismiss()
                }
                return@setOnEditorActionListener true
            }
            false
        }


    }

    /**
     * Pre-checks the radio button whose speed equals the player's current speed exactly. Any other
     * speed leaves nothing checked. The change listener is attached only after this pre-check, so
     * it does not set a speed or close the dialog.
     */
    private fun showSpeedDialog() {
        val dialog = DialogPlus.newDialog(requireContext())
                .setContentHolder(ViewHolder(R.layout.dialog_speed_layout))
                .setContentBackgroundResource(R.drawable.shape_play_speed_bg)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create()
        dialog.show()
        val holderView = dialog.holderView
        val radioGroup = holderView.findViewById<RadioGroup>(R.id.rgSpeed)
        radioGroup.clearCheck()
        when (binding.videoPlayer.speed) {
            0.5f -> radioGroup.check(R.id.rbSpeed1)
            0.75f -> radioGroup.check(R.id.rbSpeed2)
            1f -> radioGroup.check(R.id.rbSpeed3)
            1.25f -> radioGroup.check(R.id.rbSpeed4)
            1.5f -> radioGroup.check(R.id.rbSpeed5)
            1.75f -> radioGroup.check(R.id.rbSpeed6)
            2f -> radioGroup.check(R.id.rbSpeed7)
        }
        // Each button's tag holds its speed as text. Example: a tag of "1.25" sets 1.25f and
        // closes the dialog.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val radioButton = holderView.findViewById<RadioButton>(checkedId)
            val speed = radioButton.tag.toString().toFloat()
            binding.videoPlayer.setSpeed(speed)
            dialog.dismiss()
        }

    }

    /**
     * Shows the article's score next to an editable value. The value starts from the user's last
     * score in tvScore.tag, or 7 when that tag is null or equals "0". Plus and minus change it in
     * half-point steps, and confirm sends it.
     */
    private fun showScoreDialog() {
        val scoreDialog = DialogPlus.newDialog(requireContext())
                .setContentHolder(ViewHolder(R.layout.dialog_score_layout))
                .setContentBackgroundResource(R.drawable.shape_dialog_bg)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create()
        scoreDialog.show()

        val holderView = scoreDialog.holderView
        val tvScore = holderView.findViewById<TextView>(R.id.tvScore)
        val llScoreDown = holderView.findViewById<LinearLayout>(R.id.llScoreDown)
        val llScoreAdd = holderView.findViewById<LinearLayout>(R.id.llScoreAdd)
        val tvScoreNum = holderView.findViewById<TextView>(R.id.tvScoreNum)
        val tvCancel = holderView.findViewById<TextView>(R.id.tvScoreCancel)
        val tvSure = holderView.findViewById<TextView>(R.id.tvScoreSure)

        tvCancel.setOnClickListener { scoreDialog.dismiss() }

        tvScore.text = binding.tvScore.text
        tvScoreNum.text = if (binding.tvScore.tag == null || binding.tvScore.tag == "0") {
            "7"
        } else {
            "${binding.tvScore.tag}"
        }

        // The local score is what both step buttons change and what confirm sends; tvScoreNum only
        // mirrors it.
        var score: Float = if (tvScoreNum.text.isNullOrEmpty()) {
            0.0f
        } else {
            tvScoreNum.text.toString().toFloat()
        }
        // Steps the score up in half-point increments, using the digit after the decimal point of
        // score.toString(). A fraction of .5 or a whole number adds 0.5, so 7.0 becomes 7.5 and
        // 7.5 becomes 8.0. Any other single-digit fraction rounds up to the next whole number, so
        // 7.3 gains 0.7 and becomes about 8.0. Above 9.5 the value goes to 10 and stays there.
        llScoreAdd.setOnClickListener {
            if (score > 9.5f) {
                score = 10f
            } else {
                if (score.toString().contains(".")) {
                    val split = score.toString().split(".")
                    val decimal = split[1].toFloat()
                    if ((decimal > 0 && decimal < 5) || decimal > 5) {
                        score += (10.0f - decimal) / 10.0f
                    } else {
                        score += 0.5f
                    }
                } else {
                    score += 0.5f
                }
            }
            tvScoreNum.text = score.toString()
        }
        // Mirror of the add step. A .5 or whole value loses 0.5, so 8.0 becomes 7.5. Other
        // single-digit fractions drop to the whole number below, so 7.3 becomes about 7.0. Below
        // 0.5 the value goes to 0 and stays there.
        llScoreDown.setOnClickListener {
            if (score < 0.5f) {
                score = 0.0f
            } else {
                if (score.toString().contains(".")) {
                    val split = score.toString().split(".")
                    val decimal = split[1].toFloat()
                    if ((decimal > 0 && decimal < 5) || decimal > 5) {
                        score -= decimal / 10
                    } else {
                        score -= 0.5f
                    }
                } else {
                    score -= 0.5f
                }
            }
            tvScoreNum.text = score.toString()
        }

        // Sends the current value even if it was not changed. The dialog itself does not update
        // the main screen's score.
        tvSure.setOnClickListener {
            viewModel?.articleScore(getArticleId().toLong(), score)
            scoreDialog.dismiss()
        }
    }

    /**
     * Observed with viewLifecycleOwner, so emissions stop with the view. Each emission is handled
     * by its runtime type, and any other type is ignored.
     */
    private fun observeViewModel() {
        this.viewModel?.loadData(this.articleId.toString())?.observe(viewLifecycleOwner, {
            when (it) {
                is CommentEntity -> {
                    // lastPage is stored before the show-or-skip decision, so load-more limits
                    // stay correct even when the dialog is not opened.
                    lastPage = it.meta.last_page
                    // openCommentDialog is a one-shot flag. The send paths clear it
                    // before addComment, so the next comment list that arrives (the refresh after
                    // posting) refreshes nothing on screen and does not reopen the dialog. The
                    // flag is then restored so later loads open the dialog again.
                    if (openCommentDialog) {
                        showCommentDialog(it.data)
                    } else {
                        openCommentDialog = true
                    }
                }
                is HomeDetailsEntity -> {
                    // Every details emission refreshes the whole header, including after comment
                    // posts and type-1 reloads.
                    setArticle(it.data.article)
                    if (it.data.article.icons != null) {
                        setupLevelIcons(it.data.article.icons)
                    }
                    // The video is set up and started only for the first details emission, so
                    // later refreshes keep the current playback.
                    if (getVideoUrl() == null) {
                        setVideoUrl(it.data.article.video_url)
                        binding.videoPlayer.setUpLazy(it.data.article.video_url, true, null, null, "")
                        binding.videoPlayer.startPlayLogic()
                    }
                    Glide.with(this)
                            .load(it.data.article.author_avatar)
                            .placeholder(R.drawable.shape_load_oval_failed)
                            .error(R.drawable.shape_load_oval_failed)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(binding.ivUserIcon)
                    binding.tvUserName.text = it.data.article.author_name
                    binding.tvShareNum.text = "${it.data.article.forward_number}"
                    // btnFollow.tag carries author_id for following and for the profile tap.
                    // llScore.tag carries the article id that the comment sends read back as a
                    // Long.
                    binding.btnFollow.tag = it.data.article.author_id
                    binding.llScore.tag = it.data.article.id
                    binding.tvIntroduction.setContent(it.data.article.description)
                    if (it.data.article.title.isNullOrEmpty()) {
                        binding.tvTitle.visibility = View.GONE
                    } else {
                        binding.tvTitle.visibility = View.VISIBLE
                        binding.tvTitle.text = it.data.article.title
                    }
                    binding.tvCollectNum.text = "${it.data.article.favorite_number}"
                    binding.tvLikeNum.text = "${it.data.article.likes_number}"
                    binding.tvCommentNum.text = "${it.data.article.comment_number}"
                    // Changes the title only once the comment dialog has been built and its
                    // adapter exists, and it uses a different text format from showCommentDialog.
                    if (getCommentTitle() != null && commentAdapter != null) {
                        getCommentTitle()?.text = "所有评论（${it.data.article.comment_number}）"
                    }

                    // 是否收藏
                    if (it.data.article.is_collection == 1) {
                        binding.ivCollect.setBackgroundResource(R.mipmap.icon_star_red)
                    } else {
                        binding.ivCollect.setBackgroundResource(R.mipmap.icon_star_white)
                    }

                    // 是否关注
                    if (it.data.article.is_follow == 1) {
                        binding.tvFollowed.visibility = View.VISIBLE
                        binding.btnFollow.visibility = View.GONE
                    } else {
                        binding.btnFollow.visibility = View.VISIBLE
                        binding.tvFollowed.visibility = View.GONE
                    }

                    binding.ivLike.isLiked = (it.data.article.is_like == 1)

                    //　是否打分
                    if (it.data.article.is_allow_score == 1) {
                        binding.llScore.visibility = View.VISIBLE
                        binding.tvScore.text = it.data.article.score.toString()
                        // The dialog in showScoreDialog reads this as its starting value.
                        binding.tvScore.tag = it.data.article.user_last_score

                        if (it.data.article.is_score == 1) {
                            binding.tvScoreStatus.text = "已打分！"
                            binding.llScore.setBackgroundResource(R.mipmap.bg_grading_green)
                        } else {
                            binding.tvScoreStatus.text = "快来打分！"
                            binding.llScore.setBackgroundResource(R.mipmap.bg_grading_red)
                        }
                    } else {
                        binding.llScore.visibility = View.GONE
                    }
                }
                is ErrorResultEntity -> {
                    // Type 1 asks for the details again. Type 2 is a like result, and only the
                    // exact success message counts as liked. Type 3 is a favorite result, where
                    // the message only has to contain the success text. Type 4 means a comment was
                    // posted.
                    if (it.type == 1){
                        viewModel?.loadData(this.articleId.toString())
                    } else if (it.type == 2) {
                        if (TextUtils.equals("点赞成功", it.message)) {
                            binding.ivLike.isLiked = true
                            binding.tvLikeNum.text = "${binding.tvLikeNum.text.toString().toInt() + 1}"
                        } else {
                            binding.ivLike.isLiked = false
                            // Counts are changed locally from the shown text and never drop below
                            // zero. Example: "5" becomes "4", while "1" or "0" becomes "0".
                            val likeNum = binding.tvLikeNum.text.toString().toInt()
                            if (likeNum > 1) {
                                binding.tvLikeNum.text = "${likeNum - 1}"
                            } else {
                                binding.tvLikeNum.text = "0"
                            }
                        }
                    } else if (it.type == 3) {
                        if (it.message.contains("收藏成功")) {
                            binding.ivCollect.setBackgroundResource(R.mipmap.icon_star_red)
                            binding.tvCollectNum.text = "${binding.tvCollectNum.text.toString().toInt() + 1}"
                        } else {
                            binding.ivCollect.setBackgroundResource(R.mipmap.icon_star_white)
                            val collectNum = binding.tvCollectNum.text.toString().toInt()
                            if (collectNum > 1) {
                                binding.tvCollectNum.text = "${collectNum - 1}"
                            } else {
                                binding.tvCollectNum.text = "0"
                            }
                        }
                    } else if (it.type == 4) {
                        // Clears any reply target and the input, hides the keyboard, then reloads
                        // comment page 1 and the details so that the comment count updates.
                        showToast(it.message)
                        page = 1
                        getCommentInput()?.tag = null
                        getCommentInput()?.clearFocus()
                        getCommentInput()?.text = null
                        var imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)

                        viewModel?.getCommentList(getArticleId().toLong(), this.page)
                        viewModel?.loadData(this.articleId.toString())
                    }
                    // Every type except the reload shows the message as a toast.
                    if (it.type != 1) {
                        showToast(it.message)
                    }
                }
                is String -> {
                    showToast(it)
                }
            }
        })
    }

    // Scrolls the root view so that the focused input stays above the soft keyboard. The listener
    // removes itself at the first layout after this fragment is gone.
    private fun adjustScrollForKeyboard(rootView: View, editText: EditText?, editText2: EditText?) {
        // The keyboard counts as open when the hidden strip below the visible frame is taller than
        // a quarter of the root height. Example: root 2000 and visible bottom 1200 give 800 > 500.
        // An input at y 1150 and 100 high then gives 1150 + 100 − 1200 + 15 = 65, so the root
        // scrolls up 65. Results of 20 or less do not scroll. When the keyboard is closed the
        // scroll resets to 0.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (!isAdded) {
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val dialog = getDialog()
                if (dialog != null && dialog.isShowing && editText != null) {
                    val r = Rect()
                    rootView.getWindowVisibleDisplayFrame(r)

                    val main1 = rootView.rootView.height - r.bottom
                    LogUtils.error("gloabl", "main1 == $main1")

                    val screenHeight = rootView.rootView.height
                    LogUtils.error("gloabl", "screenHeight == $screenHeight")

                    var scrollH: Int
                    if (main1 > screenHeight / 4) { // Keyboard on
                        val location = IntArray(2)
                        editText.getLocationInWindow(location)

                        scrollH = location[1] + editText.height - r.bottom + 15
                        if (scrollH <= 20) { return }
                        LogUtils.error("gloabl", "scrollH == $scrollH")

                        rootView.scrollTo(0, scrollH)
                    } else { // keyboard off
                        rootView.scrollTo(0, 0)
                    }
                } else if (editText2 != null) {
                    val r = Rect()
                    rootView.getWindowVisibleDisplayFrame(r)

                    val main1 = rootView.rootView.height - r.bottom
                    LogUtils.error("gloabl22", "main1 == $main1")

                    val screenHeight = rootView.rootView.height
                    LogUtils.error("gloabl22", "screenHeight == $screenHeight")

                    var scrollH: Int
                    if (main1 > screenHeight / 4) { // Keyboard on
                        val location = IntArray(2)
                        editText2.getLocationInWindow(location)

                        scrollH = location[1] + editText2.height - r.bottom + 15
                        if (scrollH <= 20) { return }
                        LogUtils.error("gloabl22", "scrollH == $scrollH")

                        rootView.scrollTo(0, scrollH)
                    } else { // keyboard off
                        rootView.scrollTo(0, 0)
                    }
                }
            }
        })
    }


    /**
     * Null until showCommentDialog first runs, which keeps the keyboard scroll logic idle until
     * then.
     */
    fun getDialog(): DialogPlus? {
        return this.commentDialog
    }

    /**
     * Null until the comment dialog has been shown once. The keyboard and type-4 handlers skip
     * their reset while it is null.
     */
    fun getCommentInput(): EditText? {
        return this.commentInput
    }

    fun getArticleId(): Int {
        return this.articleId
    }

    fun getCommentTitle(): TextView? {
        return commentTitle
    }

    /**
     * Null until the first details emission, which is what keeps player setup to a single run.
     */
    fun getVideoUrl(): String? {
        return videoUrl
    }

    fun getViewModel(): HomeDetailsViewModel? {
        return viewModel
    }

    fun setArticle(article: Data.Article) {
        this.article = article
    }

    fun getArticle(): Data.Article? {
        return this.article
    }

    fun setVideoUrl(videoUrl: String?) {
        this.videoUrl = videoUrl
    }

    companion object {

        /**
         * Stores the summary under "data" for onCreate. It also records the article id in
         * LoginSession when the fragment is created, before it is ever shown.
         */
        fun newInstance(data: HomeData, position: Int): DetailsFragment {
            val fragment = DetailsFragment()
            val args = bundleOf(
                    "data" to data
            )
            fragment.arguments = args
            LoginSession.helper.setArticleId(data.id.toLong())
            return fragment
        }
    }
}
