/*
 * Fetches the user's medals and posts either the response body or an error message string to
 * resultData, which is returned before the request finishes.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class MedalViewModel(application: Application) : AppViewModel(application) {

    fun getUserMedals(): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getMedals()

            if (response != null) {
                if (response.code() == 200) {
                    // There is no body code check here, so any HTTP 200 body, even a null one, is
                    // posted.
                    val result = response.body()
                    resultData.postValue(result)
                } else {
                    // Non-200 responses are parsed as ErrorResultEntity, and a missing error body
                    // makes the parse null, so the text "null" is posted.
                    val result = Gson().fromJson(response.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(result?.message.toString())
                }
            }
        }
        return resultData
    }

}
