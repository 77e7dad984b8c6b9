/*
 * Shows a course order confirmation screen filled from launch extras, and fetches the first usable
 * coupon to prefill the discount. The user can pick another coupon and a payment method, and
 * tapping pay creates an order on the server and passes its id to the inherited payment flow.
 * setDiscount writes couponId, which orderNow later sends with the order. order_id is set when
 * order creation succeeds and is read when the "pay_result" bus event arrives; that event opens
 * the order detail after 600 ms and closes this screen. BusUtils registration in onStart and
 * unregistration in onDestroy bound when that event can be received.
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
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BasePayActivity;
import com.velroto.sijin.home.popupwindow.DialogMyCanUseCoupon;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Handles its own clicks: initView registers this activity as the listener for the coupon row,
 * both payment rows and the pay button.
 */
public class ConfirmOrderActivity extends BasePayActivity implements View.OnClickListener {

    private String stores_id;
    private String course_id;
    private String teacher_id;
    /**
     * Stays null until createOrder succeeds, and onPayResult passes whatever it holds to the order
     * detail screen.
     */
    private String order_id;
    /**
     * Kept as a string and parsed with new BigDecimal on every setDiscount call, so it must be a
     * plain decimal number string.
     */
    private String coursePrice;
    /**
     * An empty string means no coupon is applied, and orderNow sends that empty value as it is.
     */
    private String couponId;

    private TextView tvSchoolName;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvCoursePrice;
    private TextView tvTeacherName;
    private TextView tvCourseNumber;
    private TextView tvCourseMin;
    private TextView tvCourseAll;
    private TextView tvDiscount;
    private LinearLayout llCoupon;
    private TextView tvBeforePrice;
    private TextView tvDiscount2;
    private TextView tvAfterPrice;
    private ImageView ivPayWechat;
    private LinearLayout llPayWechat;
    private ImageView ivPayAlipay;
    private LinearLayout llPayAlipay;
    private EditText etName;
    private EditText etPhone;
    private TextView tvWaitPrice;
    private TextView tvPay;
    private LinearLayout llBottom;

