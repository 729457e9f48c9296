/*
 * Watches the window's visible height on every global layout and reports large drops or rises as
 * keyboard show or hide events to both callback pairs of the listener.
 */
package com.ixnero.laoyang.data

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 监听软键盘的弹出与收起（根据窗口可见区域的高度变化判断）
 */
object KeyboardHelper {
    /**
     * 两种写法的回调都在这里，调用方只需实现自己用到的两个
     */
    interface KeyboardListener {
        fun keyboardShow(height: Int) {}
        fun keyboardHide(height: Int) {}
        fun onKeyboardShow(height: Int) {}
        fun onKeyboardHide(height: Int) {}
    }

    fun setListener(activity: Activity, listener: KeyboardListener) {
        val decorView = activity.window.decorView
        // Captured by the listener below, so each setListener call keeps its own baseline.
        var visibleHeight = 0
        decorView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            // The first layout only records the baseline. Later, a change over 200 px reports the
            // difference and moves the baseline: 1920 to 1200 calls show with 720. Smaller shifts
            // leave the baseline unchanged.
            if (visibleHeight == 0) {
                visibleHeight = height
                return@OnGlobalLayoutListener
            }
            if (visibleHeight - height > 200) {
                listener.keyboardShow(visibleHeight - height)
                listener.onKeyboardShow(visibleHeight - height)
                visibleHeight = height
            } else if (height - visibleHeight > 200) {
                listener.keyboardHide(height - visibleHeight)
                listener.onKeyboardHide(height - visibleHeight)
                visibleHeight = height
            }
        })
    }

    fun setKeyboardListener(activity: Activity, listener: KeyboardListener) = setListener(activity, listener)
}
