/*
 * Shows four notification switches (likes and favorites, new followers, comments, content push),
 * fills them from the user profile fetched by the view model, and sends each toggle back as a
 * single-field edit. onCreate calls observeUserInfo first, which creates the view model and
 * subscribes to resultData. It then calls initView, which wires the clicks and calls getUserInfo.
 * That order matters: every view model call here goes through ?., so a request made before the
 * view model exists is silently skipped. A UserInfoEntity result is stored in LoginSession as JSON
 * and read back to set the switches, and a String result is shown as a toast.
 */
package com.ixnero.laoyang.ui.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivitySettingNotifyBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.LoginViewModel
import java.util.LinkedHashMap

/**
 * 设置-通知设置
 */
class SettingNotifyActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivitySettingNotifyBinding
    /**
     * Null until observeUserInfo runs; every call made through ?. before then does nothing.
     */
    private var viewModel: LoginViewModel? = null
    override fun onEvent(event: Any) {
    }

    /**
     * 注册观察者订阅所需的数据更新
     */
    private fun observeUserInfo() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        viewModel?.resultData?.observe(
            this
        ) { event ->
            if (event is UserInfoEntity) {
                if (event.data != null) {
                    // The profile is stored in the session and then read back, so the switches
                    // show the session copy rather than event.data directly.
                    LoginSession.instance.setLoginUser(Gson().toJson(event.data))
                    val loginEntityInfo = LoginSession.instance.getLoginUser()
                    // A switch is on only when its flag equals exactly 1. A null session user, 0,
                    // or any other value leaves it off, for example is_msg_follow = 2 gives off.
                    binding.swZanCollect.isChecked =
                        null != loginEntityInfo && 1 == loginEntityInfo.is_msg_like_favorite
                    val loginEntityInfo2 = LoginSession.instance.getLoginUser()
                    binding.swFans.isChecked =
                        null != loginEntityInfo2 && 1 == loginEntityInfo2.is_msg_follow
                    val loginEntityInfo3 = LoginSession.instance.getLoginUser()
                    binding.swComment.isChecked =
                        null != loginEntityInfo3 && 1 == loginEntityInfo3.is_msg_comment
                    val loginEntityInfo4 = LoginSession.instance.getLoginUser()
                    binding.swPush.isChecked = null != loginEntityInfo4 && 1 == loginEntityInfo4.is_msg_content
                }
            } else if (event is String) {
                // Any String delivered on resultData is treated as a message for the user.
                showToast(event)
            }
        }
    }

    /**
     * 初始化UI
     */
    private fun initView() {
        binding.includeSetting.tvTopTitle.text = "通知设置"
        binding.includeSetting.ivTopBack.visibility = View.VISIBLE
        binding.includeSetting.llTopLeftBack.setOnClickListener(this)
        binding.swZanCollect.setOnClickListener(this)
        binding.swFans.setOnClickListener(this)
        binding.swComment.setOnClickListener(this)
        binding.swPush.setOnClickListener(this)
        viewModel?.getUserInfo()
    }

    /**
     * The back area closes the screen. Each switch sends a map with exactly one key, so each edit
     * changes only that setting.
     */
    override fun onClick(view: View?) {
        if (view == binding.includeSetting.llTopLeftBack) {
            finish()
        } else if (view == binding.swZanCollect) {
            val paramsMap: MutableMap<String, Int> = LinkedHashMap()
            // The value sent comes from isChecked when the click is handled: 1 if the switch reads
            // checked, 0 otherwise.
            paramsMap["is_msg_like_favorite"] = if (binding.swZanCollect.isChecked) 1 else 0
            viewModel?.editSingleUserInfo(paramsMap)
        } else if (view == binding.swFans) {
            val paramsMap: MutableMap<String, Int> = LinkedHashMap()
            paramsMap["is_msg_follow"] = if (binding.swFans.isChecked) 1 else 0
            viewModel?.editSingleUserInfo(paramsMap)
        } else if (view == binding.swComment) {
            val paramsMap: MutableMap<String, Int> = LinkedHashMap()
            paramsMap["is_msg_comment"] = if (binding.swComment.isChecked) 1 else 0
            viewModel?.editSingleUserInfo(paramsMap)
        } else if (view == binding.swPush) {
            val paramsMap: MutableMap<String, Int> = LinkedHashMap()
            paramsMap["is_msg_content"] = if (binding.swPush.isChecked) 1 else 0
            viewModel?.editSingleUserInfo(paramsMap)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingNotifyBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        applyStatusBarStyle(true)
        observeUserInfo()
        // This must come after observeUserInfo; otherwise viewModel is still null and no progress
        // observer would be attached.
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // This runs last so that the user info request it issues finds the result observer already
        // registered.
        initView()
    }
}
