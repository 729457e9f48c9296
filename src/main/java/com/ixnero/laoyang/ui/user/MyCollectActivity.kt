/*
 * Shows a paged list of favorites fetched through HomeDataViewModel.getFavoriteList, with
 * pull-to-refresh, load-more, opening an item and cancelling a favorite. Only the LiveData
 * returned by the first request in initView is observed. Refresh and load-more just set page and
 * request again, and that one observer sorts each result by its type. The page field is shared
 * state: showList reads it to choose between replacing and appending, and a failed load-more
 * decrements it.
 */
package com.ixnero.laoyang.ui.user

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.CollectAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMyCollectBinding
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * 我的收藏列表
 */
class MyCollectActivity : BaseActivity(), OnLoadMoreListener, OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    var viewModel: HomeDataViewModel? = null
    private var adapter: CollectAdapter? = null
    lateinit var binding: ActivityMyCollectBinding
    /**
     * Page most recently requested; starts at 1 and is set back to 1 by a refresh and by an error
     * result.
     */
    var page = 1
    /**
     * Last page reported in the result's meta; load-more stays open only while page is below it.
     */
    var lastPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyCollectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.includeMyCollect.tvTopTitle.text ="我的收藏"
        binding.includeMyCollect.ivTopBack.visibility = View.VISIBLE
        binding.includeMyCollect.ivTopBack.setOnClickListener {
            this.finish()
        }

        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(HomeDataViewModel::class.java)

        binding.swRefresh.setOnRefreshListener(this)
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // Only this first call's LiveData is observed; the later getFavoriteList calls in this
        // class ignore the value they return.
        viewModel?.getFavoriteList(page)?.observe(this, Observer<Any> {
            when (it) {
                is HomeListEntity -> {
                    lastPage = it.meta.last_page
                    binding.swRefresh.isRefreshing = false
                    showList(it.data as MutableList<Data>)
                }
                is ErrorResultEntity -> {
                    // An ErrorResultEntity restarts from page 1 and requests it again, so the next
                    // list result replaces the items on screen.
                    page = 1
                    viewModel?.getFavoriteList(page)
                    showToast(it.message)
                }
                is String -> {
                    showToast(it)
                    binding.swRefresh.isRefreshing = false
                    // A failed load-more gives its page back so that its retry asks for the same page.
                    if (adapter?.loadMoreModule?.isLoading == true) {
                        page--
                        adapter?.loadMoreModule?.loadMoreFail()
                    }
                }
            }
        })
    }

    private fun showList(list: MutableList<Data>?) {
        // The first result builds the adapter with its list whatever the page; only later results
        // go through setList or addData.
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(this)

            adapter = CollectAdapter(list)
            binding.rvCollectList.layoutManager = layoutManager
            binding.rvCollectList.adapter = adapter
        } else
            if (list != null) {
                if (page == 1) {
                    adapter?.setList(list)
                } else {
                    adapter?.addData(list)
                }
            }

        // Example: with lastPage 3, pages 1 and 2 finish with loadMoreComplete and page 3 finishes
        // with loadMoreEnd, which stops further load-more calls.
        if (page < lastPage) {
            adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            adapter?.loadMoreModule?.let { it.loadMoreEnd() }
        }
        // These registrations run on every result, so each one sets the same child view id and
        // listeners again.
        adapter?.addChildClickViewIds(R.id.tvCollectCancel)
        adapter?.setOnItemChildClickListener(this)
        adapter?.setOnItemClickListener(this)
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        binding.swRefresh.isRefreshing = false
    }

    /**
     * This advances the page before requesting it; a request that fails gives it back in the
     * String branch.
     */
    override fun onLoadMore() {
        page += 1
        viewModel?.getFavoriteList(page)
    }

    override fun onEvent(event: Any) {
    }

    override fun onRefresh() {
        // Resetting page before the request makes showList replace the list instead of appending
        // to it.
        page=1
        viewModel?.getFavoriteList(page)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        val data = mutableListOf<Data>()
        // Only the tapped item goes into a one-element list; its id, that list and its position in
        // this screen's list are passed on.
        val itm = adapter.data[position] as Data
        data.add(itm)
        bundle.putInt("id", data[0].id)
        bundle.putSerializable("data", data as ArrayList)
        bundle.putSerializable("pos", position)
        // Type 1 opens the article screen; every other type opens the video player.
        if (data[0].type == 1) {
            openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
        } else {
            openActivityWithBundle(DetailsVideoPlayActivity::class.java, bundle)
        }
    }

    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            //取消收藏
            R.id.tvCollectCancel -> {
                // The item is read from this activity's adapter field, not from the mAdapter
                // parameter, and its Int id is widened to Long for setFavorite.
                viewModel?.setFavorite(adapter?.data!![position].id.toLong())
            }
        }
    }
}
