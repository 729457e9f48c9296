/*
 * Binds each MedalEntity.Data into a medal_item_layout row, showing its title and description and
 * one of two icon URLs chosen by the item's has flag.
 */
package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.medal.MedalEntity

class MedalAdapter(dataList:MutableList<MedalEntity.Data>?): BaseQuickAdapter<MedalEntity.Data, BaseViewHolder>(R.layout.medal_item_layout,dataList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MedalEntity.Data) {
        val ivMedalIcon = holder.getView<ImageView>(R.id.ivMedalIcon)

        // A true has loads image; otherwise image_inactive is loaded into the same ImageView.
        if (item.has){
            Glide.with(context).load(item.image).into(ivMedalIcon)
        }else{
            Glide.with(context).load(item.image_inactive).into(ivMedalIcon)
        }

        holder.setText(R.id.tvMedalName,item.title)
        holder.setText(R.id.tvMedalInfo,item.description)
    }
}
