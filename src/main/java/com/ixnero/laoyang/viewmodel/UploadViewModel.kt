/*
 * Wraps API service calls for uploading images and files, adding and updating articles, and
 * reading article categories, tags, an article for editing and video info. Each method starts its
 * request inside launch and returns resultData before the request finishes, so callers read
 * results by observing that stream. Every call follows one path: a null response posts nothing, an
 * HTTP 200 whose envelope code is 200 posts the body, any other 200 posts a string, and a non-200
 * status posts the server's error message as a string. Observers therefore receive both body
 * objects and String values and must check which one arrived.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import okhttp3.MultipartBody

/**
 * Every method here posts to the one inherited resultData and returns it at once, so requests made
 * close together share one stream.
 */
class UploadViewModel constructor(application: Application) : AppViewModel(application) {
    fun uploadImages(images: MutableList<MultipartBody.Part>?): ResultLiveData<Any> {
        launch {
            // The elvis return leaves resultData untouched when the service hands back null, so an
            // observer waiting on this call gets no value at all.
            val response = ApiHolder.getApiService().uploadImages(images) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        // This branch is only reached when the HTTP status is 200, so the posted
                        // text is always error code:200, whatever the envelope code was.
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            // Success is tagged 1; uploadCoverImages hits the same uploadImages
                            // endpoint and tags 3, so type is the only thing that tells the two
                            // results apart.
                            it.type = 1
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    // The error body is parsed as ErrorResultEntity; when there is no error body,
                    // the string is null and Gson returns null for it.
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    // A null entity or null message becomes the literal string null through
                    // toString, not a missing value.
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        // postValue is asynchronous, so the returned LiveData usually has not changed yet, and
        // LiveData delivers only the latest posted value, so two results posted before the main
        // thread runs can reach observers as one.
        return resultData
    }

    /**
     * Follows the same path as uploadImages but never sets type on the body, so a file result
     * cannot be recognised by its type.
     */
    fun uploadFiles(file: MultipartBody.Part?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().uploadFile(file) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }

    fun uploadCoverImages(images: MutableList<MultipartBody.Part>?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().uploadImages(images) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            // Tag 3 marks a cover upload; the request itself is identical to the
                            // one in uploadImages.
                            it.type = 3
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }

    fun articleAdd(params: Map<String, Any?>?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().addArticle(params) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            // Tag 2 marks a successful add, while articleUpdate uses 4 for its own
                            // endpoint.
                            it.type = 2
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }

    fun articleUpdate(params: Map<String, Any?>?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().updateArticle(params) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            // Tag 4 keeps an update result distinct from the 2 set by articleAdd
                            // on the shared stream.
                            it.type = 4
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }

    /**
     * This and the remaining reads post their body untagged, so an observer sharing the stream
     * cannot rely on type to recognise them.
     */
    fun articleCategory(): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getArticleTypes() ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }

    /**
     * Unlike its siblings, this method also detaches NoOpObserver.instance from resultData once a
     * result has been posted.
     */
    fun articleTagsGanhuo(): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getGanhuoTags() ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
            // This line is skipped when the service returns null, because return@launch exits
            // first; removing an observer that was never added has no effect in LiveData.
            resultData.removeObserver(NoOpObserver.instance)
        }
        return resultData
    }

    /**
     * Posts the article fetched for id without a type tag; a failure reaches observers as a
     * String, the same as in the other methods.
     */
    fun getArticleEdit(id: String): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getArticleForEdit(id) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }

    /**
     * url may be null and is handed to getVideoInfo as is; the result follows the same
     * String-or-body rules as every other method here.
     */
    fun videoInfo(url: String?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getVideoInfo(url) ?: return@launch
            when (response.code()) {
                200 -> {
                    response.body().also {
                        if (it == null || it.code != 200) {
                            resultData.postValue("error code:${response.code()}")
                        } else {
                            resultData.postValue(it)
                        }
                    }
                }
                else -> {
                    val error = Gson().fromJson(
                        response.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue((error?.message).toString())
                }
            }
        }
        return resultData
    }
}
