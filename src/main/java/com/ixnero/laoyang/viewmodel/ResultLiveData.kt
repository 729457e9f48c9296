package com.ixnero.laoyang.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * The LiveData every view model posts its results, loading and refresh flags into.
 */
class ResultLiveData<T> : MutableLiveData<T>()
