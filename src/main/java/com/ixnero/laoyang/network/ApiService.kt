/*
 * Declares the app's HTTP endpoints as suspend Retrofit methods, and ApiHolder creates the single
 * implementation. Relative paths resolve against the base URL set in RetrofitProvider. Each call
 * returns a Response wrapper, so a non-2xx status reaches the caller as a value to check rather
 * than as an exception, while network faults still throw out of the suspend call. The userinfo and
 * access_token paths are not served by the base host, because AuthInterceptor rewrites them to the
 * WeChat host. Several methods share one endpoint, such as user/edit, and differ only in which
 * fields they send.
 */
package com.ixnero.laoyang.network

import com.ixnero.laoyang.entity.article.ArticleFollowEntity
import com.ixnero.laoyang.entity.article.VideoInfoEntity
import com.ixnero.laoyang.entity.article.edit.ArticleEditEntity
import com.ixnero.laoyang.entity.article.type.ArticleTagsEntity
import com.ixnero.laoyang.entity.article.type.ArticleTagsEntityFix
import com.ixnero.laoyang.entity.article.type.ArticleTypeEntity
import com.ixnero.laoyang.entity.comment.CommentEntity
import com.ixnero.laoyang.entity.home.HomeListEntity
import com.ixnero.laoyang.entity.home.InviteEntity
import com.ixnero.laoyang.entity.home.InviteListEntity
import com.ixnero.laoyang.entity.homedetail.HomeDetailsEntity
import com.ixnero.laoyang.entity.login.LoginResultEntity
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.medal.MedalEntity
import com.ixnero.laoyang.entity.msg.FollowEntity
import com.ixnero.laoyang.entity.msg.LikeEntity
import com.ixnero.laoyang.entity.msg.MsgEntity
import com.ixnero.laoyang.entity.msg.num.MessageNumEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.normal.NormalResultEntity
import com.ixnero.laoyang.entity.page.PageEntity
import com.ixnero.laoyang.entity.pay.AlipayParamsResultEntity
import com.ixnero.laoyang.entity.pay.AmountResultEntity
import com.ixnero.laoyang.entity.pay.OrderInfoEntity
import com.ixnero.laoyang.entity.pay.OrderStatusResultEntity
import com.ixnero.laoyang.entity.pay.WechatParamsResultEntity
import com.ixnero.laoyang.entity.recommend.RecommendUserEntity
import com.ixnero.laoyang.entity.videocomment.SubCommentEntity
import com.ixnero.laoyang.entity.wx.WxAccessTokenEntity
import com.ixnero.laoyang.entity.wx.WxUserInfoEntity

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    /**
     * The reply here is only the plain NormalResultEntity; the mobile and the received code go
     * back through verifyCode, which is the call typed to return a LoginResultEntity.
     */
    @FormUrlEncoded
    @POST("sms/verify-code")
    suspend fun sendVerifyCode(@Field("mobile") mobile: String): Response<NormalResultEntity>

    @FormUrlEncoded
    @POST("verify_code")
    suspend fun verifyCode(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Response<LoginResultEntity>

    @FormUrlEncoded
    @POST("auth/wechat/login")
    suspend fun wechatLogin(@FieldMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<LoginResultEntity>

    /**
     * Same field-map form and LoginResultEntity reply as wechatLogin; each map key becomes a form
     * field name exactly as given.
     */
    @FormUrlEncoded
    @POST("auth/wechat/bind_mobile")
    suspend fun bindWechatMobile(@FieldMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<LoginResultEntity>

    /**
     * Takes no parameters, so the user is identified only by the Authorization header that
     * AuthInterceptor adds when LoginSession has a token.
     */
    @GET("user")
    suspend fun getUserInfo(): Response<UserInfoEntity>

    /**
     * The relative path userinfo never reaches the base host: AuthInterceptor finds it in the URL,
     * keeps only what follows it (the query built from this map), and resends the request to the
     * WeChat /sns/userinfo path without the app headers.
     */
    @GET("userinfo")
    suspend fun getWxUserInfo(@QueryMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<WxUserInfoEntity>

    /**
     * Rewritten in the same way as getWxUserInfo, but to /sns/oauth2/access_token on the WeChat
     * host; the map supplies the whole query string.
     */
    @GET("access_token")
    suspend fun getWxAccessToken(@QueryMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<WxAccessTokenEntity>

    /**
     * One of several methods posting to user/edit; this one sends whatever keys the map holds,
     * while the others each send a fixed subset of fields.
     */
    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateUserInfo(@FieldMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<UserInfoEntity>

    @Multipart
    @POST("user/edit")
    suspend fun updateUserMultipart(@Part avatar: MultipartBody.Part): Response<ErrorResultEntity>

    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateRole(@Field("role") role: Int?): Response<UserInfoEntity>

    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateGender(@Field("gender") gender: Int?): Response<UserInfoEntity>

    /**
     * The value is Any? and becomes text through Retrofit's default toString conversion, so a
     * Boolean goes out as true or false.
     */
    @FormUrlEncoded
    @POST("user/edit")
    @JvmSuppressWildcards
    suspend fun updateEnvironmentCaring(@Field("environment_caring_elderly") environmentCaringElderly: @JvmSuppressWildcards Any?): Response<UserInfoEntity>

    /**
     * Sends up to three profile fields in one request, and each null argument is omitted; for
     * example, role = 2 with the other two null posts only role=2.
     */
    @FormUrlEncoded
    @POST("user/edit")
    @JvmSuppressWildcards
    suspend fun updateProfileFlags(
        @Field("role") role: Int?,
        @Field("environment_caring_elderly") environmentCaringElderly: @JvmSuppressWildcards Any?,
        @Field("gender") gender: Int?
    ): Response<UserInfoEntity>

    /**
     * Both fields are non-null and always sent, so an empty string still goes out as name= rather
     * than being dropped.
     */
    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateNameIntro(
        @Field("name") name: String,
        @Field("introduce") introduce: String
    ): Response<UserInfoEntity>

    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateBirthdate(@Field("birthdate") birthdate: String): Response<UserInfoEntity>

    /**
     * Province and city are always sent; district may be null, and the field is then left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateAreaAtInfo(
        @Field("area_at_province") areaAtProvince: String,
        @Field("area_at_city") areaAtCity: String,
        @Field("area_at_district") areaAtDistrict: String?
    ): Response<UserInfoEntity>

    /**
     * Same shape as updateAreaAtInfo, but for the area_from_* fields.
     */
    @FormUrlEncoded
    @POST("user/edit")
    suspend fun updateAreaFrom(
        @Field("area_from_province") areaFromProvince: String,
        @Field("area_from_city") areaFromCity: String,
        @Field("area_from_district") areaFromDistrict: String?
    ): Response<UserInfoEntity>

    @Multipart
    @POST("files")
    suspend fun uploadFile(@Part photo: MultipartBody.Part?): Response<NormalResultEntity>

    /**
     * Each list element becomes one part of the same multipart body, so several images travel in a
     * single request.
     */
    @Multipart
    @POST("images")
    suspend fun uploadImages(@Part images: List<MultipartBody.Part>?): Response<ErrorResultEntity>

    /**
     * Same path as searchArticles; here only page is sent, and a null page sends no page parameter
     * at all.
     */
    @GET("article/index")
    suspend fun getArticleIndex(@Query("page") page: Int?): Response<HomeListEntity>

    /**
     * The area-at and area-from lists reuse HomeListEntity from the article index, and a null
     * limit or page is omitted from the query.
     */
    @GET("area-at")
    suspend fun getAreaAtList(@Query("limit") limit: Int?, @Query("page") page: Int?): Response<HomeListEntity>

    @GET("area-from")
    suspend fun getAreaFromList(@Query("limit") limit: Int?, @Query("page") page: Int?): Response<HomeListEntity>

    /**
     * This method takes page before limit, the reverse of the area lists, so positional calls must
     * follow this order.
     */
    @GET("favorite/list")
    suspend fun getFavoriteList(@Query("page") page: Int?, @Query("limit") limit: Int?): Response<HomeListEntity>

    /**
     * Retrofit URL-encodes the id into the path; for example, id "42" with limit 10 and page 1
     * requests user/42/articles?limit=10&page=1.
     */
    @GET("user/{id}/articles")
    suspend fun getUserArticles(
        @Path("id") id: String,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?
    ): Response<HomeListEntity>

    @GET("message/like_and_favorite")
    suspend fun getLikeMessages(@Query("page") page: Int?): Response<LikeEntity>

    /**
     * Written out in full because CommentEntity is already imported from the comment package for
     * getArticleComments, and the two are different classes.
     */
    @GET("message/comment")
    suspend fun getCommentMessages(@Query("page") page: Int?): Response<com.ixnero.laoyang.entity.msg.CommentEntity>

    @GET("message/follow")
    suspend fun getFollowMessages(@Query("page") page: Int?): Response<FollowEntity>

    @GET("message/system")
    suspend fun getSystemMessages(@Query("page") page: Int?): Response<MsgEntity>

    @GET("message/number")
    suspend fun getMessageNumber(): Response<MessageNumEntity>

    /**
     * Sends the article id as a query parameter, whereas getArticleDetail puts it into the path.
     */
    @GET("article/edit")
    suspend fun getArticleForEdit(@Query("id") id: String): Response<ArticleEditEntity>

    @GET("article/{id}/detail")
    suspend fun getArticleDetail(@Path("id") id: String): Response<HomeDetailsEntity>

    /**
     * All three arguments are nullable, and any null one is dropped from the query.
     */
    @GET("article/related")
    suspend fun getRelatedArticles(
        @Query("id") id: Int?,
        @Query("page") page: Int?,
        @Query("type") type: String?
    ): Response<HomeListEntity>

    @GET("article/follow")
    suspend fun getFollowedArticles(@Query("page") page: Int?): Response<ArticleFollowEntity>

    /**
     * page is non-null and is always sent; the id goes into the path as its decimal text.
     */
    @GET("article/{id}/comment")
    suspend fun getArticleComments(@Path("id") id: Long?, @Query("page") page: Int): Response<CommentEntity>

    /**
     * Despite the getter-style name, this is a form POST; a null url leaves the url field out of
     * the body.
     */
    @FormUrlEncoded
    @POST("video/info")
    suspend fun getVideoInfo(@Field("url") url: String?): Response<VideoInfoEntity>

    @GET("user/{id}/detail")
    suspend fun getUserDetail(@Path("id") id: String): Response<UserInfoEntity>

    @POST("cancellation")
    suspend fun cancelAccount(): Response<ErrorResultEntity>

    @GET("article/tags")
    suspend fun getArticleTypes(): Response<ArticleTypeEntity>

    @GET("comment/sub_comments")
    suspend fun getSubComments(@Query("comment_id") commentId: Long?, @Query("page") page: Int): Response<SubCommentEntity>

    @GET("user/attention")
    suspend fun getAttentionUsers(): Response<RecommendUserEntity>

    /**
     * The map's keys become form fields as given; updateArticle takes the same map shape for
     * article/update.
     */
    @FormUrlEncoded
    @POST("article/add")
    suspend fun addArticle(@FieldMap parameters: Map<String, @JvmSuppressWildcards Any?>?): Response<ErrorResultEntity>

    /**
     * Every map entry becomes a query parameter, so paging and filtering depend entirely on the
     * keys the caller supplies.
     */
    @GET("user/article")
    suspend fun getUserArticleList(@QueryMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<HomeListEntity>

    @FormUrlEncoded
    @POST("article/update")
    suspend fun updateArticle(@FieldMap parameters: Map<String, @JvmSuppressWildcards Any?>?): Response<ErrorResultEntity>

    /**
     * cancelArticle answers with NormalResultEntity, while deleteArticle below answers with
     * ErrorResultEntity, so their replies are read through different types.
     */
    @FormUrlEncoded
    @POST("article/cancel")
    suspend fun cancelArticle(@Field("id") id: String): Response<NormalResultEntity>

    @FormUrlEncoded
    @POST("article/delete")
    suspend fun deleteArticle(@Field("id") id: String): Response<ErrorResultEntity>

    /**
     * Returns the raw ResponseBody with no Gson conversion; the caller reads it and must close it
     * to release the connection.
     */
    @FormUrlEncoded
    @POST("article/forward")
    suspend fun forwardArticle(@Field("article_id") articleId: Int?): Response<ResponseBody>

    /**
     * Shares article/index with getArticleIndex but sends only keyword, so this call cannot ask
     * for a later page.
     */
    @GET("article/index")
    suspend fun searchArticles(@Query("keyword") keyword: String): Response<HomeListEntity>

    @GET("user/recommend")
    suspend fun getRecommendUsers(@Query("page") page: Int?, @Query("limit") limit: Int?): Response<RecommendUserEntity>

    /**
     * addComment and addCommentReply post to the same path; the reply adds a non-null comment_id,
     * which is the only field that tells the two apart.
     */
    @FormUrlEncoded
    @POST("article/comment/add")
    suspend fun addComment(@Field("article_id") articleId: Long?, @Field("content") content: String): Response<ErrorResultEntity>

    @FormUrlEncoded
    @POST("article/comment/add")
    suspend fun addCommentReply(
        @Field("article_id") articleId: Long?,
        @Field("comment_id") commentId: Long,
        @Field("content") content: String
    ): Response<ErrorResultEntity>

    /**
     * Same path as getArticleTypes, but with category_id and a different result type; a null
     * categoryId drops the parameter, so the request matches getArticleTypes and only the parsing
     * differs.
     */
    @GET("article/tags")
    suspend fun getArticleTagsFix(@Query("category_id") categoryId: String?): Response<ArticleTagsEntityFix>

    @GET("article/tags/ganhuo")
    suspend fun getGanhuoTags(): Response<ArticleTagsEntity>

    /**
     * article_id is a String here, while most other article calls take numbers; either way the
     * value is sent as its text.
     */
    @FormUrlEncoded
    @POST("point/add")
    suspend fun addPoint(@Field("point") point: Long?, @Field("article_id") articleId: String): Response<ErrorResultEntity>

    /**
     * score goes out in its toString form; for example, 4.5f is sent as 4.5.
     */
    @FormUrlEncoded
    @POST("article/score")
    suspend fun scoreArticle(@Field("article_id") articleId: Long?, @Field("score") score: Float?): Response<ErrorResultEntity>

    @FormUrlEncoded
    @POST("favorite")
    suspend fun favoriteArticle(@Field("article_id") articleId: Long?): Response<ErrorResultEntity>

    @FormUrlEncoded
    @POST("user/like")
    suspend fun likeUser(@FieldMap parameters: Map<String, @JvmSuppressWildcards Any>): Response<ErrorResultEntity>

    @GET("invitation/info")
    suspend fun getInviteInfo(): Response<InviteEntity>

    @GET("invitation/received")
    suspend fun getReceivedInvitations(): Response<InviteListEntity>

    @FormUrlEncoded
    @POST("invitation/confirm")
    suspend fun confirmInvitation(@Field("card_id") cardId: String?): Response<ErrorResultEntity>

    /**
     * Unlike the other user actions in this interface, this one is a GET, so user_id travels in
     * the URL query rather than in a form body.
     */
    @GET("user/follow")
    suspend fun followUser(@Query("user_id") userId: Int?): Response<ErrorResultEntity>

    @GET("user/medals")
    suspend fun getMedals(): Response<MedalEntity>

    @FormUrlEncoded
    @POST("user/top_article")
    suspend fun setTopArticle(@Field("article_id") articleId: Int?): Response<ErrorResultEntity>

    /**
     * user_id is always sent, and a null description is left out of the form.
     */
    @FormUrlEncoded
    @POST("jubao/user")
    suspend fun reportUserAction(@Field("user_id") userId: String, @Field("description") description: String?): Response<ErrorResultEntity>

    /**
     * Same pattern as reportUserAction: user_id is required, and article_id is dropped when null.
     */
    @FormUrlEncoded
    @POST("lahei")
    suspend fun lahei(@Field("user_id") userId: String, @Field("article_id") articleId: String?): Response<ErrorResultEntity>

    /**
     * The slug is encoded into the path; for example, slug "about" requests page/about.
     */
    @GET("page/{slug}")
    suspend fun getPage(@Path("slug") slug: String): Response<PageEntity>

    /**
     * Sends the same three area_at_* fields as updateAreaAtInfo, but to user/update-area-at
     * instead of user/edit.
     */
    @FormUrlEncoded
    @POST("user/update-area-at")
    suspend fun updateAreaAt(
        @Field("area_at_province") areaAtProvince: String,
        @Field("area_at_city") areaAtCity: String,
        @Field("area_at_district") areaAtDistrict: String?
    ): Response<UserInfoEntity>

    // 会员相关API
    @FormUrlEncoded
    @POST("vip/order")
    suspend fun createVipOrder(
        @Field("platform") platform: String,
        @Field("user_coupon_id") userCouponId: String?,
        @Field("card_id") cardId: String?
    ): Response<OrderInfoEntity>

    /**
     * Posts the order number as order_no, the same field name the two pay calls below use; a null
     * orderNo omits the field.
     */
    @FormUrlEncoded
    @POST("vip/order/stauts")
    suspend fun getOrderStatus(@Field("order_no") orderNo: String?): Response<OrderStatusResultEntity>

    @GET("vip/amount")
    suspend fun getVipAmount(@Query("platform") platform: String): Response<AmountResultEntity>

    /**
     * Alipay and WeChat Pay each have their own endpoint and result type, and both are keyed by
     * the same order_no field.
     */
    @FormUrlEncoded
    @POST("pay/alipay/app")
    suspend fun createAlipayParams(@Field("order_no") orderNo: String?): Response<AlipayParamsResultEntity>

    @FormUrlEncoded
    @POST("pay/wechat/app")
    suspend fun createWechatPayParams(@Field("order_no") orderNo: String?): Response<WechatParamsResultEntity>
}
