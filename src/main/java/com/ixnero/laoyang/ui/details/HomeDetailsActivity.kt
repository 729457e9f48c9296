/*
 * Shows one article: a header with a video player, author details and a follow button, above a
 * list of related articles. loadDetail observes the stream returned by
 * HomeDetailsViewModel.loadData, and its observer branches on the type of each value. A
 * HomeDetailsEntity fills the header and list, an ErrorResultEntity is treated as the follow
 * result, a UserInfoEntity is saved to the session and announced through EventBus, and a String is
 * shown as a toast. The follow button carries the author id in its tag for onClick. onNewIntent
 * reloads a new id through the existing view model without adding another observer.
 */
package com.ixnero.laoyang.ui.details

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RelevantAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.HomeDetailsBinding
import com.ixnero.laoyang.binding.HomeDetailsHeaderBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.homedetail.Data
import com.ixnero.laoyang.entity.homedetail.HomeDetailsEntity
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.viewmodel.HomeDetailsViewModel
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.greenrobot.eventbus.EventBus

class HomeDetailsActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {

    private var relatedAdapter: RelevantAdapter? = null
    private var articleId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must exist before initRelated, which attaches the adapter to
        // binding.homeDetailsList.
        binding = HomeDetailsBinding.inflate(layoutInflater)
        // This builds the adapter and header only while relatedAdapter is null. Later calls with
        // server data just hand the new list to setList.
        initRelated(null)
        setContentView(binding.root)
        applyStatusBarColor(false, 0)
        loadDetail()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is asserted non-null; a missing "id" extra becomes 0.
        articleId = intent?.getIntExtra("id", 0)!!
        viewModel?.loadData(articleId.toString())
    }

    var viewModel: HomeDetailsViewModel? = null
    /**
     * headBinding is inflated here once, and the observer in loadDetail writes into it. This
     * method therefore has to run before any detail response arrives.
     */
    private fun initRelated(data: MutableList<Data.Relevant>?) {
        if (relatedAdapter == null) {
            val layoutManager = LinearLayoutManager(this)
            relatedAdapter = RelevantAdapter(data)
            binding.homeDetailsList?.layoutManager = layoutManager
            binding.homeDetailsList?.adapter = relatedAdapter
            headBinding = HomeDetailsHeaderBinding.inflate(layoutInflater)
            relatedAdapter?.let {
                it.addHeaderView(headBinding.root)
            }
            relatedAdapter?.setOnItemClickListener(this)
            headBinding.detailPlayer.backButton.visibility = View.GONE
            headBinding.btnFollow.setOnClickListener(this)
        }
        // On the first call from onCreate this passes null, so the list starts empty until the
        // detail response arrives.
        relatedAdapter?.setList(data)
    }

    private fun loadDetail() {
        articleId = intent.getIntExtra("id", 0)
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(HomeDetailsViewModel::class.java)
        viewModel?.let {
            it.loadData(articleId.toString())?.observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    if (t is HomeDetailsEntity) {
                        // The relevant list is cast without a check. Because the adapter already
                        // exists, this only replaces its rows.
                        initRelated(t.data.relevant as MutableList<Data.Relevant>)
                        headBinding.tvTitle.text = t.data.article.title
                        headBinding.tvUserName.text = t.data.article.author_name
                        headBinding.tvDate.text = t.data.article.publish_at
                        // Shows likes_number followed by a fixed text suffix, for example 12
                        // becomes "12" plus that suffix.
                        headBinding.tvFollowNum.text = t.data.article.likes_number.toString() + "粉丝"
                        Glide.with(this@HomeDetailsActivity).load(t.data.article.author_avatar)
                            .placeholder(R.drawable.shape_load_oval_failed)
                            .error(R.drawable.shape_load_oval_failed)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(headBinding.ivUserIcon)
                        // A new ImageView is built on every detail response and set as the
                        // player's thumbnail, loaded from the article cover.
                        val imageView = ImageView(this@HomeDetailsActivity)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        Glide.with(this@HomeDetailsActivity)
                            .load(t.data.article.cover)
                            .into(imageView)
                        headBinding.detailPlayer.thumbImageView = imageView
                        headBinding.detailPlayer.setUp(t.data.article.video_url, true, "")
                        // Replaces the full-screen button's handler so full screen is started from
                        // this activity.
                        headBinding.detailPlayer.getFullscreenButton().setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(v: View) {
                                headBinding.detailPlayer.startWindowFullscreen(
                                    this@HomeDetailsActivity,
                                    false,
                                    true
                                )
                            }
                        });
                        // Only is_follow == 1 shows the followed label; any other value shows the
                        // follow label.
                        if (t.data.article.is_follow == 1) {
                            headBinding.btnFollow.text = "已关注"
                        } else {
                            headBinding.btnFollow.text = "+ 关注"
                        }
                        // onClick reads this tag back as an Int author id; a tap before a detail
                        // response has set it does nothing.
                        headBinding.btnFollow.setTag(t.data.article.author_id)
                    } else if (t is UserInfoEntity) {
                        LoginSession.helper.setLoginUser(Gson().toJson(t.data))
                        EventBus.getDefault().post(LoginEvent(true))
                    } else if (t is ErrorResultEntity) {
                        // Only an exact match of this message sets the followed label; any other
                        // message, failures included, resets the button to the follow label. The
                        // user info is then requested again, and a UserInfoEntity arriving on this
                        // observer is stored in LoginSession.
                        if (TextUtils.equals("关注成功", t.message)) {
                            headBinding.btnFollow.text = "已关注"
                        } else {
                            headBinding.btnFollow.text = "+ 关注"
                        }
                        viewModel?.getUserInfo()
                        showToast(t.message)
                    } else if (t is String) {
                        showToast(t)
                    }
                }
            })
        }
    }

    override fun onEvent(event: Any) {
    }

    lateinit var binding: HomeDetailsBinding
    lateinit var headBinding: HomeDetailsHeaderBinding

    override fun onPause() {
        super.onPause()
        // The video manager is shared, so playback is paused and resumed with this activity's
        // lifecycle.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onBackPressed() { // let the video player handle back first
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // Opens ArticleDetailsActivity with the clicked related item's id. The !! requires the
        // adapter to hold a list at click time.
        bundle.putInt("id", relatedAdapter?.data!![position].id)
        openActivityWithBundle(ArticleDetailsActivity::class.java, bundle)
    }

    override fun onClick(v: View?) {
        viewModel?.setUserFollow(v?.tag as? Int ?: return)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all players held by the shared manager when the activity is destroyed.
        GSYVideoManager.releaseAllVideos()
    }

}
