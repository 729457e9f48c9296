/*
 * Lists same-hometown feed items with the same layout binding, adapter and paging as
 * SameCityListFragment, but loads them from GetAreaFromViewModel. onCreateView observes the
 * LiveData from the first loadData call, and bindList receives each HomeListEntity. bindList
 * creates the adapter on the first delivery; after that it swaps rows in on page 1 and appends
 * them on later pages. page and lastPage hold the paging state: load-more increments page, while
 * pull-to-refresh and a type-1 error set it back to 1.
 */
package com.ixnero.laoyang.ui.area

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentSameCityBinding
import com.ixnero.laoyang.data.DisplayUtils
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.GetAreaFromViewModel
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.ui.user.UserHomePageActivity

import app.adapter.SameCityAdapter

//同乡模块
class SameHometownListFragment : BaseFragment(), OnItemClickListener, OnItemChildClickListener,
    OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private var binding: FragmentSameCityBinding?=null//视图绑定
    /**
     * Throws if binding is null, i.e. before the layout is inflated.
     */
    private fun requireBinding() = binding!!
    private var viewModel: GetAreaFromViewModel?=null//数据ViewModel
    private var adapter: SameCityAdapter?=null//列表适配器
    /**
     * Current 1-based request page; value 1 means replace rows and anything larger means append.
     */
    private var page = 1//当前请求页码
    /**
     * Copied from meta.last_page on success; if it stays 1, any later delivery triggers
     * loadMoreEnd.
     */
    private var lastPage = 1//最后一页页码
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSameCityBinding.inflate(inflater, container,false)
        // Runs after binding exists, since the observer uses requireBinding for the swipe layout.
        observeViewModel()
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onEvent(event: Any) {
    }

    /*初始化数据的ViewModel对象*/
    private fun observeViewModel() {
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[GetAreaFromViewModel::class.java]
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireContext()))
        // The observer is attached only to this first returned LiveData; replies to later loadData
        // calls arrive here only if the view model delivers them through it.
        viewModel?.loadData(page)?.observe(viewLifecycleOwner) { dataItem ->
            when (dataItem) {
                is HomeListEntity -> {
                    // lastPage must be set first, because bindList checks page against it.
                    dataItem.meta?.last_page?.let { setLastPage(it) }
                    bindList(dataItem.data as MutableList<Data>)
                    // The spinner is cleared only when data arrives.
                    requireBinding().swSameCity.isRefreshing = false
                }
                is ErrorResultEntity -> {
                    // A type-1 error resets to page 1 and reloads; every error still shows its
                    // message.
                    if (dataItem.type == 1) {//需要刷新页码
                        setPage(1)
                        getViewModel()?.loadData(getPage())
                    }
                    showToast(dataItem.message)
                }
            }


        }
    }

    private fun bindList(list: MutableList<Data>?) {
        // The creation path builds the adapter from the list and wires the views, without touching
        // load-more status.
        if (adapter == null) {
            val mLayoutManager = LinearLayoutManager(getAppContext())
            // Width passed to the adapter is the screen width less 30dp, e.g. 1440px at density 4
            // gives 1440 - 120 = 1320.
            adapter = SameCityAdapter(list,DisplayUtils.screenWidth(context as Activity)-DisplayUtils.dp2px(context,30f) ,  false,false)
            requireBinding().rvSameCity?.layoutManager = mLayoutManager
            requireBinding().rvSameCity?.adapter = adapter
            adapter?.setEmptyView(R.layout.include_empty_view)
            requireBinding().swSameCity.setOnRefreshListener(this)
        } else {
            //第一页替换数据，其余页追加数据
            list?.let { if (page == 1) adapter!!.setList(it) else adapter!!.addData(it) }
            // With lastPage 2, page 2 appends then calls loadMoreEnd, so onLoadMore stops firing
            // until a refresh.
            if (page < lastPage)
                adapter?.loadMoreModule?.loadMoreComplete()//调用此方法，代表数据加载成功并停止加载动画
            else adapter?.loadMoreModule?.loadMoreEnd()//调用此方法，代表数据全部加载完成并停止加载动画，且不会再回调onLoadMore
        }
        //注册子控件点击及Item点击、加载更多的监听
        adapter?.addChildClickViewIds(R.id.tvFollow, R.id.ivUserIcon)
        // These listeners are set again on each delivery.
        adapter?.setOnItemChildClickListener(this)
        adapter?.setOnItemClickListener(this)
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
    }

    //Item子控件点击回调
    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The icon passes author_id as a string to the user home page; other registered children
        // such as tvFollow request a follow for that author.
        when (view.id) {
            R.id.ivUserIcon -> {//用户主页
                val bundle = Bundle()
                bundle.putString("id", this.adapter?.data?.get(position)?.author_id.toString())
                openActivityWithBundle(
                    UserHomePageActivity::class.java,
                    bundle
                )
            }
            else -> this.adapter?.data?.get(position)?.let {
                viewModel?.setUserFollow(it.author_id)
            }
        }

    }

    //上拉加载更多回调
    override fun onLoadMore() {
        // The increment happens first so the reply is added after the existing rows.
        page+=1
        viewModel?.loadData(page)
    }

    fun getPage(): Int {
        return page
    }

    fun getViewModel(): GetAreaFromViewModel? {
        return viewModel
    }

    //设置上拉刷新加载的页码
    fun setPage(currPage: Int) {
        this.page = currPage
    }

    fun setLastPage(lastPage: Int) {
        this.lastPage = lastPage
    }

    /**
     * 点击Item回调
     */
    override fun onItemClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        val list: MutableList<Data> = ArrayList()
        // The one tapped item goes in an ArrayList so the bundle can hold it as Serializable.
        list.add(this.adapter?.data?.get(position) as Data)
        bundle.putInt("id", list[0].id)
        bundle.putSerializable("data", list as ArrayList<Data>)
        bundle.putSerializable("pos", position)
        // Articles (type 1) open the details page; all other types open the video player.
        if (list[0].type == 1) {
            openActivityWithBundle(
                ArticleDetailsActivity::class.java,
                bundle
            )
        } else { //跳转到视频播放页面
            openActivityWithBundle(
                DetailsVideoPlayActivity::class.java,
                bundle
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //下拉刷新回调
    override fun onRefresh() {
        // Resetting to page 1 makes the reply replace all rows; the observer stops the spinner
        // when the list arrives.
        setPage(1)
        viewModel?.loadData(page)
    }
}
