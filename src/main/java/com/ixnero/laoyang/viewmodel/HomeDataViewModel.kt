/*
 * Each method sends one API request through ApiHolder inside launch, posts the outcome to the
 * inherited resultData, and returns that object. An HTTP 200 whose parsed body has code 200 posts
 * the body itself. An HTTP 200 with a missing body, or with another body code, posts a string
 * starting with "error code:". Any other HTTP status parses the error body with Gson and posts its
 * message as a string. All methods share one resultData, so whoever observes it receives the
 * results of every request on this instance and must tell them apart by the posted value.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

/**
 * Adds no state of its own; every method writes to the resultData held by AppViewModel.
 */
class HomeDataViewModel(application: Application) : AppViewModel(application) {
    /**
     * Requests the article index for page, which is passed to getArticleIndex unchanged, including
     * null.
     */
    fun loadData(page: Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .getArticleIndex(page)
            // A null response posts nothing, so observers get no value for this call.
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        // Success needs both the HTTP status and the body's own code to equal 200.
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            // Inside the 200 branch response.code() is always 200, so this posts
                            // "error code:200" whether the body was null or carried another code
                            // such as 401.
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        // errorBody() is read as a string once. A null or empty body makes
                        // fromJson return null, while text that is not valid JSON makes it throw
                        // out of this block.
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        // When errorResponse or its message is null, toString() on the null gives
                        // the literal string "null", and that is what gets posted.
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        // The outcome is set through postValue inside launch, so callers should get it by
        // observing this object rather than reading it on return.
        return resultData;
    }
    /**
     * Handles getUserInfo the same way loadData handles its request; no arguments are passed.
     */
    fun getUserInfo(): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .getUserInfo()
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        return resultData;
    }

    /**
     * Builds a query map for getUserArticleList with the page size fixed at 10.
     */
    fun getArticleList(page: Int?, isDraft: Int): ResultLiveData<Any> {
        launch {
            val map = HashMap<String, Any>()
            // A null page is sent as the string "null", because toString() on a null Int? produces
            // that text.
            map.put("page",page.toString())
            map.put("limit","10")
            // is_draft is added only when isDraft is positive. A value of 0 or below leaves it
            // out; 1 sends "1".
            if(isDraft > 0) map.put("is_draft",isDraft.toString())
            val response = ApiHolder.getApiService()
                .getUserArticleList(map)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }


        }
        return resultData;
    }
    /**
     * The id is converted with toString(), so a null id reaches cancelArticle as "null".
     */
    fun articleCancel(id:Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .cancelArticle(id.toString())
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        return resultData;
    }
    /**
     * Uses the same conversion as articleCancel, this time for deleteArticle; a null id becomes
     * "null".
     */
    fun articleDelete(id:Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .deleteArticle(id.toString())
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        return resultData;
    }
    /**
     * Posts the outcome of favoriteArticle for articleId.
     */
    fun setFavorite(articleId:Long): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .favoriteArticle(articleId)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            // The body's type is set to 3 before posting. Because resultData is
                            // shared with the other methods, observers can use this field to
                            // recognise a favorite result.
                            result.type = 3
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        return resultData;
    }
    /**
     * Requests one page of the favorite list with the page size fixed at 10; page may be null and
     * is passed on as is.
     */
    fun getFavoriteList(page:Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .getFavoriteList(page,10)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        return resultData;
    }
    /**
     * Passes articleId and page through unchanged, with a fixed third argument "2" for
     * getRelatedArticles.
     */
    fun getArticleRelated(articleId:Int?, page:Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .getRelatedArticles(articleId,page,"2")
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        return resultData;
    }
    /**
     * keyword is sent exactly as given; an empty keyword is not rejected here.
     */
    fun searchData(keyword: String): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService()
                .searchArticles(
                    keyword
                )
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        val result = response.body()
                        if (result!= null && result.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" + response.code())
                        }
                    }
                    else -> {
                        var errorResponse: ErrorResultEntity? = Gson().fromJson(
                            response.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(errorResponse?.message.toString())
                    }
                }
            }

        }
        // Like every method here, this returns the same resultData instance, so repeated searches
        // post onto the object that is already being observed.
        return resultData;
    }
}
