/*
 * Base for the app's activities, and home of their shared helpers. Every activity is registered
 * with EventBus from onCreate to onDestroy, and getEvent hands every posted event to the
 * subclass's onEvent on the main thread. showAgreementDialog builds a dialog the user must answer.
 * linkifyUrls swaps the agreement text's URL links for spans that open WebViewActivity. Agreeing
 * records the grant with MobSDK and sets the LoginSession run-init flag; cancelling finishes every
 * activity. The remaining helpers style the status bar through UltimateBarX, show toasts and start
 * activities.
 */
package com.ixnero.laoyang.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixnero.laoyang.MainActivity
import com.ixnero.laoyang.R
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.AppViewModel
import com.mob.MobSDK
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.blankj.utilcode.util.ActivityUtils
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarBackground
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {
    /**
     * The loadingFlag observer is set up in onCreate and removed in onDestroy only through ?.
     * calls, so while this is null both steps are skipped.
     */
    private var agreementViewModel: AppViewModel? = null

    /**
     * 点击此处 将TextView内控件设置成可点击的超连接标签
     */
    private fun linkifyUrls(context: Context, textView: TextView) {
        // 拿到TextView当前的超链接信息
        textView.movementMethod = LinkMovementMethod.getInstance()
        val text = textView.text
        // Text set as a plain String is not Spannable; it then keeps its text unchanged, and only
        // the movement method above is applied.
        if (text is Spannable) {
            val endIndex = text.length
            val urlSpans =
                text.getSpans(0, endIndex, URLSpan::class.java)
            // 新建一个SpannableStringBuilder用来填充新的Span
            val ssb = SpannableStringBuilder(text)
            //先拿到TextView当前的文本,先clearSpans,再添加自定义的Span,防止添加两次,产生两个点击事件(收到两次Intent)
            ssb.clearSpans()
            // 遍历旧span，设置新span
            for (urlSpan in urlSpans) {
                // Positions come from the original text, which has the same characters as ssb. For
                // example, a URLSpan over chars 5–9 becomes a UrlClickableSpan over 5–9.
                val span: ClickableSpan = UrlClickableSpan(urlSpan.url, context)
                ssb.setSpan(
                    span,  // 设置新span
                    text.getSpanStart(urlSpan),  //获取旧span起始位置
                    text.getSpanEnd(urlSpan),  //获取旧span结束位置
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE //设置新span的和旧span的有效属性
                )
            }
            // clearSpans removed every span, not just the URLSpans, so any other styling the text
            // had is gone; only the new clickable spans remain.
            textView.text = ssb
        }
    }

    /**
     * 用户点击超链接,依然要有点击效果
     */
    private class UrlClickableSpan(private val mUrl: String, private val context: Context?) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            val bundle = Bundle()
            if (TextUtils.equals("http://user.html", mUrl)) {
                bundle.putString("title", "用户协议")
            } else {
                bundle.putString("title", "隐私政策")
            }
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtras(bundle)
            // linkifyUrls is called with the activity itself, so this start runs from an activity
            // context.
            context?.startActivity(intent)
        }
    }

    /*沉浸式状态栏*/
    fun applyStatusBarStyle(fitWindow : Boolean) {
        //白色背景
        val background = BarBackground.newInstance()
        // Same sequence as applyStatusBarColor, except for the fixed Color.WHITE and true passed
        // to light instead of false.
        background.color(Color.WHITE)
        val config = BarConfig.newInstance()
        //内容是否避开状态栏
        config.fitWindow(fitWindow)
        //设置状态栏背景色
        config.background(background)
        //设置为暗色状态栏模式，即暗色状态栏字体、图标
        config.light(true)
        // Applies the config to this activity's status bar; fitWindow(true) keeps the content laid
        // out below the bar.
        UltimateBarX.with(this).config(config).applyStatusBar()
    }

    /*沉浸式状态栏*/
    fun applyStatusBarColor(fitWindow : Boolean,barColor: Int) {
        val background = BarBackground.newInstance()
        background.color(barColor)
        val config = BarConfig.newInstance()
        //内容是否避开状态栏
        config.fitWindow(fitWindow)
        //设置状态栏背景色
        config.background(background)
        //浅色状态栏字体、图标
        config.light(false)
        // light(false) gives light icons and text, which suits a dark barColor such as
        // Color.BLACK, unlike the fixed white style above.
        UltimateBarX.with(this).config(config).applyStatusBar()
    }

    /**
     * 显示协议对话框
     */
    open fun showAgreementDialog(isAgree : Boolean) {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // user can leave it only through the two buttons.
        val builder = DialogPlus.newDialog(this)
        builder.setContentHolder(ViewHolder(R.layout.dialog_agreement_layout))
            .setContentBackgroundResource(R.drawable.shape_dialog_bg)
            .setGravity(Gravity.CENTER)
            .setCancelable(false)
        val animDialog = builder.create()
        animDialog.show()
        val view = animDialog.holderView
        val tvCancel: TextView = view.findViewById(R.id.tv_user_agreement_cancle)
        val tvAgreement: TextView = view.findViewById(R.id.tv_user_agreement_content)
        val tvOk: TextView = view.findViewById(R.id.tv_user_agreement_sure)
        // The links are rewritten on the inflated holder view after show(), so the listeners below
        // see the rewritten text.
        linkifyUrls(this, tvAgreement)

        tvCancel.setOnClickListener(CancelClickListener(animDialog))

        tvOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The grant is reported before the run-init flag is written. A logged-in session
                // gets "false"; otherwise the flag is set to the empty string.
                MobSDK.submitPolicyGrantResult(true);
                if (LoginSession.isLoggedIn()) {
                    LoginSession.setRunInit("false");
                } else {
                    LoginSession.setRunInit("");
                }
                // With isAgree, this activity finishes and MainActivity is opened; without it, the
                // user stays on the current screen. The dismiss call runs in both cases.
                if (isAgree) {
                    finish()
                    openActivityWithBundle(MainActivity::class.java, null)
                }
                 animDialog.dismiss()
            }
        })
    }

    /**
     * 点击取消退出应用
     */
    private class CancelClickListener(private val dialog:DialogPlus) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            // finishAllActivities acts on the activities utilcode tracks, which depends on
            // Utils.init in MyApplication.
            ActivityUtils.finishAllActivities()
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 启动Activity
     * @param clazz Class
     */
    open fun openActivity(clazz: Class<*>?) {
        openActivityWithBundle(clazz, null)
    }

    /**
     * 携带数据启动Activity
     *
     * @param clazz  要启动的Activity
     *
     * @param bundle 携带数据
     */
    open fun openActivityWithBundle(clazz: Class<*>?, bundle: Bundle?) {
        val intent = Intent()
        if (null != clazz) {
            intent.setClass(this, clazz)
        }
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        // The new-task flag is always set here, while openActivityForResult does not set it. A
        // null clazz leaves the intent with no target component.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * 携带数据启动Activity
     *
     * @param clazz  要启动的Activity
     *
     * @param bundle 携带数据
     */
    open fun openActivityForResult(clazz: Class<*>?, bundle: Bundle, requestCode:Int) {
        val intent = Intent()
        if (null != clazz) {
            intent.setClass(this, clazz)
        }
        intent.putExtras(bundle)
        // The result comes back to this activity's onActivityResult with the same requestCode; the
        // bundle must not be null.
        startActivityForResult(intent, requestCode)
    }

    /**
     * 抽象的EventBus事件响应回调方法
     *
     * @param eventData
     */
    abstract fun onEvent(eventData: Any)

    /**
     * EventBus事件的通知
     * 内部直接通知调用
     *
     * @param eventData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(eventData: Any) {
        // Because the parameter type is Any, EventBus delivers every posted event to this method,
        // so each subclass's onEvent must sort events by their type.
        onEvent(eventData)
    }

    /**
     * 在此处注册EventBus
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // EventBus only registers a class that has a @Subscribe method; getEvent supplies one for
        // every subclass. Subclasses that override onCreate must call super to be registered.
        EventBus.getDefault().register(this)
        agreementViewModel?.loadingFlag?.observeForever(ProgressObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        //在此处注销EventBus
        EventBus.getDefault().unregister(this)
        agreementViewModel?.loadingFlag?.removeObserver(ProgressObserver(this))
    }
}
