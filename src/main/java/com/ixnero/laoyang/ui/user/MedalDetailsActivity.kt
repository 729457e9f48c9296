/*
 * Shows one medal's image, title, description and earned time, all read from the serializable
 * extra under "bean"; without that extra the views keep whatever the layout gives them. The back
 * control only closes the screen.
 */
package com.ixnero.laoyang.ui.user

import android.graphics.Color
import android.os.Bundle
import com.bumptech.glide.Glide
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMedalDetailsBinding
import com.ixnero.laoyang.entity.medal.MedalEntity

class MedalDetailsActivity : BaseActivity() {
    lateinit var binding: ActivityMedalDetailsBinding

    private var medalData: MedalEntity.Data? = null
    private fun initView() {
        applyStatusBarColor(true, Color.parseColor("#1E212D"))
        binding.llTopLeftBack.setOnClickListener {
            finish()
        }

        if (intent.hasExtra("bean")){
            // The cast is to a non-null type, so a "bean" extra that is null or not a
            // MedalEntity.Data throws here.
            medalData = intent.getSerializableExtra("bean") as MedalEntity.Data
            Glide.with(this)
                .load(medalData?.image)
                .into(binding.ivMedalIcon)
            binding.tvMedalTitle.text = medalData?.title
            binding.tvMedalInfo.text = medalData?.description
            binding.tvMedalDate.text = "${medalData?.created_at} 获得"
        }
    }

    override fun onEvent(event: Any) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMedalDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }
}
