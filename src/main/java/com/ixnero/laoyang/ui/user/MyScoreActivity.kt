/*
 * Shows the logged-in user's level, earned hours and minutes, and a progress bar for the current
 * level, above a paged list filled from HomeDataViewModel.getFavoriteList. The page counter is
 * state that several paths share. onRefresh sets it to 1 and onLoadMore adds one. An
 * ErrorResultEntity resets it and asks again, and a String response undoes a failed load-more
 * step. initView must run after binding is inflated, because it wires the refresh listener, the
 * loading indicator and the one observer.
 */
package com.ixnero.laoyang.ui.user

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.CollectAdapter
import com.bumptech.glide.Glide
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.MyScoreBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.login.User
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * Both page changes (onRefresh and onLoadMore) go through favoriteList, and each response lands in
 * setListData.
 */
class MyScoreActivity : BaseActivity(), OnLoadMoreListener, OnItemChildClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    lateinit var binding: MyScoreBinding
    var viewModel: HomeDataViewModel? = null
    private var adapter: CollectAdapter? = null
    /**
     * The page last requested; when it is 1, setListData replaces the list instead of appending to
     * it.
     */
    var page = 1
    /**
     * Taken from meta.total of each HomeListEntity and compared with page to decide whether
     * loading more stays open.
     */
    var totalPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyScoreBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initView()
    }

    /**
     * The first response only creates the adapter with the list (null included) and attaches it to
     * the RecyclerView. Later responses replace the data on page 1 or append it on other pages,
     * and a null list changes nothing. The load-more state then follows page and totalPage: page 2
     * of 3 keeps loading open, page 3 of 3 ends it. Listeners are set again and the refresh
     * spinner stops on each call.
     */
    private fun setListData(list: List<Data>?) {
        if (adapter == null) {
            val linearLayoutManager = LinearLayoutManager(this)

            adapter = CollectAdapter(list)
            binding.rvScoreList.setLayoutManager(linearLayoutManager)
            binding.rvScoreList.setAdapter(adapter)
        } else {
            if (list != null) {
                if (page == 1) {
                    adapter?.setList(list)
                } else {
                    adapter?.addData(list)
                }
            }
        }
        // 根据是否还有下一页设置加载更多状态
        if (page < totalPage) {
            adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
        adapter?.setOnItemChildClickListener(this)
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        binding.swRefresh.setRefreshing(false)
    }

    private fun bindUserInfo() {
        val user: User? = LoginSession.helper.getLoginUser()
        binding.tvLevel.setText("当前等级：" + user?.level?.title)
        binding.tvMyHour.setText(user?.point?.h?.toString())
        binding.tvMyMin.setText(user?.point?.m?.toString())

        if (user?.level != null) {
            Glide.with(this).load(user.level?.icon).into(binding.ivUserLevelIcon)
        }
        // 当前等级内已获得学分（分钟）所占的比例
        val hourMinutes: Int? = user?.point?.h?.times(60)
        val minutes = user?.point?.m
        // Total earned minutes: with h = 12 and m = 30 this is 750. It is null when either part is
        // missing.
        val total: Int? = if (minutes != null) hourMinutes?.plus(minutes.toInt()) else null
        val start: Int? = user?.level?.point_start?.toInt()
        val end: Int? = user?.level?.point_end?.toInt()
        // Width of the level in hours, null unless both bounds are present.
        val levelHours: Int? = if (start != null) end?.minus(start) else null
        if (total != null) {
            // A null start counts as 0 here. In that case levelHours is null, so no ratio is set.
            val minutesInLevel: Int = total - (if (start != null) start * 60 else 0)
            if (levelHours != null) {
                // The 1.0 factor forces floating-point division. Example: start 10, end 20 and
                // total 750 give 750 - 600 = 150 minutes out of 600, a ratio of 0.25.
                binding.userLevelLine.setRedRatio((minutesInLevel / (1.0 * levelHours * 60)).toFloat())
            }
        }

        binding.llUserLevel.setVisibility(View.VISIBLE)
        binding.tvLevelLeft.setText(user?.level?.let { it.point_start.toString() + "小时" })
        binding.tvLevelRight.setText(user?.level?.let { it.point_end.toString() + "小时" })
    }

    private fun initView() {
        binding.includeMyScore.tvTopTitle.setText("我的学分")
        binding.includeMyScore.ivTopBack.setVisibility(View.VISIBLE)
        binding.includeMyScore.ivTopBack.setOnClickListener(View.OnClickListener { finish() })
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
            HomeDataViewModel::class.java
        )
        bindUserInfo()
        binding.swRefresh.setOnRefreshListener(this)
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // The observer is attached once, to the LiveData returned for page 1; later page requests
        // add no observers.
        viewModel?.getFavoriteList(page)
            ?.observe(
                this,
                Observer<Any?> { responseObj ->
                    if (responseObj is HomeListEntity) {
                        totalPage = responseObj.meta.total
                        binding.swRefresh.setRefreshing(false)
                        setListData(responseObj.data)
                    } else if (responseObj is ErrorResultEntity) {
                        // An error result starts over from page 1 and requests it again before
                        // showing the message.
                        page = 1
                        viewModel?.getFavoriteList(page)
                        showToast(responseObj.message)
                    } else if (responseObj is String) {
                        showToast(responseObj)
                        binding.swRefresh.setRefreshing(false)
                        // A failed load-more gives its page back so that its retry asks for the same page.
                        if (adapter?.loadMoreModule?.isLoading == true) {
                            page--
                            adapter?.loadMoreModule?.loadMoreFail()
                        }
                    }
                })
    }

    override fun onEvent(event: Any) {}
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    /**
     * Moves the page forward before asking for it; a String failure response moves it back.
     */
    override fun onLoadMore() {
        page += 1
        viewModel?.getFavoriteList(page)
    }

    override fun onRefresh() {
        // Resetting page before the request makes setListData replace the list rather than append
        // to it.
        page = 1
        viewModel?.getFavoriteList(1)
    }
}
