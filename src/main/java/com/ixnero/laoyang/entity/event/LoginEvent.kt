/*
 * Carries one mutable login flag; instances compare equal when flags match.
 */
package com.ixnero.laoyang.entity.event

data class LoginEvent(var isLogin: Boolean)
