/*
 * One shared observer whose onChanged ignores every value, for code that needs some Observer
 * instance.
 */
package com.ixnero.laoyang.viewmodel

import androidx.lifecycle.Observer

/**
 * Observer that ignores every change.
 * */
class NoOpObserver<T> private constructor() : Observer<T> {
    companion object {
        val instance: NoOpObserver<Any?> = NoOpObserver()
    }

    override fun onChanged(t: T) {}
}
