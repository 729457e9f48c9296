/*
 * Reads three keys from a payment result map; a null map or an absent key leaves that field null.
 */
package com.ixnero.laoyang.entity.pay

/**
 * 支付宝支付结果（payV2 返回的 map）
 */
class PayResult(rawResult: Map<String?, String?>?) {
    var resultStatus: String? = rawResult?.get("resultStatus")
    var result: String? = rawResult?.get("result")
    var memo: String? = rawResult?.get("memo")

    /**
     * The braces are literal, so a map with resultStatus A and no other keys gives
     * resultStatus={A};memo={null};result={null}.
     */
    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
