/*
 * Fetches followed articles, the current user's info and user lists, and follows users, all
 * through ApiHolder's service. Each method starts its request inside launch and returns the
 * inherited resultData at once, so the outcome arrives later through postValue. All four methods
 * post into that same resultData, so an observer sees whatever call posted last, which may be a
 * body object or an error string.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application

import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class StudyViewModel(application: Application) : AppViewModel(application) {

    fun getArticleList(page: Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getFollowedArticles(page)
            // There are three outcomes. HTTP 200 with a body code of 200 posts the body. HTTP 200
            // with any other body code posts a string built from the HTTP status, so a body code
            // of 401 still yields "error code:200". Any other HTTP status posts the message parsed
            // from the error body, and a null response posts nothing.
            if (response?.code() == 200) {
                val result = response.body()
                if (result?.code != null && result.code == 200) {
                    resultData.postValue(result)
                } else {
                    resultData.postValue("error code:${response.code()}")
                }
            } else if (response != null) {
                // If the error body is absent, Gson returns null and the posted text becomes
                // "null". A parsed entity without a message gives the same text.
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

    fun getUserInfo(): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getUserInfo()
            // Unlike the other methods, failures here post nothing, so resultData keeps its
            // previous value.
            if (response?.code() == 200) {
                val result = response.body()
                if (result?.code != null && result.code == 200) {
                    resultData.postValue(result)
                }
            }
        }
        return resultData
    }

    fun getUserRecommend(page: Int?, refresh: Boolean): ResultLiveData<Any> {
        launch {
            // When refresh is false, attention users are requested and page is ignored. When
            // refresh is true, recommended users are requested for page, with a fixed 10 as the
            // second argument.
            val response = if (!refresh){
                ApiHolder.getApiService().getAttentionUsers()
            }else{
                ApiHolder.getApiService().getRecommendUsers(page, 10)
            }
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


    fun setUserFollow(userId: Int): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().followUser(userId)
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
