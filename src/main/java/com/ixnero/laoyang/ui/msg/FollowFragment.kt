package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.FollowMessageAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentSystemMsgBinding
import com.ixnero.laoyang.entity.msg.FollowEntity
import com.ixnero.laoyang.entity.msg.follow.Data
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.MsgViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import org.greenrobot.eventbus.EventBus

class FollowFragment : BaseFragment(), OnLoadMoreListener, OnItemClickListener,
    OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    private var viewModel: MsgViewModel? = null
    private var _binding: FragmentSystemMsgBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    private var adapter: FollowMessageAdapter? = null

    private var page = 1
    /**
     * Both start at 1. lastPage is replaced by each response's meta.
     */
    private var lastPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSystemMsgBinding.inflate(inflater, container, false)
        // setupData assigns viewModel, so it must run before the loading observer is registered.
        setupData()
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return binding.root
    }

    override fun onEvent(event: Any) {

    }

    private fun setupData() {
        // The first call only builds and attaches the adapter. The data branch runs only once the
        // adapter exists.
        updateList(null)
        binding.swRefresh.setOnRefreshListener(this)
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[MsgViewModel::class.java].also { viewModel = it }
        viewModel?.getFollowMsgList(page)?.observe(viewLifecycleOwner, Observer {
            // A response is either a FollowEntity or a String message. Any other type is ignored.
            when (it) {
                is FollowEntity -> {
                    // Must be set before updateList, which compares page against lastPage.
                    setLastPage(it.meta.last_page)
                    updateList(it.data)
                    EventBus.getDefault().post("refreshMsgCount")
                }
                is String -> {
                    binding.swRefresh.isRefreshing = false
                    // A failed later page: page goes back to the last one shown, and the footer
                    // offers to load it again.
                    if (page > 1) {
                        page--
                        adapter?.loadMoreModule?.loadMoreFail()
                    }
                    showToast(it)
                }
            }
        })
    }

    private fun updateList(list: List<Data>?) {
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(getAppContext())
            adapter = FollowMessageAdapter(list)
            binding.rvMsgList?.layoutManager = layoutManager
            binding.rvMsgList?.adapter = adapter
            adapter?.setEmptyView(R.layout.include_empty_view)
            adapter?.isUseEmpty = true
        } else {
            list?.let {
                // Page 1 goes to setList. Later pages go to addData.
                if (page == 1) {
                    adapter?.setList(it)
                } else adapter?.addData(it)
            }
            // For example, page 1 with lastPage 2 calls loadMoreComplete(), and page 2 calls loadMoreEnd().
            if (page < lastPage) adapter?.loadMoreModule?.loadMoreComplete()
            else adapter?.loadMoreModule?.loadMoreEnd()
        }
        // Only ivUserIcon is registered, so onItemChildClick only opens the user's home page.
        adapter?.addChildClickViewIds(R.id.ivUserIcon)
        adapter?.setOnItemChildClickListener(this)
        adapter?.setOnItemClickListener(this)
        binding.swRefresh.isRefreshing =false
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)

    }

    // Child view click: opens the follower's home page
    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position:Int) {
        // The user id is passed as a String under "id".
        val userId = adapter?.data!![position].user_id
        val bundle = Bundle()
        bundle.putString("id",userId.toString())
        openActivityWithBundle(UserHomePageActivity::class.java, bundle)
    }

    // Item click: opens the message details
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // The adapter parameter shadows the field. The clicked item is passed whole.
        bundle.putSerializable("data",(adapter.data as MutableList<Data>)[position])
        openActivityWithBundle(MsgDetailsActivity::class.java, bundle)
    }

    // Load more: requests the next page
    override fun onLoadMore() {
        // page advances before the request, so the result goes to addData.
        page++
        viewModel?.getFollowMsgList(page)
    }

    fun setLastPage(lastPage: Int) {
        this.lastPage = lastPage
    }
    override fun onRefresh() {
        // Reset before requesting, so the response takes the page-1 branch.
        page = 1
        viewModel?.getFollowMsgList(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets a new adapter, loaded from page 1.
        adapter = null
        page = 1
    }
}
