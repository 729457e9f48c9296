/*
 * Binds notice Data into the shared msg_item_layout and turns that row into a notice. The avatar
 * is hidden and a bell icon on a tinted oval stands in its place. The title and body get fixed
 * colours, and the body text goes into tvComment while llContent is removed.
 */
package app.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.msg.Data

class NoticeAdapter(dataList:MutableList<Data>?): BaseQuickAdapter<Data, BaseViewHolder>(R.layout.msg_item_layout,dataList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Data) {
        val llBg = holder.getView<LinearLayout>(R.id.llBg)
        val ivLike = holder.getView<ImageView>(R.id.ivLike)
        val tvTitleView = holder.getView<TextView>(R.id.tvTitle)
        val tvCommentView = holder.getView<TextView>(R.id.tvComment)
        // Every visibility, background and colour is set on each bind, so a recycled row looks the
        // same no matter what it showed before.
        holder.setGone(R.id.llBg,false)
        holder.setGone(R.id.ivUserIcon,true)
        llBg.setBackgroundResource(R.drawable.shape_oval_color_fce7e7)
        ivLike.setBackgroundResource(R.mipmap.tab_icon_bell_active)
        holder.setText(R.id.tvTitle,item.title)
        tvTitleView.setTextColor(Color.parseColor("#222222"))
        tvCommentView.setTextColor(Color.parseColor("#878889"))

        // created_at is passed straight to setText with no formatting.
        holder.setText(R.id.tvTimeBefore,item.created_at)
        holder.setText(R.id.tvComment,item.content.toString())
        holder.setGone(R.id.tvComment,false)
        // Hiding llContent while showing tvComment puts the notice body in the comment slot of the
        // shared layout.
        holder.setGone(R.id.llContent,true)
    }
}
