/*
 * Fills the shared msg_item_layout for a follow notification with the circle-cropped avatar, the
 * author name, the action and the raw created_at text.
 */
package app.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.msg.follow.Data
import android.widget.ImageView

class FollowMessageAdapter(list: List<Data>?) :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.msg_item_layout, list?.toMutableList()), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Data) {

        //头像
        val ivIcon = helper.getView<ImageView>(R.id.ivUserIcon)
        Glide.with(context)
            .load(item.author_avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivIcon)
        helper.setText(R.id.tvTitle, item.author_name)
        helper.setText(R.id.tvAction, item.action)
        // Only author, action and time are bound here, so the whole llContent block is set GONE;
        // CommentMessageAdapter shows that block in the same layout.
        helper.setGone(R.id.llContent, true)
        helper.setText(R.id.tvTimeBefore, item.created_at.toString())
    }

}
