/*
 * Overrides postValue so that each value reaches observers, in order, through its own setValue
 * posted to the main thread.
 */
package com.ixnero.laoyang.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The LiveData every view model posts its results, loading and refresh flags into. Screens fire
 * several requests into the one stream at once, so every posted value is handed on to the
 * observers in turn (MutableLiveData.postValue would keep only the last one before the main thread
 * runs).
 */
class ResultLiveData<T> : MutableLiveData<T>() {
    override fun postValue(value: T?) {
        // Values posted from several threads reach the main thread in the order their posts land
        // on its queue.
        Handler(Looper.getMainLooper()).post { setValue(value) }
    }
}
