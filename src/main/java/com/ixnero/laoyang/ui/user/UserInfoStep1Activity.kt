/*
 * First step of a user-info flow: the user picks one of four roles. The button passes that choice
 * to UserInfoStep2Activity, with whether the logged-in user is an expert and, when present, the
 * token extra of the current intent. initView reads the login user once to set isExpert and show
 * one of two guide headers. Views come through getCachedView, which needs the content view, so
 * onCreate sets the layout before initView. The back key does nothing, and the screen closes on a
 * LoginEvent.
 */
package com.ixnero.laoyang.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.UserInfoStep1Binding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.User
import com.ixnero.laoyang.viewmodel.LoginViewModel

class UserInfoStep1Activity : BaseActivity(), View.OnClickListener {
    lateinit var binding: UserInfoStep1Binding

    private var selectedRole = 1 // 默认选中第1个角色
    /**
     * True only when a user is logged in and its is_expert equals 1; it picks the guide header and
     * is sent on to step 2.
     */
    private var isExpert = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserInfoStep1Binding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        applyStatusBarStyle(true)
        initView()
        initViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so onClick reads the token extra from the latest launch rather
        // than the first one.
        setIntent(intent)
    }

    /**
     * View的缓存容器
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 根据id获取缓存的View
     */
    fun getCachedView(viewId: Int): View? {
        var view: View? = null
        if (viewCache == null) {
            viewCache = HashMap()
        } else {
            view = viewCache?.get(viewId)
        }
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    private fun initViewModel() {
        val viewModel = ViewModelProvider(
            this.viewModelStore,
            this.defaultViewModelProviderFactory
        ).get(LoginViewModel::class.java)
    }

    private fun initView() {
        binding.step1Button.setOnClickListener(this)
        binding.step1OneIcon.setOnClickListener(this)
        binding.step1TwoIcon.setOnClickListener(this)
        binding.step1ThreeIcon.setOnClickListener(this)
        binding.step1FourIcon.setOnClickListener(this)
        // Marks the default role before any tap.
        updateRoleSelection(selectedRole)
        val loginData: User? = LoginSession.helper.getLoginUser()
        isExpert = loginData != null && loginData.is_expert == 1
        if (isExpert) {
            (getCachedView(R.id.step1GuideTopLL) as LinearLayout).setVisibility(View.VISIBLE)
            (getCachedView(R.id.step1GuideTopTv) as LinearLayout).setVisibility(View.GONE)
        } else {
            (getCachedView(R.id.step1GuideTopLL) as LinearLayout).setVisibility(View.GONE)
            (getCachedView(R.id.step1GuideTopTv) as LinearLayout).setVisibility(View.VISIBLE)
        }
    }

    override fun onEvent(event: Any) {
        if (event is LoginEvent) {
            finish()
        }
    }

    /**
     * All four icons are reset to their white image first so that only one stays red; a value
     * outside 1 to 4 leaves them all white.
     */
    fun updateRoleSelection(selectedRole: Int) {
        // 重置所有角色的背景
        (getCachedView(R.id.step1OneIv) as ImageView)
            .setBackgroundResource(R.mipmap.ic_info1_care_white)
        (getCachedView(R.id.step1TwoIv) as ImageView)
            .setBackgroundResource(R.mipmap.ic_info1_old_white)
        (getCachedView(R.id.step1ThreeIv) as ImageView)
            .setBackgroundResource(R.mipmap.ic_info1_work_white)
        (getCachedView(R.id.step1FourIv) as ImageView)
            .setBackgroundResource(R.mipmap.ic_info1_qita_white)

        // 设置选中角色的背景
        if (selectedRole == 1) {
            (getCachedView(R.id.step1OneIv) as ImageView)
                .setBackgroundResource(R.mipmap.ic_info1_care_red)
        } else if (selectedRole == 2) {
            (getCachedView(R.id.step1TwoIv) as ImageView)
                .setBackgroundResource(R.mipmap.ic_info1_old_red)
        } else if (selectedRole == 3) {
            (getCachedView(R.id.step1ThreeIv) as ImageView)
                .setBackgroundResource(R.mipmap.ic_info1_work_red)
        } else if (selectedRole == 4) {
            (getCachedView(R.id.step1FourIv) as ImageView)
                .setBackgroundResource(R.mipmap.ic_info1_qita_red)
        }
    }

    override fun onBackPressed() {
        // 禁用返回键
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the binding's views.
        if (v === binding.step1Button) {
            val bundle = Bundle()
            bundle.putInt("selectedRoleIndex", selectedRole)
            bundle.putBoolean("isExpert", isExpert)
            // The token is sent on only if the launching intent carries one.
            if (getIntent().hasExtra("token")) {
                bundle.putString("token", getIntent().getStringExtra("token"))
            }
            openActivityWithBundle(UserInfoStep2Activity::class.java, bundle)
        } else if (v === binding.step1OneIcon) {
            // Each icon tap stores its role number, which the next button tap sends as
            // selectedRoleIndex.
            selectedRole = 1
            updateRoleSelection(selectedRole)
        } else if (v === binding.step1TwoIcon) {
            selectedRole = 2
            updateRoleSelection(selectedRole)
        } else if (v === binding.step1ThreeIcon) {
            selectedRole = 3
            updateRoleSelection(selectedRole)
        } else if (v === binding.step1FourIcon) {
            selectedRole = 4
            updateRoleSelection(selectedRole)
        }
    }
}
