package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnero.laoyang.R

/**
 * 列表里的九宫格图片
 */
class ImageGridAdapter(private val images: List<String>, private val context: Context) : BaseAdapter() {

    override fun getCount(): Int = images.size

    override fun getItem(position: Int): Any = images[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val imageView = convertView as ImageView? ?: ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            val size = context.resources.displayMetrics.widthPixels / 4
            layoutParams = AbsListView.LayoutParams(size, size)
        }
        Glide.with(context)
            .load(images[position])
            .placeholder(R.drawable.shape_load_failed)
            .error(R.drawable.shape_load_failed)
            .into(imageView)
        return imageView
    }
}
