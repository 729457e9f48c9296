/*
 * Supplies the two pages of a ViewPager2 hosted in a fragment. Position 0 builds a new
 * SameCityListFragment, and any other position builds a SameHometownListFragment.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixnero.laoyang.ui.area.SameCityListFragment
import com.ixnero.laoyang.ui.area.SameHometownListFragment

class TabPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            SameCityListFragment()
        } else {
            SameHometownListFragment()
        }
    }
}
