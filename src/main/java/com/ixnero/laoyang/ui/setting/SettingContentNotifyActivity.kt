/*
 * Lets the user turn personalized content push on or off. On create it fetches user info through
 * LoginViewModel. When a UserInfoEntity arrives, its data is serialized with Gson into
 * LoginSession and the switch is set from that stored copy. Tapping the switch sends its new state
 * as a single is_msg_personalize field via editSingleUserInfo.
 */
package com.ixnero.laoyang.ui.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivitySettingContentNotifyBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.LoginViewModel

class SettingContentNotifyActivity : BaseActivity(), View.OnClickListener {

    override fun onEvent(event: Any) {

    }

    private var viewModel: LoginViewModel? = null

    lateinit var binding: ActivitySettingContentNotifyBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingContentNotifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarStyle(true)
        // Must come before initView, which calls viewModel?.getUserInfo(); if viewModel were still
        // null, that request would be silently skipped and the switch never set.
        observeViewModel()
        // 监听加载状态
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        initView()
    }

    /**
     * viewModel控制
     */
    private fun observeViewModel() {
        //获取viewModel
        viewModel =
            ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(LoginViewModel::class.java)
        viewModel?.resultData?.observe(this, Observer { resultDTO ->
            if (resultDTO is UserInfoEntity) {
                // A UserInfoEntity with null data leaves both the cached user and the switch
                // unchanged.
                if (resultDTO.data != null) {
                    //获取用户信息
                    val jsonObject = Gson().toJson(
                        resultDTO.data
                    )

                    // The response is stored first and the switch is set from the stored copy, so
                    // the cached user and the UI agree. The switch is on only when
                    // is_msg_personalize is exactly 1.
                    LoginSession.helper.setLoginUser(jsonObject)
                    val userEntity = LoginSession.helper.getLoginUser()
                    // 设置初始值
                    binding.swContent.isChecked = 1 == userEntity?.is_msg_personalize
                }
            } else if (resultDTO is String) {
                showToast(resultDTO)
            }
        })

    }

    private fun initView() {
        binding.includeSetting.run {
            tvTopTitle.text = "内容推送设置"
            ivTopBack.visibility = View.VISIBLE
            llTopLeftBack.setOnClickListener(this@SettingContentNotifyActivity)
        }

        //监听事件
        binding.swContent.setOnClickListener(this)
        // 请求用户信息
        viewModel?.getUserInfo()
    }

    override fun onClick(view: View?) {
        if (view == binding.includeSetting.llTopLeftBack) {
            finish()
        } else if (view == binding.swContent) {
            //设置用户信息
            val map = mutableMapOf<String, Any>()
            // The switch has already toggled when the click listener runs, so isChecked is the new
            // state: turning it on sends 1, off sends 0, matching the value read back on load.
            map["is_msg_personalize"] = if (binding.swContent.isChecked) 1 else 0
            // The map holds just this one key, so only that field is sent for update.
            viewModel?.editSingleUserInfo(map);
        }
    }
}
