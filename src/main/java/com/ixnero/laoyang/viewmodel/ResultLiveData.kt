package com.ixnero.laoyang.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The LiveData every view model posts its results, loading and refresh flags into. Every posted
 * value reaches the observers, in order: MutableLiveData's own postValue keeps only the last value
 * set before the main thread runs, so one of two answers arriving together was lost.
 */
class ResultLiveData<T> : MutableLiveData<T>() {
    override fun postValue(value: T?) {
        Handler(Looper.getMainLooper()).post { setValue(value) }
    }
}
