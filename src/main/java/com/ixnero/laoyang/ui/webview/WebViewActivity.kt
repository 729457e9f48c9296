/*
 * Shows web content in one of three modes chosen from intent extras: a titled static page whose
 * HTML comes from PageInfoViewModel, an H5 page opened with a value taken from the token extra, or
 * an arbitrary URL. initView configures the WebView first and then checks the extras in the order
 * title, token, url, stopping at the first one present. urlMode is set to true only by the url
 * branch, and it lets the chrome client copy the page's own title into the top bar. The other
 * modes keep a fixed or empty title.
 */
package com.ixnero.laoyang.ui.webview

import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityWebViewBinding
import com.ixnero.laoyang.entity.page.PageEntity
import com.ixnero.laoyang.viewmodel.PageInfoViewModel
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class WebViewActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityWebViewBinding
    private var pageViewModel: PageInfoViewModel? = null
    /**
     * True only when the url extra drove loading; the chrome client reads it through isUrlMode.
     */
    private var urlMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onEvent(event: Any) {

    }

    private fun configureWebView() {
        val webView = binding.webView
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // On API levels below 19, three named JavaScript interfaces are removed from the WebView
        // before any page loads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            binding.webView.removeJavascriptInterface("searchBoxJavaBridge_")
            binding.webView.removeJavascriptInterface("accessibility")
            binding.webView.removeJavascriptInterface("accessibilityTraversal")
        }
        // This client cancels the load on any SSL error instead of proceeding.
        binding.webView.webViewClient = SslTrustingWebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Any JavaScript alert closes this activity; returning true tells WebView the
                // alert was handled, so no dialog appears.
                finish()
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Outside url mode the title set in initView is kept.
                if (!isUrlMode()) {
                    return
                }
                if (!TextUtils.isEmpty(title)) {
                    requireBinding().includeWeb.tvTopTitle.text = title
                }
            }
        }
    }

    private class SslTrustingWebViewClient : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError
        ) {
            handler?.cancel()
        }
    }

    /**
     * Confirms skipping: cancel dismisses the dialog and closes the screen, while continue only
     * dismisses it.
     */
    private fun showExitDialog() {
        val builder = DialogPlus.newDialog(this)
        builder.setContentHolder(ViewHolder(R.layout.dialog_tips_layout))
        builder.setContentBackgroundResource(R.drawable.shape_dialog_bg)
        builder.setGravity(Gravity.CENTER)
        builder.setCancelable(true)
        val dialogPlus = builder.create()
        dialogPlus.show()
        val dialogView = dialogPlus.holderView
        val btnCancel = dialogView.findViewById<TextView>(R.id.btnCancel)
        val btnContinue = dialogView.findViewById<TextView>(R.id.btnContinue)
        btnCancel.setOnClickListener {
            dialogPlus.dismiss()
            finish()
        }
        btnContinue.setOnClickListener {
            dialogPlus.dismiss()
        }
    }

    private fun initView() {
        configureWebView()
        var type: String
        intent.extras?.let {
            if (it.containsKey("title")) {
                urlMode = false
                // The cast throws if the title extra is not a String.
                val title = it.get("title") as String
                requireBinding().includeWeb.tvTopTitle.text = title
                pageViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[PageInfoViewModel::class.java]
                // Maps the title to a page type; for example 隐私政策 gives "privacy", and any unknown
                // title falls back to "service".
                type = if (TextUtils.equals("关于",title)) {
                    "about"
                } else if (TextUtils.equals("隐私政策", title)) {
                    "privacy"
                } else if (TextUtils.equals("用户协议", title)) {
                    "user-agreement"
                } else {
                    "service"
                }
                val webSettings = binding.webView.settings
                // Enlarges text only for these server-supplied pages.
                webSettings.textSize = WebSettings.TextSize.LARGEST
                // A PageEntity's content is rendered as HTML directly; a String result is an error
                // message shown as a toast.
                pageViewModel?.loadData(type)?.observe(this) {
                    when (it) {
                        is PageEntity -> {
                            requireBinding().webView.loadData(it.data.content,"text/html; charset=UTF-8",null)
                        }
                        is String -> {
                            showToast(it)
                        }
                    }
                }
                // return@let leaves only the let block, so the back button setup below still runs.
                return@let
            }
            if (it.containsKey("token")) {
                urlMode = false
                requireBinding().includeWeb.tvTopTitle.text = ""
                requireBinding().includeWeb.tvTopRightTitle.text = "跳过"
                requireBinding().includeWeb.tvTopRightTitle.setOnClickListener {
                    showExitDialog()
                }
                // Takes the second space-separated part of the token extra; for example "X abc"
                // yields "abc", which is appended to the query string.
                val token = it.getString("token")?.split(" ")?.get(1)
                val url = "https://h5.example/app?token=" + token
                binding.webView.loadUrl(url)
                return@let
            }
            // A null url value leaves the WebView blank, although urlMode is already true.
            if (it.containsKey("url")) {
                urlMode = true
                val url = it.getString("url")
                if (url != null) {
                    binding.webView.loadUrl(url)
                }
            }
        }
        // Runs for every mode and even without extras, so the top-left back area always closes the
        // screen.
        binding.includeWeb.ivTopBack.visibility = View.VISIBLE
        binding.includeWeb.llTopLeftBack.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == binding.includeWeb.llTopLeftBack) {
            onBackClicked()
        }
    }

    private fun onBackClicked() {
        finish()
    }

    /**
     * Returns the lateinit binding, which throws if called before onCreate assigns it.
     */
    fun requireBinding(): ActivityWebViewBinding {
        return binding
    }

    fun isUrlMode(): Boolean {
        return urlMode
    }
}
