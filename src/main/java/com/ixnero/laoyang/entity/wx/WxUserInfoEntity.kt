/*
 * Holds a user-profile reply with a privilege list; only errcode and errmsg may be null.
 */
package com.ixnero.laoyang.entity.wx

data class WxUserInfoEntity(
    val city: String,
    val country: String,
    val headimgurl: String,
    val nickname: String,
    val openid: String,
    val privilege: List<String>,
    val province: String,
    val sex: Int,
    val unionid: String,
    val errcode: Int?,
    val errmsg: String?
)
