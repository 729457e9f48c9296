/*
 * Adds the x-requested-with header to every other request, plus an Authorization header when
 * LoginSession holds a token, and posts "LOGIN" on EventBus when the reply is a 401. WeChat
 * userinfo and access_token requests are readdressed to the WeChat host and sent without those
 * headers and without the 401 check.
 */
package com.ixnero.laoyang.network

import com.ixnero.laoyang.data.LoginSession
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class AuthInterceptor : Interceptor {
    // The setting wx.api.host points the WeChat calls at another host (tests, the start command).
    private val wxHost = System.getProperty("wx.api.host", "https://api.weixin.qq.com")


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val authorizedRequestBuilder = chain.request().newBuilder()
        var url = originalRequest.url.toString()
        authorizedRequestBuilder.addHeader("x-requested-with", "XMLHttpRequest")
        // userinfo is tested first because its query can itself carry access_token; for example,
        // base/userinfo?openid=o keeps "?openid=o" and becomes wxHost/sns/userinfo?openid=o.
        if (url.contains("userinfo")) {
            url = url.split("userinfo".toRegex()).toTypedArray()[1]
            url = "$wxHost/sns/userinfo$url"
        } else if (url.contains("access_token")) {
            url = url.split("access_token".toRegex()).toTypedArray()[1]
            url = "$wxHost/sns/oauth2/access_token$url"
        }

        if (url.startsWith("$wxHost/sns/")) {
            val builder = originalRequest.newBuilder()
            builder.url(url)
            return chain.proceed(builder.build())
        }
        val token = LoginSession.getToken()
        if (token != null) {
            authorizedRequestBuilder.addHeader("Authorization", token)
        }

        val response = chain.proceed(authorizedRequestBuilder.build())
        // The 401 response is still returned, so the caller sees it as well as any EventBus
        // subscriber.
        if (response.code == 401) {
            EventBus.getDefault().post("LOGIN")
        }

        return response
    }
}
