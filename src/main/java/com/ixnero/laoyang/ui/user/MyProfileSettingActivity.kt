/*
 * Edits one profile field (nickname, self description or one-line intro), chosen by which extra
 * the launching Intent carries. onCreate picks the mode, shows either the single-line or the
 * multi-line editor, prefills it and wires the length counters. The top-bar save text routes to
 * onClick. onClick reads the field for the current mode and sends it as a one-entry map through
 * ProfileSettingViewModel.loadData. A UserInfoEntity reply posts a LoginEvent, hands the new value
 * back to the caller with RESULT_OK and finishes the screen, while a String reply is shown as a
 * toast.
 */
package com.ixnero.laoyang.ui.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMyProfileSettingBinding
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.ProfileSettingViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Desc: 个人资料编辑页面
 */
class MyProfileSettingActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityMyProfileSettingBinding
    lateinit var viewModel: ProfileSettingViewModel
    private var mode = 0 // 0 - nickName  1 - description  2 - introduce

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyProfileSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.includeProfile.ivTopBack.visibility = View.VISIBLE
        binding.includeProfile.ivTopBack.setOnClickListener {
            finish()
        }
        binding.includeProfile.tvTopRightTitle.setOnClickListener(this)
        // The view model comes from the activity's own store, and its loadingFlag drives a
        // ProgressObserver bound to this screen while requests run.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[ProfileSettingViewModel::class.java]
        viewModel.loadingFlag?.observe(this, ProgressObserver(this))

        binding.includeProfile.tvTopRightTitle.text = "保存"

        // Extras are tested in this order, so an Intent carrying both nickName and description
        // opens in nickname mode. With none of the three, mode stays 0 and the views keep their
        // layout defaults.
        if (intent.hasExtra("nickName")) {
            binding.includeProfile.tvTopTitle.text = "昵称"
            mode = 0

            binding.tvTitle.visibility = View.GONE
            binding.etContentNickName.setText(intent.getStringExtra("nickName"))
            binding.llBottomInfo.visibility = View.GONE
            binding.tvBottomInfo.visibility = View.GONE
            binding.etContentNickName.visibility = View.VISIBLE
            binding.etContentDescription.visibility = View.GONE
        } else if (intent.hasExtra("description")) {
            binding.includeProfile.tvTopTitle.text = "自我简介"
            mode = 1

            binding.tvContentNum.text = "0/50"
            binding.tvTitle.text = "介绍一下自己吧（最多三行）"
            binding.llBottomInfo.visibility = View.VISIBLE
            binding.tvBottomInfo.visibility = View.GONE
            binding.etContentNickName.visibility = View.GONE

            val description = intent.getStringExtra("description")
            binding.etContentDescription.setText(description)
            binding.etContentDescription.visibility = View.VISIBLE
        } else if (intent.hasExtra("introduce")) {
            binding.includeProfile.tvTopTitle.text = "一句话简介"
            mode = 2

            binding.tvContentNum.text = "0/8"
            binding.llBottomInfo.visibility = View.GONE
            binding.tvBottomInfo.visibility = View.VISIBLE
            binding.etContentNickName.visibility = View.VISIBLE
            val introduce = intent.getStringExtra("introduce")
            binding.etContentNickName.setText(introduce)
            binding.etContentDescription.visibility = View.GONE
        }

        // The watchers are added after the prefilled text is set, so the counter keeps the value
        // set above until the first edit. For example, typing a fourth character into "abc" shows
        // "4/8".
        binding.etContentNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvContentNum.text = "${s?.length}/8"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.etContentDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvContentNum.text = "${s?.length}/50"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Events delivered to this screen are ignored.
     */
    override fun onEvent(event: Any) {}

    override fun onClick(v: View?) {
        // Mode 1 reads the multi-line field, and modes 0 and 2 both read the single-line one.
        val value = if (mode == 1) binding.etContentDescription.text.toString()
        else
            binding.etContentNickName.text.toString()

        // TextUtils.isEmpty rejects only zero-length text, so text made only of spaces passes.
        if (TextUtils.isEmpty(value)) {
            showToast("请完善信息")
            return
        }

        // The body holds exactly one entry, and the nickname is sent under the key "name" rather
        // than the "nickName" extra key used to open the screen.
        val body = LinkedHashMap<String, String>()
        when (mode) {
            0 -> {
                body["name"] = value
            }
            1 -> {
                body["description"] = value
            }
            2 -> {
                body["introduce"] = value
            }
        }

        // Each tap calls loadData again and adds a fresh observer to the returned LiveData. If
        // loadData returns null, nothing is observed.
        viewModel.loadData(body)?.observe(this, Observer {
            when (it) {
                is UserInfoEntity -> {
                    // LoginEvent(true) is broadcast on the default EventBus before the result is
                    // set.
                    EventBus.getDefault().post(LoginEvent(true))
                    val intent = Intent()
                    when (mode) {
                        0 -> {
                            intent.putExtra("name", binding.etContentNickName.text.toString())
                        }
                        1 -> {
                            intent.putExtra(
                                "description",
                                binding.etContentDescription.text.toString()
                            )
                        }
                        else -> {
                            intent.putExtra("introduce", binding.etContentNickName.text.toString())
                        }
                    }
                    // The caller gets the value under name, description or introduce, the same key
                    // that was sent. Any mode other than 0 or 1 falls into the introduce branch.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                is String -> {
                    // A String reply is shown as a message, and the screen stays open for another
                    // attempt.
                    showToast(it)
                }
            }
        })
    }
}
