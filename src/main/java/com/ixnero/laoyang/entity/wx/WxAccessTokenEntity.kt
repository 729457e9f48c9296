/*
 * Holds an access-token reply; only errcode and errmsg may be null.
 */
package com.ixnero.laoyang.entity.wx

data class WxAccessTokenEntity(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String,
    val errcode:Int?,
    val errmsg:String?
)
