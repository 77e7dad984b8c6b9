/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (alipaysdk-android; billing is not rebuilt):
 * payV2 answers unpaid, as when the user leaves the Alipay page (resultStatus 6001), with a memo.
 * Only test code may make it answer paid, through resultStatusForTests below.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * TEST-ONLY hook: the resultStatus payV2 answers. null (the default) answers unpaid. Package
     * private, so only a helper that tests place in com.alipay.sdk.app can set it (e.g. "9000").
     */
    static volatile String resultStatusForTests;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** 调起支付, 阻塞到支付结束; 返回 resultStatus, result, memo */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = resultStatusForTests;
        if (status == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "支付未完成: 此构建不含支付宝支付");
        } else {
            result.put("resultStatus", status);
            result.put("result", "");
            result.put("memo", "test");
        }
        return result;
    }
}
