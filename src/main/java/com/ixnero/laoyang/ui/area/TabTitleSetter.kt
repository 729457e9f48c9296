/*
 * Names tabs for TabLayoutMediator by position: positions 0 and 1 get fixed titles and any other
 * position gets no text.
 */
package com.ixnero.laoyang.ui.area

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabTitleSetter : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> "同城"
            1 -> "同乡"
            else -> null
        }
    }
}
