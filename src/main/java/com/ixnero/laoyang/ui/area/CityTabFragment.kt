/*
 * Shows a tab strip above a ViewPager2 whose pages come from TabPagerAdapter. TabLayoutMediator
 * keeps the selected tab and the page in step, and TabTitleSetter names each tab. The binding is
 * inflated in onCreateView and then read in onViewCreated, so that order must hold.
 */
package com.ixnero.laoyang.ui.area

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayoutMediator
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.LayoutFindTabBinding

import app.adapter.TabPagerAdapter

//同城tab页
class CityTabFragment : BaseFragment() {
    private var binding: LayoutFindTabBinding? = null
    /**
     * Throws while binding is still null, that is, before onCreateView has run.
     */
    private val viewBinding get() = binding!!
    private lateinit var adapter: TabPagerAdapter//ViewPager适配器
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutFindTabBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TabPagerAdapter(this)
        viewBinding.viewPager.adapter = adapter
        // attach needs the pager's adapter to be set already, so this line must come after the
        // adapter assignment above.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager, TabTitleSetter).attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onEvent(event: Any) {
    }
}
