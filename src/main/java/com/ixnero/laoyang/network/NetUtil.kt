/*
 * Runs a view-model request body in viewModelScope and toggles loadingFlag around it. The body is
 * skipped when the network is down, and any thrown error is logged instead of escaping the
 * coroutine.
 */
package com.ixnero.laoyang.network

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.viewmodel.AppViewModel
import kotlinx.coroutines.launch

// onFailure runs after a failure is logged, before onComplete.
fun AppViewModel.launch(
    showLoading: Boolean = true,
    onComplete: (suspend () -> Unit)? = null,
    onFailure: (suspend () -> Unit)? = null,
    success: suspend () -> Unit
) {
    viewModelScope.launch {
        try {
            if (AppUtils.isNetworkAvailable(getApplication())) {
                if (showLoading) loadingFlag.value = true
                success()
            } else {
                // Without a network, success never runs, yet the finally block still calls
                // onComplete.
                refreshFlag.value = false
            }
        } catch (e: Throwable) {
            // A cancellation message leaves refreshFlag alone; any other error that has a message
            // resets it to false.
            if (!e.message.isNullOrBlank() && e.message!!.contains("Job was cancelled").not()) {
                refreshFlag.value = false
            }
            e.message?.let { Log.e("NetUtil", it) }
            onFailure?.invoke()
        } finally {
            onComplete?.invoke()
            if (showLoading) loadingFlag.value = false
        }
    }
}
