/*
 * Sends user-profile changes and a profile fetch to the API service, each method running its
 * request inside launch and reporting through resultData, the one object every method here returns
 * to its caller. A result is judged on two levels: the HTTP status must be 200 and the body's own
 * code must also be 200 before the body itself is posted. A 200 status with any other body code
 * posts an "error code:" text instead. Any other status is parsed from the error body with Gson
 * into ErrorResultEntity, and its message is posted as text. Because all methods post to the same
 * resultData, an observer kept across several calls may receive the result of any of them.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import okhttp3.MultipartBody

/**
 * Holds no fields of its own; the only state its methods touch is resultData and, in getUserInfo,
 * LoginSession.
 */
class UserViewModel(app: Application) : AppViewModel(app) {

    /**
     * 更新个人资料
     */
    fun editSingleUserInfo(map: Map<String, Any>): ResultLiveData<Any> {
        // The request and every post happen inside this block; the caller only gets resultData
        // back from the return below, never the response itself.
        launch {
            // map is sent as given; its keys and value types are not checked here.
            val response = ApiHolder.getApiService().updateUserInfo(map)
            // If the call yields null, run is skipped and nothing is posted, so an observer of
            // resultData gets no update for this call.
            response?.run {
                // A 200 status alone is not success here; the body's code is checked as well.
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            // Posts the whole body object, while failures post a String, so
                            // observers of the Any-typed resultData must tell the two apart by
                            // type.
                            resultData.postValue(result)
                        } else {
                            // This branch runs when the body is null or its code is not 200.
                            // The text carries the body's own code (null for a missing body).
                            resultData.postValue("error code:" +result?.code)
                        }
                    }
                    else -> {
                        // Gson returns null when it is given a null or empty string, as happens
                        // when there is no error body, hence the safe call below.
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        // With a null result or message this posts the text "null"; for example, a
                        // 500 with no error body posts "null", not an empty string.
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        // This is the same resultData object that every other method here returns.
        return resultData
    }

    /**
     * 修改用户昵称和简介
     */
    fun editUser(name: String, introduce: String): ResultLiveData<Any> {
        launch {
            // name and introduce travel in one request, so both fields are sent together on every
            // call.
            val response = ApiHolder.getApiService().updateNameIntro(name, introduce)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        // Same two-level check as editSingleUserInfo: HTTP 200 and a body code of
                        // 200.
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        // Error handling matches the other methods: the error body is parsed to
                        // ErrorResultEntity and its message is posted as text.
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改生活地点
     */
    fun editUserAreaAt(
        areaAtProvince: String,
        areaAtCity: String,
        areaAtDistrict: String?
    ): ResultLiveData<Any> {
        launch {
            // Province and city are required Strings, while areaAtDistrict may be null and is
            // passed to the service as is.
            val response =
                ApiHolder.getApiService().updateAreaAtInfo(areaAtProvince, areaAtCity, areaAtDistrict)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改籍贯地点
     */
    fun editUserAreaFrom(
        areaFromProvince: String,
        areaFromCity: String,
        areaFromDistrict: String?
    ): ResultLiveData<Any> {
        launch {
            // Same shape as editUserAreaAt, with district optional and province and city required.
            val response = ApiHolder.getApiService().updateAreaFrom(
                areaFromProvince,
                areaFromCity,
                areaFromDistrict
            )
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改出生日期
     */
    fun editUserBirth(birthdate: String): ResultLiveData<Any> {
        launch {
            // birthdate goes out as the raw String; no date format is checked before sending.
            val response = ApiHolder.getApiService().updateBirthdate(birthdate)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改性别
     */
    fun editUserGender(gender: Int): ResultLiveData<Any> {
        launch {
            // gender is sent as the Int given, with no range check here.
            val response = ApiHolder.getApiService().updateGender(gender)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改用户资料
     */
    fun editUserInfo2(
        firstLogin: Int,
        environmentCaringElderly: Any,
        changeRole: Int
    ): ResultLiveData<Any> {
        launch {
            // The three values go in one request; environmentCaringElderly is typed Any, so
            // whatever the caller supplies is handed to the service unchanged.
            val response = ApiHolder.getApiService()
                .updateProfileFlags(firstLogin, environmentCaringElderly, changeRole)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改身份
     */
    fun editUserRole(role: Int): ResultLiveData<Any> {
        launch {
            // Sends role alone, whereas editUserInfo2 sends changeRole together with the other two
            // flags.
            val response = ApiHolder.getApiService().updateRole(role)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改使用场景，照料老人
     */
    fun editUserSence(
        environmentCaringElderly: Any
    ): ResultLiveData<Any> {
        launch {
            // Sends only environmentCaringElderly, the same value that editUserInfo2 sends
            // alongside firstLogin and changeRole.
            val response = ApiHolder.getApiService().updateEnvironmentCaring(environmentCaringElderly)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 拉取用户信息，刷新本地缓存
     */
    fun getUserInfo(): ResultLiveData<Any> {
        launch {
            // This is the only method here that writes state beyond resultData.
            val response = ApiHolder.getApiService().getUserInfo()
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        // result.data is serialized back to JSON only when both codes are 200; on
                        // any failure the stored login user is left as it was.
                        if (result?.code == 200) {
                            //更新本地缓存
                            LoginSession.setLoginUser(
                                Gson().toJson(result.data))
                            // Posted after LoginSession is written, so an observer that reads
                            // LoginSession when this notification arrives sees the new user JSON.
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        // Unlike the other methods, a non-200 status posts an empty string here,
                        // and the error body is not read.
                        resultData.postValue("")
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 修改用户头像
     */
    fun uploadUserAvatar(
        part: MultipartBody.Part
    ): ResultLiveData<Any> {
        launch {
            // part is sent as the single multipart part; building it, including the file, field
            // name and media type, is left to the caller.
            val response = ApiHolder.getApiService().updateUserMultipart(part)
            response?.run {
                when (this.code()) {
                    200 -> {
                        val result = this.body()
                        if (result?.code == 200) {
                            // Sets type to 2 on the body before posting; no other method here sets
                            // type, so observers of the shared resultData can see this value on
                            // avatar-upload results.
                            result.type = 2
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:" +response.code())
                        }
                    }
                    else -> {
                        // Failure handling is the same as in the other update methods, including
                        // posting the text "null" when no message can be read.
                        val result = Gson().fromJson<ErrorResultEntity>(
                            this.errorBody()?.string(),
                            ErrorResultEntity::class.java
                        )
                        resultData.postValue(result?.message.toString())
                    }
                }
            }
        }
        // The same shared resultData is returned, so observing it after an upload may also deliver
        // results of other calls made on this view model.
        return resultData
    }
}
