/*
 * Lets the signed-in user edit their profile. initView fills the name, introduction, description,
 * grade switch and round avatar from the user stored in LoginSession. Text fields are edited in
 * MyProfileSettingActivity, opened under request code 101, and the new value comes back through
 * onActivityResult. Tapping the avatar opens PictureSelector, and the chosen image is previewed
 * with Glide and uploaded as a multipart part. Every save goes through UserViewModel and observes
 * the LiveData it returns: an entity result posts LoginEvent(true) on EventBus, and a String
 * result is shown as a toast.
 */
package com.ixnero.laoyang.ui.user

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMyProfileBinding
import com.ixnero.laoyang.data.AppUtils
import com.ixnero.laoyang.data.GlideEngine
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.data.MultipartBuilder
import com.ixnero.laoyang.entity.event.LoginEvent
import com.ixnero.laoyang.entity.login.UserInfoEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.UserViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus
import java.io.File

class MyProfileActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    lateinit var binding: ActivityMyProfileBinding

    /**
     * Null until initViewModel runs; every use goes through ?., so any call made before then is
     * skipped.
     */
    private var viewModel: UserViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarStyle(true)

        initView()

        initViewModel()
        // Drives a progress indicator from the view model's loading flag, bound to this activity's
        // lifecycle.
        viewModel?.loadingFlag?.observe(this, ProgressObserver(this))
        // Attached only after initView has set isChecked from the stored user, so setting the
        // initial state does not fire onCheckedChanged and send an update.
        binding.swLevel.setOnCheckedChangeListener(this)
    }

    private fun initViewModel() {
        // A provider backed by the activity's viewModelStore returns the same UserViewModel
        // instance across configuration changes.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(UserViewModel::class.java)
        binding.tvTopRightTitle.setOnClickListener(this)
    }

    /**
     * 选择头像
     */
    private fun pickAvatar() {
        // Single image, compressed, and returned under request code CHOOSE_REQUEST, which
        // onActivityResult matches.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createEngine())
            .isCompress(true)
            .selectionMode(PictureConfig.SINGLE)
            .minimumCompressSize(1024)
            .compressQuality(60)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Reads both text fields when the save is tapped and sends them in one request. On a
     * UserInfoEntity result the screen closes; on a String result it stays open.
     */
    private fun submitProfile() {
        val name = binding.edtName.text.toString()
        val introduce = binding.edtIntroduce.text.toString()
        // Each save tap adds another lifecycle-bound observer, which is removed when the activity
        // is destroyed.
        viewModel?.editUser(name, introduce)?.observe(this, object : Observer<Any> {
            override fun onChanged(o: Any) {
                if (o is UserInfoEntity) {
                    EventBus.getDefault().post(LoginEvent(true))
                    finish()
                } else if (o is String) {
                    showToast(o)
                }
            }
        })
    }

    /**
     * Called from onActivityResult after the preview is already shown. Here an ErrorResultEntity
     * result is the case that shows the success toast and posts LoginEvent(true).
     */
    private fun uploadAvatar(part: MultipartBody.Part) {
        viewModel?.uploadUserAvatar(part)?.observe(this, object : Observer<Any> {
            override fun onChanged(o: Any) {
                if (o is ErrorResultEntity) {
                    showToast("更新头像成功")
                    EventBus.getDefault().post(LoginEvent(true))
                } else if (o is String) {
                    showToast(o)
                }
            }
        })
    }

    private fun initView() {
        binding.tvTopTitle.text = "编辑资料"
        binding.ivTopBack.visibility = View.VISIBLE
        binding.llTopLeftBack.setOnClickListener(this)
        binding.tvTopRightTitle.setOnClickListener(this)
        binding.llInfo.setOnClickListener(this)
        binding.llIntroduce.setOnClickListener(this)
        binding.llNickName.setOnClickListener(this)

        // If no user is stored, every text field gets null text, the switch stays off and Glide
        // gets a null source.
        val user = LoginSession.helper.getLoginUser()
        // Only a stored value of exactly 1 turns the switch on; any other value, or a null user,
        // leaves it off.
        binding.swLevel.isChecked = user?.is_show_grade == 1
        binding.edtName.text = user?.name?.let { AppUtils.toEditable(it) }

        binding.edtIntroduce.text = user?.introduce?.let { AppUtils.toEditable(it) }

        binding.edtInfo.text = user?.description?.let { AppUtils.toEditable(it) }

        val options =
            RequestOptions().placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default)
                .transform(CircleCrop())

        Glide.with(this).load(user?.avatar).apply(options).into(binding.ivAvatar)
        binding.ivAvatar.setOnClickListener(this)

    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick or edit leaves the screen unchanged;
     * super is still called for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val media: LocalMedia = selectList[0]
                    val path: String
                    // Picks the file to upload. A compressed copy is used when the picker produced
                    // one. Otherwise Android 10 and later use realPath, and earlier versions use
                    // realPath and fall back to path when it is null.
                    path = if (media.isCompressed) {
                        media.compressPath
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        media.realPath
                    } else {
                        // use path only when realPath is missing
                        if (media.realPath != null) media.realPath else media.path
                    }
                    // Built from the same path that the preview loads, so the uploaded file is the
                    // image being shown.
                    var file = File(path)
                    val options =
                        RequestOptions()
                            .placeholder(R.mipmap.avatar_default)
                            .error(R.mipmap.avatar_default)
                            .transform(CircleCrop())

                    Glide.with(this).load(path).apply(options).into(binding.ivAvatar)


                    // The file is sent under the form field name "avatar".
                    val part = MultipartBuilder.create().addFile("avatar", file)
                    uploadAvatar(part)
                }

                // All three text editors return under 101, so the field is told apart by the
                // extra's key. Keys are checked in the order name, description, introduce, and
                // only the first one present is applied.
                101 -> {
                    if (data?.hasExtra("name")!!) {
                        binding.edtName.text = data?.getStringExtra("name")
                    } else if (data?.hasExtra("description")!!) {
                        binding.edtInfo.text =
                            data?.getStringExtra("description")
                    } else if (data?.hasExtra("introduce")!!) {
                        binding.edtIntroduce.text =
                            data?.getStringExtra("introduce")
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onEvent(event: Any) {
    }

    /**
     * Runs on each toggle and sends only is_show_grade. A successful result posts LoginEvent(true)
     * but, unlike submitProfile, does not close the screen.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val hashMap: MutableMap<String, Any> = mutableMapOf()
        // Sent as 1 or 0, matching the is_show_grade == 1 check used to set the switch at
        // startup.
        hashMap["is_show_grade"] = if (isChecked) 1 else 0
        viewModel?.editSingleUserInfo(hashMap)?.observe(this, object : Observer<Any> {
            override fun onChanged(o: Any) {
                if (o is UserInfoEntity) {
                    EventBus.getDefault().post(LoginEvent(true))
                } else if (o is String) {
                    showToast(o)
                }
            }
        })
    }

    override fun onClick(view: View) {
        // Matches the clicked view by equality against the bound views, so only views registered
        // in initView or initViewModel reach a branch.
        when (view) {
            binding.llTopLeftBack -> {
                finish()
            }

            binding.tvTopRightTitle -> {
                submitProfile()
                EventBus.getDefault().post(LoginEvent(false))
            }

            binding.ivAvatar ->
                pickAvatar()

            binding.llNickName -> {
                val bundle = Bundle()
                // Sent under "nickName", while onActivityResult reads the returned value under
                // "name".
                bundle.putString("nickName", binding.edtName.text.toString())
                openActivityForResult(MyProfileSettingActivity::class.java, bundle, 101)
            }

            binding.llInfo -> {
                val bundle = Bundle()
                bundle.putString("description", binding.edtInfo.text.toString())
                openActivityForResult(MyProfileSettingActivity::class.java, bundle, 101)
            }

            binding.llIntroduce -> {
                val bundle = Bundle()
                bundle.putString("introduce", binding.edtIntroduce.text.toString())
                openActivityForResult(MyProfileSettingActivity::class.java, bundle, 101)
            }
        }
    }
}
