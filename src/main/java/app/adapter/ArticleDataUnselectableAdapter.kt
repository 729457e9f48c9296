/*
 * Renders each ArticleTagsEntity.Data title as a tag chip that always uses the unselected look,
 * whatever the item's isSelected flag holds.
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

class ArticleDataUnselectableAdapter(data: MutableList<ArticleTagsEntity.Data>?) :
    BaseQuickAdapter<ArticleTagsEntity.Data, BaseViewHolder>(R.layout.upload_tag_item_layout, data ) {
    override fun convert(holder: BaseViewHolder, item: ArticleTagsEntity.Data) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        val ivTagDel = holder.getView<ImageView>(R.id.ivTagDel)
        tvTagName.text = item.title
        // All three properties are reset on every bind, so a recycled holder never keeps a delete
        // icon or a selected style from an earlier row.
        ivTagDel.visibility = View.GONE
        tvTagName.setTextColor(Color.parseColor("#000000"))
        tvTagName.setBackgroundResource(R.drawable.shape_color_f2f2f2_radius_2)
    }
}
