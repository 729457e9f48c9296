package com.ixnero.laoyang.network

object ApiHolder {
    /**
     * Created on first access, which runs Retrofit's eager validation of ApiService at that point.
     */
    private val apiLazy: ApiService by lazy {
        RetrofitProvider.getRetrofit().create(ApiService::class.java)
    }

    val api: ApiService
        get() = apiLazy

    val apiService: ApiService
        get() = apiLazy

    @JvmName("apiServiceOf")
    fun getApiService(): ApiService = apiLazy
}
