/*
 * Shows one order loaded by id and lets the viewer act on it according to the order's status, its
 * type and the current user's role. getData requests the order, parses it into bean, hides every
 * optional row and button, then shows again only those that apply. Every action in onClick reads
 * its ids from that bean, so clicks do nothing until the first load has succeeded. Cancel, delete,
 * appointment answers and payment all go to the server, and the screen is refreshed either
 * directly through getData or through the "update_my_order" and "pay_result" bus events it
 * subscribes to. A pending order also runs a per-second countdown that reloads the order when it
 * ends.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BasePayActivity;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.component.DialogPayOrder;
import com.velroto.sijin.me.student.javabean.OrderDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.OrderUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BasePayActivity implements View.OnClickListener {

    /**
     * Set from the launch extra in onCreate and used for every detail request and to filter
     * "update_my_order" events; it is null if the activity is started without the extra.
     */
    private String order_id;

    private ScrollView svContainer;
    private LinearLayout llBottom;
    private TitleBarNormal titleOrder;
    private TextView tvAfterPrice2;
    private TextView tvPayTip;
    private LinearLayout llWaitPay;
    private TextView tvSchoolName;
    private TextView tvStatus;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private LinearLayout llCourseMin;
    private LinearLayout llCourseAll;
    private LinearLayout llCourseValid;
    private TextView tvCourseDesc1;
    private TextView tvCourseDesc2;
    private TextView tvCourseMin;
    private TextView tvCourseAll;
    private TextView tvCourseValid;
    private TextView tvApplyRefund;
    private TextView tvName;
    private ImageView ivCallStudent;
    private TextView tvPhone;
    private TextView tvBeforePrice;
    private TextView tvDiscount;
    private TextView tvAfterPrice;
    private TextView tvPayType;
    private LinearLayout llPayType;
    private TextView tvOrderNum;
    private TextView tvCreateTime;
    private TextView tvPayTime;
    private LinearLayout llPayTime;
    private LinearLayout llOrderDetail;
    private TextView tvTip;
    private LinearLayout llCall;
    private TextView tvDeleteOrder;
    private TextView tvCancelOrder;
    private TextView tvGoPay;
    private TextView tvGoEvaluation;
    private LinearLayout llTip;
    private LinearLayout llBtns;
    private LinearLayout llAppointment;
    private TextView tvRejectAppointment;
    private TextView tvAgreeAppointment;
    /**
     * Last parsed order, null until the first successful detail response, which is why onClick and
     * acceptAppointment return early without it.
     */
    private OrderDetailBean bean;
    private TextView tvStatus2;
    /**
     * Assigned only when cancel or delete shows a loading dialog; the first load shows none, so
     * getData's callbacks check it for null before dismissing.
     */
    private DialogLoading dialogLoading;
    /**
     * Callback for the cancel request. On success it reloads the order, whose success path
     * dismisses the loading dialog, and posts the id so subscribers reload too. It can only fail
     * after the cancel confirmation has assigned dialogLoading, so it dismisses without a null
     * check.
     */
    private OkGoStringCallback orderCallBack;
    /**
     * Payment countdown, stopped and cleared only through cancelTimer so that at most one timer
     * runs at a time.
     */
    private CountDownTimer captchaTimer;


    /**
     * Builds the launch intent with the id under the "order_id" key that onCreate reads back.
     */
    public static void start(Context context, String order_id) {
        Intent i = new Intent(context, OrderDetailActivity.class);
        i.putExtra("order_id", order_id);
        context.startActivity(i);
    }

    /**
     * Reloads only after a successful payment so the screen leaves the pending state; a failed
     * payment leaves the current view as it is.
     */
    @BusUtils.Bus(tag = "pay_result")
    public void onPayResult(boolean paySuccess) {
        if (paySuccess) {
            getData();
        }
    }

    /**
     * Reloads when any screen, this one included, posts this order's id; events for other orders
     * are ignored.
     */
    @BusUtils.Bus(tag = "update_my_order")
    public void onAddEvaluation(String orderId) {
        if (TextUtils.equals(order_id, orderId)) {
            getData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onDestroy, so both bus handlers above stay active from the
        // first start until destruction.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        // Stops the countdown so its onFinish cannot call getData after the activity is gone.
        cancelTimer();
    }

    /**
     * Does nothing when no timer exists, and nulls the field so a repeated call is a no-op.
     */
    private void cancelTimer() {
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be bound before getData runs, because its success callback writes to them
        // directly.
        initView();
        order_id = getIntent().getStringExtra("order_id");
        orderCallBack = new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastUtils.showLong(msg);
                getData();
                BusUtils.post("update_my_order", order_id);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        };
        // The first load shows no loading dialog; the scroll container is made visible only once
        // data arrives.
        getData();
    }

    /**
     * Fetches the order and rebuilds the whole screen from it. It also serves as the refresh after
     * cancelling, after a successful payment, on a matching bus event and when the countdown ends,
     * so it must undo any state an earlier response left behind.
     */
    private void getData() {
        OkGoUtils.getInstance().getOrderDetail(order_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                // Replaces the previous bean, so later clicks act on the newest data.
                bean = GsonUtils.fromJson(data, OrderDetailBean.class);
                svContainer.setVisibility(View.VISIBLE);
                // Any running countdown is stopped here and started again below only if the order
                // is still pending, using the remaining time just sent by the server.
                cancelTimer();
                tvSchoolName.setText(bean.getStore_name());
                tvCourseName.setText(bean.getCourse_name());
                GlideUtils.loadRoundImg(ivCourse, bean.getCourse_image_url(), 6);
                tvStatus.setText(bean.getStatus_msg());
                tvStatus2.setText(bean.getStatus_msg());
                tvName.setText(bean.getStudents_name());
                tvPhone.setText(bean.getAccount_phone());
                tvBeforePrice.setText(MyAppUtils.getPrice(bean.getOrder_amount()));
                // The coupon amount is shown only when use_coupons is 2; every other value shows a
                // dash.
                if (bean.getUse_coupons() == 2) {
                    tvDiscount.setText(MyAppUtils.getPrice(bean.getCoupons_amount()));
                } else {
                    tvDiscount.setText("-");
                }
                tvAfterPrice.setText("订单合计:" + MyAppUtils.getPrice(bean.getPay_amount()));
                tvAfterPrice2.setText(MyAppUtils.getPrice(bean.getPay_amount()));
                tvOrderNum.setText(bean.getOrder_no());
                tvCreateTime.setText(bean.getCreate_at());

                // Every optional row and button is hidden first, so when a refresh brings a new
                // status no button from the old one stays visible; the blocks below then show only
                // what applies.
                llCourseMin.setVisibility(View.GONE);
                llCourseAll.setVisibility(View.GONE);
                llCourseValid.setVisibility(View.GONE);
                tvApplyRefund.setVisibility(View.GONE);
                llPayType.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                tvDeleteOrder.setVisibility(View.GONE);
                tvCancelOrder.setVisibility(View.GONE);
                tvGoPay.setVisibility(View.GONE);
                llWaitPay.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                tvGoEvaluation.setVisibility(View.GONE);
                llBtns.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                llAppointment.setVisibility(View.GONE);
                int status = bean.getStatus();
                // Payment type and time appear for any status that OrderUtils treats as paid.
                if (OrderUtils.isPay(status)) {
                    llPayType.setVisibility(View.VISIBLE);
                    llPayTime.setVisibility(View.VISIBLE);
                    tvPayType.setText(OrderUtils.getPayTypeStr(bean.getPay_type()));
                    // pay_time is in seconds and is scaled to milliseconds before formatting; for
                    // example 1,500 seconds becomes 1,500,000 ms.
                    tvPayTime.setText(TimeUtils.millis2String(bean.getPay_time() * 1000L));
                }
                // Status 1 is the pending-payment state, matching the pay and cancel buttons
                // below, so the wait-pay banner is shown and the countdown starts from the
                // server's count_down in seconds.
                if (status == 1) {
                    llWaitPay.setVisibility(View.VISIBLE);
                    startCountDown(bean.getCount_down());
                }

                // Type 1 fills the duration, total and validity rows plus the teacher and lesson
                // count. Type 2 puts the booked length and schedule time into the same two
                // description lines. For any other type those two lines keep whatever text they
                // already had.
                if (bean.getType() == 1) {
                    //课程
                    llCourseMin.setVisibility(View.VISIBLE);
                    llCourseAll.setVisibility(View.VISIBLE);
                    llCourseValid.setVisibility(View.VISIBLE);
                    tvCourseMin.setText(bean.getCourse_min() + "分钟");
                    tvCourseAll.setText(bean.getCourse_total_min() + "分钟");
                    tvCourseValid.setText(bean.getValid_at() + "个月");
                    tvCourseDesc1.setText("教师:" + bean.getTeacher_name());
                    tvCourseDesc2.setText("课节:" + bean.getCourse_number() + "节");
                } else if (bean.getType() == 2) {
                    //预约
                    llTip.setVisibility(View.VISIBLE);
                    tvCourseDesc1.setText("预约时长:" + bean.getExperience_duration() + "分钟");
                    // schedule_time is also in seconds; the pattern with Locale.CHINA prints month
                    // and day, the weekday in Chinese, and 24-hour time.
                    tvCourseDesc2.setText(TimeUtils.millis2String(bean.getSchedule_time() * 1000L
                            , new SimpleDateFormat("MM-dd(E) HH:mm", Locale.CHINA)));
                }

                // Schools and organizations get the student's phone as a green tappable link and,
                // for a type 2 order in status 4, the accept and reject panel. Every other user
                // gets the bottom bar with the order actions instead.
                boolean isSchool = UserHelper.isSchool() || UserHelper.isOrganization();
                if (isSchool) {
                    //学校或机构可以联系学生
                    ivCallStudent.setVisibility(View.VISIBLE);
                    tvPhone.setTextColor(getResources().getColor(R.color.mainGreenColor));
                    // Enabling the phone text is what lets its tap reach onClick; for other users
                    // it is disabled, so tapping it does nothing.
                    tvPhone.setEnabled(true);
                    if (bean.getType() == 2) {
                        //预约
                        if (status == 4) {
                            llAppointment.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivCallStudent.setVisibility(View.GONE);
                    tvPhone.setTextColor(getResources().getColor(R.color.mainBlackTextColor));
                    tvPhone.setEnabled(false);
                    // llBtns is shown by any of the three conditions below, and several buttons
                    // can be visible together, for example pay and cancel for a pending order plus
                    // delete if OrderUtils also allows it for that status.
                    llBottom.setVisibility(View.VISIBLE);
                    if (status == 1) {
                        //待支付
                        llBtns.setVisibility(View.VISIBLE);
                        tvGoPay.setVisibility(View.VISIBLE);
                        tvCancelOrder.setVisibility(View.VISIBLE);
                    }
                    if (OrderUtils.canDelete(status)) {
                        //可以删除
                        llBtns.setVisibility(View.VISIBLE);
                        tvDeleteOrder.setVisibility(View.VISIBLE);
                    }

                    if (bean.getHas_can_refund() == 1) {
                        //可以退款
                        tvApplyRefund.setVisibility(View.VISIBLE);
                    }
                    if (bean.getCan_comment() == 1) {
                        //可以评价
                        llBtns.setVisibility(View.VISIBLE);
                        tvGoEvaluation.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Binds every view and sets the click targets; the eleven views given this activity as
     * listener match the eleven cases handled in onClick.
     */
    private void initView() {
        svContainer = findViewById(R.id.sv_container);
        llBottom = findViewById(R.id.ll_bottom);
        titleOrder = findViewById(R.id.title_order);
        tvAfterPrice2 = findViewById(R.id.tv_after_price2);
        tvStatus2 = findViewById(R.id.tv_status2);
        tvPayTip = findViewById(R.id.tv_pay_tip);
        llWaitPay = findViewById(R.id.ll_wait_pay);
        tvSchoolName = findViewById(R.id.tv_school_name);
        tvSchoolName.setOnClickListener(this);
        tvStatus = findViewById(R.id.tv_status);
        ivCourse = findViewById(R.id.iv_course);
        ivCourse.setOnClickListener(this);
        tvCourseName = findViewById(R.id.tv_course_name);
        llCourseMin = findViewById(R.id.ll_course_min);
        llCourseAll = findViewById(R.id.ll_course_all);
        llCourseValid = findViewById(R.id.ll_course_valid);
        tvCourseDesc1 = findViewById(R.id.tv_course_desc1);
        tvCourseDesc2 = findViewById(R.id.tv_course_desc2);
        tvCourseMin = findViewById(R.id.tv_course_min);
        tvCourseAll = findViewById(R.id.tv_course_all);
        tvCourseValid = findViewById(R.id.tv_course_valid);
        tvApplyRefund = findViewById(R.id.tv_apply_refund);
        tvApplyRefund.setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        ivCallStudent = findViewById(R.id.iv_call_student);
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(this);
        tvBeforePrice = findViewById(R.id.tv_before_price);
        tvDiscount = findViewById(R.id.tv_discount);
        tvAfterPrice = findViewById(R.id.tv_after_price);
        tvPayType = findViewById(R.id.tv_pay_type);
        llPayType = findViewById(R.id.ll_pay_type);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvPayTime = findViewById(R.id.tv_pay_time);
        llPayTime = findViewById(R.id.ll_pay_time);
        llOrderDetail = findViewById(R.id.ll_order_detail);
        tvTip = findViewById(R.id.tv_tip);
        llCall = findViewById(R.id.ll_call);
        llCall.setOnClickListener(this);
        tvDeleteOrder = findViewById(R.id.tv_delete_order);
        tvDeleteOrder.setOnClickListener(this);
        tvCancelOrder = findViewById(R.id.tv_cancel_order);
        tvCancelOrder.setOnClickListener(this);
        tvGoPay = findViewById(R.id.tv_go_pay);
        tvGoPay.setOnClickListener(this);
        tvGoEvaluation = findViewById(R.id.tv_go_evaluation);
        tvGoEvaluation.setOnClickListener(this);
        llTip = findViewById(R.id.ll_tip);
        llBtns = findViewById(R.id.ll_btns);
        llAppointment = findViewById(R.id.ll_appointment);
        tvRejectAppointment = findViewById(R.id.tv_reject_appointment);
        tvAgreeAppointment = findViewById(R.id.tv_agree_appointment);
        tvRejectAppointment.setOnClickListener(this);
        tvAgreeAppointment.setOnClickListener(this);

        //长按复制
        tvOrderNum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the order number as displayed; returning true consumes the long press so
                // no click follows it.
                MyAppUtils.copyToClipboard(OrderDetailActivity.this, tvOrderNum.getText().toString());
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Until the first response arrives there is no bean, so every button here does nothing.
        if (bean == null) {
            return;
        }
        final String stores_id = bean.getStores_id();
        // Shadows the field with the id from the loaded bean, so the dialog callbacks below use
        // the server's order id.
        final String order_id = bean.getOrder_id();
        switch (v.getId()) {
            case R.id.iv_course://课程详情
                CourseDetailActivity.start(this, bean.getCourse_id());
                break;
            case R.id.tv_school_name://商家详情
                SchoolDetailActivity.start(this, stores_id);
                break;
            case R.id.tv_apply_refund://申请退款
                CommonTipDialog.show(getSupportFragmentManager())
                        .setDescText("退款成功后将不能继续上课,是否继续")
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                // The refund screen opens only after the user confirms the warning
                                // that classes cannot continue after a refund.
                                ApplyRefundActivity.start(OrderDetailActivity.this, stores_id, order_id);
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
                break;
            case R.id.ll_call:
                // Dials the number from getPhone, which is a different field from the account
                // phone that the phone row shows and dials below.
                MyAppUtils.call(this, bean.getPhone());
                break;
            case R.id.tv_phone:
                MyAppUtils.call(this, bean.getAccount_phone());
                break;
            case R.id.tv_delete_order://删除订单
                CommonTipDialog.show(getSupportFragmentManager())
                        .setDescText("确定删除订单吗?")
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                // Stored in the field so that the request's failure path can
                                // dismiss it.
                                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                                OkGoUtils.getInstance().deleteOrder(stores_id, order_id, new OkGoStringCallback() {
                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        ToastUtils.showLong(msg);
                                        // On success the screen closes instead of reloading, so
                                        // this path does not dismiss the loading dialog; the
                                        // posted id lets other subscribers reload.
                                        finish();
                                        BusUtils.post("update_my_order", order_id);
                                    }

                                    @Override
                                    public void onFailed(int code, String msg, String data) {
                                        dialogLoading.dismiss();
                                        ToastUtils.showLong(msg);
                                    }
                                });
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
                break;
            case R.id.tv_cancel_order://取消订单
                CommonTipDialog.show(getSupportFragmentManager())
                        .setDescText("确定取消订单吗?")
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                                // Success and failure are handled by orderCallBack, which reloads
                                // this screen and notifies other subscribers.
                                OkGoUtils.getInstance().cancelOrder(stores_id, order_id, orderCallBack);
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
                break;
            case R.id.tv_go_pay://去支付
                DialogPayOrder.show(getSupportFragmentManager())
                        .setListener(new DialogPayOrder.OnPayChooseListener() {
                            @Override
                            public void onPay(int payType) {
                                // Payment itself is handled by the inherited startPay, using the
                                // chosen pay type and the normal order kind.
                                startPay(payType, stores_id, order_id, PAY_ORDER_TYPE_NORMAL);
                            }
                        });
                break;
            case R.id.tv_go_evaluation://去评价
                // Passes the ids together with the bean's store, course, teacher, image and paid
                // amount to the evaluation screen.
                EditEvaluationActivity.start(this, stores_id, order_id, bean.getStore_name(), bean.getCourse_name(),
                        bean.getTeacher_name(), bean.getCourse_image_url(), bean.getPay_amount());
                break;
            case R.id.tv_reject_appointment://拒绝预约
                CommonTipDialog.show(getSupportFragmentManager())
                        .setDescText("是否拒绝预约?")
                        .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                acceptAppointment(2);
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
                break;
            case R.id.tv_agree_appointment://同意预约
                CommonTipDialog.show(getSupportFragmentManager())
                        .setDescText("是否接受预约?")
                        .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                acceptAppointment(1);
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
                break;
        }
    }

    /**
     * Starts a countdown of countIn seconds that ticks once per second. A zero or negative value
     * starts nothing, and getData has already stopped any earlier timer by the time this runs.
     */
    private void startCountDown(int countIn) {
        if (countIn <= 0) {
            return;
        }
        cancelTimer();
        // Example: countIn of 90 gives a 90,000 ms timer with a tick every 1,000 ms.
        captchaTimer = new CountDownTimer(countIn * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so a tick with 89,950 ms left shows 89
                // seconds.
                int coutTime = (int) (millisUntilFinished / 1000L);
                tvPayTip.setText("请在" + MyAppUtils.getCountDown(coutTime) + "内完成支付，超时订单将自动取消");
            }

            @Override
            public void onFinish() {
                // When time runs out the order is reloaded, so the view shows the server's current
                // status rather than a stale pending state.
                getData();
            }
        };

        captchaTimer.start();
    }

    /**
     * 处理预约：1 接受，2 拒绝
     */
    public void acceptAppointment(int type) {
        // A loaded bean is needed for the store id, while the order id comes from the field set at
        // launch.
        if (bean == null) {
            return;
        }
        // A local dialog rather than the field, so this request's callbacks always dismiss the
        // dialog they opened.
        final DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().updateAppointmentOrder(bean.getStores_id(), order_id, type, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                loading.dismiss();
                // No direct reload here: the posted id reaches onAddEvaluation on this registered
                // activity, where it matches, and that reload checks the panel against the order's
                // new status.
                BusUtils.post("update_my_order", order_id);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                loading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

}
