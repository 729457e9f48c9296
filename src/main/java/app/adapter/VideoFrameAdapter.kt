/*
 * Loads each string in the list into the videoFrame image of upload_item_video_frame_layout with
 * Glide, one frame per row.
 */
package app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R

class VideoFrameAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.upload_item_video_frame_layout, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val videoFrame = holder.getView<ImageView>(R.id.videoFrame)
        // The launcher icon is shown while the frame loads and again if the load fails, so the
        // cell shows an icon instead of staying empty.
        Glide.with(context)
            .load(item)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(videoFrame)
    }

}
