/*
 * Binds article Data into my_article_item_layout rows for two list modes fixed by draftType. Mode
 * 1 shows the draft block and the last update time; any other value shows the publish time, the
 * forward count and an optional score. The numeric status becomes a label, and the label decides
 * the badge's visibility and colours. The action button's text follows draftType, while its
 * visibility follows status alone.
 */
package app.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.home.Data

/**
 * draftType is only ever compared with 1, so every other value takes the published-list branch.
 */
class MyArticleAdapter(dataList:MutableList<Data>?,private var draftType:Int):BaseQuickAdapter<Data, BaseViewHolder>(R.layout.my_article_item_layout,dataList), LoadMoreModule {

    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BaseViewHolder, item: Data) {
        val ivItem = holder.getView<ImageView>(R.id.ivItem)
        val tvScoreNum = holder.getView<TextView>(R.id.tvScoreNum)
        val tvScoreLine = holder.getView<ImageView>(R.id.tvScoreLine)
        Glide.with(context).load(item.cover).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(ivItem)

        holder.setText(R.id.tvArticleTitle,item.title)

        // In mode 1 the score views are never touched, so they keep the visibility they already
        // have. Each other toggle is set both ways because row views are recycled.
        if (draftType == 1){
            holder.setGone(R.id.llDraft,true)
            holder.setText(R.id.tvArticleTime,"上次修改于${item.updated_at}")
        }else{
            holder.setGone(R.id.llDraft,false)
            holder.setText(R.id.tvArticleTime,"于${item.publish_at}发布")
            if (item.is_allow_score == 1){
                tvScoreNum.text = "${item.score}分"
                tvScoreNum.visibility = View.VISIBLE
                tvScoreLine.visibility = View.VISIBLE
            }else{
                tvScoreNum.visibility = View.INVISIBLE
                tvScoreLine.visibility = View.INVISIBLE
            }
            holder.setText(R.id.tvForwardNum,item.forward_number.toString())
        }

        holder.setText(R.id.tvCollectCount,item.favorite_number.toString())
        holder.setText(R.id.tvCommentCount,item.comment_number.toString())
        holder.setText(R.id.tvZanCount,item.likes_number.toString())
        // Status codes other than 0, 1 and 2 all map to 已发布. For example, status 3 gets the
        // published label with white text on the 59b169 background.
        val status = when (item.status) {
            0 -> "草稿"
            1 -> "审核中"
            2 -> "审核未通过"
            else -> "已发布"
        }

        // Both checks below compare the label string and not the code, so a change to a label in
        // the when above also changes which branch runs.
        if (status == "草稿"){//草稿
            holder.setGone(R.id.tvCommentStatus,true)
        }else{
            holder.setGone(R.id.tvCommentStatus,false)
            holder.setText(R.id.tvCommentStatus,status)
        }
        if (status == "已发布"){
            holder.setTextColor(R.id.tvCommentStatus, Color.parseColor("#ffffff"))
            holder.setBackgroundResource(R.id.tvCommentStatus,R.drawable.shape_color_59b169_radius_5)
        }else{
            holder.setTextColor(R.id.tvCommentStatus, Color.parseColor("#666666"))
            holder.setBackgroundResource(R.id.tvCommentStatus,R.drawable.shape_color_f5f7f9_radius_5)
        }

        if (draftType == 1){
            holder.setText(R.id.tvCommentCancel,"去发布")
        }else{
            holder.setText(R.id.tvCommentCancel,"取消发布")
        }

        // Only status 1 hides the action button, in either draftType mode.
        if (item.status == 1){//审核中不能操作
            holder.setGone(R.id.tvCommentCancel,true)
        }else{
            holder.setGone(R.id.tvCommentCancel,false)
        }
    }

}
