/*
 * Shows each level icon URL as a circle-cropped image through Glide, with an oval shape as
 * placeholder and error image. CommentAdapter, HomeListAdapter and StudyHeaderAdapter create it as
 * the adapter of their rows' horizontal nested lists.
 */
package app.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import android.widget.ImageView

/**
 * @type describe：用户等级图标
 */
class UserLevelAdapter(list: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_level_item, list?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val ivIcon = holder.getView<ImageView>(R.id.ivLevelIcon)
        Glide.with(context)
            .load(item)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivIcon)

    }
}
