/*
 * Hosts the home screen's two tabs, recommend and follow, as child fragments swapped inside
 * R.id.framelayout. Each switch hides every existing child and then adds or shows the chosen one
 * in a single transaction. The tab text color doubles as the selected-tab state, so a tab whose
 * text is already black ignores clicks. A HomeDataViewModel fetches user info, and its resultData
 * observer saves every UserInfoEntity to LoginSession. It shows HomePagePopup for paid users only
 * when needRefresh was set by the icon click, while login events refetch with needRefresh cleared.
 */
package com.ixnero.laoyang.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.HomeFragmentBinding
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.custom.HomePagePopup
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.viewmodel.HomeDataViewModel

/**
 * 首页Fragment
 */
class HomeFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: HomeFragmentBinding
    private var recommendFragment: RecommendFragment? = null

    /**
     * 关注Fragment
     */
    private var followFragment: FollowFragment? = null
    private var viewModel: HomeDataViewModel? = null
    /**
     * Set to true only by the icon click and cleared when the next UserInfoEntity arrives, so only
     * that fetch can open the popup.
     */
    private var needRefresh: Boolean = false // 获取用户信息后是否检查付费状态

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        setupViews()
        // This runs after setupViews because viewModel stays null until setupViews creates it, and
        // the ?. call would then register nothing.
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return binding.rootView
    }

    /**
     * Each time the host reveals this fragment, the first-run flag is checked again, so the
     * agreement dialog can reappear for as long as LoginSession reports a first run.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 判断是否是首次运行
            if (LoginSession.isFirstRun()) {
                // 显示用户协议确认对话框
                showAgreementDialog()
            }
        }
    }

    private fun setupViews() {
        binding.flFollow.setOnClickListener(this)
        binding.tvRecommend.setOnClickListener(this)
        binding.llSearch.setOnClickListener(this)
        binding.ivYangIcon.setOnClickListener(this)


        viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory
        )[HomeDataViewModel::class.java]

        // Recommend is the default tab: it is added on first setup, or only shown if the field
        // already holds an instance.
        val transaction = childFragmentManager.beginTransaction()
        if (recommendFragment == null) {
            recommendFragment = RecommendFragment()
            transaction.add(R.id.framelayout, recommendFragment!!)
        } else {
            transaction.show(recommendFragment!!)
        }
        transaction.commit()
        // resultData carries either a UserInfoEntity or an error String, and any other type is
        // ignored.
        viewModel?.resultData?.observe(viewLifecycleOwner) {
            if (it is UserInfoEntity) {
                if (needRefresh) {//用户检测是否是VIP
                    needRefresh = false
                    if (it.data.is_paid == 1) {
                        HomePagePopup(requireActivity(), it.data).setPopupGravity(Gravity.CENTER)
                            .showPopupWindow()
                    }
                }
                // The user is stored as JSON whatever needRefresh was, so every successful fetch
                // refreshes the saved login user.
                LoginSession.setLoginUser(Gson().toJson(it.data))
            } else if (it is String) {
                showToast(it)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.tvRecommend) {
            // Comparing the current text color with black tells whether this tab is already
            // selected, and clicking a selected tab does nothing.
            if (binding.tvRecommend.currentTextColor != resources.getColor(R.color.black)) {
                binding.tvRecommend.setTextColor(resources.getColor(R.color.black))
                binding.tvFollow.setTextColor(Color.parseColor("#ff707070"))

                val transaction = childFragmentManager.beginTransaction()
                hideFragments(transaction)

                if (recommendFragment == null) {
                    recommendFragment = RecommendFragment()
                    transaction.add(R.id.framelayout, recommendFragment!!)
                } else {
                    transaction.show(recommendFragment!!)
                }

                transaction.commit()
            }
        } else if (v == binding.flFollow) {
            if (binding.tvFollow.currentTextColor != resources.getColor(R.color.black)) {
                // A guest is sent to login without switching, so the follow tab keeps its
                // unselected color.
                if (!LoginSession.isLoggedIn()) {
                    openActivity(LoginActivity::class.java)
                } else {
                    binding.tvFollow.setTextColor(resources.getColor(R.color.black))
                    binding.tvRecommend.setTextColor(Color.parseColor("#ff707070"))
                    val transaction = childFragmentManager.beginTransaction()
                    hideFragments(transaction)
                    if (followFragment == null) {
                        followFragment = FollowFragment()
                        transaction.add(R.id.framelayout, followFragment!!)
                    } else {
                        transaction.show(followFragment!!)
                    }
                    transaction.commit()
                }
            }

        } else if (v == binding.llSearch) {
            openActivity(HomeSearchActivity::class.java)
        } else if (v == binding.ivYangIcon) {
            // needRefresh is set before the request so that this fetch's result can trigger the
            // paid-user popup.
            if (LoginSession.isLoggedIn()) {
                needRefresh = true
                viewModel?.getUserInfo()
            } else {
                openActivity(LoginActivity::class.java)
            }
        }
    }

    /**
     * Hides whichever tabs exist; it is called before add or show so at most one child is visible
     * after commit.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (recommendFragment != null) {
            transaction.hide(recommendFragment!!)
        }

        if (followFragment != null) {
            transaction.hide(followFragment!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * After a login the user info is refetched with needRefresh cleared, which stores the user
     * without showing the popup.
     */
    override fun onEvent(event: Any) {
        if (event is LoginEvent) {
            if (event.isLogin) {
                needRefresh = false
                viewModel?.getUserInfo()
            }
        }
    }
}
