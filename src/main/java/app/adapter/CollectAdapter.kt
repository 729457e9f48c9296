/*
 * Binds each favorited Data item into collect_item_layout. Glide loads the cover, using the
 * launcher icon as both placeholder and error image, and the title, publish time, favorite,
 * comment and like counts go into text views; LoadMoreModule lets the list page in more items.
 */
package app.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.home.Data
import android.widget.ImageView

class CollectAdapter(list: List<Data>?) :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.collect_item_layout, list?.toMutableList()), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Data) {
        //设置封面图
        val ivPhoto = holder.getView<ImageView>(R.id.ivItem)
        Glide.with(context)
            .load(item.cover)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(ivPhoto)
        holder.setText(R.id.tvCollectTitle, item.title)
        holder.setText(R.id.tvCollectTime, item.publish_at)
        // The counts are wrapped in a string template so setText receives text and not an Int,
        // which setText would take as a string resource id.
        holder.setText(R.id.tvCollectCount, "${item.favorite_number}")
        holder.setText(R.id.tvCommentCount, "${item.comment_number}")
        //点赞
        holder.setText(R.id.tvZanCount, item.likes_number)
    }
}
