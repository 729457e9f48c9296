/*
 * Backs the user-profile and user-articles screens: each public method starts one request through
 * the api service inside launch and returns the shared resultData straight away, before any reply
 * arrives. Replies come back later through postValue, so they can arrive from a background thread.
 * Every method posts into that same resultData, so one observer may get list bodies, message
 * strings, user details or typed results mixed together. Callers tell them apart by runtime type
 * and, for follow, upload and pin replies, by the type field set before posting.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import okhttp3.MultipartBody

/**
 * Holds no state of its own; every method writes to the resultData it inherits from AppViewModel,
 * so a newer call's post replaces an older one's value for observers.
 */
class UserArticlesViewModel(application: Application) : AppViewModel(application) {

    /**
     * 获取用户贴子列表
     */
    fun loadData(id: String, maxId: Int?): ResultLiveData<Any> {
        // The coroutine runs after this method has returned, so the caller must observe the
        // returned object rather than read its value at once.
        launch {
            // Asks for a page of 10 posts by user id, passing maxId through unchanged even when it
            // is null.
            val response = ApiHolder.getApiService().getUserArticles(id, 10, maxId)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        // An HTTP 200 only means the transport worked; the body's own code must
                        // also be 200 before the list body is posted. A missing body makes result
                        // null, so the comparison fails and the else branch runs.
                        if (result?.code == 200) {
                            // 调用成功
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // 异常调用
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        // Returns the shared object, not a new one per call, so several loads in a row all post to
        // one observer.
        return resultData
    }

    /**
     * 举报用户
     * @param user_id 用户id
     */
    fun jubaoUser(user_id: String, content: String?): ResultLiveData<Any> {
        // 调用接口
        launch {
            // The optional report text goes to the server as given, null included.
            val response = ApiHolder.getApiService().reportUserAction(user_id, content)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        // On success only the server message string is posted, not the body, so
                        // observers see a String for a good report as well as for a failure.
                        if (result?.code == 200) {
                            // 调用成功
                            resultData.postValue(result.message)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // 异常调用
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        // A null response posts nothing, so the observer gets no reply for that call.
        return resultData
    }

    /**
     * 获取当前用户信息并保存
     */
    fun getUserInfo(): ResultLiveData<Any> {
        launch {
            // The safe call on response lets a null response fall into the empty else branch along
            // with any non-200 status.
            val response = ApiHolder.getApiService().getUserInfo()
            when (response?.code()) {
                200 -> {
                    // 成功调用
                    val result = response.body()
                    if (result?.code == 200) {
                        // The user data is stored as JSON in LoginSession before the body is
                        // posted, so an observer reacting to the post can already read the saved
                        // user.
                        LoginSession.setLoginUser(Gson().toJson(result.data))
                        // 调用成功
                        resultData.postValue(result)
                    }
                }
                else -> {
                }
            }
        }
        // Unlike the other methods, failure here posts nothing, neither an error string nor a
        // message.
        return resultData
    }

    /**
     * 获取用户资料
     */
    fun getUserDetail(id: String): ResultLiveData<Any> {
        launch {
            // Fetches the profile of the user with this id, which may differ from the logged-in
            // user.
            val response = ApiHolder.getApiService().getUserDetail(id)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        if (result?.code == 200) {
                            // 调用成功
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // The error body is read as text and parsed into ErrorResultEntity; if the
                        // parse gives null, the safe call yields null and toString posts the
                        // four-letter text null.
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 设置拉黑
     */
    fun postLahei(user_id: String, type: String?): ResultLiveData<Any> {
        launch {
            // The type argument goes to the server unchanged, null included.
            val response = ApiHolder.getApiService().lahei(user_id, type)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        // As with reports, a successful result posts only the message text.
                        if (result?.code == 200) {
                            // 调用成功
                            resultData.postValue(result.message)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // 异常调用
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 上传文件
     */
    fun uploadFiles(part: MultipartBody.Part): ResultLiveData<Any> {
        launch() {
            // Sends one multipart part; the caller builds the part and its field name.
            val response = ApiHolder.getApiService().updateUserMultipart(part)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        if (result?.code == 200) {
                            // 调用成功
                            result.type = 2
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // 异常调用
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        // The blank line before the closing brace has no effect; the shared object is returned as
        // in the other methods.
        return resultData

    }

    /**
     * 设置贴子置顶
     * @param articleId 贴子id
     */
    fun userTopArticle(articleId: Int): ResultLiveData<Any> {
        launch() {
            // Pins the post with this numeric id for the current user.
            val response = ApiHolder.getApiService().setTopArticle(articleId)
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        if (result?.code == 200) {
                            // 调用成功
                            result.type = 3
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // 异常调用
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        return resultData
    }

    /**
     * 关注：设置关注
     * @param id 用户id
     */
    fun setUserFollow(id: String): ResultLiveData<Any> {
        launch {
            // The string id is turned into an Int here, so an id such as 42 works but a
            // non-numeric string makes toInt throw inside the coroutine.
            val response = ApiHolder.getApiService().followUser(id.toInt())
            if (response != null) {
                when (response.code()) {
                    200 -> {
                        // 成功调用
                        val result = response.body()
                        if (result?.code == 200) {
                            // 调用成功
                            result.type = 1
                            resultData.postValue(result)
                        } else {
                            resultData.postValue("error code:${response.code()}")
                        }
                    }
                    else -> {
                        // 异常调用
                        resultData.postValue(
                            Gson().fromJson(
                                response.errorBody()?.string(),
                                ErrorResultEntity::class.java
                            )?.message.toString()
                        )
                    }
                }
            }
        }
        // Returns at once like the other methods; the follow reply reaches observers later.
        return resultData
    }
}
