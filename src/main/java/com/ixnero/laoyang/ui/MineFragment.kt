/*
 * Shows the profile page: the signed-in user's counts, membership state, level progress and
 * avatar, or logged-out placeholders, and sends taps on its entries to other screens. onCreateView
 * inflates the binding and calls setupViews, which wires the listeners, gets the UserViewModel and
 * observes its user-info LiveData. New user data is written to LoginSession as JSON, and
 * updateUserInfo then reads it back from there, so the UI is always drawn from the session.
 * Pull-to-refresh, login events and a payment-success event all call getUserInfo, and the observer
 * stops the refresh spinner.
 */
package com.ixnero.laoyang.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.UserLevelAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.MyFragmentBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.User
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.viewmodel.UserViewModel
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.ui.pay.InviteListActivity
import com.ixnero.laoyang.ui.pay.MemberPaysActivity
import com.ixnero.laoyang.ui.recommend.RecommendActivity
import com.ixnero.laoyang.ui.setting.SettingActivity
import com.ixnero.laoyang.ui.user.MyArticleActivity
import com.ixnero.laoyang.ui.user.MyCollectActivity
import com.ixnero.laoyang.ui.user.MyMedalActivity
import com.ixnero.laoyang.ui.user.MyProfileActivity
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.ui.user.UserInfoStep1Activity
import com.ixnero.laoyang.ui.webview.WebViewActivity

/**
 * Implements the click and refresh listener interfaces itself, so one instance handles every tap
 * in onClick and pull-to-refresh in onRefresh; onEvent overrides BaseFragment's hook for app
 * events.
 */
