/*
 * Models an invite list response: a code and status around Data, which holds an entry flag, a
 * description and a mutable list of invite records with timestamps.
 */
package com.ixnero.laoyang.entity.home

import java.io.Serializable

data class InviteListEntity(
    val code: Int?=0,
   var data: Data? = Data(false,"", ArrayList()),
    val status: String?=""
) {
    data class Data(
        val show_other_entry: Boolean=false,
        val description: String?="",
        var list: MutableList<ListData>? = ArrayList()
    ) {
        data class ListData(
            var dataDescription: String?="",
            val avatar: String?="",
            val canceled_at: String?="",
            val card_id: Int?=0,
            val confirmed_at: String?="",
            val description: String?="",
            val invited_at: String?="",
            val nickname: String?=""
        ) : Serializable
    }
}
