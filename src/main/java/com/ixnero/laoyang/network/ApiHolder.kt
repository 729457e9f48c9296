/*
 * Lazily builds the shared ApiService from RetrofitProvider on first access.
 */
package com.ixnero.laoyang.network

object ApiHolder {
    private val apiLazy: ApiService by lazy {
        RetrofitProvider.getRetrofit().create(ApiService::class.java)
    }

    fun getApiService(): ApiService = apiLazy
}
