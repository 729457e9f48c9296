/*
 * Shows a paged, pull-to-refresh list of articles, with an optional horizontal strip of
 * recommended users as its header. setupViews builds the list adapter once, gets a StudyViewModel
 * and observes the LiveData returned by its first getArticleList call, handling every result by
 * its type. Article pages go to setupArticleList, user lists to setupRecommendUsers, user info is
 * saved to LoginSession and announced with a LoginEvent, and strings appear as toasts. The shared
 * page and lastPage fields decide whether a page replaces or extends the list and whether loading
 * more ends. onRefresh and onLoadMore set page before they request again.
 */
package com.ixnero.laoyang.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.SameCityAdapter
import app.adapter.StudyHeaderAdapter
import com.google.gson.Gson
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentStudyBinding
import com.ixnero.laoyang.binding.HomeStudyHeaderBinding
import com.ixnero.laoyang.data.DisplayUtils
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.article.ArticleFollowEntity
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.recommend.RecommendUserEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.details.ArticleDetailsActivity
import com.ixnero.laoyang.ui.details.DetailsVideoPlayActivity
import com.ixnero.laoyang.ui.recommend.RecommendActivity
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.StudyViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class FollowFragment : BaseFragment(), OnItemClickListener, OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in setupViews; onCreateView reads it only after that call, so the loadingFlag
     * observer sees a non-null model.
     */
    var followViewModel: StudyViewModel? = null
    private var binding: FragmentStudyBinding? = null
    lateinit var headBinding: HomeStudyHeaderBinding
    private var adapter: SameCityAdapter? = null
    /**
     * page is the page most recently requested; lastPage comes from meta.last_page of the latest
     * article result.
     */
    var page = 1
    var lastPage = 1


    /**
     * Valid only between the inflate in onCreateView and the end of the view's life; the !! throws
     * if binding is still null.
     */
    private fun requireBinding(): FragmentStudyBinding = binding!!


    private fun setupViews() {

        requireBinding().swRefresh.setOnRefreshListener(this)
        // The spinner stays until an article, user-list or String result clears it; the error
        // branch leaves it showing while it requests again.
        requireBinding().swRefresh.isRefreshing = true
        // Passing null here only builds the adapter and inflates the header; no data is shown yet.
        setupArticleList(null)

        // Scoped to this fragment's viewModelStore, so the model and the adapter field outlive a
        // recreated view.
        followViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(StudyViewModel::class.java)


        followViewModel?.getUserRecommend(1, true)

        followViewModel?.getArticleList(page)
            ?.observe(viewLifecycleOwner, Observer { result ->
                when (result) {
                    is ArticleFollowEntity -> {
                        lastPage = result.meta.last_page
                        // Unchecked cast: result.data is treated as a MutableList<Data> without
                        // checking its element type.
                        setupArticleList(result.data as MutableList<Data>)
                        requireBinding().swRefresh.isRefreshing = false

                    }
                    is RecommendUserEntity -> {
                        setupRecommendUsers(result.data)
                        requireBinding().swRefresh.isRefreshing = false
                    }
                    is ErrorResultEntity -> {
                        // On error, recommendations, the first page and user info are all
                        // requested again, page is reset to 1 so the next page replaces the list,
                        // and then the message is shown.
                        followViewModel?.getUserRecommend(1, true)
                        page = 1
                        followViewModel?.getArticleList(page)
                        followViewModel?.getUserInfo()
                        showToast(result.message)
                    }
                    is UserInfoEntity -> {
                        // The user data is stored as a Gson JSON string, and a LoginEvent(true) is
                        // then posted on the default EventBus.
                        val dataStr = Gson().toJson(result.data)
                        LoginSession.setLoginUser(dataStr)

                        EventBus.getDefault()
                            .post(LoginEvent(true))
                    }
                    is String -> {

                        showToast(result)
                        requireBinding().swRefresh.isRefreshing = false
                    }
                }


            })

    }

    private fun setupArticleList(list: MutableList<Data>?) {
        // A RecyclerView with no adapter means this is the first call for the current view; every
        // later call takes the update branch.
        if (requireBinding().rvHomeStudy?.adapter == null) {
            val linearLayoutManager = LinearLayoutManager(getAppContext())
            // Item width passed to the adapter is the screen width in pixels minus 30dp converted
            // with DisplayUtils.dp2px.
            var screenWidth = DisplayUtils.getScreenWidth(requireActivity())
            screenWidth -= DisplayUtils.dp2px(requireContext(), 30F)

            // When the view is recreated, the existing adapter is reused and the list argument is
            // ignored.
            adapter = adapter ?: SameCityAdapter(list, screenWidth, showFollow = false, showTopMore = false)
            requireBinding().rvHomeStudy?.layoutManager = linearLayoutManager

            requireBinding().rvHomeStudy?.adapter = adapter

            // headBinding is inflated only here, in the first call for each view. setupRecommendUsers
            // relies on it, and that works because setupViews calls setupArticleList(null) before
            // any result can arrive.
            headBinding = HomeStudyHeaderBinding.inflate(layoutInflater)


            headBinding.llSeeMore.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isRecommend", true)

                openActivityWithBundle(
                    RecommendActivity::class.java,
                    bundle
                )

            }

        } else {

            list?.let {
                // the first page replaces the list, later pages are appended
                if (page == 1) {
                    adapter?.setList(it)
                } else
                    adapter?.addData(it)
            }
            // For example, page 2 with lastPage 3 lets loading continue, while page 3 with
            // lastPage 3 calls loadMoreEnd and stops further onLoadMore calls.
            if (page < lastPage) {
                adapter?.loadMoreModule?.loadMoreComplete()
            } else {
                adapter?.loadMoreModule?.loadMoreEnd()
            }
        }


        // These listeners are set again on every call, including each page update.
        adapter?.setOnItemClickListener(this)

        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
    }


    private fun setupRecommendUsers(users: MutableList<com.ixnero.laoyang.entity.recommend.Data>?) {


        // A null or empty list removes the header, so the strip disappears when there is nobody to
        // recommend.
        if (users.isNullOrEmpty()) {
            adapter?.let {
                it.removeAllHeaderView()
                it.notifyDataSetChanged()
            }

        } else {
            // show the recommended users as a header of the article list
            adapter?.let {
                it.removeAllHeaderView()
                it.addHeaderView(headBinding.root)
                it.notifyDataSetChanged()
            }


            // A new horizontal layout manager and StudyHeaderAdapter are created each time
            // recommendations arrive, replacing the previous ones on rvStudy.
            val linearLayoutManager = LinearLayoutManager(getAppContext())
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            val headerAdapter = StudyHeaderAdapter(users)


            headBinding.rvStudy?.layoutManager = linearLayoutManager
            headBinding.rvStudy?.adapter = headerAdapter

            headerAdapter.addChildClickViewIds(R.id.btnFollow, R.id.ivUserIcon)
            headerAdapter.setOnItemChildClickListener(object :
                OnItemChildClickListener {


                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // A tap on the avatar opens that user's home page with the id as a string; a
                    // tap on the other registered view, btnFollow, sends a follow request for the
                    // user at that position in the captured list.
                    if (view.id == R.id.ivUserIcon) {
                        val bundle = Bundle()
                        bundle.putString(
                            "id",
                            users?.get(position)?.id.toString()
                        )
                        openActivityWithBundle(
                            UserHomePageActivity::class.java,
                            bundle
                        )


                    } else {
                        followViewModel?.setUserFollow(users!![position].id)
                    }
                }


            })

        }


    }


    /**
     * page is increased before the request, so the resulting article page takes the append path in
     * setupArticleList; recommendations are fetched again as well.
     */
    override fun onLoadMore() {
        page++
        followViewModel?.getArticleList(page)
        followViewModel?.getUserRecommend(1, true)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStudyBinding.inflate(inflater, container, false)
        setupViews()
        // Must come after setupViews, because followViewModel is assigned there and the safe call
        // would otherwise skip the observer.
        followViewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))
        return requireBinding().root
    }

    override fun onEvent(event: Any) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // The clicked item is wrapped in a one-element list and sent as "data", together with its
        // id and the adapter position.
        val data: MutableList<Data> = mutableListOf()
        data.add(adapter.data[position] as Data)
        bundle.putInt("id", data[0].id)
        bundle.putSerializable("data", data as Serializable?)
        bundle.putSerializable("pos", position)
        // Items of type 1 open the article screen; any other type opens the video player.
        if (data[0].type == 1) {
            openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
        } else {
            openActivityWithBundle(
                DetailsVideoPlayActivity::class.java,
                bundle
            )
        }

    }

    override fun onRefresh() {
        // Resetting page to 1 makes the next article result replace the list instead of appending
        // to it.
        page = 1
        followViewModel?.getArticleList(page)
        followViewModel?.getUserRecommend(1, true)
    }

}