class MineFragment : BaseFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onCreateView; all other code reaches it through mBinding.
     */
    private var binding: MyFragmentBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView has assigned binding, so every
     * helper must run from setupViews onward.
     */
    private val mBinding: MyFragmentBinding
        get() = binding!!
    /**
     * Stays null until setupViews runs; until then the safe calls in onEvent and onRefresh do
     * nothing.
     */
    private var viewModel: UserViewModel? = null


    private fun setupViews() {
        mBinding.swRefresh.setOnRefreshListener(this)
        // Scoped to this fragment's own ViewModelStore, so it is not shared with the host
        // activity.
        viewModel = ViewModelProvider(viewModelStore,defaultViewModelProviderFactory)[UserViewModel::class.java]
        // Draws from whatever LoginSession already holds, so the page is filled before the
        // observer below delivers anything.
        updateUserInfo()
        mBinding.tvUserGoLogin.setOnClickListener(this)
        mBinding.llFollow.setOnClickListener(this)
        mBinding.tvUserEdit.setOnClickListener(this)
        mBinding.ivUserSetting.setOnClickListener(this)
        mBinding.llCollect.setOnClickListener(this)
        mBinding.llArticle.setOnClickListener(this)
        mBinding.llScore.setOnClickListener(this)
        mBinding.tvMemberLeft.setOnClickListener(this)
        mBinding.ivUserIcon.setOnClickListener(this)
        mBinding.llGrass.setOnClickListener(this)
        mBinding.llMedal.setOnClickListener(this)
        mBinding.llAchieve.setOnClickListener(this)
        mBinding.llEarnings.setOnClickListener(this)
        mBinding.ivEnter21.setOnClickListener(this)
        mBinding.ivEnter22.setOnClickListener(this)
        mBinding.ivEnter31.setOnClickListener(this)
        mBinding.ivEnter32.setOnClickListener(this)
        mBinding.ivEnter33.setOnClickListener(this)
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed, and each
        // new view registers its own.
        viewModel?.getUserInfo()?.observe(viewLifecycleOwner) { data ->
            if (data is UserInfoEntity) {
                mBinding.swRefresh.isRefreshing = false
                val gson = Gson()
                // Only the payload is kept, turned into the JSON string form that setLoginUser
                // takes.
                val jsonStr = gson.toJson(data.data)
                LoginSession.helper.setLoginUser(jsonStr)
                // Must follow setLoginUser, because updateUserInfo reads the user back from the
                // session, not from data.
                updateUserInfo()
            } else if (data is String) {
                // An empty message shows no toast, but the spinner below is still stopped.
                if (!TextUtils.isEmpty(data))
                    showToast(data)
                mBinding.swRefresh.isRefreshing = false

            }
        }
    }

    /**
     * Builds a new horizontal layout manager and adapter on each call, replacing whatever the list
     * showed before.
     */
    private fun setupLevelIcons(icons: List<String>) {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val userLevelAdapter = UserLevelAdapter(icons)
        mBinding.rvLevelIcon.layoutManager = linearLayoutManager
        mBinding.rvLevelIcon.adapter = userLevelAdapter
    }

    /**
     * Draws the whole header from LoginSession. A logged-in user gets counts, the paid or unpaid
     * layout, level data and avatar; otherwise the fields fall back to logged-out placeholders.
     * Both branches set the visibility of the same group of level and entry views, so a later call
     * overwrites the layout left by an earlier one.
     */
    private fun updateUserInfo() {
        val loggedIn = LoginSession.helper.isLoggedIn()
        if (loggedIn) {
            val loginUser = LoginSession.helper.getLoginUser()
            // The user object is kept on the list's tag, so onClick can hand it to MyMedalActivity
            // without asking the session again.
            mBinding.rvLevelIcon.tag = loginUser
            mBinding.tvUserName.text = loginUser?.name
            mBinding.tvUserProfile.text = loginUser?.introduce
            mBinding.tvUserGoLogin.visibility = View.GONE
            // A missing count sets null text, which leaves the TextView empty.
            mBinding.tvFollowCount.text = loginUser?.follow_count?.toString()
            mBinding.tvFansCount.text = loginUser?.fans?.toString()
            mBinding.tvCollectCount.text = loginUser?.favorite_number?.toString()
            mBinding.tvZanCount.text = loginUser?.like_number?.toString()
            // Only an is_paid of exactly 0 takes the unpaid layout; a null user or any other value
            // goes to the paid layout below.
            if (loginUser?.is_paid == 0) { //判断是否是付费用户
                mBinding.llUserLevel2.visibility = View.GONE
                mBinding.ivUserLevel2.visibility = View.GONE
                mBinding.llAchieve.visibility = View.INVISIBLE
                mBinding.llEarnings.visibility = View.INVISIBLE
                mBinding.llEnter2.visibility = View.VISIBLE
                mBinding.ivEnter22.visibility = View.VISIBLE
                mBinding.llEnter3.visibility = View.GONE
                // loginUser is smart-cast to non-null here because the comparison above succeeded;
                // onClick makes the same is_perfect split for this button.
                if (loginUser.is_perfect == 0) {
                    mBinding.tvMemberLeft.text = "补全资料"
                } else {
                    mBinding.tvMemberLeft.text = "开通云雀VIP会员"
                }
            } else {
                // The paid layout shows the achievement and earnings entries and the third entry
                // row instead of the second.
                mBinding.tvMemberLeft.text = "邀请好友享返现"
                mBinding.llAchieve.visibility = View.VISIBLE
                mBinding.llEarnings.visibility = View.VISIBLE
                mBinding.llEnter2.visibility = View.GONE
                mBinding.ivEnter22.visibility = View.GONE
                mBinding.llEnter3.visibility = View.VISIBLE
                mBinding.llUserLevel2.visibility = View.VISIBLE
                mBinding.ivUserLevel2.visibility = View.VISIBLE
                val levelName = loginUser?.level?.title+""
                mBinding.tvLevel2.text = levelName
                // A custom target is used because the bitmap becomes the view's background, not
                // its image content.
                val imgTarget = object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val bitmapDrawable = BitmapDrawable(resource)
                        mBinding.ivUserLevel2.background = bitmapDrawable
                    }
                }
                Glide.with(this).asBitmap().load(loginUser?.level?.background_url)
                    .into(imgTarget)
                // Points are kept as separate hour and minute parts, placed as they are into the
                // two texts below.
                val hour = loginUser?.point?.h
                val minute = loginUser?.point?.m
                val needHour = loginUser?.level?.need_point?.h
                val needMinute = loginUser?.level?.need_point?.m
                mBinding.tvLevel3.text = "学分还需${needHour}小时${needMinute}分钟升级"
                mBinding.tvLevel4.text = "累计学分${hour}小时${minute}分钟"
                // rank_progress is read as a percentage: 45 becomes a ratio of 0.45 for
                // setRedRatio; when it is null, the bar keeps its previous ratio.
                val rankProgress = loginUser?.level?.rank_progress
                if (rankProgress != null) {
                    mBinding.userLevelLine.setRedRatio((rankProgress / 100.0).toFloat())
                }
                // context is null once the fragment is detached, and Glide.with needs one, so the
                // load is skipped then.
                val context = context
                if (loginUser?.level != null && context != null) {
                    Glide.with(context).load(loginUser.level?.image_lg_url)
                        .into(mBinding.ivUserLevelIcon2)
                }
            }
            val context = context
            if (context != null) {
                // the default avatar is shown as a thumbnail and used when the user has none
                val drawable = resources.getDrawable(R.mipmap.avatar_default, null)
                val thumbnailRequest = Glide.with(context).load(drawable).circleCrop()
                // The crossfade runs from the circle-cropped thumbnail to the loaded image.
                Glide.with(context)
                    .load(loginUser?.avatar ?: drawable)
                    .circleCrop()
                    .thumbnail(thumbnailRequest)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBinding.ivUserIcon)
            }
            mBinding.tvUserEdit.visibility = View.VISIBLE
            mBinding.tvUserGoLogin.visibility = View.GONE
            mBinding.rvLevelIcon.visibility = View.VISIBLE
            // Icons are rebuilt only when the user has a list; otherwise the list keeps its
            // earlier adapter.
            if (loginUser != null) {
                val loginUserIcon = loginUser.icons
                if (loginUserIcon != null) {
                    setupLevelIcons(loginUserIcon)
                }
            }
        } else {
            // Logged-out state: the avatar falls back to the default image and the level and entry
            // views return to the same visibilities as the unpaid layout.
            val context = context
            if (context != null) {
                Glide.with(context).load(R.mipmap.avatar_default).apply(
                    RequestOptions.bitmapTransform(
                        CircleCrop()
                    )
                )
                    .into(mBinding.ivUserIcon)
            }
            mBinding.tvMemberLeft.text = "加入云雀"
            mBinding.tvUserProfile.text = "还没有简介"
            mBinding.tvUserName.text = "未登录"
            mBinding.tvUserGoLogin.visibility = View.VISIBLE
            mBinding.rvLevelIcon.visibility = View.GONE
            mBinding.tvUserEdit.visibility = View.GONE
            mBinding.tvFollowCount.text = ""
            mBinding.tvFansCount.text = ""
            mBinding.tvCollectCount.text = ""
            mBinding.tvZanCount.text = ""
            mBinding.llUserLevel2.visibility = View.GONE
            mBinding.ivUserLevel2.visibility = View.GONE
            mBinding.llAchieve.visibility = View.INVISIBLE
            mBinding.llEarnings.visibility = View.INVISIBLE
            mBinding.llEnter2.visibility = View.VISIBLE
            mBinding.ivEnter22.visibility = View.VISIBLE
            mBinding.llEnter3.visibility = View.GONE

        }
    }

    /**
     * A login calls getUserInfo, so the observer stores and draws the new user. A logout only
     * redraws, because updateUserInfo shows the logged-out layout when the session reports no
     * login. The "PAY_SUCCESS" string also calls getUserInfo, so the paid state is loaded again.
     */
    override fun onEvent(params: Any) {
        if (params is LoginEvent) {
            if (params.isLogin) {
                viewModel?.getUserInfo()
            } else {
                updateUserInfo()
            }
        }
        if (params is String) {
            if (params == "PAY_SUCCESS") {
                viewModel?.getUserInfo()
            }
        }
    }

    /**
     * Matches the tapped view by identity against each binding view. Most entries check isLoggedIn
     * at tap time and show a please-log-in toast otherwise. The edit and settings entries open
     * directly, and the achievement entry only shows a coming-soon toast.
     */
    override fun onClick(v: View?) {
        if (v === mBinding.tvUserEdit) {
            val bundle = Bundle()
            // The profile page is told it shows the current user, and it gets that user's id as a
            // string.
            bundle.putBoolean("isUserSelf", true)
            val loginUser = LoginSession.helper.getLoginUser()
            bundle.putString("id", loginUser?.id.toString())
            openActivityWithBundle(UserHomePageActivity::class.java, bundle)
        } else if (v === mBinding.ivUserSetting) {
            openActivity(SettingActivity::class.java)
        } else if (v === mBinding.tvUserGoLogin) {
            // The login screen opens only when no one is logged in, even if the button is still
            // visible.
            if (!LoginSession.helper.isLoggedIn()) {
                openActivity(LoginActivity::class.java)
            }
        } else if (v === mBinding.llFollow) {
            if (LoginSession.helper.isLoggedIn()) {
                val bundle = Bundle()
                bundle.putBoolean("isRecommend", false)
                openActivityWithBundle(RecommendActivity::class.java, bundle)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.llCollect) {
            if (LoginSession.helper.isLoggedIn()) {
                openActivity(MyCollectActivity::class.java)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.ivUserIcon) {
            if (LoginSession.helper.isLoggedIn()) {
                openActivity(MyProfileActivity::class.java)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.llArticle) {
            if (LoginSession.helper.isLoggedIn()) {
                openActivity(MyArticleActivity::class.java)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.llScore) {
            if (LoginSession.helper.isLoggedIn()) {
                val bundle = Bundle()
                // Opens the same activity as the llArticle entry, differing only in the is_draft
                // flag.
                bundle.putInt("is_draft", 1)
                openActivityWithBundle(MyArticleActivity::class.java, bundle)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.tvMemberLeft) {
            val loginSession = LoginSession.helper
            val loginUser = loginSession.getLoginUser()
            // Here logged-in state is judged by the stored user rather than isLoggedIn. The checks
            // run in order: incomplete profile first, then unpaid, then paid; an is_paid other
            // than 0 or 1 opens nothing.
            if (loginUser != null) { //登录了
                val user = loginSession.getLoginUser()
                if (user?.is_perfect == 0) {
                    openActivityWithBundle(UserInfoStep1Activity::class.java, Bundle())
                } else if (loginSession.getLoginUser()?.is_paid == 0) {
                   openActivityWithBundle(MemberPaysActivity::class.java,Bundle())
                } else if (loginSession.getLoginUser()?.is_paid == 1) {
                    val b = Bundle()
                    // The query gets the second segment of the token split on "|": for a token
                    // "a|b" it sends "b". The other web entries below build their token the same
                    // way.
                    b.putString("url", "https://h5.app.example/app/pages/liebianlaxin/index?token=" + loginSession.getToken()?.split("|")
                            ?.get(1))
                    openActivityWithBundle(WebViewActivity::class.java, b)
                }
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.llGrass) {
            if (LoginSession.helper.isLoggedIn()) {
                val b = Bundle()
                b.putString("url", "https://h5.app.example/app/pages/grass/index?token=" + LoginSession.helper.getToken()?.split("|")?.get(1))
                openActivityWithBundle(WebViewActivity::class.java, b)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.llMedal) {
            if (LoginSession.helper.isLoggedIn()) {
                val b = Bundle()
                // The tag is set by updateUserInfo; it is null if this view has not yet drawn a
                // logged-in user, and the activity then opens without a user.
                val userTag = mBinding.rvLevelIcon.tag
                if (userTag != null) {
                    val user = userTag as User
                    b.putSerializable("user", user)
                }
                openActivityWithBundle(MyMedalActivity::class.java, b)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.llAchieve) {
            Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show()
        } else if (v === mBinding.llEarnings) {
            if (LoginSession.helper.isLoggedIn()) {
                val b = Bundle()
                // The earnings page is one of the paid-layout entries shown by updateUserInfo.
                b.putString("url", "https://h5.app.example/app/pages/liebianlaxin/shouyi?token=" + LoginSession.helper.getToken()?.split("|")?.get(1))
                openActivityWithBundle(WebViewActivity::class.java, b)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.ivEnter21) {
            if (LoginSession.helper.isLoggedIn()) {
                openActivity(MemberPaysActivity::class.java)

            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.ivEnter22) {
            if (LoginSession.helper.isLoggedIn()) {
                // ivEnter22 is shown only in the unpaid and logged-out layouts, so this tap comes
                // from that row.
                openActivity(InviteListActivity::class.java)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.ivEnter31) {
            if (LoginSession.helper.isLoggedIn()) {
                val b = Bundle()
                b.putString("url", "https://h5.app.example/app/pages/liebianlaxin/index?token=" + LoginSession.helper.getToken()?.split("|")?.get(1))
                openActivityWithBundle(WebViewActivity::class.java, b)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.ivEnter32) {
            if (LoginSession.helper.isLoggedIn()) {
                val b = Bundle()
                b.putString("url", "https://h5.app.example/app/pages/ceremony/index?token=" + LoginSession.helper.getToken()?.split("|")?.get(1))
                openActivityWithBundle(WebViewActivity::class.java, b)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (v === mBinding.ivEnter33) {
            if (LoginSession.helper.isLoggedIn()) {
                val b = Bundle()
                b.putString("url", "https://h5.app.example/app/pages/ai/index?token=" + LoginSession.helper.getToken()?.split("|")?.get(1))
                openActivityWithBundle(WebViewActivity::class.java, b)
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MyFragmentBinding.inflate(inflater, container, false)
        // setupViews must run after binding is assigned, because every mBinding access
        // dereferences it.
        setupViews()
        return binding!!.rootView
    }

    /**
     * The spinner is turned off only by the observer in setupViews, when it receives a
     * UserInfoEntity or a String.
     */
    override fun onRefresh() {
        viewModel?.getUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
