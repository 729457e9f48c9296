/*
 * Binds SubCommentEntity.Data into sub_comment_item_layout rows: a circle-cropped avatar, name,
 * date, like count and content, plus a heart icon chosen by is_like. When reply is set, it adds an
 * @name line with the reply content indented beneath it.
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
import com.ixnero.laoyang.entity.videocomment.SubCommentEntity

class SubCommentAdapter(dataList:MutableList<SubCommentEntity.Data>?):BaseQuickAdapter<SubCommentEntity.Data, BaseViewHolder>(R.layout.sub_comment_item_layout,dataList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SubCommentEntity.Data) {
        val ivUserIcon = holder.getView<ImageView>(R.id.ivUserIcon)
        Glide.with(context).load(item.author_avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivUserIcon)
        holder.setText(R.id.tvUserName,item.author_name)
        holder.setText(R.id.tvUserDate,item.created_at_string)
        holder.setText(R.id.tvLikeNum,item.like_count.toString())
        holder.setText(R.id.tvUserContent,item.content)
        // Only absolute adapter position 1 shows tvHeaderTitle. That position counts across the
        // whole adapter, headers included.
        if (holder.absoluteAdapterPosition == 1){
            holder.setGone(R.id.tvHeaderTitle,false)
        }else{
            holder.setGone(R.id.tvHeaderTitle,true)
        }

        //判断是否点赞
        holder.setBackgroundResource(
            R.id.ivLike,if (item.is_like)
                R.mipmap.icon_heart_active
            else
                R.mipmap.icon_heart
        )

        val reply = item.reply
        if (reply != null){
            holder.setVisible(R.id.llSubUserContent,true)
            holder.setText(R.id.tvSubCommentUser,"@${reply.author_name}："
            )
            // replySpace is built from full-width spaces to indent the reply content past the
            // @name label. The loop runs over 0..(length + 1), which is length + 2 passes, so a
            // 3-character name gives 5 spaces, one each for the @ and the colon.
            var replySpace = ""
            try {//空格对齐
                for (i in 0..(reply.author_name.length + 1)) {
                    replySpace += "　"
                }
            }catch (e: Exception){}

            holder.setText(R.id.tvSubComment, replySpace+reply.content)
        }else{
            holder.setGone(R.id.llSubUserContent,true)
        }
    }
}
