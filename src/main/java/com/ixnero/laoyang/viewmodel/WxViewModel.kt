/*
 * Wraps three WeChat login requests: trade an auth code for an access token, fetch the WeChat
 * profile with that token and openid, then log into the app's backend with the profile. Each one
 * starts a coroutine through launch and returns resultData right away, so the value arrives later.
 * All three post into the same LiveData, and callers tell the results apart by type. A response
 * whose HTTP status isn't 200 posts nothing.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import android.text.TextUtils
import com.ixnero.laoyang.entity.wx.WxUserInfoEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import java.util.HashMap

class WxViewModel(application: Application) : AppViewModel(application) {
    fun getWxAccessToken(code: String): ResultLiveData<Any> {
        launch {
            val entity = ApiHolder.getApiService().getWxAccessToken(HashMap<String, Any>().also {
                it["appid"] = "YOUR_WX_APP_ID"
                it["secret"] = "YOUR_WX_APP_SECRET"
                it["code"] = code
                it["grant_type"] = "authorization_code"
            })
            if (entity != null) {
                if (entity.code() == 200) {
                    resultData.postValue(entity.body())
                }
            }
        }
        return resultData
    }

    fun getWxUserInfo(access_token: String, openid: String): ResultLiveData<Any> {
        launch {
            val entity = ApiHolder.getApiService().getWxUserInfo(HashMap<String, Any>().also {
                it["access_token"] = access_token
                it["openid"] = openid
            })
            if (entity != null) {
                if (entity.code() == 200) {
                    // A 200 response can still carry an errmsg, and in that case the message
                    // String is posted instead of the entity.
                    if(TextUtils.isEmpty(entity.body()?.errmsg)){
                        resultData.postValue(entity.body())
                    }else{
                        resultData.postValue(entity.body()?.errmsg)
                    }
                }
            }
        }
        return resultData
    }

    fun wechatLogin(entity: WxUserInfoEntity): ResultLiveData<Any> {
        launch {
            // Inside its own initializer this local isn't in scope yet, so the map fields read the
            // WxUserInfoEntity parameter.
            val entity = ApiHolder.getApiService().wechatLogin(HashMap<String, Any>().also {
                it["nickname"] = entity.nickname
                it["openid"] = entity.openid
                it["unionid"] = entity.unionid
                it["sex"] = entity.sex
                it["headimgurl"] = entity.headimgurl
            })
            if (entity != null) {
                if (entity.code() == 200) {
                    // Success needs both HTTP 200 and a body code of 200; otherwise a String such
                    // as "error code:500" is posted.
                    if (entity.body()?.code == 200) {
                        resultData.postValue(entity.body())
                    } else {
                        resultData.postValue("error code:" + entity.body()?.code)
                    }
                }
            }
        }
        return resultData
    }
}
