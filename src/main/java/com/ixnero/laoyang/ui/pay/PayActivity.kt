/*
 * Runs the payment screen for one order, whose number and amount arrive as intent extras, letting
 * the user pay with WeChat or Alipay. Confirm asks the view model for payment parameters, and one
 * observer on the LiveData from getVipAmount() acts on each result by its type. WeChat parameters
 * become a PayReq sent through the app's WeChat API, and Alipay parameters start a background
 * PayTask whose result comes back through the handler. An Alipay status of 9000, or a "PAY_WX"
 * event, leads to an order status query. A paid order opens the success screen, posts
 * "PAY_SUCCESS" on EventBus and closes this screen.
 */
package com.ixnero.laoyang.ui.pay

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alipay.sdk.app.PayTask
import com.ixnero.laoyang.MyApplication
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityPayBinding
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.pay.AlipayParamsResultEntity
import com.ixnero.laoyang.entity.pay.OrderStatusResultEntity
import com.ixnero.laoyang.entity.pay.PayResult
import com.ixnero.laoyang.entity.pay.WechatParamsResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.PayViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import org.greenrobot.eventbus.EventBus

class PayActivity : BaseActivity(), View.OnClickListener{

    lateinit var binding: ActivityPayBinding
    var viewModel: PayViewModel? = null
    var orderNo: String? = null
    private var amount: String? = null
    private var wechatSelected = true
    private val messageWhat = 1
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, so showToast and the view model call run there rather than on the Alipay
     * worker thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageWhat) {
                // This is the map that payV2 returned in startAlipay, passed through Message.obj.
                val map = msg.obj as Map<String?, String?>
                val result = PayResult(map)
                val resultInfo = result.result
                Log.e("alipay", result.toString())
                val resultStatus = result.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // A success status only starts a server check; the success screen opens later,
                    // from the OrderStatusResultEntity branch in init.
                    viewModel?.getVipOrderStatus(orderNo)
                } else {
                    // Every other status, including a user cancel, shows the raw status code.
                    showToast("支付失败：" + resultStatus)
                }
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result to
     * the main thread through handler.
     */
    private fun startAlipay(data: AlipayParamsResultEntity.Data) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayActivity)
            val result = alipay.payV2(data.orderInfo, true)
            Log.i("msp", result.toString()
            )
            val msg = Message()
            msg.what = messageWhat
            msg.obj = result
            handler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Every field is copied unchanged from the server response. The payment outcome is not
     * returned here but arrives later as an event in onEvent.
     */
    private fun startWechatPay(data:WechatParamsResultEntity.Data) {

        val req = PayReq()

        req.appId = data.appid

        req.partnerId = data.partnerid

        req.prepayId = data.prepayid

        req.packageValue = data.`package`

        req.nonceStr = data.noncestr

        req.timeStamp = data.timestamp

        req.sign = data.sign

        // If wxApi is null the request is never sent and no message is shown.
        MyApplication.wxApi?.sendReq(req)

    }



    /**
     * The parameters arrive through the observer set up in init, which then calls startAlipay.
     */
    private fun requestAlipayPay(orderNo: String?) {
         viewModel?.getAlipayParams(orderNo)

    }



    private fun requestWechatPay(orderNo: String?) {
        viewModel?.getWechatParams(orderNo)
    }

    /**
     * The view model has to exist before its LiveData is observed below. A missing "order_no"
     * extra leaves orderNo null, and that null is passed on to every request.
     */
    private fun init() {
        binding.back.setOnClickListener {
            finish()
        }
        viewModel =
            ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(PayViewModel::class.java)

        viewModel?.loadingFlag?.observeForever(ProgressObserver(this))
        if(intent!=null && intent.hasExtra("order_no")){
            orderNo = intent.getStringExtra("order_no")
        }
        if(intent!=null && intent.hasExtra("amount")){
            amount = intent.getStringExtra("amount")
        }
        binding.amount.text = amount

        binding.confirm.setOnClickListener(this)
        binding.rlWechat.setOnClickListener(this)
        binding.rlAlipay.setOnClickListener(this)

        // A single LiveData carries the results of the parameter and status requests, so each
        // result is dispatched by its runtime type.
        viewModel?.getVipAmount()?.observe(this){it ->
            if (it is WechatParamsResultEntity){
              startWechatPay(it.data)
            }else if (it is AlipayParamsResultEntity){
                startAlipay(it.data)
            }else if (it is OrderStatusResultEntity){
                if(it.data.is_paid){
                    showToast("支付成功")
                    var bundle = Bundle()
                    // The bundle is empty, so the success screen receives no order data.
                    openActivityWithBundle(PaySuccessActivity::class.java,bundle)
                    EventBus.getDefault().post("PAY_SUCCESS")
                    finish()
                }else{
                    // The server answered, but the order is not marked paid.
                    showToast("支付错误")
                }
            }else if (it is ErrorResultEntity){
            }else if (it is String){
                showToast(it)
            }
        }
    }

    /**
     * Confirm reads wechatSelected, which starts as true, so WeChat is used unless Alipay was
     * tapped first.
     */
    override fun onClick(v: View?) {
        if(v == binding.confirm){
            if(wechatSelected){
                requestWechatPay(orderNo)
            }else {
                requestAlipayPay(orderNo)
            }
        }else if(v == binding.rlWechat){
            // Both backgrounds are swapped together so that exactly one option appears checked.
            binding.rbWechat.background = getDrawable(R.mipmap.upload_checked)
            binding.rbAlipay.background = getDrawable(R.mipmap.upload_unchecked)
            wechatSelected = true
        }else if(v == binding.rlAlipay){
            binding.rbAlipay.background = getDrawable(R.mipmap.upload_checked)
            binding.rbWechat.background = getDrawable(R.mipmap.upload_unchecked)
            wechatSelected = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before init() because init reads its views.
        binding = ActivityPayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(true, Color.parseColor("#FFC33528"))
        init()
    }

    /**
     * "PAY_WX" is handled the same way as an Alipay 9000 result: the order status is queried
     * before success is shown.
     */
    override fun onEvent(event: Any) {
        if (event == "PAY_WX"){
            Log.e("===Pay result", "event = "+ event)
            viewModel?.getVipOrderStatus(orderNo)
        } else if (event == "PAY_WX_CANCEL"){
            showToast("用户取消支付")
        } else if (event == "PAY_WX_ERROR"){
            showToast("微信支付异常")
        }
    }
}
