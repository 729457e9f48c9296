/*
 * Binds home feed items into home_list_item. Coil's image loader puts the cover into a
 * RoundedImageView, while Glide loads the avatar with a circle crop, and the title and author name
 * are set as text. Level icons fill a nested horizontal list through bindIconList and
 * UserLevelAdapter. The row then chooses between score and like count, picks the rate badge from
 * rate_status and sets the video marker from type.
 */
package app.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.home.Data
import com.makeramen.roundedimageview.RoundedImageView

/**
 * describe：首页list适配器
 * ================================================
 */
class HomeListAdapter(list: MutableList<Data>?) :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.home_list_item, list), LoadMoreModule {

    /**
     * Replaces the nested list's layout manager and adapter on each call, so a recycled row shows
     * the icons of the item passed in.
     */
    private fun bindIconList(recyclerView: RecyclerView?, data: MutableList<String>, context: Context) {
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        recyclerView?.adapter = UserLevelAdapter(data)

    }

    override fun convert(holder: BaseViewHolder, item: Data) {
        //内容图片
        val ivHomeItemIcon = holder.getView<RoundedImageView>(R.id.ivHomeItemIcon)
        //头像
        val ivHomeAvatar = holder.getView<ImageView>(R.id.ivHomeAvatar)
        //等级图标列表
        val rvIcon = holder.getView<RecyclerView>(R.id.rvUserIcon)
        //加载图片
        val imageLoader = ivHomeItemIcon.context.imageLoader
        // The request targets the image view directly and is queued to run asynchronously;
        // placeholder and error both use shape_load_failed.
        val request = ImageRequest.Builder(ivHomeItemIcon.context)
            .data(item.cover)
            .target(ivHomeItemIcon)
            .placeholder(R.drawable.shape_load_failed)
            .error(R.drawable.shape_load_failed)
            .build()
        imageLoader.enqueue(request)
        Glide.with(context)
            .load(item.author_avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivHomeAvatar)
        holder.setText(R.id.ivHomeItemName, item.title)
        holder.setText(R.id.tvHomeName, item.author_name)
        //绑定图标
        try {
            // A null or non-MutableList icons value makes the cast throw; the catch skips binding
            // and leaves whatever the nested list already held.
            bindIconList(rvIcon, item.icons as MutableList<String>, context)
        } catch (e: Exception) {
        }
        /******点赞显示*********/
        //is_allow_score 为 1 时显示积分，否则显示点赞数
        if (item.is_allow_score == 1) {
            holder.setText(R.id.tvScore, item.score)
            holder.setGone(R.id.tvScore, false)
            holder.setGone(R.id.llLike, true)
        } else {
            // Exactly one of tvScore and llLike stays visible. Any is_allow_score other than 1,
            // such as 0 or -1, shows the like count.
            holder.setGone(R.id.tvScore, true)
            holder.setGone(R.id.llLike, false)
            holder.setText(R.id.tvLikeNum, "${item.likes_number}")
        }
        /*****YANG图标*****/
        when (item.rate_status) {
            // rate_status 0 hides the badge, 1 shows article_icon_1, and any other value, e.g. 2
            // or -1, shows article_icon_2. The badge is set as the view's background, not its
            // image source.
            0 -> {
                holder.setGone(R.id.ivYangIcon, true)
            }
            1 -> {
                holder.setGone(R.id.ivYangIcon, false)
                holder.setBackgroundResource(R.id.ivYangIcon, R.mipmap.article_icon_1)
            }
            else -> {
                holder.setGone(R.id.ivYangIcon, false)
                holder.setBackgroundResource(R.id.ivYangIcon, R.mipmap.article_icon_2)
            }
        }
        //视频标识
        holder.setGone(R.id.ivVideoIcon, item.type == 1)

    }

}
