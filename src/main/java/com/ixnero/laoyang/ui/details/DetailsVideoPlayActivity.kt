/*
 * Pages through a list of Data items passed in the launching intent, starting at the given index.
 * When the last page is selected, it asks HomeDataViewModel for the next page of items related to
 * the intent's id. It appends the result to the same list and refreshes the adapter. The page and
 * lastPage fields decide whether another request is made. The shared GSYVideoManager is paused on
 * pause and released on destroy.
 */
package com.ixnero.laoyang.ui.details

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.adapter.DetailPagerAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.VideoPlayBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.viewmodel.HomeDataViewModel
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager

class DetailsVideoPlayActivity : BaseActivity() {

    private lateinit var pagerAdapter: DetailPagerAdapter
    var dataList: MutableList<Data>? = null
    private var position: Int = 0
    private var viewModel: HomeDataViewModel? = null
    var lastPage: Int = 1
    var page: Int = 0
    private var videoId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details_video_play)
        // binding must be assigned before initData, which reads binding.viewPager.
        binding = VideoPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(true, Color.BLACK)
        initData()
        // loadData reaches the view model through viewModel?.let, so a load requested before this
        // assignment does nothing.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(HomeDataViewModel::class.java)
        binding.backLayout.setOnClickListener { finish() }
    }

    private fun initData() {
        // Sets the player backend globally through PlayerFactory before any page's player is
        // created.
        PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
        // The extras must be present: "id" is the article used for related requests, "pos" is the
        // starting index, and "data" must deserialize to a list of Data (the cast is unchecked).
        videoId = intent.extras!!.getInt("id")
        position = intent.extras!!.getInt("pos")
        dataList = intent.extras!!.getSerializable("data") as MutableList<Data>
        // The adapter gets this same list object, so the addAll in loadData shows up in the pager
        // after notifyDataSetChanged.
        pagerAdapter = DetailPagerAdapter(this, dataList!!)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setCurrentItem(position)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Because loadData grows the list, the last index moves and this check fires again
                // at the new end. Example: with 10 items, selecting index 9 while page is 0 and
                // lastPage is 1 sets page to 1 and loads. If the response then sets lastPage to 1,
                // the next time the end is reached only the toast is shown.
                if (position == dataList!!.size - 1) {
                    if (page == lastPage) {
                        showToast("没有更多啦")
                    } else {
                        page += 1
                        loadData()
                    }
                } else if (position == 0) {
                    showToast("已经到顶啦")
                }
            }

        })
    }

    override fun onEvent(event: Any) {
    }

    lateinit var binding: VideoPlayBinding

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the user time kept by the LoginSession helper after the default back handling.
        LoginSession.helper.clearUserTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }

    private fun loadData() {
        viewModel?.let {
            // Each call attaches a new observer to whatever getArticleRelated returns for this
            // page.
            it.getArticleRelated(videoId, page)?.observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    // A HomeListEntity is appended and lastPage updated from its meta. A String is
                    // treated as a message and shown as a toast.
                    if (t is HomeListEntity) {
                        dataList?.addAll(t.data)
                        lastPage = t.meta.last_page
                        pagerAdapter.notifyDataSetChanged()
                    } else if (t is String) {
                        showToast(t)
                    }
                }

            })
        }
    }
}
