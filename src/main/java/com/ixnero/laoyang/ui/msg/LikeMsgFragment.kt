/*
 * Shows like notifications as a paged, pull-to-refresh list and opens detail screens from its
 * items. onCreateView inflates the binding and then runs initData, which creates the adapter and
 * observes the LiveData from the first getLikeMsgList call. After that, onRefresh and onLoadMore
 * only change page and request again. Each LikeEntity result then goes through bindList, which
 * replaces the list on page 1 and appends on later pages. page, lastPage and adapter are shared by
 * these methods, and onDestroyView resets them.
 */
package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentSystemMsgBinding
import com.ixnero.laoyang.entity.msg.LikeEntity
import com.ixnero.laoyang.entity.msg.like.Data
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.MsgViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.adapter.LikeMessageAdapter
import org.greenrobot.eventbus.EventBus

class LikeMsgFragment : BaseFragment(),
    OnLoadMoreListener,
    OnItemChildClickListener,
    OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var viewModel: MsgViewModel? = null
    private var adapter: LikeMessageAdapter? = null
    /**
     * The page most recently requested; the observer moves it back by one when a later page fails.
     */
    private var page: Int = 1
    /**
     * The last page reported by the server, compared with page in bindList to choose the footer
     * state.
     */
    private var lastPage = 1
    override fun onEvent(event: Any) {

    }

    /**
     * Must run after _binding is set, because requireBinding throws while it is null.
     */
    private fun initData() {
        // The first call builds the adapter with a null list and the empty view, so adapter is
        // non-null before any result arrives.
        bindList(null)
        requireBinding().swRefresh.setOnRefreshListener(this)
        viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory
        ).get(MsgViewModel::class.java)
        // Only the LiveData returned by this first call is observed; later getLikeMsgList calls in
        // onLoadMore and onRefresh discard their return values.
        viewModel?.getLikeMsgList(page)?.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(result: Any?) {
                if (result is LikeEntity) {
                    setLastPage(result.meta.last_page)
                    val list = result.data as MutableList<Data>
                    bindList(list)
                    EventBus.getDefault().post("refreshMsgCount")
                } else if (result is String) {
                    // On an error message the spinner is stopped here, because bindList is not
                    // reached. A failed later page: page goes back to the last one shown, and the
                    // footer offers to load it again.
                    requireBinding().swRefresh.isRefreshing = false
                    if (page > 1) {
                        page--
                        adapter?.loadMoreModule?.loadMoreFail()
                    }
                    showToast(result)
                }
            }
        })
    }

    /**
     * Example: with lastPage 3, a result for page 2 is appended and loading more stays open, while
     * a result for page 3 appends and ends loading.
     */
    private fun bindList(list: MutableList<Data>?) {
        if (adapter == null) {
            val manager = LinearLayoutManager(getAppContext())
            adapter = LikeMessageAdapter(list)
            requireBinding().rvMsgList.layoutManager = manager
            requireBinding().rvMsgList.adapter = adapter
            adapter?.setEmptyView(R.layout.include_empty_view)
            adapter?.isUseEmpty = true
        } else {
            // A null list leaves the data unchanged, but the footer state below is still updated.
            if (list != null)
                if (page == 1) adapter?.setList(list) else adapter?.addData(list)
            if (page < lastPage) {
                adapter?.loadMoreModule?.loadMoreComplete()
            } else
                adapter?.loadMoreModule?.loadMoreEnd()
        }
        // These steps run on every call, including the first, so loading more is enabled only once
        // the adapter exists.
        requireBinding().swRefresh.isRefreshing = false
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        adapter?.addChildClickViewIds(R.id.llContent, R.id.ivUserIcon)
        adapter?.setOnItemChildClickListener(this)
        adapter?.setOnItemClickListener(this)
    }

    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items are read from this fragment's adapter by position, not from the mAdapter
        // parameter.
        val articleType = this.adapter?.data!![position].article_type
        val articleId = this.adapter?.data!![position].article_id
        val userId = this.adapter?.data!![position].user_id
        val bundle = Bundle()
        if (view.id == R.id.llContent) {
            bundle.putInt("id", articleId)
            bundle.putSerializable("pos", position)
            // the details pages take a list of home entries; only the article id is filled in
            val result = arrayListOf<com.ixnero.laoyang.entity.home.Data>()
            result.add(
                com.ixnero.laoyang.entity.home.Data(
                    "", 0, "", 0, "", 0, null, 0L, 0L, 0L, "", "", "", 0L,
                    null, articleId, null, 0, 0, 0, 0, "", "0", "", 0, "", 1, "", 0, 0, "", "", ""
                )
            )
            bundle.putSerializable("data", result)
            // An article_type of 1 opens the article page, and any other value opens the video
            // page.
            if (articleType == 1) {
                openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
            } else {
                openActivityWithBundle(DetailsVideoPlayActivity::class.java, bundle)
            }
        } else {
            // On this path "id" holds the user id as a String, while the content path stores an
            // Int under the same key.
            bundle.putString("id", userId.toString())
            openActivityWithBundle(UserHomePageActivity::class.java, bundle)
        }

    }

    override fun onLoadMore() {
        // page is raised before the request, so a page-2 failure brings it back to 1.
        page++
        viewModel?.getLikeMsgList(page)
    }

    fun setLastPage(lastPage: Int) {
        this.lastPage = lastPage
    }

    private var _binding: FragmentSystemMsgBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSystemMsgBinding.inflate(inflater, container, false)
        initData()
        // This comes after initData because viewModel is assigned there; before that, the safe
        // call would skip the observer.
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return requireBinding().root
    }

    /**
     * requireNotNull throws IllegalArgumentException if this is called before onCreateView.
     */
    private fun requireBinding(): FragmentSystemMsgBinding = requireNotNull(_binding)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // Here the item comes from the adapter passed in, cast to like entries.
        val list = adapter.data as MutableList<Data>
        bundle.putSerializable("data", list[position])
        openActivityWithBundle(MsgDetailsActivity::class.java, bundle)
    }

    override fun onRefresh() {
        // With page at 1, the next result replaces the whole list through setList.
        page = 1
        viewModel?.getLikeMsgList(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets a new adapter, loaded from page 1.
        adapter = null
        page = 1
    }
}
