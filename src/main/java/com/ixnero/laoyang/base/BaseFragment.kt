/*
 * Fragment version of the activity base class. onAttach stores the context in mContext, and
 * showToast, getAppContext and openActivityWithBundle use it. The agreement dialog is built in the
 * host activity; its link rewriting and cancel handling work as in BaseActivity, but agreeing only
 * records the grant and the run-init flag, then closes the dialog. Subclasses receive EventBus
 * events through onEvent.
 */
package com.ixnero.laoyang.base

import android.content.Context
import android.content.Intent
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
import androidx.fragment.app.Fragment
import com.ixnero.laoyang.R
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.AppViewModel
import com.mob.MobSDK
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.blankj.utilcode.util.ActivityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for fragments. It is registered with EventBus from onViewCreated to onDestroyView, and
 * every posted event is forwarded to the subclass's onEvent.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    private var agreementViewModel: AppViewModel? = null

    /**
     * 点击此处 将TextView内控件设置成可点击的超连接标签
     */
    private fun linkifyUrls(context: Context, textView: TextView) {
        // 拿到TextView当前的超链接信息
        textView.movementMethod = LinkMovementMethod.getInstance()
        val text = textView.text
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
                // The context here is the host activity passed from showAgreementDialog, and the
                // span starts WebViewActivity from it.
                val span: ClickableSpan = FragmentUrlClickableSpan(urlSpan.url, context)
                ssb.setSpan(
                    span,  // 设置新span
                    text.getSpanStart(urlSpan),  //获取旧span起始位置
                    text.getSpanEnd(urlSpan),  //获取旧span结束位置
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE //设置新span的和旧span的有效属性
                )
            }
            textView.text = ssb
        }
    }

    /**
     * 用户点击超链接,依然要有点击效果
     */
    private class FragmentUrlClickableSpan(private val mUrl: String, private val context: Context?) :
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
            context?.startActivity(intent)
        }
    }

    fun getAppContext(): Context {
        return mContext
    }

    open fun showAgreementDialog() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // must be called while attached.
        val builder = DialogPlus.newDialog(requireActivity())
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
        linkifyUrls(requireActivity(), tvAgreement)

        tvCancel.setOnClickListener(FragmentCancelClickListener(animDialog))

        // Unlike the BaseActivity dialog, agreeing here neither finishes the host nor opens
        // another screen.
        tvOk.setOnClickListener(FragmentAgreeClickListener(animDialog))
    }

    /**
     * 点击取消退出应用
     */
    private class FragmentCancelClickListener(private val dialog: DialogPlus) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            // Cancel closes every tracked activity, the host included, not just this fragment.
            ActivityUtils.finishAllActivities()
        }
    }

    private class FragmentAgreeClickListener(private val dialog: DialogPlus) : View.OnClickListener {
        override fun onClick(view: View?) {
            MobSDK.submitPolicyGrantResult(true)
            // The run-init values match BaseActivity: "false" when logged in, otherwise the empty
            // string.
            if (LoginSession.isLoggedIn()) {
                LoginSession.setRunInit("false");
            } else {
                LoginSession.setRunInit("");
            }
            dialog.dismiss()
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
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
            intent.setClass(mContext, clazz)
        }
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        // Fragment.startActivity goes through the host activity, so no new-task flag is added; a
        // null bundle adds no extras.
        startActivity(intent)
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
        // Runs on the main thread for events of any type; onEvent has to tell the types apart.
        onEvent(eventData)
    }

    /**
     * 重写onAttach，保存Context
     * @param context Context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for as long as the fragment object lives, including after detach.
        mContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistration happens with the view, not in onDetach. Pairing it with onViewCreated
        // keeps one registration per view, also for a view created again after the back stack.
        EventBus.getDefault().unregister(this)
        agreementViewModel?.loadingFlag?.removeObserver(ProgressObserver(requireActivity()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same object registers twice, so each onViewCreated must follow an
        // onDestroyView or come first.
        EventBus.getDefault().register(this)
        // Bound to viewLifecycleOwner, so the observer is dropped automatically when the view is
        // destroyed.
        agreementViewModel?.loadingFlag?.observe(viewLifecycleOwner, ProgressObserver(requireActivity()))

    }

}
