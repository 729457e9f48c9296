/*
 * Binds ArticleTypeEntity.Data.Tag items to chips in tag_item_layout, showing the tag's name
 * rather than a title. Selected tags get the e13f35 text color and matching drawable plus the
 * delete icon; unselected tags use the 707070 pair with the icon hidden.
 */
package app.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.article.type.ArticleTypeEntity

class ArticleTypeTagAdapter(data: MutableList<ArticleTypeEntity.Data.Tag>?) :
    BaseQuickAdapter<ArticleTypeEntity.Data.Tag, BaseViewHolder>(R.layout.tag_item_layout, data) {
    override fun convert(holder: BaseViewHolder, item: ArticleTypeEntity.Data.Tag) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        val ivTagDel = holder.getView<ImageView>(R.id.ivTagDel)
        tvTagName.text = item.name
        // Both branches reset icon, text color and background, so a holder reused from a selected
        // row does not keep its style.
        if (item.isSelected) {
            ivTagDel.visibility = View.VISIBLE
            tvTagName.setTextColor(Color.parseColor("#e13f35"))
            tvTagName.setBackgroundResource(R.drawable.shape_color_e13f35_radius_12)
        } else {
            ivTagDel.visibility = View.GONE
            tvTagName.setTextColor(Color.parseColor("#707070"))
            tvTagName.setBackgroundResource(R.drawable.shape_color_707070_radius_12)
        }
    }
}
