/*
 * Shows a list of image or video URLs in gallery_item_layout, choosing how to load each one from
 * the mode given at construction.
 */
package app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R

class GalleryAdapter(list: MutableList<String>, mode: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.gallery_item_layout, list) {
    /**
     * Mode 0 means a plain Glide load with a placeholder; any other value takes the options path
     * in convert.
     */
    private var loadMode = mode

    override fun convert(holder: BaseViewHolder, item: String) {

        val pictureView = holder.getView<ImageView>(R.id.ivGallery)
        if (loadMode == 0) {
            Glide.with(context)
                .load(item)
                .placeholder(R.drawable.shape_load_failed)
                .into(pictureView)
        } else {
            // These options skip the memory cache, let Glide choose the disk caching, and request
            // a video frame by its time offset in microseconds; lock() makes the options
            // immutable.
            val options = RequestOptions()
            options.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .frame(1000000)
                .lock()
            val requestManager = Glide.with(context)
            // The options go on this request only, not on the request manager's defaults that
            // every other load of the screen shares.
            requestManager
                .load(item)
                .apply(options)
                .placeholder(R.drawable.shape_load_failed)
                .into(pictureView)
        }

    }
}
