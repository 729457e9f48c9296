/*
 * Searches home content by a typed keyword, lists the matches with SameCityAdapter and opens a
 * detail screen for the tapped item. The list is built empty at start-up, so the empty view shows
 * until a search returns, and later results replace the adapter's list in place. A search runs
 * only on the keyboard's search action, through HomeDataViewModel.searchData, whose LiveData
 * yields either a HomeListEntity or an error String.
 */
package com.ixnero.laoyang.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.SameCityAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.HomeSearchBinding
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.data.DisplayUtils
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class HomeSearchActivity : BaseActivity(), OnItemClickListener {
    private lateinit var binding: HomeSearchBinding
    private var adapter: SameCityAdapter? = null
    var searchViewModel: HomeDataViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        binding.backLayout.setOnClickListener {
            finish()
        }
        // Passing null creates the adapter and its empty view before any search.
        showSearchResults(null)
        searchViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory
        )[HomeDataViewModel::class.java]
        searchViewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // Returning true consumes the search action even for blank input; other actions return
        // false and get default handling.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchStr = binding.etSearch.text.toString().trim()
                if (TextUtils.isEmpty(searchStr)) {
                    showToast("请输入搜索内容")
                } else {
                    searchViewModel?.searchData(searchStr)?.observe(this) { it ->
                        if (it is HomeListEntity) {
                            showSearchResults(it.data as MutableList<Data>)
                        } else if (it is String) {
                            showToast(it)
                        }
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun showSearchResults(data: MutableList<Data>?) {
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(this)
            // Items span the screen width minus 30dp: a 1080px screen at density 3 gives 1080 - 90
            // = 990px.
            val width = DisplayUtils.screenWidth(this) - DisplayUtils.dp2px(this, 30f)
            adapter = SameCityAdapter(data, width, false, false)
            binding.homeList.layoutManager = layoutManager
            binding.homeList.adapter = adapter
            adapter?.setEmptyView(R.layout.include_empty_view)
            adapter?.isUseEmpty = true
        } else {
            adapter?.setList(data)
        }
        // The click listener and load-more flag are reapplied on every call, whether the adapter
        // was just created or reused.
        adapter?.setOnItemClickListener(this)
        adapter?.loadMoreModule?.isEnableLoadMore = true
    }

    /**
     * The detail screen receives the tapped item's id, a one-item list holding that item, and its
     * position in the search list under "pos".
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        val list = ArrayList<Data>()
        val item = adapter.data[position] as Data
        list.add(item)
        bundle.putInt("id", list[0].id)
        bundle.putSerializable("data", list)
        bundle.putSerializable("pos", position)
        // Type 1 opens the article screen, and every other type opens the video player.
        if (list[0].type == 1) {
            openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
        } else {
            openActivityWithBundle(DetailsVideoPlayActivity::class.java, bundle)
        }
    }

    override fun onEvent(event: Any) {
    }
}
