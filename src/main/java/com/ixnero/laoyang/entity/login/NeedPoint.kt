/*
 * Serializable pair of integers h and m, held by Level as need_point so that Level can be
 * serialized.
 */
package com.ixnero.laoyang.entity.login

import java.io.Serializable

data class NeedPoint(
    val h: Int,
    val m: Int
) : Serializable
