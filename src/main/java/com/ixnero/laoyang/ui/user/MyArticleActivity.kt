/*
 * Lists the user's works or drafts, chosen by the "is_draft" extra, in a paged list with
 * pull-to-refresh and automatic load-more. initView attaches one observer to the view model's
 * article list; later page requests call getArticleList again without observing its return,
 * leaving every list result to that observer, which passes rows to bindList. page and totalPages
 * are the shared paging state: onRefresh resets page to 1, onLoadMore advances it, and bindList
 * reads both to replace or append rows and to stop load-more. Row taps open editing or detail
 * screens by status, child taps edit or cancel, and child long taps confirm a delete.
 */
package com.ixnero.laoyang.ui.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.MyArticleAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMyArticleBinding
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.normal.NormalResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.ui.upload.UploadStep1Activity
import com.ixnero.laoyang.viewmodel.HomeDataViewModel

class MyArticleActivity : BaseActivity(), OnItemChildClickListener, OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, OnItemChildLongClickListener, OnItemClickListener {
    lateinit var binding: ActivityMyArticleBinding
    var viewModel: HomeDataViewModel? = null
    /**
     * 1 selects drafts and the draft title; any other value, including the default 0 when the
     * extra is absent, selects the works title. It is also passed to the adapter and to every list
     * request.
     */
    var isDraft = 0
    var adapter: MyArticleAdapter? = null

    /**
     * Page most recently requested; 1 makes the next list result replace the rows, higher values
     * make it append.
     */
    var page = 1
    /**
     * Set from meta.last_page of each list result and compared with page to decide whether more
     * pages remain.
     */
    var totalPages = 1

    private fun initView(){
        if (intent != null && intent.extras != null) {
            isDraft = intent.extras!!.getInt("is_draft")
        }

        if (isDraft == 1){
            binding.includeMyArticle.tvTopTitle.text = "我的草稿"
        } else {
            binding.includeMyArticle.tvTopTitle.text = "我的作品"
        }
        binding.includeMyArticle.ivTopBack.visibility = View.VISIBLE
        binding.includeMyArticle.ivTopBack.setOnClickListener {
            finish()
        }

        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
            HomeDataViewModel::class.java)
        binding.swRefresh.setOnRefreshListener(this)
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // The result type decides the handling: a HomeListEntity carries rows and paging meta,
        // error or normal results reload from the first page, and a String is shown as a message.
        viewModel?.getArticleList(page, isDraft)?.observe(this){
            if (it is HomeListEntity) {
                totalPages = it.meta.last_page
                binding.swRefresh.isRefreshing = false
                bindList(it.data as MutableList<Data>)
            } else if (it is ErrorResultEntity) {
                // Both of these branches drop back to page 1 and request it again, so the list is
                // reloaded from the top; the return value is ignored here.
                page = 1
                viewModel?.getArticleList(page, isDraft)
                showToast(it.message)
            } else if (it is NormalResultEntity) {
                showToast(it.message)
                page = 1
                viewModel?.getArticleList(page, isDraft)
            } else if (it is String) {
                showToast(it)
                binding.swRefresh.isRefreshing = false
                // A failed load-more gives its page back so that its retry asks for the same page.
                if (adapter?.loadMoreModule?.isLoading == true) {
                    page--
                    adapter?.loadMoreModule?.loadMoreFail()
                }
            }
        }
    }

    /**
     * The first call creates the adapter with the given rows whatever page is; later calls replace
     * the rows when page is 1 and append them otherwise.
     */
    private fun bindList(list: MutableList<Data>?) {
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(this)
            adapter = MyArticleAdapter(list, isDraft)
            binding.rvArticleList.layoutManager = layoutManager
            binding.rvArticleList.adapter = adapter
        } else {
            list?.let {
                if (page == 1) {
                    adapter?.setList(it)
                } else {
                    adapter?.addData(it)
                }
            }
        }
        // Example: with totalPages 3, pages 1 and 2 finish the load and keep load-more armed,
        // while page 3 ends it.
        if (page < totalPages){
            adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            adapter?.loadMoreModule?.loadMoreEnd(false)
        }
        // Child view ids and listeners are set after every bind, not only when the adapter is
        // first created.
        adapter?.run {
            addChildClickViewIds(R.id.tvCommentCancel)
            addChildLongClickViewIds(R.id.tvCommentCancel)
            setOnItemChildClickListener(this@MyArticleActivity)
            setOnItemChildLongClickListener(this@MyArticleActivity)
            setOnItemClickListener(this@MyArticleActivity)
            loadMoreModule?.run {
                isAutoLoadMore = true
                setOnLoadMoreListener(this@MyArticleActivity)
            }
        }
        binding.swRefresh.isRefreshing = false
    }

    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tvCommentCancel){
            // For drafts the child tap opens the upload flow with the same bundle shape as a row
            // tap; for works it asks the view model to cancel that item by id.
            if (isDraft == 1){
                val bundles = Bundle()
                val data = ArrayList<Data>()
                // The item is wrapped in a one-element list, and its id, position and type are
                // also sent separately.
                data.add(this.adapter!!.data[position])
                bundles.putInt("id", data[0].id)
                bundles.putSerializable("data", data)
                bundles.putSerializable("pos", position)
                bundles.putSerializable("type", data[0].type)
                openActivityWithBundle(UploadStep1Activity::class.java, bundles)
            } else {
                viewModel?.articleCancel(this.adapter?.data!![position].id)
            }
        }
    }

    override fun onEvent(event: Any) {
        // An "EVENT_UPDATE_MY_DRAFT" event reloads from the first page; other events are ignored.
        if ("EVENT_UPDATE_MY_DRAFT" == event){
            onRefresh()
        }
    }

    override fun onLoadMore() {
        // The page is advanced before the request; the String branch in initView steps it back if
        // that load fails.
        page++
        viewModel?.getArticleList(page, isDraft)
    }

    override fun onItemChildLongClick(
        mAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // A child long tap asks for confirmation, and only the positive button deletes the item by
        // id; the negative button just closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setMessage("确定删除吗")
        builder.setTitle("温馨提醒")
        builder.setPositiveButton("确定",
            DialogInterface.OnClickListener { dialog, which ->
                viewModel?.articleDelete(this.adapter?.data!![position].id)
                dialog.dismiss()
            })
        builder.setNegativeButton("取消",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
        builder.create().show()
        // Returning true marks the long tap as handled.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyArticleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundles = Bundle()
        val data = ArrayList<Data>()
        data.add(adapter.data[position] as Data)
        bundles.putInt("id", data[0].id)
        bundles.putSerializable("data", data)
        bundles.putSerializable("pos", position)
        bundles.putSerializable("type", data[0].type)
        // Status 0 or 2 opens the upload flow for editing; status 3 opens article details when
        // type is 1 and the video player for any other type; other statuses do nothing.
        if (data[0].status == 0 || data[0].status == 2){
            openActivityWithBundle(UploadStep1Activity::class.java, bundles)
        }
        if (data[0].status == 3){
            if (data[0].type == 1){
                openActivityWithBundle(ArticleDetailsActivity::class.java, bundles)
            } else {
                openActivityWithBundle(DetailsVideoPlayActivity::class.java, bundles)
            }
        }
    }

    override fun onRefresh() {
        // Resetting page to 1 makes the resulting list replace the rows in bindList instead of
        // appending.
        page = 1
        viewModel?.getArticleList(page, isDraft)
    }
}
