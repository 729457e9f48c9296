/*
 * Builds the about screen: it sets the shared top bar's title and back button, shows the app
 * version name, and wires two rows that each open WebViewActivity with only a "title" extra in the
 * bundle.
 */
package com.ixnero.laoyang.ui.setting

import android.os.Bundle
import android.view.View
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityAboutBinding
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.ui.webview.WebViewActivity

class AboutActivity : BaseActivity() {

    override fun onEvent(event: Any) {

    }

    lateinit var binding: ActivityAboutBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarStyle(true)
        initView()
    }

    private fun initView() {
        binding.includeAbout.run {
            tvTopTitle.text = "关于老羊"
            ivTopBack.visibility = View.VISIBLE
            // The back arrow just finishes this activity, returning to whichever screen opened it.
            llTopLeftBack.setOnClickListener {
                finish()
            }
        }


        // 版本号
        binding.tvVersionCode.text = AppUtils.getVersionName(this)

        // The privacy and user agreement rows differ only in the title string they pass; no "url"
        // is put in the bundle here.
        binding.llPrivacy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "隐私政策")
            openActivityWithBundle(WebViewActivity::class.java, bundle)
        }

        binding.llUserAgreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "用户协议")
            openActivityWithBundle(WebViewActivity::class.java, bundle)
        }
    }
}
