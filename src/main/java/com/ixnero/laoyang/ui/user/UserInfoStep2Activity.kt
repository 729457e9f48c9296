/*
 * Collects a user's role, usage scenes and gender on a second profile step and submits them
 * through UserViewModel. The role index and expert flag arrive as intent extras and decide whether
 * the three scene tiles act as independent toggles or as a single choice. Every tap updates
 * sceneSelections or gender and then repaints the tiles from that state. Tapping the next button
 * turns the selected scene keys into a list, maps gender to the submitted sex value and observes
 * the view model's result, which either finishes the screen or shows the error text.
 */
package com.ixnero.laoyang.ui.user

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixnero.laoyang.MainActivity
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityUserInfoStep2Binding
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.viewmodel.UserViewModel
import com.luck.picture.lib.tools.ToastUtils
import org.greenrobot.eventbus.EventBus

class UserInfoStep2Activity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityUserInfoStep2Binding
    private var viewModel: UserViewModel? = null
    /**
     * When true, scenes are independent toggles; read once from the isExpert extra in initView.
     */
    private var isExpert = false
    /**
     * Stays 1 when the intent carries no selectedRoleIndex extra; it is passed unchanged as the
     * role on submit.
     */
    private var roleIndex = 1

    // 场景选择状态 (key: 场景 1~3, value: 1 选中, 0 未选中)
    private val sceneSelections = hashMapOf(
        1 to 1, // 默认选中场景 1
        2 to 0,
        3 to 0
    )

    // 性别选择状态 (1: 女, 2: 男, 默认女)
    private var gender = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserInfoStep2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarStyle(fitWindow = true)
        initView()
        initViewModel()
    }

    override fun onEvent(event: Any) {

    }

    private fun initView() {
        // Extras are read only here, during onCreate, so an intent delivered later through
        // onNewIntent does not change roleIndex or isExpert.
        intent.extras?.let {
            if (it.containsKey("selectedRoleIndex")) {
                roleIndex = it.getInt("selectedRoleIndex")
            }
        }
        intent.extras?.let {
            if (it.containsKey("isExpert")) {
                isExpert = it.getBoolean("isExpert")
            }
        }

        binding.btnStep2.setOnClickListener(this)

        binding.step2AgencyIv.setOnClickListener(this)
        binding.step2CommIv.setOnClickListener(this)
        binding.step2HomeIv.setOnClickListener(this)
        binding.step2MaleIv.setOnClickListener(this)
        binding.step2FemaleIv.setOnClickListener(this)

        // Paints the defaults, scene 1 and gender 1 selected, before any tap.
        updateSceneViews(sceneSelections)
        updateGenderViews(gender)
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.btnStep2 -> onNextClicked()
            binding.step2AgencyIv -> onAgencySelected()
            binding.step2CommIv -> onCommunitySelected()
            binding.step2HomeIv -> onHomeSelected()
            binding.step2MaleIv -> onMaleSelected()
            binding.step2FemaleIv -> onFemaleSelected()
        }
    }

    private fun onNextClicked() {
        val sceneList = ArrayList<Int>()
        // Keeps only keys whose value is 1; for example {1=1, 2=0, 3=1} gives a list holding 1 and
        // 3.
        sceneSelections.forEach { (key, value) ->
            if (value == 1) sceneList.add(key)
        }
        Log.e("param","role = " + roleIndex + "sence = " + sceneList + "sex = " + gender)
        // Only an expert can reach this, by toggling every scene off; a non-expert tap always
        // leaves exactly one scene selected.
        if (sceneList.isEmpty()) {
            ToastUtils.s(this@UserInfoStep2Activity, "场景不能为空")
            return
        }
        // 提交的性别值：界面选择 1 时为 2，否则为 1
        val sex = if (gender != 1) 1 else 2
        submitUserInfo(role = roleIndex, scene = sceneList, sex = sex)
    }

    private fun onAgencySelected() {
        // Experts flip this scene alone, so several or none can be selected; for other users this
        // scene becomes the only selected one.
        if (isExpert) {
            val newValue = if (sceneSelections[1] == 1) 0 else 1
            sceneSelections[1] = newValue
            updateSceneViews(sceneSelections)
        } else {
            sceneSelections[1] = 1
            sceneSelections[2] = 0
            sceneSelections[3] = 0
            updateSceneViews(sceneSelections)
        }
    }

    /**
     * Same toggle-or-exclusive rule as onAgencySelected, applied to scene 2.
     */
    private fun onCommunitySelected() {
        if (isExpert) {
            val newValue = if (sceneSelections[2] == 1) 0 else 1
            sceneSelections[2] = newValue
            updateSceneViews(sceneSelections)
        } else {
            sceneSelections[1] = 0
            sceneSelections[2] = 1
            sceneSelections[3] = 0
            updateSceneViews(sceneSelections)
        }
    }

    /**
     * Same toggle-or-exclusive rule as onAgencySelected, applied to scene 3.
     */
    private fun onHomeSelected() {
        if (isExpert) {
            val newValue = if (sceneSelections[3] == 1) 0 else 1
            sceneSelections[3] = newValue
            updateSceneViews(sceneSelections)
        } else {
            sceneSelections[1] = 0
            sceneSelections[2] = 0
            sceneSelections[3] = 1
            updateSceneViews(sceneSelections)
        }
    }

    private fun onMaleSelected() {
        gender = 2
        updateGenderViews(gender)
    }

    private fun onFemaleSelected() {
        gender = 1
        updateGenderViews(gender)
    }

    /**
     * Sets each tile's background from its map entry: 0 shows the plain image and any other value
     * the selected image; keys other than 1 to 3 are ignored.
     */
    fun updateSceneViews(map: HashMap<Int, Int>) {
        map.forEach { (scene, value) ->
            when (scene) {
                1 -> {
                    if (value == 0) {
                        binding.step2AgencyIv.setBackgroundResource(R.mipmap.scene_1)
                    } else {
                        binding.step2AgencyIv.setBackgroundResource(R.mipmap.scene_select_1)
                    }
                }

                2 -> {
                    if (value == 0) {
                        binding.step2CommIv.setBackgroundResource(R.mipmap.scene_2)
                    } else {
                        binding.step2CommIv.setBackgroundResource(R.mipmap.scene_select_2)
                    }
                }

                3 -> {
                    if (value == 0) {
                        binding.step2HomeIv.setBackgroundResource(R.mipmap.scene_3)
                    } else {
                        binding.step2HomeIv.setBackgroundResource(R.mipmap.scene_select_3)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Values other than 1 or 2 leave both backgrounds unchanged.
     */
    fun updateGenderViews(gender: Int) {
        if (gender == 1) {
            binding.step2MaleIv.setBackgroundResource(R.mipmap.user_male)
            binding.step2FemaleIv.setBackgroundResource(R.mipmap.user_female_select)
        } else if (gender == 2) {
            binding.step2MaleIv.setBackgroundResource(R.mipmap.user_male_select)
            binding.step2FemaleIv.setBackgroundResource(R.mipmap.user_female)
        }
    }


    private fun initViewModel() {
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[UserViewModel::class.java]
    }

    /**
     * Each call starts a new editUserInfo2 request and adds a new observer tied to this activity's
     * lifecycle; with a null viewModel the safe calls send nothing.
     */
    private fun submitUserInfo(
        role: Int,
        scene: ArrayList<Int>,
        sex: Int
    ) {
        val result = viewModel?.editUserInfo2(role, scene, sex)
        result?.observe(this) {
            // A UserInfoEntity means success and a String is an error message; any other value is
            // ignored.
            when (it) {
                is UserInfoEntity -> {
                    EventBus.getDefault().post(LoginEvent(true))
                    // MainActivity is opened only when this screen was started with a token extra;
                    // otherwise the screen just finishes.
                    if (intent.hasExtra("token")) {
                        openActivityWithBundle(MainActivity::class.java, null)
                    }
                    finish()
                }
                is String -> {
                    showToast(it)
                }
            }
        }
    }

    /**
     * Back is swallowed, so this screen closes only after a successful submit.
     */
    override fun onBackPressed() {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the token check in submitUserInfo sees the newest extras.
        setIntent(intent)
    }
}
