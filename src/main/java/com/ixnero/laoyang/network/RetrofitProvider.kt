package com.ixnero.laoyang.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitProvider {
    private var retrofit: Retrofit? = null

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.e(false)
        builder.f(false)
        builder.M(true)
        builder.d(10L, TimeUnit.SECONDS)
        builder.L(60L, TimeUnit.SECONDS)
        builder.O(60L, TimeUnit.SECONDS)
        builder.a(AuthInterceptor())
        val logging = g.f.a.e_2.a()
        logging.m(g.f.a.c.BASIC)
        logging.l(3)
        builder.a(logging.a())
        return builder.build()
    }

    fun getRetrofit(): Retrofit {
        // Built once and cached. Later calls return the same instance, and buildClient runs only
        // once.
        return retrofit ?: Retrofit.Builder()
            .baseUrl("https://api.backend.example/api/v1.6/")
            .validateEagerly(true)
            .addConverterFactory(GsonConverterFactory.create())
            .client(buildClient())
            .build()
            .also { retrofit = it }
    }
}
