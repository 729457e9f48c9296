/*
 * Binds each Data item into a msg_item_layout row: a circle-cropped author avatar loaded by Glide
 * and four text fields, with paging added by LoadMoreModule.
 */
package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.msg.like.Data

class LikeMessageAdapter(dataList:MutableList<Data>?):BaseQuickAdapter<Data, BaseViewHolder>(R.layout.msg_item_layout,dataList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Data) {
        // The same oval drawable serves as both placeholder and error image, so a slow, broken or
        // missing avatar URL still shows a shape in the icon slot.
        Glide.with(context).load(item.author_avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView<ImageView>(R.id.ivUserIcon))
        holder.setText(R.id.tvTitle,item.author_name)
        holder.setText(R.id.tvAction,item.action)
        holder.setText(R.id.tvContent,item.article_title)
        // created_at is shown through toString and is not formatted here.
        holder.setText(R.id.tvTimeBefore,item.created_at.toString())
    }

}
