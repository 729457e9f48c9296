/*
 * Shows a non-cancellable spinning HUD while the observed Boolean is true and dismisses it on
 * false; null values are ignored.
 */
package com.ixnero.laoyang.network

import android.content.Context
import androidx.lifecycle.Observer
import com.kaopiz.kprogresshud.KProgressHUD

class ProgressObserver(context: Context) : Observer<Boolean?> {
    private val progressHud: KProgressHUD = KProgressHUD(context).apply {
        setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        setCancellable(false)
        setAnimationSpeed(2)
        setDimAmount(0.5f)
    }

    override fun onChanged(t: Boolean?) {
        t ?: return
        if (t) progressHud.show() else progressHud.dismiss()
    }
}
