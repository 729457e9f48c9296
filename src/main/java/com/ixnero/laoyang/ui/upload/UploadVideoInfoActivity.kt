/*
 * Lets the user pick a video cover from a horizontal strip of snapshot URLs, crop it in a
 * fixed-ratio cropper, and save the crop. onCreate calls initView first, which reads the
 * is_vertical and snapshot_urls extras and shows the first snapshot. It then calls initViewModel,
 * which builds the strip from list. That order is required because list is lateinit and is only
 * assigned in initView. Tapping a frame loads that URL into ivSelected. Tapping 完成 saves the
 * cropped image to BitmapCache under "cover" and returns RESULT_OK with an empty Intent, so the
 * image reaches the caller only through the cache.
 */
package com.ixnero.laoyang.ui.upload

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityUploadVideoInfoBinding
import com.ixnero.laoyang.data.BitmapCache
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.LoginViewModel
import app.adapter.VideoFrameAdapter

/**
 * 上传视频设置封面
 */
class UploadVideoInfoActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {
    private var viewModel: LoginViewModel? = null

    lateinit var binding: ActivityUploadVideoInfoBinding

    /**
     * This is assigned only when the intent carries snapshot_urls. Without that extra, the
     * list.isNotEmpty() check in initView throws UninitializedPropertyAccessException.
     */
    lateinit var list: MutableList<String>
    /**
     * This picks the crop ratio: true gives 3:4 (portrait), and false gives 4:3. False is also the
     * result when the extra is absent.
     */
    private var isVertical = false

    private fun setupRecyclerView(snapshotUrls: MutableList<String>) {
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val imageListAdapter: BaseQuickAdapter<String, BaseViewHolder> =
            VideoFrameAdapter(snapshotUrls)
        binding.coverList?.layoutManager = layoutManager
        binding.coverList?.adapter = imageListAdapter

        // 设置点击事件监听器
        imageListAdapter.setOnItemClickListener(this)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(
            LoginViewModel::class.java
        )
        setupRecyclerView(list)
    }

    private fun initView() {
        binding.tvTopTitle.text = "设置封面"
        binding.tvTopTitle.setTextColor(
            resources
                .getColor(R.color.white)
        )
        binding.ivTopBack.visibility = View.VISIBLE
        binding.ivTopBack.setBackgroundResource(R.mipmap.ic_back_white)
        binding.tvTopRightTitle.visibility = View.VISIBLE
        binding.tvTopRightTitle.setTextColor(
            resources.getColor(R.color.white)
        )
        binding.toolbar.setBackgroundColor(Color.BLACK)
        binding.tvTopRightTitle.text = "完成"
        binding.tvTopRightTitle.setOnClickListener(this)
        binding.topLeftBackLayout.setOnClickListener(this)
        if (null != intent && intent.hasExtra("is_vertical")) {
            isVertical = intent.getBooleanExtra("is_vertical", false)
        }
        if (null != intent && intent.hasExtra("width")) {
            val width = intent.getIntExtra("width", 0)
        }
        if (null != intent && intent.hasExtra("height")) {
            val height = intent.getIntExtra("height", 0)
        }
        if (null != intent && intent.hasExtra("snapshot_urls")) {
            list = intent.getStringArrayListExtra("snapshot_urls") as MutableList<String>
        }
        // Fixing the ratio keeps every crop at the shape chosen below, whatever frame is shown.
        binding.ivSelected.setFixedAspectRatio(true)
        if (isVertical) {
            binding.ivSelected.setAspectRatio(3, 4)
        } else {
            binding.ivSelected.setAspectRatio(4, 3)
        }
        if (list.isNotEmpty()) {
            // The first snapshot is preselected so there is something to crop even if no frame is
            // tapped. The load is asynchronous, so the image appears only once Glide delivers the
            // bitmap.
            Glide.with(this).asBitmap().load(list[0])
                .into(
                    object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            binding.ivSelected.setImageBitmap(resource)
                        }
                    }
                )
        }
    }

    override fun onEvent(event: Any) {
    }

    override fun onClick(view: View?) {
        if (view == binding.topLeftBackLayout) {
            finish()
        } else if (view == binding.tvTopRightTitle) {
            val intent = Intent()
            // croppedImage is the part of the current bitmap inside the crop frame. It is saved
            // before setResult, so it is in the cache when the caller gets RESULT_OK.
            BitmapCache.saveBitmap(this, binding.ivSelected.croppedImage, "cover")
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadVideoInfoBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        applyStatusBarStyle(true)
        initView()
        // This must run after initView, because setupRecyclerView reads list, which initView
        // assigns.
        initViewModel()
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter holds snapshot URL strings, so the item at the tapped position is cast to
        // String and loaded as a bitmap. When it arrives it replaces the image in the cropper.
        Glide.with(this).asBitmap().load(
            adapter.data[position] as String
        )
            .into(
                object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        binding.ivSelected.setImageBitmap(resource)
                    }
                }
            )
    }
}
