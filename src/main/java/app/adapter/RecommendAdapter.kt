/*
 * Binds Data into recommend_item_layout rows, where isSelf selects which fields feed the row:
 * avatar, name and introduce, or their author_ counterparts. The same flag decides which of
 * btnFollow and cancelBtn is shown. When an item has icons, its nested RecyclerView is set up
 * horizontally with a new UserLevelAdapter over them.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.recommend.Data

/**
 * The incoming list is copied with toMutableList, so later changes to the caller's list do not
 * reach the adapter. A null list passes null to the base class.
 */
class RecommendAdapter(dataList:List<Data>?,private var isSelf:Boolean) : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.recommend_item_layout,dataList?.toMutableList()), LoadMoreModule {

    /**
     * Builds a new horizontal LinearLayoutManager and UserLevelAdapter on every call. With a null
     * view, both safe-call assignments do nothing.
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

        val ivUserIcon = holder.getView<ImageView>(R.id.ivUserIcon)
        val rvLevelIcon = holder.getView<RecyclerView>(R.id.rvLevelIcon)
        // Avatar, name and description all switch on isSelf in the same way. For example, isSelf
        // false loads author_avatar and shows author_name and author_introduce.
        val avatar = if (isSelf)item.avatar else item.author_avatar
        Glide.with(context).load(avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivUserIcon)
        val userName = if (isSelf)item.name else item.author_name
        holder.setText(R.id.tvUserName,userName)
        val userDescribe = if (isSelf)item.introduce else item.author_introduce
        // For either isSelf value exactly one of btnFollow and cancelBtn is visible.
        if (isSelf) {
            holder.itemView.findViewById<TextView>(R.id.btnFollow).visibility= View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.btnFollow).visibility= View.GONE
        }
        if (isSelf) {
            holder.itemView.findViewById<TextView>(R.id.cancelBtn).visibility= View.GONE
        }else{
            holder.itemView.findViewById<TextView>(R.id.cancelBtn).visibility= View.VISIBLE
        }
        holder.setText(R.id.tvDescribe,userDescribe)
        // icons is only checked for null, so an empty list still installs an adapter, one that has
        // no items.
        if (item.icons != null) {
            setupIconList(rvLevelIcon,item.icons,context)
        }
    }
}
