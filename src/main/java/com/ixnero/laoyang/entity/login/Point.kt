/*
 * Serializable pair of integers h and m, with the same shape as NeedPoint but a separate type.
 */
package com.ixnero.laoyang.entity.login

import java.io.Serializable

data class Point(
    val h: Int,
    val m: Int
) : Serializable
