/*
 * Sends reading time for the article last set with setArticleId. That id is shared state, so if
 * setArticleId hasn't run yet the previous id, or 0, is sent. reportReadTime returns at once, the
 * request runs on an IO coroutine, and a failure is only logged.
 */
package com.ixnero.laoyang.utils

import android.util.Log
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.network.ApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 记录阅读时长：把在文章页停留的毫秒数作为学分提交给服务器（仅登录后）
 */
object ReadTimeTracker {
    private var articleId = 0

    fun setArticleId(id: Int) {
        articleId = id
    }

    fun reportReadTime(time: Long) {
        if (!LoginSession.isLoggedIn()) return
        // The id is read before launching, so a later setArticleId doesn't change a request
        // already under way.
        val id = articleId.toString()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ApiHolder.getApiService().addPoint(time, id)
            } catch (e: Exception) {
                Log.e("ReadTimeTracker", e.message ?: e.toString())
            }
        }
    }
}
