/*
 * Carries a code, status text and a list of areas, each holding id, pid and name strings.
 */
package com.ixnero.laoyang.entity.user

import java.io.Serializable

data class UserAreaEntity(
    val code: Int,
    val data: List<Data>,
    val status: String
) {
    data class Data(
        val id: String,
        val pid: String,
        val name: String
    ):Serializable
}
