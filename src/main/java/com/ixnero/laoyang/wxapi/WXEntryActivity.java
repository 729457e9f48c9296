/*
 * Receives callbacks from the WeChat SDK: MyApplication.wxApi.handleIntent passes each incoming
 * intent to onReq or onResp. A successful login response starts a chain in requestAccessToken.
 * That chain trades the auth code for an access token, fetches the WeChat user profile, then logs
 * in to the app's backend through WxViewModel. Outcomes reach the rest of the app through EventBus
 * posts and toasts, after which the activity finishes. A request to show a WeChat message instead
 * closes all activities and opens MainActivity.
 */
package com.ixnero.laoyang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixnero.laoyang.MainActivity;
import com.ixnero.laoyang.MyApplication;
import com.ixnero.laoyang.base.BaseActivity;
import com.ixnero.laoyang.entity.login.LoginResultEntity;
import com.ixnero.laoyang.entity.wx.WxAccessTokenEntity;
import com.ixnero.laoyang.entity.wx.WxUserInfoEntity;
import com.ixnero.laoyang.network.ProgressObserver;
import com.ixnero.laoyang.viewmodel.WxViewModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Set in onCreate before handleIntent runs, because onResp may call requestAccessToken
     * straight away.
     */
    private WxViewModel viewModel = null;
    /**
     * Kept so it can be posted for phone binding when the later login result does not report
     * success.
     */
    private WxUserInfoEntity userInfo;

    private void requestAccessToken(String code) {
        // One observer handles every stage and tells them apart by type. The results of
        // getWxUserInfo and wechatLogin are not observed separately, so a WxUserInfoEntity or
        // LoginResultEntity that arrives here continues or ends the chain.
        viewModel.getWxAccessToken(code).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object bean) {
                if (bean instanceof WxAccessTokenEntity) {
                    WxAccessTokenEntity entity = (WxAccessTokenEntity) bean;
                    // An empty errmsg counts as success; otherwise the message is shown, and this
                    // branch does not finish the activity.
                    if (TextUtils.isEmpty(entity.getErrmsg())) {
                        viewModel.getWxUserInfo(entity.getAccess_token(), entity.getOpenid());
                    } else {
                        showToast(entity.getErrmsg());
                    }
                } else if (bean instanceof WxUserInfoEntity) {
                    userInfo = (WxUserInfoEntity) bean;
                    viewModel.wechatLogin(userInfo);
                } else if (bean instanceof LoginResultEntity) {
                    LoginResultEntity entity = (LoginResultEntity) bean;
                    // Code 200 with status "success" posts the login result. Code 200 with any
                    // other status posts the WeChat profile instead, so a subscriber can ask for a
                    // phone number.
                    if (entity.getCode() == 200) {
                        if (TextUtils.equals(entity.getStatus(), "success")) {
                            EventBus.getDefault().post(entity);
                            showToast("登录成功");
                        } else {
                            EventBus.getDefault().post(userInfo);
                            showToast("请绑定手机号");
                        }
                    } else {
                        showToast("登录失败");
                    }
                    finish();
                } else if (bean instanceof String) {
                    showToast((String) bean);
                    finish();
                } else {
                    finish();
                }
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory());
        viewModel = provider.get(WxViewModel.class);
        // Loading state from the view model drives a progress indicator for as long as that
        // LiveData lives.
        viewModel.getLoadingFlag().observeForever(new ProgressObserver(this));
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent while this activity instance is
        // reused.
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onEvent(Object eventBus) {

    }

    @Override
    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
        /*
         * 微信启动第三方
         * 打开一个消息  对应调用第三方
         *
         * 这里是接收wx的请求
         */
            ActivityUtils.finishAllActivities();
            // 获取微信传来的数据
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            // By this point every other activity has been closed, so MainActivity opens fresh with
            // the message's messageExt stored under the key extInfo.
            WXMediaMessage wxMsg = showReq.message;
            String extInfo = wxMsg.messageExt;
            Bundle mBundle = new Bundle();
            mBundle.putString("extInfo", extInfo);
            openActivityWithBundle(MainActivity.class, mBundle);
        } else {
            // Any other request closes this activity without acting on it.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        int type = baseResp.getType();//类型
        // COMMAND_SENDAUTH is the login path, which is why it is cast to SendAuth.Resp.
        // COMMAND_SENDMESSAGE_TO_WX only picks the share text. Any other type leaves result as ""
        // for the toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = "拒绝授权微信登录";
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = "拒绝授权微信分享";
                }
                showToast(result);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:  // 同意
                // 成功
                if (type == ConstantsAPI.COMMAND_SENDAUTH) { // 登录 操作
                    // The activity stays open here so the observer in requestAccessToken can
                    // receive the results; finishing happens there.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    requestAccessToken(code);
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = "取消了微信登录";
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = "取消了微信分享";
                }
                showToast(result);
                finish();
                break;
            default:
                // Any other error code is only logged, with no toast.
                Log.e("========", "error");
                finish();
        }
    }
}
