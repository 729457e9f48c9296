/*
 * Banner adapter for the article's image URLs. Each page loads its URL into the holder's ImageView
 * with Glide, fitted whole inside the view, with the same drawable shown while loading and on
 * failure.
 */
package com.ixnero.laoyang.ui.details

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnero.laoyang.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class ArticleImageBannerAdapter(list: List<String>?, private val activity: ArticleDetailsActivity) :
    BannerImageAdapter<String>(list) {
    override fun onBindView(
        holder: BannerImageHolder, data: String, position: Int, size: Int
    ) {
        holder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(activity).load(data)
            .placeholder(R.drawable.shape_load_failed)
            .error(R.drawable.shape_load_failed)
            .into(holder.imageView)
    }
}
