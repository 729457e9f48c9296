/*
 * Sends the invitation confirm and received-list requests and reports each outcome on the shared
 * resultData, which both methods return at once while the request runs inside launch; observers
 * get either a response body or a String error text.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch

class InviteListViewModel(application: Application) : AppViewModel(application) {

    /**
     * 确认邀请码
     */
    fun invitationConfirm(id: String?): ResultLiveData<Any> {
        launch {
            val rst = ApiHolder.getApiService().confirmInvitation(id)
            // A null response posts nothing.
            if (rst != null) {
                if (rst.code() == 200) {
                    val data = rst.body()
                    // Success needs both HTTP 200 and a body whose own code is 200; anything else
                    // posts an "error code:" String.
                    if (data == null || data.code != 200) {
                        resultData.postValue("error code:${rst.code()}")
                    } else {
                        // Tags the body with type 1 before posting; invitationReceived posts its
                        // body without setting type.
                        data.type = 1
                        resultData.postValue(data)
                    }
                } else {
                    // With no error body Gson returns null, so toString() on the null message
                    // posts the text "null".
                    val error = Gson().fromJson(rst.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(error?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * 收到的邀请
     */
    fun invitationReceived(): ResultLiveData<Any> {
        launch {
            val rst = ApiHolder.getApiService().getReceivedInvitations()
            if (rst != null) {
                if (rst.code() == 200) {
                    val data = rst.body()
                    if (data == null || data.code != 200) {
                        resultData.postValue("error code:${rst.code()}")
                    } else {
                        resultData.postValue(data)
                    }
                } else {
                    val error = Gson().fromJson(rst.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(error?.message.toString())
                }
            }
        }
        return resultData
    }
}
