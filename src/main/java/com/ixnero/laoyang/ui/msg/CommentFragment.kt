package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.CommentMessageAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentSystemMsgBinding
import com.ixnero.laoyang.entity.msg.CommentEntity
import com.ixnero.laoyang.entity.msg.comment.Data
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.MsgViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import org.greenrobot.eventbus.EventBus

class CommentFragment : BaseFragment(),OnLoadMoreListener,
    OnItemClickListener, OnItemChildClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var viewModel: MsgViewModel? = null
    private var _binding: FragmentSystemMsgBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    private var adapter: CommentMessageAdapter? = null

    /**
     * page is the last requested page, starting at 1 (a failed one is taken back). lastPage comes
     * from each response's meta.
     */
    private var page = 1
    private var lastPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSystemMsgBinding.inflate(inflater, container, false)
        // setupData assigns viewModel, so it must run first. Otherwise viewModel is null here and
        // the loading observer is never registered.
        setupData()
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return binding.root
    }


    override fun onEvent(event: Any) {

    }

    private fun setupData() {
        // Called with null so the adapter exists and is attached before any data arrives. The list
        // branch below is skipped on null.
        updateList(null)
        binding.swRefresh.setOnRefreshListener(this)
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[MsgViewModel::class.java].also { viewModel = it }
        viewModel?.getCommentMsgList(page)?.observe(viewLifecycleOwner, Observer {
            // A response is either a CommentEntity or a String message. Any other type is ignored.
            when (it) {
                is CommentEntity -> {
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
            adapter = CommentMessageAdapter(list)
            binding.rvMsgList?.layoutManager = layoutManager
            binding.rvMsgList?.adapter = adapter
            adapter?.setEmptyView(R.layout.include_empty_view)
            adapter?.isUseEmpty = true
        }

        list?.let {
            // Page 1, from the first load or a refresh, goes to setList. Later pages go to addData.
            if (page == 1) {
                adapter?.setList(it)
            } else adapter?.addData(it)
        }
        // For example, page 2 with lastPage 3 calls loadMoreComplete(), and page 3 with lastPage 3 calls loadMoreEnd().
        if (page < lastPage)adapter?.loadMoreModule?.loadMoreComplete()
        else adapter?.loadMoreModule?.loadMoreEnd()
        binding.swRefresh.isRefreshing =false
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        adapter?.addChildClickViewIds(R.id.llContent, R.id.ivUserIcon)

        adapter?.setOnItemChildClickListener(this)
        adapter?.setOnItemClickListener(this)
    }

    // Child view click: opens the article (or video) details, or the commenter's home page
    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position:Int) {
        // position indexes adapter.data.
        val articleType = adapter?.data!![position].article_type
        val articleId = adapter?.data!![position].article_id
        val userId = adapter?.data!![position].user_id
        val bundle = Bundle()
        if (view.id == R.id.llContent){
            bundle.putInt("id", articleId)
            bundle.putSerializable("pos", position)
            //传递一个整个的Data类型，要取值很麻烦，这里只传递一个articleId给文章详情，
            // ,进入详情页后根据articleId再进行接口请求
            val mData = ArrayList<com.ixnero.laoyang.entity.home.Data>()
            // Only articleId varies here. The detail screen gets a one-item list, while "pos"
            // carries the position in this message list.
            mData.add(com.ixnero.laoyang.entity.home.Data("",0,"",0,"",
                0, null,0L,0L,0L,"","","",
                0L, null,articleId,null,0,0,0,0,"",
                "0","",0,"",1,"",0,0,"","",""))
            bundle.putSerializable("data", mData)//模拟获取列表数据
            // article_type 1 opens the article screen. Any other value opens the video player.
            if (articleType == 1){
                openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
            }else{
                openActivityWithBundle(DetailsVideoPlayActivity::class.java, bundle)
            }
        } else {
            // The user id goes under "id" as a String, unlike the Int article id above.
            bundle.putString("id",userId.toString())
            openActivityWithBundle(UserHomePageActivity::class.java, bundle)
        }

    }

    // Item click: opens the message details
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // The adapter parameter shadows the field, and the clicked item itself is passed to the
        // details screen.
        bundle.putSerializable("data",(adapter.data as MutableList<Data>)[position])
        openActivityWithBundle(MsgDetailsActivity::class.java, bundle)
    }

    // Load more: requests the next page
    override fun onLoadMore() {
        // page advances before the request, so updateList sends the result to addData and checks it
        // against lastPage.
        page++
        viewModel?.getCommentMsgList(page)
    }

    fun setLastPage(lastPage: Int) {
        this.lastPage = lastPage
    }
    override fun onRefresh() {
        // Reset before requesting, so the response takes the page-1 branch.
        page = 1
        viewModel?.getCommentMsgList(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets a new adapter, loaded from page 1.
        adapter = null
        page = 1
    }
}
