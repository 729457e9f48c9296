/*
 * Pages through a fixed list of Data in a ViewPager2. Each page gets its own DetailsFragment built
 * from the item and its position, and the page count is the list size.
 */
package app.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.ui.details.DetailsFragment

class DetailPagerAdapter(
    activity: AppCompatActivity,
    private val items: List<Data>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        return DetailsFragment.newInstance(items[position], position)
    }
}
