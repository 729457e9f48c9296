/*
 * Requests message counts, invitation info and point additions through the API service, each
 * inside a launched coroutine, and hands the result back through the shared resultData. Every
 * method returns resultData at once, and the value arrives later. A value is posted only when both
 * the HTTP status and the body's code are 200.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import kotlinx.coroutines.delay

class MainViewModel(application: Application) : AppViewModel(application) {

    fun getMessageNumber(): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().getMessageNumber()

            // Any other HTTP status, a null response or a body code other than 200 posts nothing,
            // so observers see no change.
            if (response != null && response.code() == 200) {
                val result = response.body()
                if (result?.code == 200) {
                    resultData.postValue(result)
                }
            }
        }
        return resultData
    }

    fun invitationInfo(): ResultLiveData<Any> {
        launch {
            // Waits 1000 milliseconds before the request is sent.
            delay(1000)
            val response = ApiHolder.getApiService().getInviteInfo()

            if (response != null && response.code() == 200) {
                val result = response.body()
                if (result?.code == 200) {
                    resultData.postValue(result)
                }
            }
        }
        return resultData
    }

    fun pointAdd(points: Long, article_id: String): ResultLiveData<Any> {
        launch {
            val response = ApiHolder.getApiService().addPoint(points, article_id)

            if (response != null && response.code() == 200) {
                val result = response.body()
                if (result?.code == 200) {
                    resultData.postValue(result)
                }
            }
        }
        return resultData
    }

}
