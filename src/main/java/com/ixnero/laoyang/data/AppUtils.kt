/*
 * Stateless helpers that each read a system service, display metrics or package data from the
 * given Context and return one value or perform one action; copyText simply forwards to
 * copyToClipboard.
 */
package com.ixnero.laoyang.data

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 常用工具方法
 */
object AppUtils {
    /**
     * 当前是否有可用的网络
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network, since the safe call yields null and null == true
        // is false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * GPS 定位是否打开
     */
    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 屏幕宽度（像素）
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    fun showSoftInput(editText: EditText) {
        // Both focusable flags are set first because requestFocus does nothing on a view that
        // cannot take focus.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val manager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks this as a request the user did not make directly, so the system may
        // decline to show the keyboard.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 复制文字到剪贴板
     */
    fun copyToClipboard(context: Context, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is stored as an empty clip rather than skipped, so the previous clipboard
        // content is replaced either way.
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    fun copyText(context: Context, text: String) = copyToClipboard(context, text)

    /**
     * 应用的版本名
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * 地区名，为空时显示为空字符串
     */
    fun formatArea(area: String?): String = area ?: ""

    fun toEditable(text: String): Editable = Editable.Factory.getInstance().newEditable(text)
}
