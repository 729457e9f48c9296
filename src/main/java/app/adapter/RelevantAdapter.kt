/*
 * Binds related-article entries into home_details_item. Glide loads the cover with
 * shape_load_failed as placeholder and error image, and the title, author name and browse count
 * are set as text. The browse count goes through a string template so setText receives text rather
 * than an Int.
 */
package app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.homedetail.Data

/**
 * describe：相关文章列表适配器
 * ================================================
 */
class RelevantAdapter(list: MutableList<Data.Relevant>?) :
    BaseQuickAdapter<Data.Relevant, BaseViewHolder>(R.layout.home_details_item, list) {

    override fun convert(holder: BaseViewHolder, item: Data.Relevant) {
        //封面
        val ivPhoto = holder.getView<ImageView>(R.id.ivHomeDetails)
        Glide.with(context)
            .load(item.cover)
            .placeholder(R.drawable.shape_load_failed)
            .error(R.drawable.shape_load_failed)
            .into(ivPhoto)
        holder.setText(R.id.tvHomeDetailsContent, item.title)
        holder.setText(R.id.tvHomeDetailsUser, item.author_name)
        holder.setText(R.id.tvHomeDetailsBrowse, "${item.browse_number}")
    }


}
