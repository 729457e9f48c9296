/*
 * Renders ArticleTagsEntityFix.Data items as chips in upload_tag_item_layout, with the same
 * selected and unselected styling as the other tag adapters in this package. convert reads only
 * title and isSelected, so a new look appears after the flag changes and the adapter is notified.
 */
package app.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.article.type.ArticleTagsEntityFix

class FixedArticleTagAdapter(data: MutableList<ArticleTagsEntityFix.Data>?) :
    BaseQuickAdapter<ArticleTagsEntityFix.Data, BaseViewHolder>(
        R.layout.upload_tag_item_layout,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ArticleTagsEntityFix.Data) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        val ivTagDel = holder.getView<ImageView>(R.id.ivTagDel)
        tvTagName.text = item.title
        // Setting the delete icon, text color and background in each branch keeps recycled holders
        // from showing a stale state from another position.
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