    /**
     * Every value travels as a string extra. courseNumber and courseMin must be integer strings,
     * because onCreate multiplies them with Integer.valueOf.
     */
    public static void start(Context context, String stores_id, String course_id, String teacher_id, String schoolName,
                             String courseName, String teacherName,
                             String courseImage, String courseNumber, String courseMin, String coursePrice) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("course_id", course_id);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacher_name", teacherName);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("courseName", courseName);
        intent.putExtra("coursePrice", coursePrice);
        intent.putExtra("courseImage", courseImage);
        intent.putExtra("course_number", courseNumber);
        intent.putExtra("course_min", courseMin);
        context.startActivity(intent);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        super.onKeyboardChange(isShow, keyboardHeight);
        // Hides the bottom pay bar while the soft keyboard is open and brings it back when the
        // keyboard closes.
        if (isShow) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The isSuccess flag is not read, so both outcomes open the order detail for order_id and then
     * close this screen.
     */
    @BusUtils.Bus(tag = "pay_result")
    public void onPayResult(boolean isSuccess) {
        // Interval and total are both 600 ms, so this only delays onFinish; onTick does nothing.
        CountDownTimer countDownTimer = new CountDownTimer(600, 600) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                OrderDetailActivity.start(ConfirmOrderActivity.this, order_id);
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same empty animation resource for both transition directions when this screen
        // closes.
        overridePendingTransition(R.anim.empty_anim, R.anim.empty_anim);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy rather than onStop, so the pay result can still be
        // delivered while another app or screen covers this one.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Views must be bound before the extras are written into them below.
        initView();
        fixKeyboard();

        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        course_id = intent.getStringExtra("course_id");
        teacher_id = intent.getStringExtra("teacher_id");
        String teacherName = intent.getStringExtra("teacher_name");
        String schoolName = intent.getStringExtra("schoolName");
        String courseName = intent.getStringExtra("courseName");
        coursePrice = intent.getStringExtra("coursePrice");
        String courseImage = intent.getStringExtra("courseImage");
        String course_number = intent.getStringExtra("course_number");
        String course_min = intent.getStringExtra("course_min");

        tvSchoolName.setText(schoolName);
        tvTeacherName.setText(teacherName);
        tvCourseName.setText(courseName);
        tvCoursePrice.setText(MyAppUtils.getPrice(coursePrice));
        GlideUtils.loadRoundImg(ivCourse, courseImage, 6);
        tvCourseNumber.setText("课节: " + course_number + "节");
        tvCourseMin.setText(course_min + "分钟");
        // Total minutes are the lesson count times the minutes per lesson, so extras "8" and "45"
        // show 360分钟. A missing or non-integer extra throws here.
        tvCourseAll.setText(Integer.valueOf(course_number) * Integer.valueOf(course_min) + "分钟");

        tvBeforePrice.setText(MyAppUtils.getPrice(coursePrice));
        // Shows a zero discount and the full price until the coupon request returns.
        setDiscount(null);
        ivPayWechat.setSelected(false);
        // Alipay starts selected, and orderNow also falls back to it.
        ivPayAlipay.setSelected(true);

        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().getMyCanUseCourseCoupon(stores_id, course_id, teacher_id, 1, 1, 1, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                dialogLoading.dismiss();
                JSONObject jsonObject = JSONObject.parseObject(data);
                String list = jsonObject.getString("list");
                ArrayList<CouponManageBean> courseManageBeans = GsonUtils.fromJson(list,
                        new TypeToken<ArrayList<CouponManageBean>>() {
                        }.getType());
                // Only the first usable coupon is applied automatically. An empty list resets the
                // display to no discount.
                if (courseManageBeans.size() > 0) {
                    CouponManageBean couponManageBean = courseManageBeans.get(0);
                    setDiscount(couponManageBean);
                } else {
                    setDiscount(null);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                // On failure the zero-discount state set earlier in onCreate stays in place.
                dialogLoading.dismiss();
                ToastUtils.showLong(errMsg);
            }
        });
    }

    /**
     * Recomputes the discount and payable labels from coursePrice and an optional coupon, and
     * records the coupon id. For example, price "100" with coupon amount "30" gives 70. Price "20"
     * with amount "30" gives -10, which is raised to 1.00. Passing null clears any earlier coupon.
     */
    private void setDiscount(CouponManageBean couponManageBean) {
        String discount = MyAppUtils.getPrice("0");
        // Reset first so that a null coupon also clears a previously chosen id.
        couponId = "";
        BigDecimal couponDiscount = new BigDecimal(coursePrice);
        BigDecimal price = new BigDecimal(coursePrice);
        if (couponManageBean != null) {
            couponId = couponManageBean.getId();
            discount = MyAppUtils.getPrice(couponManageBean.getAmount());
            // The amount is subtracted only when its formatted text is non-empty; otherwise the
            // full price stays payable.
            if (!TextUtils.isEmpty(discount)) {
                BigDecimal amount = new BigDecimal(couponManageBean.getAmount());
                price = couponDiscount.subtract(amount);
            }
        }
        // the payable amount never drops below 1.00
        if (price.doubleValue() < 1) {
            price = new BigDecimal("1.00");
        }
        tvDiscount.setText(discount);
        tvDiscount2.setText(discount);
        // The value reaches getPrice as the text of a double, so 70 becomes "70.0".
        tvAfterPrice.setText(MyAppUtils.getPrice("" + price.doubleValue()));
        tvWaitPrice.setText("待支付" + MyAppUtils.getPrice("" + price.doubleValue()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon: {
                // The dialog gets the same store, course and teacher ids used for the automatic
                // lookup. The coupon chosen there replaces the current one through setDiscount.
                DialogMyCanUseCoupon.newInstance(stores_id, course_id, teacher_id)
                        .setOnCouponChooseListener(new DialogMyCanUseCoupon.OnCouponChooseListener() {
                            @Override
                            public void onCouponChoose(CouponManageBean couponChoose) {
                                setDiscount(couponChoose);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            }
            case R.id.ll_pay_wechat: {
                // The selected state of these two images is the only record of the chosen payment
                // method, and orderNow reads it.
                ivPayWechat.setSelected(true);
                ivPayAlipay.setSelected(false);
                break;
            }
            case R.id.ll_pay_alipay: {
                ivPayWechat.setSelected(false);
                ivPayAlipay.setSelected(true);
                break;
            }
            case R.id.tv_pay: {
                orderNow();
                break;
            }
        }
    }

    private void orderNow() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Both fields are trimmed, so input that is only whitespace counts as empty and no request
        // is made.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("请输入姓名和手机号");
            return;
        }
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        // couponId is whatever the latest setDiscount call left, which may be the empty string.
        OkGoUtils.getInstance().createOrder(stores_id, course_id, teacher_id, couponId, name, phone,
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        dialogLoading.dismiss();
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        // Stored in the field so onPayResult can open this order's detail screen
                        // later.
                        order_id = jsonObject.getString("order_id");
                        int payType;
                        // WeChat is used only when its image is selected and Alipay's is not;
                        // every other combination pays with Alipay.
                        if (ivPayAlipay.isSelected() || !ivPayWechat.isSelected()) {
                            payType = PAY_TYPE_ALIPAY;
                        } else {
                            payType = PAY_TYPE_WECHAT;
                        }
                        startPay(payType, stores_id, order_id, BasePayActivity.PAY_ORDER_TYPE_NORMAL);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(errMsg);
                        // Offers a retry after the error toast. The right button runs orderNow
                        // again, which re-reads the name and phone fields; the left button's
                        // callback is empty.
                        CommonTipDialog.show(getSupportFragmentManager())
                                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                                .setDescText(getString(R.string.create_order_failed))
                                .setLeftText(getString(R.string.cancel_order))
                                .setRightText(getString(R.string.re_create_order))
                                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        orderNow();
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }
                                });
                    }
                });
    }

    /**
     * Binds every view used by this screen. Only the coupon row, the two payment rows and the pay
     * button get this activity as click listener; the payment icons are changed only through their
     * rows.
     */
    private void initView() {
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        ivCourse = (ImageView) findViewById(R.id.iv_course);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvCourseNumber = (TextView) findViewById(R.id.tv_course_number);
        tvCourseMin = (TextView) findViewById(R.id.tv_course_min);
        tvCourseAll = (TextView) findViewById(R.id.tv_course_all);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llCoupon.setOnClickListener(this);
        tvBeforePrice = (TextView) findViewById(R.id.tv_before_price);
        tvDiscount2 = (TextView) findViewById(R.id.tv_discount2);
        tvAfterPrice = (TextView) findViewById(R.id.tv_after_price);
        ivPayWechat = (ImageView) findViewById(R.id.iv_pay_wechat);
        llPayWechat = (LinearLayout) findViewById(R.id.ll_pay_wechat);
        llPayWechat.setOnClickListener(this);
        ivPayAlipay = (ImageView) findViewById(R.id.iv_pay_alipay);
        llPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        llPayAlipay.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvWaitPrice = (TextView) findViewById(R.id.tv_wait_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }
}
