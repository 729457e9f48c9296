package com.ixnero.laoyang.ui.details

import android.view.View
import com.orhanobut.dialogplus.DialogPlus

/**
 * Closes the given dialog on any click. It behaves the same as DialogCloseListener.
 */
class DismissClickListener(private val dialog: DialogPlus) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
