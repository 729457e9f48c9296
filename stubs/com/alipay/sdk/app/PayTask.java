/*
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served here): it cannot pay and
 * always answers unpaid. payV2 returns the SDK's result map {resultStatus, result, memo} with
 * resultStatus "6001" (memo "用户取消", the user cancelled) and an empty result; no money moves and no
 * Alipay app or page is opened.
 *
 * Test hook: setNextResultStatus(status) changes the answer of the next payV2 call only (any status a
 * test wants to check, e.g. "4000"); nothing else — no default, start-up or setting — changes it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";
    private static final AtomicReference<String> nextResultStatus = new AtomicReference<>();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the resultStatus of the next payV2 call (once); null clears it. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus.set(resultStatus);
    }

    /** Answers unpaid (see the class comment); showLoading is not used. Safe off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus.getAndSet(null);
        if (status == null) {
            status = UNPAID_STATUS;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // The result stays empty even when a test sets "9000", unlike the SDK, which returns the
        // signed payment response string on success.
        result.put("result", "");
        result.put("memo", memoFor(status));
        return result;
    }

    private static String memoFor(String status) {
        switch (status) {
            case "9000":
                return "订单支付成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "用户取消";
            case "6002":
                return "网络连接出错";
            case "6004":
                return "支付结果未知";
            default:
                return "";
        }
    }
}
