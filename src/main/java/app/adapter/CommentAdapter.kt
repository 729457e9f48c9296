/*
 * Renders each comment into comment_list_item: a circle-cropped author avatar, the name, time,
 * like count and content, and a heart icon chosen by is_like. When replies exist, the first reply
 * is previewed with its author and the total reply count; otherwise the reply row is shown
 * instead. The author's level icons fill a horizontal nested list through bindIconList and
 * UserLevelAdapter.
 */
package app.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.comment.CommentEntity

/**
 * describe：评论列表适配器
 * ================================================
 */
class CommentAdapter(list: List<CommentEntity.Data>?) :
    BaseQuickAdapter<CommentEntity.Data, BaseViewHolder>(R.layout.comment_list_item, list?.toMutableList()),
    LoadMoreModule {
    /**
     * Each call replaces the layout manager and the adapter of the row's nested list, so the icons
     * shown come from the data passed in this call; a null view skips both assignments.
     */
    private fun bindIconList(recyclerView: RecyclerView?, data: MutableList<String>, context: Context) {
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        recyclerView?.adapter = UserLevelAdapter(data)

    }

    override fun convert(holder: BaseViewHolder, item: CommentEntity.Data) {
        //头像
        val ivIcon = holder.getView<ImageView>(R.id.ivUserIcon)
        //等级图标列表
        val rvIcon = holder.getView<RecyclerView>(R.id.rvUserIcon)

        Glide.with(context)
            .load(item.author_avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivIcon)
        holder.setText(R.id.tvUserName, item.author_name)
        //发布时间
        holder.setText(R.id.tvUserDate, item.created_at_string)
        //点赞数
        holder.setText(R.id.tvLikeNum, "${item.like_count}")
        //内容
        holder.setText(R.id.tvUserContent, item.content)
        //点赞图标
        holder.setBackgroundResource(
            R.id.ivLike,
            if (item.is_like) R.mipmap.icon_heart_active else R.mipmap.icon_heart
        )
        // Only one of the two rows stays visible. With replies, llSubUserContent shows and
        // llSubCommentReply is GONE; with null or empty sub_comments it is the reverse.
        if (!item.sub_comments.isNullOrEmpty()) {
            //二级评论
            holder.setGone(R.id.llSubCommentReply, true)
            holder.setVisible(R.id.llSubUserContent, true)
            //设置值
            holder.setText(R.id.tvSubCommentUser, "@${item.sub_comments[0].author_name}：")
            holder.setText(R.id.tvSubCommentNum, "共${item.sub_comments_count}条回复")
            // The reply text is indented with full-width spaces so it starts past the '@name：'
            // label. The range is inclusive, so a 3-character name gives contentNum 4 and 5
            // spaces.
            var replyContent = ""
            try {
                val contentNum: Int = item.sub_comments[0].author_name.length + 1
                for (i in 0..contentNum) {
                    replyContent += "　";
                }
            } catch (e: Exception) {
            }
            holder.setText(R.id.tvSubComment, replyContent + item.sub_comments[0].content)
        } else {
            //几级评论都没有
            holder.setGone(R.id.llSubUserContent, true)
            holder.setVisible(R.id.llSubCommentReply, true)
        }

        // If author_icons is null or not a MutableList<String>, the cast throws and the catch
        // skips binding, leaving the nested list as it was.
        try {
            bindIconList(rvIcon, item.author_icons as MutableList<String>, context)
        } catch (e: Exception) {
        }


    }

}
