/*
 * Fills home_study_header_item for each recommended user: a circle-cropped avatar from Glide, the
 * name and introduction as text, and the user's level icons in a nested horizontal list.
 * bindIconList sets a horizontal LinearLayoutManager and a new UserLevelAdapter on the row's
 * rvUserIcons every time a row is bound, so the nested list reflects the item bound in that call.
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.recommend.Data

class StudyHeaderAdapter(list: MutableList<Data>) :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.home_study_header_item, list) {

    /**
     * Takes the nested list as nullable and skips both assignments when it is null.
     */
    private fun bindIconList(recyclerView: RecyclerView?, data: MutableList<String>, context: Context) {
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        recyclerView?.adapter = UserLevelAdapter(data)

    }

    override fun convert(holder: BaseViewHolder, item: Data) {
        //头像
        val ivIcon = holder.getView<ImageView>(R.id.ivUserIcon)
        //等级图标列表
        val rvIcon = holder.getView<RecyclerView>(R.id.rvUserIcons)

        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.drawable.shape_load_oval_failed)
            .error(R.drawable.shape_load_oval_failed)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ivIcon)
        holder.setText(R.id.tvUserName, item.name)
        //简介
        holder.setText(R.id.tvUserInfo, item.introduce)
        //绑定图标
        // icons must be non-null and a MutableList<String>. Unlike the comment and home lists,
        // this cast is not caught, so a bad value throws from convert.
        bindIconList(rvIcon, item.icons as MutableList<String>, context)

    }


}
