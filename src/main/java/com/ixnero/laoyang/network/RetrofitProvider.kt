/*
 * Builds the Retrofit instance behind ApiHolder and caches it after the first call. Its OkHttp
 * client does not follow redirects, retries failed connections, allows 10 s to connect and 60 s to
 * read or write, and runs AuthInterceptor before a basic logger.
 */
package com.ixnero.laoyang.network

import android.util.Log
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitProvider {
    private var retrofit: Retrofit? = null

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.followRedirects(false)
        builder.followSslRedirects(false)
        builder.retryOnConnectionFailure(true)
        builder.connectTimeout(10L, TimeUnit.SECONDS)
        builder.readTimeout(60L, TimeUnit.SECONDS)
        builder.writeTimeout(60L, TimeUnit.SECONDS)
        // Because it is added before the logger, the logged request already carries
        // AuthInterceptor's headers and any rewritten WeChat URL.
        builder.addInterceptor(AuthInterceptor())
        val logging = LoggingInterceptor.Builder()
        logging.setLevel(Level.BASIC)
        logging.log(Log.DEBUG)
        builder.addInterceptor(logging.build())
        return builder.build()
    }

    fun getRetrofit(): Retrofit {
        // validateEagerly parses every ApiService method when create is called, so a bad
        // annotation fails there rather than at first use.
        return retrofit ?: Retrofit.Builder()
            // The setting api.base.url points the app at another server (tests, the start command).
            .baseUrl(System.getProperty("api.base.url", "https://api.backend.example/api/v1.6/"))
            .validateEagerly(true)
            .addConverterFactory(GsonConverterFactory.create())
            .client(buildClient())
            .build()
            .also { retrofit = it }
    }
}
