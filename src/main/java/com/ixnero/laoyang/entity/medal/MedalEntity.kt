/*
 * Models a medal list response: a status code and string plus a list of medal entries.
 */
package com.ixnero.laoyang.entity.medal

import java.io.Serializable

data class MedalEntity(
    val code: Int,
    val `data`: List<Data>,
    val status: String
) {
    /**
     * Unlike the outer entity, each entry is Serializable, so it can be serialized on its own.
     */
    data class Data(
        val created_at: String,
        val description: String,
        val has: Boolean,
        val icon: String,
        val image: String,
        val image_inactive: String,
        val title: String
    ):Serializable
}
