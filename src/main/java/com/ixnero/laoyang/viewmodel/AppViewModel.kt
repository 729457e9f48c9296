/*
 * Base view model that gives every subclass the Application plus three shared streams: results, a
 * loading flag and a refresh flag.
 */
package com.ixnero.laoyang.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class AppViewModel(_application: Application) : AndroidViewModel(_application)   {
    val app: Application = _application

    val resultData = ResultLiveData<Any>()

    val loadingFlag = ResultLiveData<Boolean>()

    val refreshFlag = ResultLiveData<Boolean>()


}
