/*
 * Shows a paged notice list with pull-to-refresh and load-more. onCreateView wires the
 * RecyclerView, the adapter listeners and the view model, then observes the results of loadData. A
 * MsgEntity fills or extends the list and posts a refresh-count event, while a String ends the
 * refresh and is shown as a toast. page and lastPage decide both whether a page replaces or
 * extends the list and whether load-more can continue; onRefresh and onLoadMore only change page
 * and ask again.
 */
package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.NoticeAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentSystemMsgBinding
import com.ixnero.laoyang.entity.msg.MsgEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.MsgViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 系统通知列表：点击一条通知打开 MsgDetailsActivity
 */
class SystemMsgFragment : BaseFragment(), OnLoadMoreListener, OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var viewModel: MsgViewModel? = null
    /**
     * Created with the fragment, not with its view, so it and its items outlive a rebuilt view and
     * are attached to the new RecyclerView.
     */
    private val adapter = NoticeAdapter(null)
    private var page = 1
    private var lastPage = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSystemMsgBinding.inflate(inflater, container, false)
        binding.rvMsgList.layoutManager = LinearLayoutManager(getAppContext())
        binding.rvMsgList.adapter = adapter
        // This layout shows whenever the adapter holds no items.
        adapter.setEmptyView(R.layout.include_empty_view)
        adapter.setOnItemClickListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.swRefresh.setOnRefreshListener(this)
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[MsgViewModel::class.java]
        viewModel?.loadingFlag?.observeForever(ProgressObserver(requireActivity()))
        // The fragment itself is the lifecycle owner, so the observer lasts until the fragment is
        // destroyed rather than its view.
        viewModel?.loadData(page)?.observe(this) {
            when (it) {
                is MsgEntity -> {
                    lastPage = it.meta.last_page
                    // 第一页替换数据，其余页追加数据
                    if (page == 1) adapter.setList(it.data) else adapter.addData(it.data)
                    if (page < lastPage) adapter.loadMoreModule.loadMoreComplete()
                    else adapter.loadMoreModule.loadMoreEnd()
                    binding.swRefresh.isRefreshing = false
                    // Posted after every page that loads, including later pages, to any EventBus
                    // subscriber that accepts a String.
                    EventBus.getDefault().post("refreshMsgCount")
                }
                is String -> {
                    binding.swRefresh.isRefreshing = false
                    showToast(it)
                }
            }
        }
        return binding.root
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // Reads through this.adapter because the parameter shadows the field; the item type must
        // be Serializable for this call to compile.
        bundle.putSerializable("data", this.adapter.data[position])
        openActivityWithBundle(MsgDetailsActivity::class.java, bundle)
    }

    override fun onLoadMore() {
        // page is raised before the request, so the next page is requested and the observer
        // appends it.
        page++
        viewModel?.loadData(page)
    }

    override fun onRefresh() {
        page = 1
        viewModel?.loadData(page)
    }

    override fun onEvent(event: Any) {
    }
}
