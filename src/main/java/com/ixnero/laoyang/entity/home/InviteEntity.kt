/*
 * Models an invite summary response whose code, status and nested Data all have defaults, so
 * construction with no arguments gives an empty value.
 */
package com.ixnero.laoyang.entity.home

data class InviteEntity(
    val code:Int?=0,
    val `data`: Data? = Data(emptyList(),"",false,false),
    val status: String?=""
) {
    data class Data(
        val avatars: List<String>? = emptyList(),
        val first_nickname: String?="",
        val has_invitation: Boolean=false,
        val show: Boolean=false
    )
}
