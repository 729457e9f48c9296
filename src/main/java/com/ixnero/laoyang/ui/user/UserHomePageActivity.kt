/*
 * Shows a user's profile page: a header with avatar, background image, counters and badge icons
 * above a paged list of that user's posts. init reads the user id from the intent, decides whether
 * the page belongs to the logged-in user, builds the list through renderList, then observes one
 * LiveData from UserArticlesViewModel whose payload type picks the action: list pages go to
 * renderList, user info goes to bindUser, error entities trigger reloads, and strings stop the
 * refresh. page and lastPage are shared by onRefresh, onLoadMore and the observer to choose
 * between replacing and appending and to end paging. Int events matching view ids arrive through
 * onEvent and start share, report, block or pin actions.
 */
package com.ixnero.laoyang.ui.user

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.ixnero.laoyang.MyApplication
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityUserHomePageBinding
import com.ixnero.laoyang.binding.UserHomePageHeaderBinding
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.data.DisplayUtils
import com.ixnero.laoyang.data.GlideEngine
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.utils.UploadHelper
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.login.User
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.UserArticlesViewModel
import com.ixnero.laoyang.ui.custom.UserSharePopup
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import app.adapter.SameCityAdapter
import app.adapter.UserLevelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.File

class UserHomePageActivity : BaseActivity(), OnItemChildClickListener, OnLoadMoreListener, OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: ActivityUserHomePageBinding
    /**
     * Assigned only inside renderList when the adapter is first built, so renderList must run
     * before anything reads the header views.
     */
    lateinit var headBinding: UserHomePageHeaderBinding
    /**
     * Created in init after renderList(null); header click handlers read it when clicked, so they
     * see the created instance.
     */
    var viewModel: UserArticlesViewModel? = null
    private var adapter: SameCityAdapter? = null
    /**
     * Id of the post whose ivTopMore child was tapped last; onEvent sends it when the tvTopSet
     * event arrives.
     */
    private var selectedId = 0
    /**
     * True when the page shows the logged-in user; it selects the camera or share action, the edit
     * or follow button, and whether getUserInfo or getUserDetail loads the header.
     */
    private var isSelf = false
    /**
     * 1-based page number of the post list: onRefresh and error type 3 reset it to 1, onLoadMore
     * increments it, and a failed load-more decrements it again.
     */
    var page = 1
    /**
     * Taken from meta.last_page of each list response; renderList compares page against it to
     * decide whether more pages remain.
     */
    var lastPage = 1
    var userId = ""

    /**
     * On the first call (adapter still null) it builds the adapter from list, inflates and
     * attaches the header, and sets up the layout manager, divider and refresh listener. Later
     * calls reuse the adapter: page 1 replaces the data, other pages append, and load-more is
     * marked complete while page < lastPage, otherwise ended. With lastPage 3, page 2 gives
     * loadMoreComplete and page 3 gives loadMoreEnd.
     */
    private fun renderList(list: MutableList<Data>?) {
        adapter = adapter.let {
            if (it == null) {
                val layoutManager = LinearLayoutManager(this@UserHomePageActivity)
                // Item width is the screen width minus 30dp; on a 1080px screen at density 3 that
                // is 1080 - 90 = 990px.
                val itemWidth: Int = DisplayUtils.getScreenWidth(this@UserHomePageActivity) - DisplayUtils.dp2px(this@UserHomePageActivity, 30.0f)
                val adapter = SameCityAdapter(list, itemWidth, true, isSelf)
                headBinding = UserHomePageHeaderBinding.inflate(layoutInflater)
                adapter.addHeaderView(headBinding.root)
                binding.userPageList.layoutManager = layoutManager
                binding.userPageList.adapter = adapter
                val itemDecoration = DividerItemDecoration(this@UserHomePageActivity, DividerItemDecoration.VERTICAL)
                val drawable: Drawable = ContextCompat.getDrawable(this@UserHomePageActivity, R.drawable.shape_color_f5f7f9_size_5)!!
                itemDecoration.setDrawable(drawable)
                binding.userPageList.addItemDecoration(itemDecoration)
                binding.swRefresh.setOnRefreshListener(this)
                adapter
            } else {
                it.run {
                    // A null list leaves the current data untouched but still updates the
                    // load-more state below.
                    list?.let {
                        if (page == 1) setNewInstance(it) else addData(it)
                    }
                    if (page < lastPage) loadMoreModule.loadMoreComplete() else loadMoreModule.loadMoreEnd()
                    this
                }
            }
        }
        // These registrations run after both branches, so they repeat on every call; load more is
        // re-enabled each time.
        adapter?.addChildClickViewIds(R.id.ivTopMore)
        adapter?.setOnItemClickListener(this)
        adapter?.setOnItemChildClickListener(this)
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
    }

    /**
     * Fills the header from a User; both images fall back to local defaults while loading and on
     * error, and the follow and edit buttons act on this page's userId.
     */
    private fun bindUser(user: User) {
        Glide.with(this).load(user.avatar).circleCrop().placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default).into(headBinding.ivUserAvatar)
        Glide.with(this).load(user.full_home_head_image_url).placeholder(R.mipmap.homepage_bg).error(R.mipmap.homepage_bg).into(headBinding.ivUserBg)
        // Only is_follow == 1 shows the followed label; any other value shows the follow label.
        headBinding.tvFollow.text = if (user.is_follow == 1) "已关注" else "关注"
        headBinding.tvUserName.text = user.name
        headBinding.tvUserIntroduction.text = user.description
        headBinding.tvFollowNum.text = user.follow_count.toString()
        headBinding.tvFanNum.text = user.fans.toString()
        headBinding.tvCollectNum.text = user.favorite_number.toString()
        headBinding.tvLikeNum.text = user.like_number.toString()
        setIconList(headBinding.rvUserIcons, user.icons)
        headBinding.llFollow.setOnClickListener {
            viewModel?.setUserFollow(userId)
        }
        headBinding.llEditInfo.setOnClickListener {
            openActivity(MyProfileActivity::class.java)
        }
    }

    /**
     * Shows the user's icon strings in a horizontal list; with a null view nothing is attached.
     */
    private fun setIconList(view: RecyclerView?, list: List<String>?) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val adapter = UserLevelAdapter(list)
        view?.layoutManager = layoutManager
        view?.adapter = adapter
    }

    /**
     * Shows a centered, cancelable report dialog. OK sends the trimmed text with userId and closes
     * the dialog; blank text keeps the dialog open and shows a toast instead.
     */
    private fun showReportDialog() {
        val dialogPlus = DialogPlus.newDialog(this).run {
            setContentHolder(ViewHolder(R.layout.dialog_jubao))
            setContentBackgroundResource(R.drawable.shape_dialog_bg)
            setGravity(Gravity.CENTER)
            setCancelable(true)
            create()
        }
        dialogPlus.show()
        val view = dialogPlus.holderView
        val etContent = view.findViewById<EditText>(R.id.etContent)
        val btnCancel = view.findViewById<AppCompatButton>(R.id.btnCancel)
        val btnOK = view.findViewById<AppCompatButton>(R.id.btnOK)
        btnCancel.setOnClickListener {
            dialogPlus.dismiss()
        }
        btnOK.setOnClickListener {
            val content = etContent.text.toString().trim()
            if (!TextUtils.isEmpty(content)) {
                viewModel?.jubaoUser(userId, content)
                dialogPlus.dismiss()
            } else {
                showToast("请输入举报原因")
            }
        }
    }

    /**
     * Builds one WeChat web-page request with the launcher icon as thumbnail, then shows a bottom
     * sheet whose buttons set the scene (moments or chat) on that same request before sending, or
     * copy the URL to the clipboard.
     */
    private fun shareWebPage(url: String, title: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = "关爱老人健康，赶快来"
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        val bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.setThumbImage(bmp)
        req.message = msg
        val shareDialog = DialogPlus.newDialog(this@UserHomePageActivity).run {
            setContentHolder(ViewHolder(R.layout.dialog_share_layout))
            setContentBackgroundResource(R.drawable.shape_dialog_bg)
            setGravity(Gravity.BOTTOM)
            setCancelable(true)
            create()
        }
        shareDialog.show()
        val view = shareDialog.holderView
        val llClose = view.findViewById<LinearLayout>(R.id.llClose)
        val llWechat = view.findViewById<LinearLayout>(R.id.llWechat)
        val llMoments = view.findViewById<LinearLayout>(R.id.llMoments)
        val llLink = view.findViewById<LinearLayout>(R.id.llLink)
        llClose.setOnClickListener { shareDialog.dismiss() }
        llMoments.setOnClickListener {
            // 分享给朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            // wxApi is force-unwrapped, so sending throws if the application has not set it.
            MyApplication.wxApi!!.sendReq(req)
            shareDialog.dismiss()
        }
        llWechat.setOnClickListener {
            // 分享给好友
            req.scene = SendMessageToWX.Req.WXSceneSession
            MyApplication.wxApi!!.sendReq(req)
            shareDialog.dismiss()
        }
        llLink.setOnClickListener {
            // 复制链接
            AppUtils.copyText(this, url)
            showToast("复制链接成功")
            shareDialog.dismiss()
        }
    }

    /**
     * Order matters: userId and isSelf are needed by renderList and the header setup, and
     * renderList(null) must run before headBinding is touched.
     */
    private fun init() {
        // Throws if the intent carries no "id" extra.
        userId = intent.getStringExtra("id")!!
        // The mere presence of "isUserSelf" marks the page as one's own, whatever its value;
        // otherwise the logged-in user's id is compared as a string, and with no login the string
        // "null" is compared instead.
        isSelf = if (intent.hasExtra("isUserSelf")) {
            true
        } else {
            val curUser = LoginSession.helper.getLoginUser()
            curUser?.id.toString() == userId
        }
        renderList(null)
        if (isSelf) {
            binding.topMoreIcon.setBackgroundResource(R.mipmap.homepage_camera_bg_dark)
            headBinding.llFollow.visibility = View.GONE
            headBinding.llEditInfo.visibility = View.VISIBLE
        } else {
            headBinding.llFollow.visibility = View.VISIBLE
            headBinding.llEditInfo.visibility = View.GONE
        }
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[UserArticlesViewModel::class.java]
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // The LiveData returned for the first page also carries user info, errors and failure
        // messages, so later loadData calls deliver their results through this observer.
        viewModel?.loadData(userId, page)?.observe(this, Observer {
            when (it) {
                is HomeListEntity -> {
                    it.meta?.let { meta ->
                        lastPage = meta.last_page
                    }
                    // The unchecked cast to MutableList lets renderList pass the list straight
                    // into the adapter.
                    renderList(it.data as MutableList<Data>)
                    binding.swRefresh.isRefreshing = false
                }
                is ErrorResultEntity -> {
                    when (it.type) {
                        // Error types 1 and 2 reload the header (own info or the viewed user's
                        // detail); type 3 restarts the list at page 1. Every error type still
                        // shows its message.
                        1, 2 -> {
                            if (isSelf) {
                                viewModel?.getUserInfo()
                            } else {
                                viewModel?.getUserDetail(userId)
                            }
                        }
                        3 -> {
                            page = 1
                            viewModel?.loadData(userId, page)
                        }
                        else -> {}
                    }
                    showToast(it.message)
                }
                is UserInfoEntity -> {
                    bindUser(it.data)
                }
                is String -> {
                    // A failed request arrives as its message: the refresh stops, and a failed
                    // load-more gives its page back so that its retry asks for the same page.
                    binding.swRefresh.isRefreshing = false
                    if (adapter?.loadMoreModule?.isLoading == true) {
                        page--
                        adapter?.loadMoreModule?.loadMoreFail()
                    }
                }
                else -> {}
            }
        })

        // Initial header load; its UserInfoEntity reaches bindUser through the observer above.
        if (isSelf) {
            viewModel?.getUserInfo()
        } else {
            viewModel?.getUserDetail(userId)
        }

        binding.topBackIcon.setOnClickListener {
            // 返回
            finish()
        }

        binding.topMoreIcon.setOnClickListener {
            if (isSelf) {
                // Request code CHOOSE_REQUEST must match the branch in onActivityResult. The crop
                // ratio 828:324 is about 2.56:1, a wide strip for the header background.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createEngine())
                    .isCompress(true)
                    .isEnableCrop(true)
                    .withAspectRatio(828, 324)
                    .minimumCompressSize(1024)
                    .compressQuality(60)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                // On someone else's page the more icon opens the share popup in its non-post mode.
                UserSharePopup(this, false).showPopupWindow(binding.topMoreIcon)
            }
        }
    }

    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Remembers which post's more button was tapped before opening the popup in post mode.
        selectedId = adapter?.data!![position].id
        UserSharePopup(this@UserHomePageActivity, true).showPopupWindow(view)
    }

    /**
     * LoginEvent with isLogin reloads both own info and the viewed user's detail; Int events are
     * matched against view ids to pick an action.
     */
    override fun onEvent(event: Any) {
        // 登录后执行
        if (event is LoginEvent) {
            if (event.isLogin) {
                viewModel?.getUserInfo()
                viewModel?.getUserDetail(userId)
            }
        } else if (event is Int) {
            when (event) {
                R.id.llShare -> {
                    // The share link embeds userId and the title is empty.
                    shareWebPage("http://h5.share.example/app/pages/user/info?id=$userId", "")
                }
                R.id.llWarning -> {
                    showReportDialog()
                }
                R.id.llBlocked -> {
                    viewModel?.postLahei(userId, null)
                }
                R.id.tvTopSet -> {
                    viewModel?.userTopArticle(selectedId)
                }
            }
        }
    }

    /**
     * Advances the page before requesting it; the observer appends the result or, on failure,
     * steps page back.
     */
    override fun onLoadMore() {
        page++
        viewModel?.loadData(userId, page)
    }

    /**
     * For the gallery request with RESULT_OK, the first selected item's crop path is uploaded as
     * the "home_head_image_url" form part; super still sees every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> when (resultCode) {
                RESULT_OK -> {
                    // 上传裁剪后的主页背景图
                    val result = PictureSelector.obtainMultipleResult(data)
                    val cutImagePath = result[0].cutPath
                    val file = File(cutImagePath)
                    viewModel?.uploadFiles(UploadHelper.getInstance().createFilePart("home_head_image_url", file))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The binding must be set before init, which reads its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserHomePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Opens the tapped post wrapped in a one-item list, with its id and position; type 1 opens the
     * article screen, any other type opens the video screen.
     */
    override fun onItemClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        val moreList = ArrayList<Data>()
        moreList.add(adapter?.data?.get(position) as Data)
        bundle.putInt("id", moreList[0].id)
        bundle.putSerializable("data", moreList)
        bundle.putSerializable("pos", position)
        if (moreList[0].type == 1) {
            openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
        } else {
            openActivityWithBundle(DetailsVideoPlayActivity::class.java, bundle)
        }
    }

    /**
     * Pull-to-refresh restarts the list at page 1 and reloads the viewed user's detail; the
     * observer clears the refreshing state when the list or a failure message arrives.
     */
    override fun onRefresh() {
        page = 1
        viewModel?.loadData(userId, page)
        viewModel?.getUserDetail(userId)
    }
}
