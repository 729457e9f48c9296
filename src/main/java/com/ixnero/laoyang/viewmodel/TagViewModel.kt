/*
 * Fetches article tags for a file argument and posts the outcome into the shared resultData. It
 * posts the parsed body when both the HTTP code and the body code are 200, and an error string
 * otherwise. The same resultData is returned, so the caller observes it for the outcome rather
 * than using a return value.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class TagViewModel(application: Application) : AppViewModel(application) {

    // Empty observer detached from resultData once the tag request has answered
    private object NoOpObserver : Observer<Any> {
        override fun onChanged(value: Any) {}
    }

    /**
     * A 200 reply whose body code is not 200 posts "error code:200". An empty error body posts
     * "null".
     */
    fun fetchArticleTagsFixed(file: String): ResultLiveData<Any> {
        launch {
            // The call may give back null; in that case nothing is posted for this request.
            val response = ApiHolder.getApiService().getArticleTagsFix(file)
            if (response?.code() == 200) {
                val result = response.body()

                if (result?.code != null && result.code == 200) {
                    resultData.postValue(result)
                } else {
                    resultData.postValue("error code:${response.code()}")
                }
            } else if (response != null) {
                // For a non-200 reply, the error body is parsed as ErrorResultEntity and its
                // message is posted; a body that isn't valid JSON makes fromJson throw instead.
                resultData.postValue(
                    Gson().fromJson(
                        response?.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )?.message.toString()
                )
            }
            // This runs after the result is posted and only for a non-null response, so a null
            // response leaves observers unchanged.
            if (response != null) {
                resultData.removeObserver(NoOpObserver)
            }
        }
        return resultData
    }
}
