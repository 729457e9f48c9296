/*
 * Runs the login and account requests (SMS code, phone verification, WeChat binding, profile edit,
 * profile fetch and account cancellation) and reports every outcome on the one resultData that
 * each method returns right away while its request runs inside launch. Each posts either the
 * response body or a String error text, so an observer must branch on the value's type and may see
 * results of several calls on the same stream. The two login paths, on success, also register the
 * returned user id as the MobPush alias after posting the body.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.wx.WxUserInfoEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import com.mob.pushsdk.MobPush
import java.util.HashMap

class LoginViewModel(application: Application) : AppViewModel(application) {

    /**
     * 短信验证码
     */
    fun getSmsVerifyCode(mobile:String): ResultLiveData<Any> {
        launch {
            val rst = ApiHolder.getApiService().sendVerifyCode(mobile)
            if (rst != null) {
                if (rst.code() == 200) {
                    val data = rst.body()
                    // Unlike the other calls, the body's own code is not checked: any HTTP 200
                    // posts only the body's message, which is null when the body is null.
                    resultData.postValue(data?.message)
                } else {
                    // A missing error body makes Gson return null, and the null message then posts
                    // as the text "null".
                    val error = Gson().fromJson(rst.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(error?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * 手机验证码
     */
    fun getVerifyCode(mobile:String, code:String): ResultLiveData<Any> {
        launch {
            val rst = ApiHolder.getApiService().verifyCode(mobile, code)
            // A null response posts nothing and skips the alias step.
            if (rst != null) {
                if (rst.code() == 200) {
                    val data = rst.body()
                    // A value is posted only on HTTP 200 with body code 200; anything else yields
                    // an "error code:" String.
                    if (data == null || data.code != 200) {
                        resultData.postValue("error code:${rst.code()}")
                    } else {
                        // Sets the MobPush alias to the nested user id only after the body has
                        // been posted.
                        resultData.postValue(data)
                        // push
                        MobPush.setAlias(data.data.user.id.toString())
                    }
                } else {
                    val error = Gson().fromJson(rst.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(error?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * 微信用户手机号绑定
     */
    fun wechatBindMobile(loginInfo: WxUserInfoEntity?, mobile:String, code:String): ResultLiveData<Any> {
        launch {
            // Collects the phone, code and WeChat profile fields into one map sent as the binding
            // request.
            var param = HashMap<String, Any>()
            param["mobile"] = mobile
            param["code"] = code
            // A null loginInfo throws here, before any request is made, so nothing is posted.
            param["nickname"] = loginInfo!!.nickname
            param["openid"] = loginInfo.openid
            param["unionid"] = loginInfo.unionid
            param["sex"] = loginInfo.sex
            param["headimgurl"] = loginInfo.headimgurl
            val rst = ApiHolder.getApiService().bindWechatMobile(param)
            if (rst != null) {
                if (rst.code() == 200) {
                    val data = rst.body()
                    if (data == null || data.code != 200) {
                        resultData.postValue("error code:${rst.code()}")
                    } else {
                        // Same success rule and alias step as getVerifyCode.
                        resultData.postValue(data)
                        // push
                        MobPush.setAlias(data.data.user.id.toString())
                    }
                } else {
                    val error = Gson().fromJson(rst.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(error?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * 编辑个人信息
     */
    fun editSingleUserInfo(map: Map<String, Any>): ResultLiveData<Any> {
        launch {
            // The map is passed to updateUserInfo as given, so callers choose which fields to
            // change.
            val rst = ApiHolder.getApiService().updateUserInfo(map)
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

    /**
     * 获取用户信息
     */
    fun getUserInfo(): ResultLiveData<Any> {
        // Shares resultData with the login calls, so an observer may receive this body after an
        // earlier login result.
        launch {
            val rst = ApiHolder.getApiService().getUserInfo()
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

    /**
     * 注销账号
     */
    fun cancellation(): ResultLiveData<Any> {
        launch {
            val rst = ApiHolder.getApiService().cancelAccount()
            if (rst != null) {
                if (rst.code() == 200) {
                    val data = rst.body()
                    if (data == null || data.code != 200) {
                        resultData.postValue("error code:${rst.code()}")
                    } else {
                        // On success the body is posted as is; this method clears no local state
                        // itself.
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
