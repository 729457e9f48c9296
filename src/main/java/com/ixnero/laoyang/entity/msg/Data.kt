/*
 * Serializable message record; is_read is stored as an Int rather than a Boolean.
 */
package com.ixnero.laoyang.entity.msg

import java.io.Serializable

data class Data(
    val content: String,
    val created_at: String,
    val id: Int,
    val is_read: Int,
    val short_content: String,
    val title: String
):Serializable
