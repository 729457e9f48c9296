/*
 * Runnable that raises the soft keyboard for an input box, and does nothing when the box is null.
 */
package com.ixnero.laoyang.ui.details

import android.widget.EditText
import com.ixnero.laoyang.data.AppUtils

class ShowKeyboardTask(private val text: EditText?) : Runnable {
    override fun run() {
        if (null != text) {
            AppUtils.showSoftInput(text)
        }
    }
}
