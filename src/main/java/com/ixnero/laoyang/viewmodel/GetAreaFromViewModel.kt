/*
 * Loads the from-area list and follows a user, reporting both through the inherited resultData.
 * The caller observes the returned stream, and the result arrives later from the launch block. A
 * success posts the reply body; any failure posts a String instead. Observers must therefore check
 * the value's type before using it.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class GetAreaFromViewModel(application: Application) : AppViewModel(application) {
    fun loadData(id:Int?): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getAreaFromList(10, id)
            // If the response is null, nothing is posted and the stream keeps its last value.
            response?.let {
                if (it.code() == 200) {
                    val data = it.body()
                    // The HTTP status can be 200 while the body's own code still reports failure.
                    // In that case an "error code:" string is posted.
                    if (data?.code == 200) {
                        resultData.postValue(data)
                    } else {
                        resultData.postValue("error code:" + response?.code())
                    }
                } else {
                    // The error body is parsed as ErrorResultEntity, and only its message is
                    // posted as text.
                    val err = Gson().fromJson(
                        response?.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue("${err?.message}")
                }
            }
        }
        return resultData
    }

    fun setUserFollow(id:Int): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().followUser(id)
            response?.let {
                if (it.code() == 200) {
                    val data = it.body()
                    if (data?.code == 200) {
                        // type 1 marks this reply as a follow result on the stream it shares with
                        // loadData.
                        data.type = 1
                        resultData.postValue(data)
                    } else {
                        resultData.postValue("error code:" + response?.code())
                    }
                } else {
                    val err = Gson().fromJson(
                        response?.errorBody()?.string(),
                        ErrorResultEntity::class.java
                    )
                    resultData.postValue("${err?.message}")
                }
            }
        }
        return resultData
    }
}
