/*
 * Wraps payment, VIP and area-update requests to the API service in view-model methods that all
 * report through the single resultData inherited from AppViewModel. Each method runs one service
 * call inside a launch block. It then posts the response body, an "error code:" string or the
 * message parsed from the error body, and returns resultData. All six methods post into the same
 * object, so a value an observer sees there may come from any of these calls made on this
 * instance.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class PayViewModel(application: Application) : AppViewModel(application) {

    /**
     * Forwards vipType and payMethod unchanged, with the literal "android" as the first argument,
     * and posts the created-order body when both status checks pass.
     */
    fun createVipOrder(
        vipType: String?,
        payMethod: String?
    ): ResultLiveData<Any> {
        // The request runs inside launch and this method does not wait on any value from it, so
        // results reach callers only through postValue.
        this.launch {
            val response =
                ApiHolder.getApiService()
                    .createVipOrder("android", vipType, payMethod)
            // There are three outcomes. HTTP 200 goes on to the business-code check. Any other
            // status with a response parses the error body through Gson, and a null or
            // message-less error body posts the text "null". A null response posts nothing, so
            // observers keep whatever resultData already held.
            if (response?.code() == 200) {
                val business = response.body()?.code
                // An HTTP 200 alone is not enough, because the body's own code must also be 200. A
                // null body makes business null, which takes the string branch.
                if (business == 200)
                    resultData.postValue(response.body())
                else resultData.postValue("error code:${response.code()}")
            } else if (response != null) resultData.postValue(
                Gson().fromJson(
                    response.errorBody()?.string(),
                    ErrorResultEntity::class.java
                )?.message.toString()
            )
        }

        // Returned without waiting for the posted value, so callers should observe it rather than
        // read its current value.
        return resultData
    }

    /**
     * Posts the Alipay parameter body for the given order number, using the same status handling
     * as createVipOrder.
     */
    fun getAlipayParams(orderNo: String?): ResultLiveData<Any> {
        this.launch {
            val response =
                ApiHolder.getApiService()
                    .createAlipayParams(orderNo)
            if (response?.code() == 200) {
                val business = response.body()?.code
                if (business == 200)
                    resultData.postValue(response.body())
                else resultData.postValue("error code:${response.code()}")
            } else if (response != null) resultData.postValue(
                Gson().fromJson(
                    response.errorBody()?.string(),
                    ErrorResultEntity::class.java
                )?.message.toString()
            )
        }

        return resultData
    }

    /**
     * Takes no input beyond the fixed "android" argument and posts the amount body on success.
     */
    fun getVipAmount(): ResultLiveData<Any> {
        this.launch {
            val response =
                ApiHolder.getApiService()
                    .getVipAmount("android")
            if (response?.code() == 200) {
                val business = response.body()?.code
                if (business == 200)
                    resultData.postValue(response.body())
                else resultData.postValue("error code:${response.code()}")
            } else if (response != null) resultData.postValue(
                Gson().fromJson(
                    response.errorBody()?.string(),
                    ErrorResultEntity::class.java
                )?.message.toString()
            )
        }

        return resultData
    }

    /**
     * Each call posts a fresh value into the shared resultData, so repeated status checks replace
     * one another there.
     */
    fun getVipOrderStatus(orderNo: String?): ResultLiveData<Any> {
        this.launch {
            val response =
                ApiHolder.getApiService()
                    .getOrderStatus(orderNo)
            if (response?.code() == 200) {
                val business = response.body()?.code
                if (business == 200)
                    resultData.postValue(response.body())
                else resultData.postValue("error code:${response.code()}")
            } else if (response != null) resultData.postValue(
                Gson().fromJson(
                    response.errorBody()?.string(),
                    ErrorResultEntity::class.java
                )?.message.toString()
            )
        }

        return resultData
    }

    /**
     * Posts the WeChat Pay parameter body for the order number, with the same three-way result
     * handling.
     */
    fun getWechatParams(orderNo: String?): ResultLiveData<Any> {
        this.launch {
            val response = ApiHolder.getApiService().createWechatPayParams(orderNo)
            if (response?.code() == 200) {
                val business = response.body()?.code
                if (business == 200)
                    resultData.postValue(response.body())
                else resultData.postValue("error code:${response.code()}")
            } else if (response != null) resultData.postValue(
                Gson().fromJson(
                    response.errorBody()?.string(),
                    ErrorResultEntity::class.java
                )?.message.toString()
            )
        }
        return resultData
    }

    /**
     * Province and city must be non-null but areaId may be null, and all three are forwarded
     * unchanged.
     */
    fun updateUserAreaAt(area_at_province: String, area_at_city: String, areaId: String?): ResultLiveData<Any> {
        this.launch {
            val response = ApiHolder.getApiService().updateAreaAt(area_at_province, area_at_city, areaId)
            if (response?.code() == 200) {
                val business = response.body()?.code
                if (business == 200)
                    resultData.postValue(response.body())
                else resultData.postValue("error code:${response.code()}")
            } else if (response != null) resultData.postValue(
                Gson().fromJson(
                    response.errorBody()?.string(),
                    ErrorResultEntity::class.java
                )?.message.toString()
            )
        }
        return resultData
    }

}
