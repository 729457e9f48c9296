/*
 * Binds Data into same_city_item rows: an author header with level icons, follow and more
 * controls, up to two comment previews, an optional score, a body capped at three lines, and a
 * media area. Media sizes are scaled from containerWidth against a 374-wide reference, and the
 * results are written to layoutParams as pixel sizes. More than one image fills a grid. Otherwise
 * a single cover ImageView is sized by direction, and also by type when there is exactly one
 * image.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixnero.laoyang.R
import com.ixnero.laoyang.data.DisplayUtils
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.widget.ScrollGridView

/**
 * containerWidth, showFollow and showTopMore are set once per adapter and read on every bind.
 */
class SameCityAdapter(dataList:MutableList<Data>?,private var containerWidth:Int,private var showFollow:Boolean,private var showTopMore:Boolean) : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.same_city_item,dataList), LoadMoreModule {

    /**
     * This is the same horizontal setup as in RecommendAdapter: each call creates a new layout
     * manager and a new UserLevelAdapter.
     */
    private fun setupIconList(view:RecyclerView?,list: List<String>?,context: Context) {
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL // 设置为水平方向
        }
        // 创建并设置数据适配器
        val adapter = UserLevelAdapter(list)

        view?.layoutManager = layoutManager
        view?.adapter = adapter
    }

    override fun convert(holder: BaseViewHolder, item: Data) {
        val rvIcons = holder.getView<RecyclerView>(R.id.rvIcons)
        val ivUserIcon = holder.getView<ImageView>(R.id.ivUserIcon)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val ivSingleIcon = holder.getView<ImageView>(R.id.ivSingleIcon)
        val gvSameCity = holder.getView<ScrollGridView>(R.id.gvSameCity)
        val tvScoreNum = holder.getView<TextView>(R.id.tvScoreNum)
        val tvScoreLine = holder.getView<ImageView>(R.id.tvScoreLine)

        if (item.icons != null) {
            setupIconList(rvIcons,item.icons as MutableList<String>,context)
        }

        holder.setGone(R.id.tvFollow, showFollow)
        holder.setGone(R.id.ivTopMore, !showTopMore)
        Glide.with(context).load(item.author_avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .circleCrop()
            .into(ivUserIcon)
        holder.setText(R.id.tvUserName,item.author_name)
        holder.setVisible(R.id.vLine, !showFollow)
        // An is_follow of exactly 1 shows 已关注; every other value shows +关注.
        holder.setText(R.id.tvFollow,if (item.is_follow == 1)"已关注"else"+关注")
        holder.setText(R.id.tvForwardNum, item.forward_number.toString())
        holder.setText(R.id.tvLikeNum,item.likes_number.toString())
        holder.setText(R.id.tvFavoriteNum,item.favorite_number.toString())
        holder.setText(R.id.tvCommentNum,item.comment_number.toString())

        val commentList = item.comment
        // A null or empty comment list removes the whole preview block.
        if (commentList.isNullOrEmpty()){
            holder.setGone(R.id.llComment,true)

        }else {
            holder.setGone(R.id.llComment,false)
            // With a single comment, the first slot is hidden and the comment goes into the second
            // slot, so it sits where the last of two would. With two or more comments, only items
            // 0 and 1 are shown; for example, five comments still show just the first two.
            if (commentList.size == 1){
                holder.setGone(R.id.llSubComment1,true)
                holder.setGone(R.id.llSubComment2,false)
                holder.setText(R.id.tvSubCommentName2,"${commentList[0]?.name}：")
                holder.setText(R.id.tvSubCommentContent2,commentList[0]?.content)

            }else{
                holder.setGone(R.id.llSubComment1,false)
                holder.setGone(R.id.llSubComment2,false)
                holder.setText(R.id.tvSubCommentName1,"${commentList[0]?.name}：")
                holder.setText(R.id.tvSubCommentContent1,commentList[0]?.content)

                holder.setText(R.id.tvSubCommentName2,"${commentList[1]?.name}：")
                holder.setText(R.id.tvSubCommentContent2,commentList[1]?.content)
            }
        }

        if (item.is_allow_score == 1){
            tvScoreNum.text = "${item.score}分"
            tvScoreNum.visibility = View.VISIBLE
            tvScoreLine.visibility = View.VISIBLE
        }else{
            tvScoreNum.visibility = View.INVISIBLE
            tvScoreLine.visibility = View.INVISIBLE
        }

        // A null or empty title falls back to description, and DisplayUtils.setMaxLinesText then
        // caps that text at 3 lines.
        val titleData =  if(item.title.isNullOrEmpty()){
            item.description
        } else{
            item.title
        }
        DisplayUtils.setMaxLinesText(context,
            tvContent,
            3,
            titleData)

        val itemImages = item.images
        // With no images, the grid is hidden. The cover, if present, is shown alone: horizontal
        // covers span the full width and every other direction gets half.
        if (itemImages.isNullOrEmpty()){//无图片
            gvSameCity.visibility = View.GONE
            if (TextUtils.isEmpty(item.cover)){
                ivSingleIcon.visibility = View.GONE
            }else{
                val layoutParams = ivSingleIcon.layoutParams
                ivSingleIcon.visibility = View.VISIBLE
                if (item.direction == "horizontal"){
                    layoutParams.width = containerWidth
                    // Multiplying before dividing keeps integer rounding to a single step. For
                    // example, containerWidth 748 gives a horizontal cover of 748 by 578, and any
                    // other direction 374 by 496.
                    layoutParams.height = containerWidth*289/374
                }else{
                    layoutParams.width = containerWidth / 2
                    layoutParams.height = containerWidth * 248 / 374
                }

                ivSingleIcon.layoutParams = layoutParams

                // The corner radius here is 5dp converted to pixels, unlike the raw 20-pixel
                // radius used for the one-image cover below.
                val options = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dp2px(context, 5f)))
                Glide.with(context).load(item.cover).placeholder(R.drawable.shape_load_failed_radius_5)
                    .error(R.drawable.shape_load_failed_radius_5)
                    .apply(options)
                    .into(ivSingleIcon)
            }
        }else{
            // Two or more images use the grid at 328/374 of the container width, so a width of 374
            // gives 328. The grid's height is left to the layout.
            if (itemImages.size >1){//显示多图
                gvSameCity.visibility = View.VISIBLE
                ivSingleIcon.visibility = View.GONE
                val layoutParams = gvSameCity.layoutParams
                layoutParams.width = containerWidth*328/374
                gvSameCity.layoutParams = layoutParams
                // A new ImageGridAdapter is attached on every bind. The grid is disabled and
                // unpressed so that it does not respond to clicks itself.
                gvSameCity.adapter = ImageGridAdapter(itemImages,context)
                gvSameCity.isClickable = false
                gvSameCity.isPressed = false
                gvSameCity.isEnabled = false
            }else{//显示图片封面
                // Exactly one image still shows cover and not the image itself, and an empty cover
                // hides the image view.
                gvSameCity.visibility = View.GONE
                if (TextUtils.isEmpty(item.cover)){
                    ivSingleIcon.visibility = View.GONE
                }else{
                    val layoutParams = ivSingleIcon.layoutParams
                    ivSingleIcon.visibility = View.VISIBLE
                    // Type 1 shrinks horizontal covers to 300 by 232 per 374 of width, and type 2
                    // uses the same sizes as the no-image case. Any other type leaves layoutParams
                    // unchanged, so the view keeps the size its recycled params already hold.
                    if (item.type == 1) {
                        if (item.direction == "horizontal") {
                            layoutParams.width = containerWidth * 300 / 374
                            layoutParams.height = containerWidth * 232 / 374
                        } else {
                            layoutParams.width = containerWidth / 2
                            layoutParams.height = containerWidth * 248 / 374
                        }
                    }else if (item.type == 2){
                        if (item.direction == "horizontal") {
                            layoutParams.width = containerWidth
                            layoutParams.height = containerWidth*289/374
                        } else {
                            layoutParams.width = containerWidth / 2
                            layoutParams.height = containerWidth * 248 / 374
                        }
                    }
                    ivSingleIcon.layoutParams = layoutParams

                    // RoundedCorners(20) is measured in pixels and is not converted from dp.
                    val options = RequestOptions.bitmapTransform(RoundedCorners(20))
                    Glide.with(context).load(item.cover)
                        .placeholder(R.drawable.shape_load_failed)
                        .error(R.drawable.shape_load_failed)
                        .apply(options)
                        .into(ivSingleIcon)
                }
            }
        }
    }
}
