/*
 * Runs the VIP membership purchase screen. The header comes from an invite passed in the launching
 * intent, or from the logged-in user if there is none. PayViewModel supplies the price and any
 * coupon, and all its results arrive on the one LiveData returned by getVipAmount, so a single
 * observer branches on the result's type. Once the agreement box is checked, the order button
 * creates an order, and the order number and amount that come back are handed to PayActivity. Each
 * onResume checks GPS and location permission and then starts a location request; the address it
 * finds is shown and sent through updateUserAreaAt.
 */
package com.ixnero.laoyang.ui.pay

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.databinding.ActivityMemberPaysBinding
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.home.InviteListEntity
import com.ixnero.laoyang.entity.login.User
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.pay.AmountResultEntity
import com.ixnero.laoyang.entity.pay.OrderInfoEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.webview.WebViewActivity
import com.ixnero.laoyang.viewmodel.PayViewModel
import java.text.NumberFormat

class MemberPaysActivity : BaseActivity(), View.OnClickListener, AMapLocationListener {
    lateinit var binding:ActivityMemberPaysBinding
    private var viewModel:PayViewModel? = null
    /**
     * Set only when the amount response carries a coupon, and passed as-is to createVipOrder, so
     * an order placed before any coupon arrives sends null.
     */
    var userCouponId:String? = null
    /**
     * orderNo and amount keep the last order response as strings and are forwarded only when both
     * are non-empty.
     */
    var orderNo:String? = null
    var amount:String? = null
    /**
     * Non-null only when the screen was launched with an "invite" extra; its card_id then goes
     * with the order.
     */
    private var invite:InviteListEntity.Data.ListData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemberPaysBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(true, Color.parseColor("#FFC33528"))
        init()
    }

    /**
     * Sends the invite's card id as a string when an invite exists, otherwise null; either way it
     * pairs that with the current userCouponId.
     */
    private fun submitOrder(){
        invite?.run {
            viewModel?.createVipOrder(userCouponId, this.card_id.toString())
        }?: run{
            viewModel?.createVipOrder(userCouponId, null)
        }
    }

    private fun init(){
        // The default avatar serves two roles: it is loaded when no avatar URL exists, and it is
        // the circular thumbnail shown while a real avatar loads.
        val drawable: Drawable = resources.getDrawable(R.mipmap.avatar_default, null)
        var placeholder: RequestBuilder<Drawable>
        var avatarRequest:RequestBuilder<Drawable>? = null
        placeholder = Glide.with(this)
            .load(drawable)
            .circleCrop()
        if (intent.hasExtra("invite")){
            // The extra must be an InviteListEntity.Data.ListData, since the unchecked cast fails
            // on any other serialized type.
            invite = intent.getSerializableExtra("invite") as InviteListEntity.Data.ListData
            binding.tvDescription.text = invite?.description
            binding.name.text = invite?.nickname
            avatarRequest = Glide.with(this)
                .load(invite?.avatar ?: drawable)
                .circleCrop()
                .thumbnail(placeholder)
            avatarRequest
                .placeholder(R.mipmap.avatar_default)
                .error(R.mipmap.avatar_default)
                .into(binding.ivAvatar)
        }else {
            val user: User? = LoginSession.getLoginUser()
            binding.name.text = user?.name
            avatarRequest =
                Glide.with(this)
                    .load(user?.avatar ?: drawable)
                    .circleCrop()
                    .thumbnail(placeholder)
            avatarRequest
                .placeholder(R.mipmap.avatar_default)
                .error(R.mipmap.avatar_default)
                .into(binding.ivAvatar)
        }
        binding.back.setOnClickListener{finish()}
        // Scoped to this activity's store, so the observers below share this activity's ViewModel
        // instance.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(PayViewModel::class.java)
        viewModel?.loadingFlag?.observeForever(ProgressObserver(this))
        binding.order.setOnClickListener(this)
        binding.tvUserAgreement.setOnClickListener(this)

        // The same LiveData delivers amount, order, error, user-info and plain string results, so
        // the branch taken depends on the runtime type; a String is shown as a toast.
        viewModel?.getVipAmount()?.observe(this, {
            when(it){
                is AmountResultEntity ->{
                    // Formats with the default locale, so an amount of 1299.5 reads "1,299.5"
                    // under an English locale.
                    binding.amount.text = NumberFormat.getInstance().format(it.data?.amount)
                    // Assigning the flags replaces any earlier paint flags, so anti-aliasing is
                    // set here together with strike-through.
                    binding.originAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    binding.originAmount.paint.isAntiAlias = true
                    binding.originAmount.text = it.data?.discount_description
                    binding.label.text = it.data?.label
                    binding.tvVipInfo.text = it.data?.description
                    binding.label.text = it.data?.label
                    // The coupon row is shown only when the response includes a coupon and is
                    // hidden otherwise.
                    if (it.data?.coupon != null) {
                        binding.llCoupon.visibility = View.VISIBLE
                        userCouponId = it.data.coupon.user_coupon_id.toString()
                        binding.couponName.text = it.data.coupon.name
                        binding.couponDesc.text = it.data.coupon.description
                        binding.couponAmount.text = it.data.coupon.amount.toString()
                    }else{
                        binding.llCoupon.visibility = View.GONE
                    }
                }
                is OrderInfoEntity -> {
                    // An order result is sent on to payment only after creation succeeded with
                    // both a number and an amount.
                    orderNo = it.data.order_no
                    amount = it.data.amount.toString()
                    if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(amount)){
                        openActivityWithBundle(PayActivity::class.java, Bundle().apply {
                            this.putString("order_no", orderNo)
                            this.putString("amount", amount)
                        })
                    }
                }
                is ErrorResultEntity ->{
                    
                }
                is UserInfoEntity -> {
                    
                }
                is String -> showToast(it)
            }
        })
    }

    /**
     * The event is compared by string equality; a successful payment elsewhere closes this screen
     * as well.
     */
    override fun onEvent(event: Any) {
        if (event == "PAY_SUCCESS"){
            finish()
        }
    }

    override fun onClick(v: View?) {
        when(v){
            binding.order -> {
                // An order can be placed only while the agreement checkbox is checked; otherwise a
                // toast asks the user to accept the rules.
                if (binding.cbVip.isChecked){
                    submitOrder()
                }else{
                    showToast("请同意小鹿VIP会员规则")
                }
            }
            // Opens the rules page, passing only a title in the bundle.
            binding.tvUserAgreement ->{
                val bundle:Bundle = Bundle()
                bundle.putString("title", "小鹿VIP会员规则")
                openActivityWithBundle(WebViewActivity::class.java, bundle)
            }
        }
    }

    /**
     * Runs on every resume, so returning from the system settings screen starts the permission
     * check again.
     */
    override fun onResume() {
        super.onResume()
        if (AppUtils.isGpsEnabled(this)) {
            requestLocationPermission()
        } else {
            showToast("请前往设置中心打开Gps定位")
        }
    }


    /**
     * Asks for fine location only. A partial grant or an ordinary denial closes the screen, while
     * a permanent denial sends the user to the permission settings page instead.
     */
    fun requestLocationPermission(){
        val request = XXPermissions.with(this)
        request.permission("android.permission.ACCESS_FINE_LOCATION")
        request.request(object : OnPermissionCallback{
            // permissions granted
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all){
                    startLocation()
                }else{
                    showToast("请先开启定位权限")
                    finish()
                }
            }

            // permissions denied
            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                showToast("请先开启定位权限")
                if (never){
                    XXPermissions.startPermissionActivity(applicationContext, permissions)
                }else{
                    finish()
                }
            }

        })
    }
    /**
     * The privacy show and agree calls run before the client is built, and this activity is set as
     * the listener that receives results.
     */
    private fun startLocation() {
        AMapLocationClient.updatePrivacyShow(applicationContext, true, true)
        AMapLocationClient.updatePrivacyAgree(applicationContext, true)
        val aMapLocationClient = AMapLocationClient(applicationContext)
        aMapLocationClient.setLocationListener(this)
        val mLocationOption = AMapLocationClientOption()
        val locationOption = AMapLocationClientOption()
        // Only locationOption, with the sign-in purpose, is attached to the client.
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        aMapLocationClient.setLocationOption(locationOption)
        mLocationOption.setOnceLocation(true)
        mLocationOption.setOnceLocationLatest(true)
        // Stops any running request on this client before starting a new one.
        aMapLocationClient.stopLocation()
        aMapLocationClient.startLocation()


    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        aMapLocation?.let {
            // An error code of 0 means the fix succeeded; any other code is only logged.
            if (it.errorCode == 0) {
                Log.e("loc = ", it.toString())
                val province = it.province
                val city = it.city
                val district = it.district
                // Joined without separators, so province "P", city "C" and district "D" display as
                // "PCD".
                binding.address.text = province + city+district
                // Switches the location icon to the red variant once an address is known.
                binding.ivLocation.background = getDrawable(R.mipmap.icon_invite_location_red)
                // Sends the resolved province, city and district to the server through the
                // ViewModel.
                viewModel?.updateUserAreaAt(province, city, district)
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + it.errorCode + ", errInfo:"
                        + it.errorInfo)
            }
        }
    }
}
