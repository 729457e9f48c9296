/*
 * Shows the splash layout and then either the agreement dialog on first run or, after 1500 ms,
 * MainActivity while finishing itself.
 */
package com.ixnero.laoyang.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.ixnero.laoyang.MainActivity
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.data.LoginSession

/**
 * 启动进度页
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A launcher start into a task that already has activities finishes this instance at once,
        // so a second splash is not stacked.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
            finish()
            return
        }

        applyStatusBarStyle(true)

        // 判断是否是首次运行
        if (LoginSession.isFirstRun()) {
            // 显示用户协议确认对话框
            showAgreementDialog(true)
        } else {
            Handler().postDelayed({
                openActivityWithBundle(MainActivity::class.java, null)
                finish()
            }, 1500)
        }
    }

    override fun onEvent(event: Any) {
    }
}
