/*
 * Fills msg_item_layout for a comment notification. Glide loads the author avatar circle-cropped,
 * and the author, action, article title, comment text and creation time go into text views.
 * FollowMessageAdapter hides the content block of this same layout, so here the comment view is
 * shown explicitly.
 */
package app.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.msg.comment.Data
import android.widget.ImageView

class CommentMessageAdapter(list: List<Data>?) :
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
        helper.setText(R.id.tvContent, item.article_title)
        //评论内容
        helper.setText(R.id.tvComment, item.content)
        // setGone with false sets the comment view VISIBLE for this row.
        helper.setGone(R.id.tvComment, false)
        // created_at is shown through toString() with no formatting.
        helper.setText(R.id.tvTimeBefore, item.created_at.toString())
    }


}
