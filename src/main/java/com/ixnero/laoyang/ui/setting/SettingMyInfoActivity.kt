/*
 * Lets the logged-in user edit their profile fields: role, care environment, gender, birthdate,
 * current area and birthplace area. initView fills each label from the user cached in
 * LoginSession. onClick opens a matching picker for each row. Each pick updates its label at once
 * and sends one field through a UserViewModel edit method. The view model's resultData reports
 * back: a success toast plus a LoginEvent broadcast, or an error string shown as a toast. Area
 * picks are also kept in fields, so reopening an address picker starts from the last choice made
 * here.
 */
package com.ixnero.laoyang.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.entity.City
import cn.addapp.pickers.entity.County
import cn.addapp.pickers.entity.Province
import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.DatePicker
import cn.addapp.pickers.picker.SinglePicker
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivitySettingMyinfoBinding
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.UserViewModel
import com.ixnero.widget.picker.AddressPickTask
import com.luck.picture.lib.tools.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Handles every row click itself as the shared View.OnClickListener, telling rows apart by view
 * identity in onClick.
 */
class SettingMyInfoActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivitySettingMyinfoBinding
    /**
     * Stays null until observeViewModel runs. The save methods call it with ?., so any edit made
     * before then is silently dropped.
     */
    private var viewModel:UserViewModel?=null;

    /**
     * Picks both the environment picker's list and its code table, so the picked index always
     * reads from the code array that matches the list shown.
     */
    var isFullEnvOptions = false

    /**
     * Current-residence names from the latest pick in this screen. A non-null province here wins
     * over the stored user values when the picker reopens.
     */
    private var areaAtProvince: String? = null
    private var areaAtCity: String?=null
    private var areaAtDistrict: String?=null

    /**
     * Birthplace counterparts of the areaAt fields, with the same priority rule in
     * showAddressPicker.
     */
    private var areaFromProvince: String? = null
    private var areaFromCity: String?=null
    private var areaFromDistrict: String?=null
    /**
     * Roles are 1-based on the server and 0-based here. Stored role 2 shows roleNames[1], and
     * picker index 3 is sent as role 4.
     */
    val roleNames = arrayOf("护理员", "老人家属或老人", "从事养老行业工作", "其他")
    private val environmentOptions = arrayOf("机构养老", "社区养老", "居家养老", "机构+社区养老", "机构+居家养老", "社区+居家养老", "机构+社区+居家养老")
    /**
     * Matches environmentOptions index by index. For example, index 3 "机构+社区养老" is sent as "1,2".
     */
    val environmentCodes = arrayOf("1", "2", "3", "1,2", "1,3", "2,3", "1,2,3")
    private val careTypeNames = arrayOf("机构养老", "社区养老", "居家养老")
    val careTypeCodes = arrayOf("1", "2", "3")
    private val genderNames = arrayOf("男", "女")

    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.includeSetting.tvTopTitle.text = "修改个人资料";
        binding.includeSetting.ivTopBack.visibility = View.VISIBLE
        binding.includeSetting.llTopLeftBack.setOnClickListener(this)
        binding.lliam.setOnClickListener(this)
        binding.llsense.setOnClickListener(this)
        binding.llsex.setOnClickListener(this)
        binding.llbirth.setOnClickListener(this)
        binding.lllocation.setOnClickListener(this)
        binding.llfrom.setOnClickListener(this)
        // Any exception is swallowed, so a null user or role, a role outside 1..4, or an
        // environment list of another type leaves both labels at their layout defaults.
        try {
            binding.iamTv.text = roleNames[LoginSession.helper.getLoginUser()?.role!! - 1]
            var list = LoginSession.helper.getLoginUser()?.environment_caring_elderly as ArrayList<String>
            // Turns a list such as [1, 3] into "1, 3", then maps each digit to its name, giving
            // "机构养老, 居家养老".
            binding.senseTv.text = list.toString().replace("[", "").replace("]", "").replace("1", "机构养老").replace("2", "社区养老").replace("3", "居家养老")
        } catch (e: Exception) {
        }
        // These lines are outside the try block, so a missing user only yields null text.
        binding.sexTv.text = LoginSession.helper.getLoginUser()?.gender_text
        binding.birthTv.text = LoginSession.helper.getLoginUser()?.birthdate?.toString()
        // Builds the label by joining the three formatted parts with no separator.
        binding.locationTv.text = AppUtils.formatArea(LoginSession.helper.getLoginUser()?.area_at_province) + AppUtils.formatArea(LoginSession.helper.getLoginUser()?.area_at_city) + AppUtils.formatArea(LoginSession.helper.getLoginUser()?.area_at_district)
        binding.fromTv.text = AppUtils.formatArea(LoginSession.helper.getLoginUser()?.area_from_province) + AppUtils.formatArea(LoginSession.helper.getLoginUser()?.area_from_city) + AppUtils.formatArea(LoginSession.helper.getLoginUser()?.area_from_district)
    }

    private fun observeViewModel() {
        // Scopes the view model to this activity's ViewModelStore.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(UserViewModel::class.java)
        viewModel?.resultData?.observe(
            this, // LifecycleOwner
            object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    // An edit counts as successful only when a UserInfoEntity arrives with null
                    // data. Such an entity with non-null data is ignored.
                    if (o is UserInfoEntity) {
                        if (o.data == null) {
                            showToast("编辑成功")
                            // Broadcasts LoginEvent(true) on the default EventBus after each
                            // successful edit.
                            EventBus.getDefault().post(LoginEvent(true))
                        }
                    } else if (o is String) {
                        // Error or status strings are shown only when non-empty.
                        if (!TextUtils.isEmpty(o)) {
                            showToast(o)
                        }
                    }
                }
            })
    }

    /**
     * isAreaAt decides which set of fields and which save method receive the pick. view is used
     * only as the toast's context.
     */
    private fun showAddressPicker(view: View?, isAreaAt: Boolean) {
        val addressPicker = AddressPickTask(this)
        addressPicker.setHideProvince(false)
        addressPicker.setHideCounty(false)
        addressPicker.setCallback(object : AddressPickTask.Callback {
            override fun onAddressInitFailed() {
                ToastUtils.s(view?.context, "数据初始化失败")
            }

            // county can be null, and then the district is stored and sent as null.
            override fun onAddressPicked(province: Province, city: City, county: County?) {
                if (isAreaAt) {
                    this@SettingMyInfoActivity.areaAtProvince = province.name
                    this@SettingMyInfoActivity.areaAtCity = city.name
                    // Caching the pick before saving lets a later reopen start from it, even
                    // before the server confirms.
                    this@SettingMyInfoActivity.areaAtDistrict = county?.name
                    saveAreaAt(province.name, city.name, county?.name)
                } else {
                    this@SettingMyInfoActivity.areaFromProvince = province.name
                    this@SettingMyInfoActivity.areaFromCity = city.name
                    this@SettingMyInfoActivity.areaFromDistrict = county?.name
                    saveAreaFrom(province.name, city.name, county?.name)
                }
            }
        })

        val user = LoginSession.helper.getLoginUser()
        // The starting selection comes from the first available source: this screen's last pick,
        // then the stored user, then a fixed default. Only the province is checked, so a null city
        // or district can still be passed on.
        if (isAreaAt) {
            if (this.areaAtProvince != null) {
                addressPicker.execute(*arrayOf(this.areaAtProvince, this.areaAtCity, this.areaAtDistrict))
            } else if (user?.area_at_province != null) {
                addressPicker.execute(*arrayOf(user.area_at_province, user.area_at_city, user.area_at_district))
            } else {
                addressPicker.execute(*arrayOf("北京", "北京", "朝阳"))
            }
        } else {
            if (this.areaFromProvince != null) {
                addressPicker.execute(*arrayOf(this.areaFromProvince, this.areaFromCity, this.areaFromDistrict))
            } else if (user?.area_from_province != null) {
                addressPicker.execute(*arrayOf(user.area_from_province, user.area_from_city, user.area_from_district))
            } else {
                addressPicker.execute(*arrayOf("北京", "北京", "朝阳"))
            }
        }
    }


    private fun showRolePicker() {
        val singlePicker = SinglePicker(this, roleNames)
        // Stored role 3 gives default index 2. A role of 0 or below falls back to index 0.
        val defaultIndex = if ((LoginSession.helper.getLoginUser()?.role)!! > 0) LoginSession.helper.getLoginUser()?.role!! - 1 else 0
        singlePicker.setCanLoop(false)
        singlePicker.setTopBackgroundColor(-0x111112)
        singlePicker.setTopHeight(50)
        singlePicker.setTopLineColor(-0xcc4a1b)
        singlePicker.setTopLineHeight(1)
        singlePicker.setTitleText("请选择")
        singlePicker.setGravity(Gravity.BOTTOM)
        singlePicker.setTitleTextColor(-0x666667)
        singlePicker.setTitleTextSize(12)
        singlePicker.setCancelTextColor(-0xcc4a1b)
        singlePicker.setCancelTextSize(13)
        singlePicker.setSubmitTextColor(-0xcc4a1b)
        singlePicker.setSubmitTextSize(13)
        singlePicker.setSelectedTextColor(-0xcc4a1b)
        singlePicker.setUnSelectedTextColor(-0x666667)
        singlePicker.setLineConfig(LineConfig().apply {
            setColor(-0xffff01)
            setAlpha(120)
        })
        singlePicker.setItemWidth(200)
        singlePicker.setBackgroundColor(-0x1e1e1f)
        // If setting the selection throws, for example for a stored role of 5, the exception is
        // swallowed and no picker appears.
        try {
            singlePicker.setSelectedItem(roleNames[defaultIndex])
            singlePicker.setOnItemPickListener(object : OnItemPickListener<String?> {
                override fun onItemPicked(index: Int, item: String?) {
                    binding.iamTv.text = roleNames[index]
                    // Converts the 0-based picker index back to the 1-based role code.
                    setRoleFromIndex(index + 1)

                }
            })
            singlePicker.show()
        } catch (e: Exception) {
        }
    }

    //养老环境选择
    private fun showEnvironmentPicker() {
        // Full mode offers seven combined options, and short mode offers three single types.
        val environmentPicker = SinglePicker(this, if (isFullEnvOptions) environmentOptions else careTypeNames)
        environmentPicker.setGravity(Gravity.BOTTOM)
        environmentPicker.setCanLoop(false)
        environmentPicker.setTopBackgroundColor(-0x111112)
        environmentPicker.setTopHeight(50)
        environmentPicker.setTopLineColor(-0xcc4a1b)
        environmentPicker.setTopLineHeight(1)
        environmentPicker.setTitleText("请选择")
        environmentPicker.setTitleTextColor(-0x666667)
        environmentPicker.setTitleTextSize(12)
        environmentPicker.setCancelTextColor(-0xcc4a1b)
        environmentPicker.setCancelTextSize(13)
        environmentPicker.setSubmitTextColor(-0xcc4a1b)
        environmentPicker.setSubmitTextSize(13)
        environmentPicker.setSelectedTextColor(-0xcc4a1b)
        environmentPicker.setUnSelectedTextColor(-0x666667)
        environmentPicker.setLineConfig(LineConfig().apply {
            setColor(-0xffff01)
            setAlpha(120)
        })
        environmentPicker.setItemWidth(200)
        environmentPicker.setBackgroundColor(-0x1e1e1f)
        // Always starts on the second entry, whatever the user's current environment is.
        environmentPicker.setSelectedItem(if (isFullEnvOptions) environmentOptions[1] else careTypeNames[1])
        environmentPicker.setOnItemPickListener(OnItemPickListener<String?> { index, item ->
            val param = if (isFullEnvOptions) environmentCodes[index] else careTypeCodes[index]
            Log.e("sence post ", "param = $param")
            // The label shows the picked text as is. A combined option keeps its "+" form, unlike
            // initView's comma-joined names.
            binding.senseTv.text = item
            saveEnvironment(param)
        })
        environmentPicker.show()
    }


    private fun showGenderPicker() {
        val genderPicker = SinglePicker(this, genderNames)
        genderPicker.setGravity(Gravity.BOTTOM)
        genderPicker.setCanLoop(false)
        genderPicker.setTopBackgroundColor(-0x111112)
        genderPicker.setTopHeight(50)
        genderPicker.setTopLineColor(-0xcc4a1b)
        genderPicker.setTopLineHeight(1)
        genderPicker.setTitleText("请选择")
        genderPicker.setTitleTextColor(-0x666667)
        genderPicker.setTitleTextSize(12)
        genderPicker.setCancelTextColor(-0xcc4a1b)
        genderPicker.setCancelTextSize(13)
        genderPicker.setSubmitTextColor(-0xcc4a1b)
        genderPicker.setSubmitTextSize(13)
        genderPicker.setSelectedTextColor(-0xcc4a1b)
        genderPicker.setUnSelectedTextColor(-0x666667)
        genderPicker.setLineConfig(LineConfig().apply {
            setColor(-0xffff01)
            setAlpha(120)
        })
        genderPicker.setItemWidth(200)
        genderPicker.setBackgroundColor(-0x1e1e1f)
        // Always starts on "男", whatever the stored gender is.
        genderPicker.setSelectedItem(genderNames[0])
        genderPicker.setOnItemPickListener(OnItemPickListener<String?> { index, item ->
            val param = index + 1
            saveGender(param)
        })
        genderPicker.show()
    }

    private fun showBirthdatePicker() {
        val datePicker = DatePicker(this)
        datePicker.setTopPadding(15)
        datePicker.setGravity(Gravity.BOTTOM)
        // Limits the choice to 1922-01-01 through 2030-12-31, and always opens on 2000-01-01
        // rather than the stored birthdate.
        datePicker.setRangeStart(1922, 1, 1)
        datePicker.setRangeEnd(2030, 12, 31)
        datePicker.setSelectedItem(2000, 1, 1)
        datePicker.setWeightEnable(true)
        datePicker.setLineColor(-0x1000000)
        datePicker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                // Joins the three wheel strings as they come, separated by hyphens.
                val param = "$year-$month-$day"
                saveBirthdate(param)
            }
        })
        // Each wheel callback rewrites the title from the wheeled value plus the other two current
        // selections, so the title follows the date while scrolling.
        datePicker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onDayWheeled(index: Int, day: String) {
                datePicker.setTitleText("${datePicker.selectedYear}-${datePicker.selectedMonth}-$day")
            }

            override fun onMonthWheeled(index: Int, month: String) {
                datePicker.setTitleText("${datePicker.selectedYear}-$month-${datePicker.selectedDay}")
            }

            override fun onYearWheeled(index: Int, year: String) {
                datePicker.setTitleText("$year-${datePicker.selectedMonth}-${datePicker.selectedDay}")
            }
        })
        datePicker.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initView, because binding is lateinit.
        binding = ActivitySettingMyinfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarStyle(true)
        initView()
        // This must run before the next line; otherwise viewModel is still null and loadingFlag is
        // never observed.
        observeViewModel()
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this));
    }


    //编辑角色
    private fun setRoleFromIndex(role: Int) {
        // role is already 1-based here.
        viewModel?.editUserRole(role)
    }

    //保存养老背景
    fun saveEnvironment(environment_caring_elderly: Any) {
        // Receives a comma-joined code string such as "2,3", typed as Any.
        viewModel?.editUserSence(environment_caring_elderly)
    }

    //保存性别
    fun saveGender(gender: Int) {
        // The label changes before the server replies and is not reverted if the edit fails.
        binding.sexTv.setText(if (1 == gender) "男" else "女")
        viewModel?.editUserGender(gender)
    }

    //保存出生年月
    fun saveBirthdate(birthdate: String) {
        binding.birthTv.setText(birthdate)
        viewModel?.editUserBirth(birthdate)
    }

    //保存现居住地
    @SuppressLint("SetTextI18n")
    fun saveAreaAt(area_at_province: String, area_at_city: String, regionName: String?) {
        // Province and city are joined raw here, and only the district goes through formatArea,
        // unlike initView.
        binding.locationTv.text = area_at_province + area_at_city + AppUtils.formatArea(regionName)
        viewModel?.editUserAreaAt(area_at_province, area_at_city, regionName)
    }

    //保存出生地
    @SuppressLint("SetTextI18n")
    fun saveAreaFrom(area_from_province: String, area_from_city: String, regionName: String?) {
        binding.fromTv.setText(area_from_province + area_from_city + AppUtils.formatArea(regionName))
        viewModel?.editUserAreaFrom(area_from_province, area_from_city, regionName)
    }

    override fun onClick(v: View?) {
        // Compares by view identity. A click from any other view does nothing.
        if (v == binding.includeSetting.llTopLeftBack) {
            finish()
        } else if (v == binding.lliam) {
            showRolePicker()
        } else if (v == binding.llsense) {
            showEnvironmentPicker()
        } else if (v == binding.llsex) {
            showGenderPicker()
        } else if (v == binding.llbirth) {
            showBirthdatePicker()
        } else if (v == binding.lllocation) { //区域选择属性
            // true edits the current residence, and false edits the birthplace.
            showAddressPicker(v, true)
        } else if (v == binding.llfrom) {
            showAddressPicker(v, false)
        }
    }

    /**
     * This is left empty, so the activity takes no action on incoming events.
     */
    override fun onEvent(event: Any) {
    }
}
