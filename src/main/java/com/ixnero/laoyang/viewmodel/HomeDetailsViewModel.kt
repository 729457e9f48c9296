/*
 * Sends the article-detail screen's network requests and reports every outcome through one shared
 * resultData, which each method returns to its caller. Each request runs inside launch and goes
 * through the same checks: the HTTP status must be HTTP_OK and the parsed body's own code field
 * must also equal HTTP_OK before the entity is posted. Otherwise a String is posted instead.
 * Because many calls post to the same stream, observers tell results apart by runtime type, by the
 * numeric type field some methods stamp on the entity, or by the status field.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.ixnero.laoyang.entity.homedetail.HomeDetailsEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ApiHolder
import com.ixnero.laoyang.network.launch
import java.net.HttpURLConnection.HTTP_OK

/**
 * The ViewModel's own state is resultData, which comes from AppViewModel, so results from
 * different calls can arrive at one observer in any order.
 */
class HomeDetailsViewModel(app: Application): AppViewModel(app) {

    /**
     * Returns resultData right after starting launch; the detail entity or an error String is
     * delivered later through postValue.
     */
    fun loadData(id: String): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().getArticleDetail(id)?.apply {
                // The first check covers transport-level success only; the server's own status in
                // the body is checked separately below.
                if (this.code() == HTTP_OK) {
                    val homeDetailsEntity = this.body()
                    // A missing body or a body code other than HTTP_OK both lead to the same error
                    // String, so the observer cannot tell these two cases apart.
                    if (null != homeDetailsEntity && homeDetailsEntity.code == HTTP_OK) {
                        resultData.postValue(homeDetailsEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    // Gson returns null when errorBody is missing and fromJson is given a null
                    // string, so the safe call below is needed.
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    // When parsing yields null, toString on the null message posts the literal
                    // text "null" rather than skipping the post.
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        // The same LiveData instance is returned by every method, so observing it also shows
        // results from other calls.
        return resultData
    }

    /**
     * Unlike the other request methods, this one has no else branch for a non-OK HTTP status, so
     * that case posts nothing at all.
     */
    fun getUserInfo(): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().getUserInfo()?.apply {
                if (this.code() == HTTP_OK) {
                    val userInfoEntity = this.body()
                    if (null != userInfoEntity && userInfoEntity.code == HTTP_OK) {
                        resultData.postValue(userInfoEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                }
            }
        }
        return resultData
    }

    /**
     * The response body is posted as is, without a type stamp, so observers must identify it by
     * its class or by context.
     */
    fun setUserFollow(followUserId: Int): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().followUser(followUserId)?.apply {
                if (this.code() == HTTP_OK) {
                    var errorResultEntity = this.body()
                    if (null != errorResultEntity && errorResultEntity.code == HTTP_OK) {
                        resultData.postValue(errorResultEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * Posts the result with type 4 when the map holds "comment_id", else with type 2.
     */
    fun setUserLike(map: Map<String, Any>): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().likeUser(map)?.apply {
                if (this.code() == HTTP_OK) {
                    var errorResultEntity = this.body()
                    if (null != errorResultEntity && errorResultEntity.code == HTTP_OK) {
                        // For example, a map containing "comment_id" produces type 4, the same
                        // marker that addComment and addSubComment use.
                        if (map.containsKey("comment_id")){
                            errorResultEntity.type = 4
                        }else{
                            errorResultEntity.type = 2
                        }
                        resultData.postValue(errorResultEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * 收藏文章
     */
    fun setFavorite(id: Long): ResultLiveData<Any> {
        // The accepted entity is stamped with type 3 so observers of the shared resultData can
        // tell a favorite result from score, like and comment results.
        launch {
            ApiHolder.getApiService().favoriteArticle(id)?.apply {

                if (this.code() == HTTP_OK) {
                    val errorResultEntity = this.body()
                    if (null != errorResultEntity && errorResultEntity.code == HTTP_OK) {
                        errorResultEntity.type = 3
                        resultData.postValue(errorResultEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * The addPoint response is ignored and nothing is posted; the returned resultData only carries
     * values produced by other calls.
     */
    fun pointAdd(id: Long, article_id: String): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().addPoint(id, article_id)
        }
        return resultData
    }
    /**
     * A successful score result is stamped with type 1, the marker observers use to recognise it.
     */
    fun articleScore(id: Long, score: Float): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().scoreArticle(id, score)?.apply {
                if (this.code() == HTTP_OK) {
                    var errorResultEntity = this.body()
                    if (null != errorResultEntity && errorResultEntity.code == HTTP_OK) {
                        errorResultEntity.type = 1
                        resultData.postValue(errorResultEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData

    }
    /**
     * This is fire-and-forget: it returns nothing and discards the forwardArticle response.
     */
    fun articleForward(articleId: Int) {
        launch {
            ApiHolder.getApiService().forwardArticle(articleId)
        }
    }

    /**
     * A successful comment is stamped with type 4, so observers handle it the same way as a reply
     * or a comment like.
     */
    fun addComment(articleId: Long, content: String): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().addComment(articleId, content)?.apply {
                if (this.code() == HTTP_OK) {
                    var errorResultEntity = this.body()
                    if (null != errorResultEntity && errorResultEntity.code == HTTP_OK) {
                        errorResultEntity.type = 4
                        resultData.postValue(errorResultEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * This follows the same flow as addComment but sends commentId to addCommentReply, and the
     * result also carries type 4.
     */
    fun addSubComment(articleId: Long, commentId: Long, content: String): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().addCommentReply(articleId, commentId,content)?.apply {
                if (this.code() == HTTP_OK) {
                    var errorResultEntity = this.body()
                    if (null != errorResultEntity && errorResultEntity.code == HTTP_OK) {
                        errorResultEntity.type = 4
                        resultData.postValue(errorResultEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * The comment entity is posted unmarked, while getHomeCommentList calls the same endpoint and
     * tags its result.
     */
    fun getCommentList(id: Long, page: Int): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().getArticleComments(id, page)?.apply {
                if (this.code() == HTTP_OK) {
                    val commentEntity = this.body()
                    if (null != commentEntity && commentEntity.code == HTTP_OK) {
                        resultData.postValue(commentEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }

    fun getHomeCommentList(id: Long, page: Int): ResultLiveData<Any> {
        launch {
            ApiHolder.getApiService().getArticleComments(id, page)?.apply {
                if (this.code() == HTTP_OK) {
                    val commentEntity = this.body()
                    if (null != commentEntity && commentEntity.code == HTTP_OK) {
                        // Setting status to "home" is the only thing that separates this result
                        // from getCommentList's on the shared resultData.
                        commentEntity.status="home"
                        resultData.postValue(commentEntity)
                    } else {
                        resultData.postValue("error code:${this.code()}")
                    }
                } else {
                    val errorResultEntity = Gson().fromJson(this.errorBody()?.string(), ErrorResultEntity::class.java)
                    resultData.postValue(errorResultEntity?.message.toString())
                }
            }
        }
        return resultData
    }
}
