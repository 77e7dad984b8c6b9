/*
 * Handles this app's QR codes: the constants name the action a scanned code requests, parseQRCode
 * accepts only JSON payloads tagged with the app's own source_type, and startScan opens
 * ScanActivity once the camera and storage permissions are granted.
 */
package com.velroto.sijin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.ScanActivity;

public class QRCodeUtils {
    /**
     * 添加学生
     */
    public static final int ADD_STUDENT = 2;
    /**
     * 参加班级
     */
    public static final int JOIN_CLASS= 3;

    /**
     * 学生签到
     */
    public static final int STUDENT_SIGN = 1;

    public interface OnScanPermissionListener {
        void onSuccess();

        void onDenied();
    }

    /**
     * @return 符合本APP的二维码则返回获取到内容后的JSON对象，否则则返回null
     */
    public static JSONObject parseQRCode(String content) {
        // Returns null for null or empty content, for text that is not a JSON object (the
        // exception is caught), and for JSON whose source_type is not the fixed expected value.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(content);
            if (TextUtils.equals("velroto.com", jsonObject.getString("source_type"))) {

                return jsonObject;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断此次扫描是否具备权限
     */
    public static void startScan(final Context context) {
        // Follows the same grant or deny flow as MyAppUtils.saveView2Pic. The scanner activity is
        // launched only after both permissions are granted.
        PermissionUtils.permission("CAMERA", "STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                LogUtils.e("权限都完成了");
                ScanActivity.start(context);
            }

            @Override
            public void onDenied() {
                LogUtils.e("权限拒绝");
                ToastUtils.showLong(R.string.lack_of_scan_permission);
                AppUtils.launchAppDetailsSettings();
            }
        }).request();
    }


}
