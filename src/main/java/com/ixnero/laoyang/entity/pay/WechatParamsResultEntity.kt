/*
 * Wraps a response code and status around seven string payment parameters, among them a prepay id,
 * nonce and signature.
 */
package com.ixnero.laoyang.entity.pay

data class WechatParamsResultEntity(
    val code: Int,
    val `data`: Data,
    val status: String
) {
    data class Data(
        val appid: String,
        val partnerid: String,
        val prepayid: String,
        val `package`: String,
        val noncestr: String,
        val timestamp: String,
        val sign: String
    )
}
