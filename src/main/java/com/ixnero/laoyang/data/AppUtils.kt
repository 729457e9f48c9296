package com.ixnero.laoyang.data

import android.content.Context
import android.net.ConnectivityManager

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
        return manager.activeNetworkInfo?.isConnected == true
    }
}
