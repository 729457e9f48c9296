/*
 * Sends a map of user-info fields to updateUserInfo and posts the body, an "error code:" string or
 * the parsed error-body message into the resultData inherited from AppViewModel, returning that
 * object without waiting.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class ProfileSettingViewModel(application: Application) :
    AppViewModel(application) {

    /**
     * The map is passed through unchanged, and its keys and values are not checked or filtered
     * here. A null response posts nothing.
     */
    fun loadData(map: Map<String, Any>): ResultLiveData<Any> {
        launch {
            val response =
                ApiHolder.getApiService()
                    .updateUserInfo(map)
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
