/*
 * Confirms a course appointment and pays for it. start passes the school, course, price, duration
 * and a date in seconds, and onCreate shows them and preselects Alipay. appointmentNow checks that
 * name and phone are filled, creates the order on the server, stores the returned order_id and
 * hands it to startPay from BasePayActivity with the selected method. The payment outcome comes
 * back through the bus tag pay_result, which opens the order detail for that order_id after a
 * short delay and closes this screen.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BasePayActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConfirmAppointmentActivity extends BasePayActivity implements View.OnClickListener {
    private TitleBarNormal tblConfirm;
    private TextView tvSchoolName;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvCoursePrice;
    private TextView tvExperienceTime;
    private TextView tvExperienceDate;
    private EditText etName;
    private EditText etPhone;
    private ImageView ivPayWechat;
    private LinearLayout llPayWechat;
    private ImageView ivPayAlipay;
    private LinearLayout llPayAlipay;
    private TextView tvTip;
    private TextView tvWaitPrice;
    private TextView tvPay;
    private String stores_id;
    private String course_id;
    /**
     * Appointment time in seconds, as passed to start; it is multiplied by 1000 before formatting
     * and sent unchanged when creating the order.
     */
    private long date;
    /**
     * Filled from the create-order response and read again in onPayResult.
     */
    private String order_id;

    @BusUtils.Bus(tag = "pay_result")
    public void onPayResult(boolean paySuccess) {
        // A 600 ms countdown with a 600 ms interval serves as a one-shot delay: onTick is empty
        // and onFinish does the work. paySuccess is not read, so both outcomes lead to the order
        // detail screen.
        new CountDownTimer(600, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                OrderDetailActivity.start(ConfirmAppointmentActivity.this, order_id);
                finish();
            }
        }.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Both animations are empty_anim, so every finish, including the one after paying, uses
        // that transition instead of the default.
        overridePendingTransition(R.anim.empty_anim, R.anim.empty_anim);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onDestroy keeps onPayResult reachable for as long
        // as the activity exists, including after onStop.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    /**
     * duration is shown as minutes and date must be in seconds; coursePrice stays a string and is
     * formatted by MyAppUtils.getPrice.
     */
    public static void start(Context context, String stores_id, String course_id, String schoolName, String courseName, String courseImage, String coursePrice, int duration, long date) {
        Intent intent = new Intent(context, ConfirmAppointmentActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("course_id", course_id);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("courseName", courseName);
        intent.putExtra("coursePrice", coursePrice);
        intent.putExtra("courseImage", courseImage);
        intent.putExtra("duration", duration);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_appointment);
        initView();
        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        course_id = intent.getStringExtra("course_id");
        String schoolName = intent.getStringExtra("schoolName");
        String courseName = intent.getStringExtra("courseName");
        String coursePrice = intent.getStringExtra("coursePrice");
        String courseImage = intent.getStringExtra("courseImage");
        // Missing extras fall back to 0 for both duration and date; a 0 date formats as the epoch
        // instant.
        int duration = intent.getIntExtra("duration", 0);
        date = intent.getLongExtra("date", 0);
        tvSchoolName.setText(schoolName);
        tvCourseName.setText(courseName);
        tvExperienceTime.setText("预约时长:" + duration + "分钟");
        // Seconds times 1000 gives the milliseconds TimeUtils expects; Locale.CHINA makes the
        // weekday (E) render in Chinese.
        tvExperienceDate.setText(TimeUtils.millis2String(date * 1000, new SimpleDateFormat("MM-dd(E) HH:mm", Locale.CHINA)));
        tvCoursePrice.setText(MyAppUtils.getPrice(coursePrice));
        tvWaitPrice.setText("待支付" + MyAppUtils.getPrice(coursePrice));
        GlideUtils.loadRoundImg(ivCourse, courseImage, 6);
        // Alipay starts selected; the two icons' selected states are the only record of the chosen
        // method.
        ivPayWechat.setSelected(false);
        ivPayAlipay.setSelected(true);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        super.onKeyboardChange(isShow, keyboardHeight);
    }

    private void initView() {
        tblConfirm = findViewById(R.id.tbl_confirm);
        tvSchoolName = findViewById(R.id.tv_school_name);
        ivCourse = findViewById(R.id.iv_course);
        tvCourseName = findViewById(R.id.tv_course_name);
        tvCoursePrice = findViewById(R.id.tv_course_price);
        tvExperienceTime = findViewById(R.id.tv_experience_time);
        tvExperienceDate = findViewById(R.id.tv_experience_date);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        ivPayWechat = findViewById(R.id.iv_pay_wechat);
        llPayWechat = findViewById(R.id.ll_pay_wechat);
        llPayWechat.setOnClickListener(this);
        ivPayAlipay = findViewById(R.id.iv_pay_alipay);
        llPayAlipay = findViewById(R.id.ll_pay_alipay);
        llPayAlipay.setOnClickListener(this);
        tvTip = findViewById(R.id.tv_tip);
        tvWaitPrice = findViewById(R.id.tv_wait_price);
        tvPay = findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row selects its own icon and clears the other, keeping exactly one selected.
            case R.id.ll_pay_wechat:
                ivPayWechat.setSelected(true);
                ivPayAlipay.setSelected(false);
                break;
            case R.id.ll_pay_alipay:
                ivPayWechat.setSelected(false);
                ivPayAlipay.setSelected(true);
                break;
            case R.id.tv_pay:
                appointmentNow();
                break;
        }
    }

    private void appointmentNow() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Only emptiness after trimming is checked, so a name of spaces alone is rejected, but the
        // phone's format is not checked here.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("请输入姓名和手机号");
            return;
        }
        // Local dialog, captured by the callback so each call dismisses its own.
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().createAppointmentOrder(stores_id, course_id, name, phone, date, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                dialogLoading.dismiss();
                // The response is parsed as a JSON object and order_id is taken from it before
                // paying.
                JSONObject jsonObject = JSONObject.parseObject(response);
                order_id = jsonObject.getString("order_id");
                int payType;
                // WeChat is used only when its icon alone is selected; every other combination
                // falls back to Alipay.
                if (!ivPayAlipay.isSelected() && ivPayWechat.isSelected()) {
                    //微信支付
                    payType = PAY_TYPE_WECHAT;
                } else {
                    payType = PAY_TYPE_ALIPAY;//支付宝支付
                }
                // Payment is handed off with the store id, the new order_id and the normal order
                // type; the result returns later through onPayResult.
                startPay(payType, stores_id, order_id, PAY_ORDER_TYPE_NORMAL);
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
                // After the toast, a two-button dialog offers a retry; the right button calls
                // appointmentNow again, which rereads and rechecks the name and phone fields.
                CommonTipDialog.show(getSupportFragmentManager()).setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                        .setDescText(getString(R.string.appointment_failed)).setRightText(getString(R.string.re_appointment))
                        .setLeftText(getString(R.string.cancel_appointment)).setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        appointmentNow();
                    }

                    // The cancel button's handler adds no action of its own.
                    @Override
                    public void onLeftClick() {
                    }
                });
            }
        });
    }
}
