/*
 * Lists users in one of two modes, chosen by the "isRecommend" extra. Recommend mode shows
 * suggested users with paging and a follow button, and the other mode shows the user's own
 * follows. initView observes the LiveData from the first getUserRecommend call, and onRefresh and
 * onLoadMore then change page and request again. Every result goes through showList, which
 * replaces the list for page 1 and appends for later pages. Item taps open the user's home page,
 * and button taps call setUserFollow.
 */
package com.ixnero.laoyang.ui.recommend

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.RecommendAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityRecommendListBinding
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.recommend.Data
import com.ixnero.laoyang.entity.recommend.RecommendUserEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.StudyViewModel
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

class RecommendActivity : BaseActivity(), OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    lateinit var binding: ActivityRecommendListBinding
    var viewModel: StudyViewModel? = null

    private var adapter: RecommendAdapter? = null
    private var isRecommend:Boolean = false


    /**
     * Used inside the LiveData observer to read the mode set in initView.
     */
    fun getRecommendMode():Boolean{
        return isRecommend
    }

    /**
     * page is the last page requested. lastPage is set from the server only in recommend mode, so
     * in follow mode it stays 1.
     */
    var page = 1
    var lastPage = 1

    /**
     * The first call creates the adapter from the list whatever the page is; later calls replace
     * the data for page 1 or append it otherwise, and a null list keeps the current data.
     */
    private fun showList(list: List<Data>?) {

        if (adapter == null) {
            val manager = LinearLayoutManager(this)
            adapter = RecommendAdapter(list,isRecommend)
            binding.rvRecommend?.layoutManager = manager
            binding.rvRecommend?.adapter = adapter
        } else {
            if (list != null) {
                if (page == 1) {
                    adapter?.setList(list)
                } else {
                    adapter?.addData(list)
                }
            }
        }
        // Only recommend mode pages. For example, with page 2 and lastPage 3 loading stays open,
        // while page 3 ends it.
        if(isRecommend){
            if(page<lastPage){
                adapter?.loadMoreModule?.loadMoreComplete()
            }else{
                adapter?.loadMoreModule?.loadMoreEnd()
            }
            adapter?.addChildClickViewIds(R.id.btnFollow)
            adapter?.loadMoreModule?.isEnableLoadMore = true
            adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        }

        // Listeners and child ids are registered again on every call, in both modes.
        adapter?.addChildClickViewIds(R.id.cancelBtn)
        adapter?.setOnItemChildClickListener(this)
        adapter?.setOnItemClickListener(this)
        binding.swRefresh.isRefreshing = false
    }

    private fun initView() {
        // A missing extra gives false, so the screen falls back to the follows list.
        isRecommend = intent.getBooleanExtra("isRecommend",false)
        if(isRecommend){
            binding.includeRecommend.tvTopTitle.text = "可能感兴趣的人"
        }else{
            binding.includeRecommend.tvTopTitle.text = "我的关注"
        }
        binding.includeRecommend.ivTopBack.visibility = View.VISIBLE
        binding.includeRecommend.ivTopBack.setOnClickListener{
            finish()
        }
        viewModel =
            ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
                StudyViewModel::class.java)
        binding.swRefresh.setOnRefreshListener(this)
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // The observer is registered once. Later requests from onRefresh and onLoadMore discard
        // the returned value and only call the view model.
        viewModel?.getUserRecommend(page,isRecommend)?.observe(this,Observer{ result->
            if(result is RecommendUserEntity){
                if(getRecommendMode()){
                    lastPage = result.meta.last_page
                }
                binding.swRefresh.isRefreshing = false
                showList(result.data)
            }else if (result is ErrorResultEntity){
                // After an error the page resets to 1 and the first page is requested again.
                page = 1
                viewModel?.getUserRecommend(page,getRecommendMode())
                showToast(result.message)
            }
            else if (result is String){
                showToast(result)

                binding.swRefresh.isRefreshing = false
            }
        })


    }

    override fun onEvent(event: Any) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecommendListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    /**
     * 单Item点击回调
     */
    override fun onItemClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        if(isRecommend){
            // Recommended users are opened by id and followed users by follow_user_id, both passed
            // as a string under "id".
            bundle.putString("id",this.adapter?.data!!.get(position).id.toString())
        }else{
            bundle.putString("id",this.adapter?.data!!.get(position).follow_user_id.toString())
        }
        openActivityWithBundle(UserHomePageActivity::class.java,bundle)
    }

    /**
     * The page is increased before the request, so a failed request leads to the reset in the
     * error branch.
     */
    override fun onLoadMore() {
        page++
        viewModel?.getUserRecommend(page,isRecommend)
    }

    /**
     * 点击回调,参数对应Item的索引
     */
    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Recommended users are followed by id, while followed users are unfollowed by follow_user_id.
        viewModel?.setUserFollow(this.adapter?.data!!.get(position).let { if (isRecommend) it.id else it.follow_user_id })
    }

    /**
     * Resetting to page 1 makes showList replace the list rather than append to it.
     */
    override fun onRefresh() {
        page = 1
        viewModel?.getUserRecommend(page,isRecommend)
    }

}
