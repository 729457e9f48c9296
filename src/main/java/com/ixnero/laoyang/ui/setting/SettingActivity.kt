/*
 * Settings hub screen: every row click goes to the single onClick handler, which opens another
 * screen, shows a confirmation dialog, or checks LoginSession login state before acting. Logout is
 * done locally from the dialog, while account deletion goes through LoginViewModel.cancellation().
 * The resultData observer then treats any ErrorResultEntity as a signal to clear the session,
 * broadcast LoginEvent(false) over EventBus and close. Web-based rows build a page address
 * carrying a token segment and hand it to WebViewActivity under the "url" key.
 */
package com.ixnero.laoyang.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivitySettingBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.login.LoginActivity
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.LoginViewModel

class SettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Nullable because it is only assigned in observeViewModel; calls made through it before that
     * are skipped by the safe calls.
     */
    private var viewModel: LoginViewModel? = null

    lateinit var binding: ActivitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarStyle(true)
        initView()
        // Must run before the loadingFlag line below, since that line reaches the ViewModel
        // through a safe call and would register nothing if viewModel were still null.
        observeViewModel()
        // 监听加载状态
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
    }

    /**
     * viewModel控制
     */
    private fun observeViewModel() {
        //获取viewModel
        viewModel =
            ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(LoginViewModel::class.java)
        // Results are observed with this activity as lifecycle owner, so emissions are delivered
        // only while it is at least started, and the observer is removed on destroy.
        viewModel?.resultData?.observe(this, Observer { resultDTO ->
            if (resultDTO is ErrorResultEntity) {
                //清除登录状态
                LoginSession.helper.setRunInit("")
                // This is the same clearing sequence as the logout dialog in onClick; keep both in
                // step if the session teardown changes.
                LoginSession.helper.clearLogin()
                LoginSession.helper.clearLoginUser()
                // Subscribers elsewhere learn of the logged-out state from this event; finishing
                // alone would not update them.
                org.greenrobot.eventbus.EventBus.getDefault().post(LoginEvent(false))
                finish();
            } else if (resultDTO is String) {
                showToast(resultDTO)
            }
        })

        //监听事件
        binding.apply {
            llLoginOut.setOnClickListener(this@SettingActivity)
        }
    }

    private fun initView() {
        binding.includeSetting.run {
            tvTopTitle.text = "设置"
            ivTopBack.visibility = View.VISIBLE
            llTopLeftBack.setOnClickListener(this@SettingActivity)
        }


        binding.llLoginOut.setOnClickListener(this)
        binding.llmyguide.setOnClickListener(this)
        binding.llmyprofile.setOnClickListener(this)
        binding.llnotify.setOnClickListener(this)
        binding.llAbout.setOnClickListener(this)
        binding.llHelp.setOnClickListener(this)
        binding.llLoginDel.setOnClickListener(this)
        binding.llmyexp.setOnClickListener(this)
        binding.llContentNotify.setOnClickListener(this)
    }

    /**
     * Dispatches by comparing the clicked view against binding references; a view registered here
     * but matched by no branch does nothing.
     */
    override fun onClick(view: View?) {
        if (view == binding.llLoginOut) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("是否要退出登录？")
            // The session is cleared only on the positive button; the negative button just
            // dismisses, leaving login state untouched.
            builder.setPositiveButton("退出") { di, _ ->
                di.dismiss()
                //清除登录状态
                LoginSession.helper.setRunInit("")
                LoginSession.helper.clearLogin()
                LoginSession.helper.clearLoginUser()
                org.greenrobot.eventbus.EventBus.getDefault().post(LoginEvent(false))
                finish();
            }
            builder.setNegativeButton("取消") { di, _ -> di.dismiss() }
            builder.create().show()
        } else if (view == binding.llHelp) {
            if (LoginSession.helper.isLoggedIn()) {
                // The token is split on "|" and only the second segment is appended, so a stored
                // token "abc|xyz" yields a query ending in token=xyz.
                val url = "https://h5.ixnero.com/app/pages/forms/feedback?token=" + LoginSession.helper.getToken()
                    ?.split("|")?.get(1)
                val bundle = Bundle()
                bundle.putString("url", url)
                openActivityWithBundle(
                    WebViewActivity::class.java,
                    bundle
                )
            } else {
                // Unlike the guide and experience rows, help does not open login when signed out;
                // it only shows a toast.
                Toast.makeText(applicationContext, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (view == binding.llAbout) {
            openActivity(AboutActivity::class.java)
        } else if (view == binding.llLoginDel) {
            // 注销账号
            val builder = AlertDialog.Builder(this)
            builder.setMessage("是否确定注销账户？")
            builder.setPositiveButton("确定") { di, _ ->
                di.dismiss()
                // Only sends the request; clearing the session happens later in the resultData
                // observer when an ErrorResultEntity arrives.
                cancelAccount()
            }
            builder.setNegativeButton("取消") { di, _ -> di.dismiss() }
            builder.create().show()
        } else if (view == binding.llmyguide) {
            // 我的指南
            if (LoginSession.helper.isLoggedIn()) {
                val url = "https://h5.ixnero.com/app/pages/forms/join?token=" + LoginSession.helper.getToken()
                    ?.split("|")
                    ?.get(1)
                val bundle = Bundle()
                bundle.putString("url", url)
                openActivityWithBundle(
                    WebViewActivity::class.java,
                    bundle
                )
            } else {
                // Signed-out users are sent to the login screen instead of the page, and this
                // screen stays open beneath it.
                openActivity(LoginActivity::class.java)
            }
        } else if (view == binding.llmyexp) {
            // 我的经验
            if (LoginSession.helper.isLoggedIn()) {
                val url = "https://h5.ixnero.com/app/pages/ai/index?token=" + LoginSession.helper.getToken()?.split("|")?.get(1)
                val bundle = Bundle()
                bundle.putString("url", url)
                openActivityWithBundle(
                    WebViewActivity::class.java,
                    bundle
                )
            } else {
                openActivity(LoginActivity::class.java)
            }
        } else if (view == binding.llmyprofile) {
            // 设置个人信息
            if (LoginSession.helper.isLoggedIn()) {
                openActivityWithBundle(
                    SettingMyInfoActivity::class.java,
                    Bundle()
                )
            } else {
                // Finishes first and then shows the toast; the toast uses the application context,
                // so it still appears after this activity is gone.
                finish();
                Toast.makeText(applicationContext, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (view == binding.llnotify) {
            if (LoginSession.helper.isLoggedIn()) {
                openActivityWithBundle(
                    SettingNotifyActivity::class.java,
                    Bundle()
                )
            } else {
                finish();
                Toast.makeText(applicationContext, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (view == binding.llContentNotify) {
            if (LoginSession.helper.isLoggedIn()) {
                openActivityWithBundle(
                    SettingContentNotifyActivity::class.java,
                    Bundle()
                )
            } else {
                finish();
                Toast.makeText(applicationContext, "请先登录", Toast.LENGTH_SHORT).show()
            }
        } else if (view == binding.includeSetting.llTopLeftBack) {
            finish()
        }
    }

    private fun cancelAccount() {
        this.viewModel?.cancellation()
    }

    override fun onEvent(event: Any) {
    }

}
