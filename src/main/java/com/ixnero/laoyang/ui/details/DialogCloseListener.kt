package com.ixnero.laoyang.ui.details

import android.view.View
import g.i.a.a

/**
 * Closes the given dialog on any click.
 */
class DialogCloseListener(private val dialog: a) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.l()
    }
}
