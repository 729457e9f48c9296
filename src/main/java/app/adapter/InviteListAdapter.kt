/*
 * Renders invite entries into invite_list_layout. The first row also shows a heading taken from
 * its own item. card_id decides whether the content block appears at all, and inside that block
 * the divider, the cancel or confirm button and a circle-cropped avatar are set.
 */
package app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.home.InviteListEntity.Data.ListData

/**
 * describe：邀请列表
 * ================================================
 */
class InviteListAdapter(private var mList: MutableList<ListData> = ArrayList()) :
    BaseQuickAdapter<ListData, BaseViewHolder>(R.layout.invite_list_layout, mList) {
    override fun convert(holder: BaseViewHolder, item: ListData) {
        val ivIcon = holder.getView<ImageView>(R.id.ivAvatar)

        // Text is set only at position 0, and the next line hides the heading at every other
        // position, so a recycled row cannot show a stale heading.
        if (holder.layoutPosition == 0) {
            holder.setText(R.id.ivTopTitle, item.dataDescription)
        }
        holder.setGone(R.id.ivTopTitle, holder.layoutPosition != 0)
        // card_id 0 hides the whole content block and binds nothing else; any other value fills
        // it.
        when (item.card_id) {
            0 -> {
                holder.setGone(R.id.llContent, true)
            }
            else -> {
                holder.setGone(R.id.llContent, false)
                //设置姓名
                holder.setText(R.id.tvName, item.nickname)
                holder.setText(R.id.tvContent, item.description)
                //分割线
                holder.setGone(R.id.line, holder.layoutPosition == mList.size - 1)
                //取消 确认按钮
                if (item.canceled_at != "") {
                    // A non-empty canceled_at shows the cancel button and hides confirm; an empty
                    // one does the opposite, so only one of the two is visible.
                    holder.setGone(R.id.btnCancel, false)
                    holder.setGone(R.id.btnConfirm, true)
                } else {
                    holder.setGone(R.id.btnCancel, true)
                    holder.setGone(R.id.btnConfirm, false)
                }
                Glide.with(context)
                    .load(item.avatar)
                    .error(R.drawable.shape_load_oval_failed)
                    .placeholder(R.drawable.shape_load_oval_failed)
                    .circleCrop()
                    .into(ivIcon)
            }
        }

    }

}
