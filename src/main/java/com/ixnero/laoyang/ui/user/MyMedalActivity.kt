/*
 * Shows a user's avatar and introduction taken from the intent's "user" extra, and a three-column
 * grid of medals loaded through MedalViewModel.getUserMedals. A single observer builds the grid
 * from a MedalEntity result or shows a String result as a toast. Tapping a medal whose has flag is
 * set opens MedalDetailsActivity with that medal under "bean"; tapping any other medal shows a
 * toast instead.
 */
package com.ixnero.laoyang.ui.user

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.MedalAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMyMedalBinding
import com.ixnero.laoyang.entity.login.User
import com.ixnero.laoyang.entity.medal.MedalEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.MedalViewModel
import com.luck.picture.lib.tools.ToastUtils
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 我的勋章
 */
class MyMedalActivity : BaseActivity() {
    private var viewModel: MedalViewModel? = null
    lateinit var binding: ActivityMyMedalBinding
    /**
     * Set only when the intent carries a "user" extra; otherwise it stays null and the avatar and
     * introduction are never set here.
     */
    private var user: User? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyMedalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(true, Color.parseColor("#1E212D"))
        initView()
    }

    private fun initView() {
        binding.llTopLeftBack.setOnClickListener {
            this.finish()
        }
        if (intent.hasExtra("user")) {
            user = intent.getSerializableExtra("user") as User?
            val drawable = this.resources.getDrawable(R.mipmap.avatar_default, null)
            // circle-cropped default avatar, handed to the avatar request below
            val defaultAvatarRequest = Glide.with(this).load(drawable).circleCrop()
            // A null avatar loads the default drawable itself; otherwise the circle-cropped
            // default shows as the thumbnail until the avatar arrives and cross-fades to it.
            Glide.with(this).load(
                user?.avatar ?: drawable
            ).circleCrop().thumbnail(defaultAvatarRequest).transition(DrawableTransitionOptions.withCrossFade()).into(binding.ivUserIcon)
            binding.tvUserIntroduce.text = user?.introduce
        }
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(MedalViewModel::class.java)
        // observeForever keeps this observer registered regardless of the activity's lifecycle,
        // unlike the medals observer below, which is bound to this activity.
        viewModel?.loadingFlag?.observeForever(ProgressObserver(this))
        viewModel?.getUserMedals()
            ?.observe(this, Observer<Any> {
                when (it) {
                    is MedalEntity -> {
                        showMedals(it.data as MutableList<MedalEntity.Data>)
                    }
                    is String -> {
                        showToast(it)
                    }
                }
            })
    }

    /**
     * Each call builds a new adapter and layout manager, replacing any grid shown before.
     */
    private fun showMedals(medals: MutableList<MedalEntity.Data>) {
        val layoutManager = GridLayoutManager(this, 3)
        val adapter: BaseQuickAdapter<MedalEntity.Data, BaseViewHolder> = MedalAdapter(medals)
        binding.rvMedal.layoutManager = layoutManager
        binding.rvMedal.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener reads the medal at the tapped position from the medals list
                // captured here, not from the adapter parameter.
                if (medals[position].has) {
                    val bundle = Bundle()
                    bundle.putSerializable("bean", medals[position])
                    openActivityWithBundle(MedalDetailsActivity::class.java, bundle)
                } else {
                    ToastUtils.s(this@MyMedalActivity,"您还未获得此勋章")

                }
            }
        })
    }

    override fun onEvent(event: Any) {
    }
}
