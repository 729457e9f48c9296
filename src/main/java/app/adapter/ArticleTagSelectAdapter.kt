/*
 * Binds ArticleTagsEntity.Data.Tag items to chips in upload_tag_item_layout, switching between a
 * selected style (white text, delete icon shown) and an unselected one (black text, icon gone).
 * The style comes only from isSelected at bind time, so toggling the flag takes effect once the
 * adapter is notified.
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

class ArticleTagSelectAdapter(data: MutableList<ArticleTagsEntity.Data.Tag>?) :
    BaseQuickAdapter<ArticleTagsEntity.Data.Tag, BaseViewHolder>(
        R.layout.upload_tag_item_layout,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ArticleTagsEntity.Data.Tag) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        val ivTagDel = holder.getView<ImageView>(R.id.ivTagDel)
        tvTagName.text = item.title
        // Every visual property is written in both branches, because a reused holder keeps
        // whatever the previous item left on it.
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
