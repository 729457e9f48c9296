/*
 * Shows a two-column staggered feed that loads page by page. setupViews attaches the adapter and
 * observes the view model's results, which either replace or extend the list depending on page.
 * Pull-to-refresh resets page to 1 and load-more raises it, and both ask the view model again;
 * their results are handled only through the observer set up in setupViews. Tapping an item opens
 * either article details or a video player with the item in a Bundle. binding, adapter and
 * viewModel are shared by all these callbacks.
 */
package com.ixnero.laoyang.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.HomeListAdapter
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentStudyBinding
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import java.io.Serializable

/**
 * Both result handlers and click handlers are routed to this fragment through the interfaces it
 * implements, so it passes itself to the adapter in updateAdapter.
 */
class RecommendFragment : BaseFragment(), OnItemClickListener, OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until setupViews creates it; every use goes through a safe call, so a load request made
     * before then does nothing.
     */
    private var viewModel: HomeDataViewModel? = null
    private var binding: FragmentStudyBinding? = null
    /**
     * On the first updateAdapter call it is created from a null list, and it is filled later by
     * setList or addData.
     */
    private var adapter: HomeListAdapter? = null
    /**
     * page is the last requested page, starting at 1; lastPage comes from the latest result's
     * meta.last_page.
     */
    var page = 1
    var lastPage = 1

    private fun requireBinding(): FragmentStudyBinding = binding!!

    private fun setupViews() {

        requireBinding().swRefresh.setOnRefreshListener(this)

        // Called with null before any data exists, so the RecyclerView gets its layout manager and
        // adapter up front (a rebuilt view gets the adapter kept from before); every later call
        // takes the else branch.
        updateAdapter(null)
        // Scoped to this fragment's own store, so the view model outlives a rebuilt view but is
        // not shared with other fragments.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(HomeDataViewModel::class.java)

        // Observed with the view as lifecycle owner. Only HomeListEntity and String results
        // are handled; any other type is ignored and the refresh spinner stays as it is.
        viewModel?.loadData(page)
            ?.observe(viewLifecycleOwner, Observer { result ->

                when (result) {
                    is HomeListEntity -> {
                        // lastPage has to be stored before updateAdapter, which compares page
                        // against it.
                        lastPage = result.meta.last_page
                        updateAdapter(result.data as MutableList<Data>)
                        requireBinding().swRefresh.isRefreshing = false
                    }
                    is String -> {
                        requireBinding().swRefresh.isRefreshing = false
                        showToast(result)
                    }
                }
            })

    }


    private fun updateAdapter(list: MutableList<Data>?) {
        // The check is on the RecyclerView's adapter rather than on the field, so every newly
        // inflated view goes through setup again.
        if (requireBinding().rvHomeStudy?.adapter == null) {
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            adapter = adapter ?: HomeListAdapter(list)

            requireBinding().rvHomeStudy?.layoutManager =
                staggeredGridLayoutManager

            requireBinding().rvHomeStudy?.adapter = adapter
        } else {

            list?.let {
                // the first page replaces the list, later pages are appended
                if (page == 1) {
                    adapter?.setList(it)
                } else
                    adapter?.addData(it)
            }
            // For example, page 2 of lastPage 5 takes the first branch, while page 5 of 5 takes
            // the second.
            if (page < lastPage) {
                // The footer is ready for another load-more trigger.
                adapter?.loadMoreModule?.loadMoreComplete()
            } else {
                // There are no further pages, so load-more stops calling onLoadMore.
                adapter?.loadMoreModule?.loadMoreEnd()
            }

        }
        // These run on the first call and on every later one, so the listeners stay set whichever
        // branch ran.
        adapter?.setOnItemClickListener(this)
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
    }

    /**
     * The returned LiveData is ignored here; the result is handled only if the view model posts it
     * to the stream that setupViews observes.
     */
    override fun onLoadMore() {
        // page is raised before the request, so that request asks for the following page.
        page++
        viewModel?.loadData(page)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // binding must be set before setupViews, because requireBinding throws while it is null.
        binding = FragmentStudyBinding.inflate(inflater, container, false)
        setupViews()
        // This runs after setupViews because viewModel is only created there; any earlier and the
        // safe call would skip it.
        viewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return requireBinding().root

    }


    override fun onEvent(event: Any) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The adapter parameter shadows the field, so the item is read from the adapter passed in.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        val data: MutableList<Data> = mutableListOf()
        // Throws if the item at this position is not a Data. The item is wrapped in a one-element
        // list for the "data" extra.
        data.add(adapter.data[position] as Data)
        // The extras are id, the item's id; data, a one-element list holding the item; and pos,
        // the tapped position. Tapping position 3, for example, gives pos 3 and data holding only
        // that item.
        bundle.putInt("id", data[0].id)
        bundle.putSerializable("data", data as Serializable?)
        // pos is stored as a Serializable rather than with putInt, so the receiving screen must
        // read it with getSerializable.
        bundle.putSerializable("pos", position)
        // Type 1 opens the article screen; every other type opens the video player.
        if (data[0].type == 1) {
            openActivityWithBundle(
                ArticleDetailsActivity::class.java,
                bundle
            )
        } else {
            openActivityWithBundle(
                DetailsVideoPlayActivity::class.java,
                bundle
            )
        }
    }

    override fun onRefresh() {
        // Resetting to 1 makes the next result replace the list instead of appending to it.
        page = 1
        // The observer clears isRefreshing when a page or an error string comes back.
        viewModel?.loadData(page)
    }
}
