/*
 * Receives WeChat SDK callbacks for payment, and repeats the login handling of WXEntryActivity for
 * non-payment responses. A payment response becomes one of three EventBus string events, PAY_WX,
 * PAY_WX_CANCEL or PAY_WX_ERROR, and then the activity finishes. Other responses with a success
 * code and type 1 start the token, profile and backend login chain in requestAccessToken. The
 * result of that chain is posted over EventBus before the activity closes. Incoming requests are
 * not handled and simply close the activity.
 */
package com.ixnero.laoyang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private WxViewModel viewModel = null;
    private WxUserInfoEntity userInfo;

    /**
     * Each stage's result arrives at this one observer and is dispatched by its type. A
     * LoginResultEntity, a String message or any unknown value ends the activity, while an errmsg
     * on the token stops the chain without finishing.
     */
    private void requestAccessToken(String code) {
        viewModel.getWxAccessToken(code).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object bean) {
                if (bean instanceof WxAccessTokenEntity) {
                    WxAccessTokenEntity entity = (WxAccessTokenEntity) bean;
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
                    if (entity.getCode() == 200) {
                        if (TextUtils.equals(entity.getStatus(), "success")) {
                            EventBus.getDefault().post(entity);
                            showToast("登录成功");
                        } else {
                            // A 200 code without status "success" sends the WeChat profile instead
                            // of the login result, with a prompt to bind a phone number.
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
        // The progress observer is attached with observeForever, so it is not tied to this
        // activity's lifecycle.
        viewModel.getLoadingFlag().observeForever(new ProgressObserver(this));
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the intent before handleIntent lets later getIntent calls see the new one.
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onEvent(Object eventBus) {

    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        // Payment results are matched first, by type, before the error code is looked at.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.e("========onResp ", "COMMAND_PAY_BY_WX");
            // 判断支付结果
            if (baseResp.errCode == 0) {
                //请求支付成功
                EventBus.getDefault().post("PAY_WX");
            } else if (-2 == baseResp.errCode) {
                // -2 posts PAY_WX_CANCEL and -1 posts PAY_WX_ERROR; a code that matches none of
                // the three checks posts nothing but still finishes.
                EventBus.getDefault().post("PAY_WX_CANCEL");
            } else if (-1 == baseResp.errCode) {
                EventBus.getDefault().post("PAY_WX_ERROR");
            }
            finish();
        } else {
            int type = baseResp.getType();//类型
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Type 1 is handled as login, with its response cast to SendAuth.Resp, and
                    // type 2 as sharing; any other type leaves result empty for the toast.
                    if (type == 1) {
                        result = "拒绝授权微信登录";
                    } else if (type == 2) {
                        result = "拒绝授权微信分享";
                    }
                    showToast(result);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:  // 同意
                    // 成功
                    if (type == 1) { // 登录 操作
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        // The activity is not finished here; the observer in requestAccessToken
                        // finishes it later.
                        requestAccessToken(code);
                    } else {
                        finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (type == 1) {
                        result = "取消了微信登录";
                    } else if (type == 2) {
                        result = "取消了微信分享";
                    }
                    showToast(result);
                    finish();
                    break;
                default:
                    Log.e("========", "error");
                    finish();
            }
        }
    }
}
