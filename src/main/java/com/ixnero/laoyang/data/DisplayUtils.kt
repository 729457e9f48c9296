/*
 * Stateless display helpers that read density or width from a Context and set up TextView
 * truncation.
 */
package com.ixnero.laoyang.data

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

/**
 * 屏幕尺寸与文字显示相关的工具方法
 */
object DisplayUtils {
    /**
     * 屏幕宽度（像素）
     */
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenWidth(activity: Activity): Int = screenWidth(activity)

    /**
     * dp 转 px
     */
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // Adding 0.5 rounds positive results: 10dp at density 2.75 gives 27.5 + 0.5 = 28. A null
        // context treats the density as 1.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 最多显示 maxLines 行，超出部分以省略号结尾
     */
    fun setMaxLinesText(context: Context, textView: TextView, maxLines: Int, text: String?) {
        textView.maxLines = maxLines
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.text = text ?: ""
    }
}
