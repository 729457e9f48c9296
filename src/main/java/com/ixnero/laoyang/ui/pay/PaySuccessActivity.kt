/*
 * Shows a static screen after payment, where both the close icon and the back-home text only
 * finish this activity.
 */
package com.ixnero.laoyang.ui.pay

import android.os.Bundle
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityPaySuccessBinding

class PaySuccessActivity : BaseActivity() {

    lateinit var  binding:ActivityPaySuccessBinding

    private fun initListeners() {
        binding.ivClose.setOnClickListener {
            finish()
        }
        binding.tvBackHome.setOnClickListener {
            finish()
        }
    }

    override fun onEvent(event: Any) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaySuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListeners()
    }
}
