/*
 * Shows a row of invite avatars from URL strings. The item in the last position gets the large
 * ivAvatar and every earlier item the small ivAvatarSmall, each loaded circle-cropped by Glide,
 * and the last item also has its root margins reset to zero. Position checks compare against
 * mList, the list handed to the base adapter.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixnero.laoyang.R

class InviteAdapter(private var mList: MutableList<String> = ArrayList()) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_invite_item, mList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val ivIcon = holder.getView<ImageView>(R.id.ivAvatar)
        val ivIconSmall = holder.getView<ImageView>(R.id.ivAvatarSmall)
        // With 3 URLs, position 2 is last and uses the large view, while positions 0 and 1 use the
        // small one; the view not used is set GONE.
        if (holder.layoutPosition == (mList.size - 1)) {
            //显示最后一个
            ivIcon.visibility = View.VISIBLE
            ivIconSmall.visibility = View.GONE
            Glide.with(context)
                .load(item)
                .error(R.drawable.shape_load_oval_failed)
                .placeholder(R.drawable.shape_load_oval_failed)
                .circleCrop()
                .into(ivIcon)
        } else {
            ivIcon.visibility = View.GONE
            ivIconSmall.visibility = View.VISIBLE
            Glide.with(context)
                .load(item)
                .error(R.drawable.shape_load_oval_failed)
                .placeholder(R.drawable.shape_load_oval_failed)
                .circleCrop()
                .into(ivIconSmall)
        }
        if (holder.adapterPosition == mList.size - 1) {
            setMargins(holder.itemView, 0, 0, 0, 0)
        }
    }

    /**
     * Margins change only when the view's layout params are MarginLayoutParams; otherwise the call
     * does nothing.
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

}
