/*
 * Renders each ArticleTagsEntity.Data as a tag chip in upload_tag_item_layout and styles it by the
 * item's isSelected flag. BaseQuickAdapter calls convert each time it binds a row, and the chip's
 * look depends only on that item, so changing isSelected and notifying the adapter restyles the
 * row.
 */
package app.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.article.type.ArticleTagsEntity

class ArticleDataTagAdapter(data: MutableList<ArticleTagsEntity.Data>?) :
    BaseQuickAdapter<ArticleTagsEntity.Data, BaseViewHolder>(
        R.layout.upload_tag_item_layout,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ArticleTagsEntity.Data) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        val ivTagDel = holder.getView<ImageView>(R.id.ivTagDel)
        tvTagName.text = item.title
        // Both branches set visibility, text color and background, because a recycled holder would
        // otherwise keep the styling of the row it showed before.
        if (item.isSelected) {
            ivTagDel.visibility = View.VISIBLE
            tvTagName.setTextColor(Color.parseColor("#ffffff"))
            tvTagName.setBackgroundResource(R.drawable.shape_color_e13f35_radius_3)
        } else {
            ivTagDel.visibility = View.GONE
            tvTagName.setTextColor(Color.parseColor("#000000"))
            tvTagName.setBackgroundResource(R.drawable.shape_color_f2f2f2_radius_2)
        }
    }
}
