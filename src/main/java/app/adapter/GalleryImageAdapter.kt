/*
 * Binds each string in the list to an image cell: an empty string shows the default image view,
 * while any other string is loaded by Glide into the gallery view with rounded corners.
 */
package app.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R

class GalleryImageAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.gallery_item_layout, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val ivGallery = holder.getView<ImageView>(R.id.ivGallery)
        val ivDefault = holder.getView<ImageView>(R.id.ivDefault)
        Log.e("UploadDataAdapter", "item = $item")
        // Visibility of both views is set in each branch, because a reused holder may have shown
        // the other view for its previous item.
        if (TextUtils.isEmpty(item)) {
            ivDefault.visibility = View.VISIBLE
            ivGallery.visibility = View.GONE
        } else {
            ivDefault.visibility = View.GONE
            ivGallery.visibility = View.VISIBLE
            // Glide is tied to the adapter's context; the placeholder drawable shows until the
            // load completes, and RoundedCorners(10) rounds the bitmap with a 10-pixel radius.
            Glide.with(context).load(item)
                .placeholder(R.drawable.shape_load_failed)
                .transform(RoundedCorners(10))
                .into(ivGallery)
        }
    }

}
