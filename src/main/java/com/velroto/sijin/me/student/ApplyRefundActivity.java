/*
 * Shows one order's course summary and lets a student submit a refund request for it. The start
 * helper packs the store and order ids into the Intent, and onCreate reads them back before
 * loading the order detail over the network. On success the course summary is filled from the
 * returned JSON. Submitting checks that both a reason and an amount were typed, then sends the
 * refund request. When that request succeeds, the screen posts an "update_my_order" bus event with
 * the order id, opens the refund detail screen and closes itself.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.student.javabean.OrderDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {

    private String stores_id;
    private ScrollView svContainer; // 课程容器
    private TitleBarNormal titleApply;
    private TextView tvSchoolName;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvCoursePrice;
    private TextView tvTeacherName;
    private TextView tvCourseNumber;
    private TextView tvCourseMin;
    private TextView tvCourseAll;
    private TextView tvCourseValid;
    private EditText etRefundReason;
    private EditText etRefundMoney;
    private TextView tvSubmit;
    private String order_id;

    /**
     * The extra keys "stores_id" and "order_id" must match the ones onCreate reads, or the fields
     * stay null and the requests go out without ids.
     */
    public static void start(Context context, String stores_id, String order_id) {
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // Views are bound before the detail request starts, because the success callback writes
        // straight into these fields.
        initView();
        fixKeyboard();
        Intent intent = getIntent();
        // order_id has to be set before getOrderData, which passes it to getOrderDetail; if the
        // extra is missing, null is sent.
        order_id = intent.getStringExtra("order_id");
        stores_id = intent.getStringExtra("stores_id");
        getOrderData();
    }

    @Override
    public void onKeyboardChange(boolean isShowing, int keyboardHeight) {
        super.onKeyboardChange(isShowing, keyboardHeight);
        // While the soft keyboard is up, the submit button is removed from the layout, and it
        // comes back when the keyboard hides.
        if (isShowing) {
            tvSubmit.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
        }
    }

    private void getOrderData(){
        // The loading dialog is dismissed in both callbacks, so a reply of either kind clears it.
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().getOrderDetail(order_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                // The scroll container and submit button are made visible only after the JSON has
                // been parsed into an OrderDetailBean.
                OrderDetailBean orderDetailBean = GsonUtils.fromJson(result, OrderDetailBean.class);
                svContainer.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.VISIBLE);
                tvSchoolName.setText(orderDetailBean.getStore_name());
                tvCourseName.setText(orderDetailBean.getCourse_name());
                GlideUtils.loadRoundImg(ivCourse, orderDetailBean.getCourse_image_url(), 6);
                tvCoursePrice.setText(MyAppUtils.getPrice(orderDetailBean.getPay_amount()));
                tvTeacherName.setText("教师: " + orderDetailBean.getTeacher_name());
                tvCourseNumber.setText("课节: " + orderDetailBean.getCourse_number());
                // Numbers get units appended, e.g. a course_min of 45 shows "45分钟" and a valid_at
                // of 6 shows "6个月".
                tvCourseMin.setText(orderDetailBean.getCourse_min() + "分钟");
                tvCourseAll.setText(orderDetailBean.getCourse_total_min() + "分钟");
                tvCourseValid.setText(orderDetailBean.getValid_at() + "个月");
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                // On failure only the server message is toasted, and the views keep whatever state
                // they had.
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        svContainer = (ScrollView) findViewById(R.id.sv_container);
        titleApply = (TitleBarNormal) findViewById(R.id.title_apply);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        ivCourse = (ImageView) findViewById(R.id.iv_course);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvCourseNumber = (TextView) findViewById(R.id.tv_course_number);
        tvCourseMin = (TextView) findViewById(R.id.tv_course_min);
        tvCourseAll = (TextView) findViewById(R.id.tv_course_all);
        tvCourseValid = (TextView) findViewById(R.id.tv_course_valid);
        etRefundReason = (EditText) findViewById(R.id.et_refund_reason);
        etRefundMoney = (EditText) findViewById(R.id.et_refund_money);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Both inputs are trimmed, so whitespace-only text such as "  " becomes "" and
                // fails the empty check below.
                String refundReason = etRefundReason.getText().toString().trim();
                String money = etRefundMoney.getText().toString().trim();
                // The amount is sent as the raw trimmed text; this check only rejects empty input.
                if (TextUtils.isEmpty(refundReason) || TextUtils.isEmpty(money)) {
                    ToastUtils.showLong("请填写退款原因和退款金额");
                    return;
                }

                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoUtils.getInstance().applyRefund(stores_id, order_id, refundReason, money, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                        // Subscribers to the "update_my_order" tag receive the order id so they
                        // can refresh that order.
                        BusUtils.post("update_my_order", order_id);
                        RefundDetailActivity.start(ApplyRefundActivity.this, stores_id, order_id);
                        // finish runs after the refund detail screen is started, so pressing back
                        // does not return to this form.
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                });
                break;
            default:
                break;
        }
    }
}
