/*
 * Runs a login screen where the user signs in with a phone number and an SMS code, or starts
 * WeChat authorization instead. Results come back on two paths: the LoginViewModel's resultData
 * LiveData, which carries a LoginResultEntity or a String error, and onEvent, which takes a
 * LoginResultEntity or a WxUserInfoEntity. Once a WxUserInfoEntity has arrived, login() binds the
 * phone to that WeChat user instead of doing a plain SMS login. Clicks write the phone field, and
 * the code view's tag carries the finished code from onComplete to the confirm click. On success
 * the token and user JSON go into LoginSession, LoginEvent(true) is posted and the screen
 * finishes.
 */
package com.ixnero.laoyang.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.ixnero.laoyang.MyApplication
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityLoginBinding
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.LoginResultEntity
import com.ixnero.laoyang.entity.wx.WxUserInfoEntity
import com.ixnero.laoyang.ui.user.UserInfoStep1Activity
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.LoginViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.wynsbin.vciv.VerificationCodeInputView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for every button and as the input listener for the code box.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, VerificationCodeInputView.OnInputListener {

    lateinit var binding: ActivityLoginBinding
    private var viewModel: LoginViewModel? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays null until onEvent receives a WxUserInfoEntity; after that, login() takes the binding
     * path.
     */
    private var wxUserInfo: WxUserInfoEntity? = null
    /**
     * Reread and trimmed from the input on each get-code or confirm click, so every request uses
     * the current text.
     */
    private var phone: String = ""

    /**
     * Sends an authorization request with the userinfo scope and does not wait for a reply;
     * onEvent handles a WxUserInfoEntity if one is delivered later.
     */
    private fun requestWxAuth() {
        val wxInstalled = MyApplication.wxApi?.isWXAppInstalled
        if (!wxInstalled!!) {
            showToast("您还未安装微信客户端！")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "diandi_wx_login"
        MyApplication.wxApi?.sendReq(req)
    }

    private fun sendVerificationCode() {
        viewModel?.getSmsVerifyCode(phone)
    }

    /**
     * With no stored WeChat user, the let block is skipped, so the elvis branch runs the plain SMS
     * verification instead.
     */
    private fun login(code: String) {
        wxUserInfo?.let {
            viewModel?.wechatBindMobile(it, phone, code)
        } ?: viewModel?.getVerifyCode(phone, code)
    }

    private fun initViewModel() {
        // Both outcomes turn btnOK back on, because onClick disables it before each login attempt.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(LoginViewModel::class.java).apply {
            this?.resultData?.observe(this@LoginActivity, Observer {
                if (it is LoginResultEntity) {
                    binding.btnOK.isEnabled = true
                    LoginSession.setToken(it.data.token)
                    LoginSession.setLoginUser(Gson().toJson(it.data.user))
                    EventBus.getDefault().post(LoginEvent(true))
                    // An is_perfect of 0 opens the profile step with the token, but the login
                    // screen finishes in either case.
                    if (it.data.user.is_perfect == 0) {
                        val bundle = Bundle().apply {
                            putString("token", it.data.token)
                        }
                        openActivityWithBundle(UserInfoStep1Activity::class.java, bundle)
                    }
                    finish()
                } else if (it is String) {
                    binding.btnOK.isEnabled = true
                    showToast(it)
                }
            })
        }
        // The timer is built once here, and each get-code click calls start() on this same
        // instance.
        createCountDownTimer()
    }

    private fun initView() {
        binding.llTopLeftBack.setOnClickListener(this)
        binding.btnGetCode.setOnClickListener(this)
        binding.ivLoginWx.setOnClickListener(this)
        binding.btnOK.setOnClickListener(this)
        binding.tvUserAgreement.setOnClickListener(this)
        binding.tvUseTerms.setOnClickListener(this)
        binding.etPhoneCode.setOnInputListener(this)
        binding.etUserPhone.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The get-code button is enabled only at exactly 11 characters, so 10 or 12 leave
                // it disabled.
                binding.btnGetCode.isEnabled = s.length == 11
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    override fun onInput() {
        // 输入框中的内容还不完整
        binding.btnOK.isEnabled = false
        binding.etPhoneCode.tag = null
    }

    /**
     * Handles a LoginResultEntity the same way as the observer, except that an incomplete profile
     * opens WebViewActivity. A WxUserInfoEntity is stored, and the WeChat login row is hidden.
     */
    override fun onEvent(event: Any) {
        if (event is LoginResultEntity) {
            LoginSession.setToken(event.data.token)
            LoginSession.setLoginUser(Gson().toJson(event.data.user))
            EventBus.getDefault().post(LoginEvent(true))
            if (event.data.user.is_perfect == 0) {
                val bundle = Bundle().apply {
                    putString("token", event.data.token)
                }
                openActivityWithBundle(WebViewActivity::class.java, bundle)
            }
            finish()
        } else if (event is WxUserInfoEntity) {
            wxUserInfo = event
            binding.llWxLogin.visibility = View.GONE
        }
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms, and the label shows whole seconds left; for
     * example, 59400 ms becomes "59s". The isFinishing check keeps ticks from updating the views
     * of a closing screen.
     */
    fun createCountDownTimer() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isFinishing.not()) {
                    binding.btnGetCode.isEnabled = false
                    val time = millisUntilFinished / 1000
                    binding.btnGetCode.text = "${time}s后可再次发送"
                }
            }

            override fun onFinish() {
                binding.btnGetCode.isEnabled = true
                binding.btnGetCode.text = "获取验证码"
            }
        }
    }

    /**
     * Stores the complete code in the tag for the confirm click and enables btnOK.
     */
    override fun onComplete(code: String?) {
        binding.btnOK.isEnabled = true
        // 输入完之后就隐藏键盘
        binding.etPhoneCode.tag = code
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    override fun onBackPressed() {
        // The back button cancels the running timer before finishing; onDestroy cancels it on the
        // other ways out.
        countDownTimer?.cancel()
        finish()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The get-code branch checks only for an empty phone, since the text watcher already limits
     * the button to 11 characters. It then requests the SMS code, moves focus to the code box and
     * starts the countdown. Both confirm and WeChat login require the agreement checkbox to be
     * ticked.
     */
    override fun onClick(v: View?) {
        if (v == binding.btnGetCode) {
            phone = binding.etUserPhone.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号")
                return
            }
            sendVerificationCode()
            binding.etPhoneCode.requestFocus()
            countDownTimer?.start()
        } else if (v == binding.btnOK) {
            if (binding.cbLogin.isChecked) {
                phone = binding.etUserPhone.text.toString().trim()
                // The tag is the hand-off from onComplete(), which stores the finished code there; onInput()
                // clears it as soon as the input is incomplete again.
                val code = binding.etPhoneCode.tag.toString()
                // 防止用户过度点击
                binding.btnOK.isEnabled = false
                login(code)
            } else {
                showToast("请同意用户协议")
            }
        } else if (v == binding.ivLoginWx) {
            if (binding.cbLogin.isChecked) {
                requestWxAuth()
            } else {
                showToast("请同意用户协议")
            }
        } else if (v == binding.llTopLeftBack) {
            finish()
        } else if (v == binding.tvUserAgreement) {
            val bundle = Bundle().apply {
                putString("title", "用户协议")
            }
            openActivityWithBundle(WebViewActivity::class.java, bundle)
        } else if (v == binding.tvUseTerms) {
            val bundle = Bundle().apply {
                putString("title", "隐私政策")
            }
            openActivityWithBundle(WebViewActivity::class.java, bundle)
        }
    }

    /**
     * initView runs before initViewModel, so the listeners are in place before the observer and
     * the timer are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyStatusBarStyle(true)

        initView()
        initViewModel()

        showAgreementDialog(false)
    }

    /**
     * Updating the stored intent makes getIntent return the newest intent when this instance is
     * reused.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
