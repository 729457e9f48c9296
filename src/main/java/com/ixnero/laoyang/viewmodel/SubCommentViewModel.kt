/*
 * Adds replies to a comment, fetches a comment's replies page by page and sends likes, all through
 * ApiHolder's service. Each method launches its request and returns the inherited resultData
 * before that work finishes. The three methods share this one resultData, so observers get the
 * latest post from any of them. A posted value is the response body, an "error code:" string or
 * the message from the parsed error body.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application

import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class SubCommentViewModel(application: Application) : AppViewModel(application) {

    fun addSubComment(commentId: Long, toUserId: Long, content: String): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().addCommentReply(commentId, toUserId, content)
            // The body counts as success only when its own code is also 200. Otherwise the string
            // carries the HTTP status, which is always 200 on this path.
            if (response?.code() == 200) {
                val result = response.body()
                if (result?.code != null && result.code == 200) {
                    resultData.postValue(result)
                } else {
                    resultData.postValue("error code:${response.code()}")
                }
            } else if (response != null) {
                // For a non-200 status, the raw error body is decoded as ErrorResultEntity. A
                // missing body or a missing message posts the text "null", and a null response
                // posts nothing.
                resultData.postValue(
                    Gson().fromJson(
                        response?.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )?.message.toString()
                )
            }
        }
        return resultData
    }


    fun getSubCommentList(commentId: Long, refresh: Boolean, page: Int): ResultLiveData<Any> {
        launch {
            // Only commentId and page reach getSubComments.
            val response =
                ApiHolder.getApiService().getSubComments(commentId, page)
            if (response?.code() == 200) {
                val result = response.body()
                if (result?.code != null && result.code == 200) {
                    resultData.postValue(result)
                } else {
                    resultData.postValue("error code:${response.code()}")
                }
            } else if (response != null) {
                resultData.postValue(
                    Gson().fromJson(
                        response?.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )?.message.toString()
                )
            }
        }
        return resultData
    }

    fun setUserLike(params: Map<String, Any>): ResultLiveData<Any> {
        launch {
            // params goes to likeUser as given, and the outcome is handled the same way as in
            // addSubComment.
            val response = ApiHolder.getApiService().likeUser(params)
            if (response?.code() == 200) {
                val result = response.body()
                if (result?.code != null && result.code == 200) {
                    resultData.postValue(result)
                } else {
                    resultData.postValue("error code:${response.code()}")
                }
            } else if (response != null) {
                resultData.postValue(
                    Gson().fromJson(
                        response?.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )?.message.toString()
                )
            }
        }
        return resultData
    }

}
