/*
 * Loads a page by name and posts the page body, an error code text or a server error message to
 * resultData, which is returned before the request completes.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class PageInfoViewModel(application: Application) : AppViewModel(application) {

    fun loadData(name: String): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getPage(name)

            if (response != null) {
                if (response.code() == 200) {
                    val result = response.body()
                    // A body code other than 200 posts "error code:200", since the HTTP status
                    // checked above is 200.
                    if (result?.code == 200) {
                        resultData.postValue(result)
                    } else {
                        resultData.postValue("error code:" + response.code())
                    }
                } else {
                    // Error bodies are parsed with Gson into ErrorResultEntity, and a null
                    // response posts nothing.
                    val result = Gson().fromJson(response.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(result?.message.toString())
                }
            }
        }
        return resultData
    }

}
