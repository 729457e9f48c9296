/*
 * Loads paged comment, follow, like and system messages through the API service. Each of the four
 * methods launches the same request-and-post block against a different endpoint and returns
 * resultData immediately, so the result arrives later through that shared object. Because all four
 * post into the same resultData, an observer gets whichever call finished last and must tell a
 * body from a String by its type.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class MsgViewModel(application: Application) : AppViewModel(application) {

    fun getCommentMsgList(page: Int?): ResultLiveData<Any> {
        launch {
            // The page argument is passed to the service unchanged, including null.
            val response = ApiHolder.getApiService().getCommentMessages(page)

            if (response != null) {
                if (response.code() == 200) {
                    val result = response.body()
                    // A 200 HTTP response can still carry a failing code in its body, and only
                    // body code 200 posts the body itself.
                    if (result?.code == 200) {
                        resultData.postValue(result)
                    } else {
                        // This reports the HTTP status, which on this branch is always 200, so the
                        // posted text is "error code:200" whatever the body code was.
                        resultData.postValue("error code:" + response.code())
                    }
                } else {
                    // For non-200 statuses the error body is read as JSON into ErrorResultEntity
                    // and its message is posted as text. With no error body, Gson returns null and
                    // the posted text is "null".
                    val result = Gson().fromJson(response.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(result?.message.toString())
                }
            }
        }
        return resultData
    }

    fun getFollowMsgList(page: Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getFollowMessages(page)

            if (response != null) {
                if (response.code() == 200) {
                    val result = response.body()
                    if (result?.code == 200) {
                        resultData.postValue(result)
                    } else {
                        resultData.postValue("error code:" + response.code())
                    }
                } else {
                    val result = Gson().fromJson(response.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(result?.message.toString())
                }
            }
        }
        return resultData
    }

    fun getLikeMsgList(page: Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getLikeMessages(page)

            if (response != null) {
                if (response.code() == 200) {
                    val result = response.body()
                    if (result?.code == 200) {
                        resultData.postValue(result)
                    } else {
                        resultData.postValue("error code:" + response.code())
                    }
                } else {
                    val result = Gson().fromJson(response.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(result?.message.toString())
                }
            }
        }
        return resultData
    }

    fun loadData(page: Int?): ResultLiveData<Any> {
        launch {
            // Same handling as the three methods above, using the system message endpoint.
            val response = ApiHolder.getApiService().getSystemMessages(page)

            if (response != null) {
                if (response.code() == 200) {
                    val result = response.body()
                    if (result?.code == 200) {
                        resultData.postValue(result)
                    } else {
                        resultData.postValue("error code:" + response.code())
                    }
                } else {
                    val result = Gson().fromJson(response.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(result?.message.toString())
                }
            }
        }
        return resultData
    }

}
