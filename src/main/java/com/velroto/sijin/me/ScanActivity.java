/*
 * Reads QR codes from the camera or from a picked picture and acts on each by its qrcode_type
 * field. A type 1 code records a class sign-in for a teacher, a type 3 code sends a student on to
 * join a class, and any other code is reported as a failed scan. The camera runs between onStart
 * and onStop. Every result goes through the same delegate, which checks the code's age in seconds
 * and reports through a coloured Snackbar under the title bar or a toast. Recognition resumes two
 * seconds after each result.
 */
package com.velroto.sijin.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.student.ScanJoinClassActivity;
import com.velroto.sijin.utils.QRCodeUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

public class ScanActivity extends BaseActivity {
    private ZXingView scanView;
    private TitleBarNormal titleScan;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the camera and resumes recognition each time the screen becomes visible, pairing
        // with stopCamera in onStop.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanView.stopCamera();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a green Snackbar anchored to the title bar and raised by the sw_300dp dimension.
     * showError below differs only in its red background.
     */
    private void showSuccess(String msg) {
        SnackbarUtils.with(titleScan)
                .setBgColor(ColorUtils.getColor(R.color.mainGreenColor))
                .setMessageColor(ColorUtils.getColor(R.color.white))
                .setBottomMargin((int) getResources().getDimension(R.dimen.sw_300dp))
                .setMessage(msg).show();
    }

    private void showError(String msg) {
        SnackbarUtils.with(titleScan)
                .setBgColor(ColorUtils.getColor(R.color.mainRedColor))
                .setMessageColor(ColorUtils.getColor(R.color.white))
                .setBottomMargin((int) getResources().getDimension(R.dimen.sw_300dp))
                .setMessage(msg).show();
    }

    private double requestIndex;

    private void initView() {
        scanView = findViewById(R.id.scan_view);
        titleScan = findViewById(R.id.title_scan);
        titleScan.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked image is decoded by the same scan view, so its result reaches the
                // delegate below just like a camera scan.
                PicUtils.choosePic(ScanActivity.this, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String path) {
                        LogUtils.eTag("ScanActivity", "onResult===" + path);
                        scanView.decodeQRCode(path);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        scanView.changeToScanQRCodeStyle();
        // Restricts recognition to QR codes, so no other barcode format reaches the delegate.
        scanView.setType(BarcodeType.ONLY_QR_CODE, null);
        scanView.startSpotAndShowRect();
        scanView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                LogUtils.eTag("ScanActivity", "onScanQRCodeSuccess===扫描结果是:" + result);
                // A null result means the text was not recognised as one of the app's codes.
                // timestamp is compared in seconds with the current time. A missing timestamp
                // reads as 0, which makes the code look expired. A missing qrcode_type reads as 0,
                // which falls to the failure branch.
                JSONObject object = QRCodeUtils.parseQRCode(result);
                if (object != null) {
                    long timestamp = object.getLongValue("timestamp");
                    int type = object.getIntValue("qrcode_type");
                    long currentTime = System.currentTimeMillis() / 1000;
                    long offsetTime = currentTime - timestamp;
                    if (1 == type) {
                        //教师端扫描上课码
                        // 24小时
                        if (offsetTime > (60 * 60 * 24)) {
                            ToastUtils.showLong("此二维码已过期");
                        } else if (!UserHelper.isTeacher()) {
                            showError("请使用教师端扫描此二维码");
                        } else {
                            addSign(object);
                        }
                    } else if (3 == type) {
                        //学员端扫描班级码
                        // 72小时
                        if (offsetTime > (60 * 60 * 72)) {
                            ToastUtils.showLong("此二维码已过期");
                        } else if (!UserHelper.isStudent()) {
                            showError("请使用学员端扫描此二维码");
                        } else {
                            ScanJoinClassActivity.start(ScanActivity.this, object.toJSONString());
                            finish();
                        }
                    } else {
                        showError(getString(R.string.scan_failed));
                    }
                } else {
                    showError(getString(R.string.scan_failed));
                }

                //停留2秒扫描下一次
                CountDownTimer timer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        LogUtils.eTag("ScanActivity", "onFinish===开始下一次识别");
                        scanView.startSpot();
                    }
                };
                timer.start();
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {

            }

            @Override
            public void onScanQRCodeOpenCameraError() {

            }
        });
    }

    /**
     * Builds a one-element JSON array holding the student_id and nums from the code, and submits
     * it with the code's courses_class_id and a fixed 1. The server message is shown in green on
     * success and in red on failure.
     */
    private void addSign(JSONObject object) {
        String courseClassId = object.getString("courses_class_id");
        String studentId = object.getString("student_id");
        String nums = object.getString("nums");
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        obj.put("student_id", studentId);
        obj.put("nums", nums);
        array.add(obj);
        OkGoUtils.getInstance().addSign(courseClassId, 1, array.toJSONString(), new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                showSuccess(msg);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                showError(msg);
            }
        });
    }
}
