/*
 * Shows the refund request for one order and lets either the organization/school side or the
 * student act on it. onCreate reads order_id from the intent and calls getData. getData's success
 * callback stores the parsed bean, hides every status view, then reveals labels and buttons by
 * refund_status and by whether the user is an organization or school. Click handlers read that
 * shared bean and run the reply, cancel or pay flows. Each of those flows reloads through getData
 * and posts "update_my_order" on success, or on a later "pay_result" event once a payment
 * succeeds.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BasePayActivity;
import com.velroto.sijin.me.student.component.DialogPayOrder;
import com.velroto.sijin.me.student.javabean.RefundDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 退款详情界面
 */

public class RefundDetailActivity extends BasePayActivity implements View.OnClickListener {
    private TitleBarNormal titleRefundDetail;
    private LinearLayout llStudent;
    private CircleImageView ivStudentHeader;
    private TextView tvStudentName;//机构, 学员名字和头像
    private TextView tvRefundSuccess;//退款成功
    private TextView tvPayAmount;//实付金额
    private TextView etRefundAmount;//申请退款金额
    private TextView tvInputAmountTip;
    private TextView tvName;//学员账号
    private ImageView ivStudentPhone;//(机构显示,学员隐藏)
    private TextView tvStudentPhone;//机构端可点击呼出
    private TextView tvRefundNumber;//退款单号
    private TextView tvOrderNumber;//订单编号
    private TextView tvApplyTime;//申请时间
    private TextView tvRefundReason;//退款原因
    private LinearLayout llCallBig;
    private LinearLayout llCallSmall;
    private ImageView ivCourse;//课程图片
    private TextView tvCourseName;//课程名字
    private TextView tvCoursePrice;//课程价格
    private TextView tvTeacherName;//教师名字
    private TextView tvCourseNumber;//课程节数
    private ScrollView svContainer;//scroll
    private TextView tvRejectRefund;//拒绝退款(用户)/再次协商(用户)/拒绝退款(机构)
    private TextView tvWait;//待校区退款/已重新协商,待校区确认/已取消退款(用户), 已重新协商,待学员确认/学员已取消退款(机构)
    private TextView tvAgreeRefund;//同意再次协商(机构)/同意退款(机构)(用户)
    private LinearLayout llBottom;
    private String stores_id;
    private String order_id;


    /**
     * Both extras are read back in onCreate under these same keys; stores_id may be null.
     */
    public static void start(Context context, String stores_id, String order_id) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }


    /**
     * Delivered only while this activity is registered on the bus; a successful payment reloads
     * the detail so the new refund_status drives the buttons, while a failed one leaves the screen
     * unchanged.
     */
    @BusUtils.Bus(tag = "pay_result")
    public void onPayResult(boolean isSuccess) {
        if (isSuccess) getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration keeps onPayResult receiving "pay_result" events posted after startPay
        // finishes.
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
        setContentView(R.layout.activity_refund_detail);
        initView();
        Intent intent = getIntent();
        // order_id is the key for the detail request and for the cancel, student reply and pay
        // calls.
        order_id = intent.getStringExtra("order_id");
        stores_id = intent.getStringExtra("stores_id");//不确定可能为null
        getData();
    }

    //获取数据
    private void getData() {
        // Each call re-parses the whole response and redoes the full reset, so this is also the
        // refresh path after cancel, reply and payment.
        OkGoUtils.getInstance().getRefundDetail(order_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                // bean is replaced before any view is touched; onClick, the title cancel action
                // and the pay dialog all read this latest copy.
                bean = GsonUtils.fromJson(s, RefundDetailBean.class);
                //显示全部数据
                svContainer.setVisibility(View.VISIBLE);
                //显示bottom
                llBottom.setVisibility(View.VISIBLE);
                //设置总部分显示数据
                tvPayAmount.setText(MyAppUtils.getPrice(bean.getPay_amount()));//实付
                // The refund amount is written unformatted, unlike the paid amount, because it
                // doubles as the editable amount that reject sends back.
                etRefundAmount.setText(bean.getRefund_amount());//申请退款金额(可能有也可能没有)
                tvName.setText(bean.getStudents_name());//学员账号
                tvStudentPhone.setText(bean.getAccount_phone());//账号电话
                tvOrderNumber.setText(bean.getOrder_no());//订单编号
                tvRefundNumber.setText(bean.getOut_refund_no());//退款单号
                // refund_time arrives in seconds and is scaled to milliseconds, e.g. 1700000000
                // becomes 1700000000000 ms; the long multiplier keeps the product from overflowing
                // int.
                tvApplyTime.setText(TimeUtils.millis2String(bean.getRefund_time() * 1000L));//申请时间
                tvRefundReason.setText(bean.getRefund_msg());//退款原因
                //设置课程信息,显示固定
                GlideUtils.loadRoundImg(ivCourse, bean.getCourse_image_url(), 6);
                tvCourseName.setText(bean.getCourse_name());
                tvTeacherName.setText("教师: " + bean.getTeacher_name());
                tvCourseNumber.setText("课节: " + bean.getCourse_number());
                // The course price shows the paid amount, not a separate course price field.
                tvCoursePrice.setText(MyAppUtils.getPrice(bean.getPay_amount()));//同实付
                //先隐藏右上角
                titleRefundDetail.setRightType(-1);
                //首先隐藏账号(根据不同情况显示)
                llStudent.setVisibility(View.GONE);
                //隐藏电话图标
                ivStudentPhone.setVisibility(View.GONE);
                //设置不可输入
                etRefundAmount.setEnabled(false);
                //账号电话默认不可点击
                tvStudentPhone.setEnabled(false);
                tvInputAmountTip.setVisibility(View.GONE);
                //隐藏退款已成功
                tvRefundSuccess.setVisibility(View.GONE);
                //隐藏呼叫按钮
                llCallBig.setVisibility(View.GONE);
                llCallSmall.setVisibility(View.GONE);
                //隐藏底部操作按钮
                tvRejectRefund.setVisibility(View.GONE);
                tvWait.setVisibility(View.GONE);
                tvAgreeRefund.setVisibility(View.GONE);


                int refund_status = bean.getRefund_status();
                // Statuses 7 and 8 both count as finished, e.g. refund_status 8 gives isEnd true
                // and shows the success label in either role.
                boolean isEnd = refund_status == 7 || refund_status == 8;//是否退款成功
                //如果是用户,不带呼出电话
                if (UserHelper.isOrganization() || UserHelper.isSchool()) {//组织
                    //显示机构学员信息
                    llStudent.setVisibility(View.VISIBLE);
                    //设置学员头像和账号,机构电话
                    GlideUtils.loadHeaderImage(ivStudentHeader, bean.getAccount_image());
                    // Avatar, nickname, green clickable phone and phone icon appear only for
                    // organization and school users; students keep the disabled phone text.
                    tvStudentName.setText(bean.getNick_name());
                    tvStudentPhone.setTextColor(getResources().getColor(R.color.mainGreenColor));
                    tvStudentPhone.setEnabled(true);
                    ivStudentPhone.setVisibility(View.VISIBLE);
                    //需要操作按钮的状态(拒绝退款可以重新填写,默认是申请的金额)
                    if (refund_status == 1 || refund_status == 3) {
                        // For statuses 1 and 3 the organization can edit the amount. Reject sends
                        // that edited amount, while agree sends an empty amount.
                        tvRejectRefund.setVisibility(View.VISIBLE);
                        tvAgreeRefund.setVisibility(View.VISIBLE);
                        //可以重新输入退款金额
                        etRefundAmount.setEnabled(true);
                        tvInputAmountTip.setVisibility(View.VISIBLE);
                    }
                    if (refund_status == 2) {//重新协商
                        tvWait.setVisibility(View.VISIBLE);
                        tvWait.setText("已重新协商,待学员确认");
                    }
                    if (refund_status == 4) {//重新协商(学员确认)
                        // On tap, status 4 first sends an accept reply and opens payment only
                        // after it succeeds, whereas status 5 goes straight to the pay dialog.
                        tvAgreeRefund.setVisibility(View.VISIBLE);
                        tvAgreeRefund.setText("学员同意协商,请支付");
                    }
                    if (refund_status == 5) {//重新协商(机构确认)
                        tvAgreeRefund.setVisibility(View.VISIBLE);
                        tvAgreeRefund.setText("已同意协商,请支付");
                    }
                    if (refund_status == 6) {//取消退款
                        tvWait.setVisibility(View.VISIBLE);
                        tvWait.setText("学员已取消退款");
                    }
                    if (isEnd) {//退款成功
                        //隐藏底部按钮
                        llBottom.setVisibility(View.GONE);
                        tvRefundSuccess.setVisibility(View.VISIBLE);
                    }
                } else {//学生
                    // Students keep tvStudentPhone disabled from the reset, so tapping the account
                    // phone never dials for them.
                    ivStudentPhone.setVisibility(View.GONE);
                    tvStudentPhone.setTextColor(getResources().getColor(R.color.mainBlackTextColor));
                    //等待校区处理的状态
                    if (refund_status == 1 || refund_status == 4 || refund_status == 5) {
                        // Statuses 1, 4 and 5 all read as waiting on the campus; the small call
                        // button appears in every student status from 1 to 6, the large one only
                        // when finished.
                        llCallSmall.setVisibility(View.VISIBLE);
                        tvWait.setVisibility(View.VISIBLE);
                        tvWait.setText("待校区退款");
                    }
                    if (refund_status == 3) {
                        llCallSmall.setVisibility(View.VISIBLE);
                        tvWait.setVisibility(View.VISIBLE);
                        tvWait.setText("已重新协商,待校区确认");
                    }
                    if (refund_status == 2) {//重新协商
                        llCallSmall.setVisibility(View.VISIBLE);
                        // For status 2 the student either renegotiates (reject sends the edited
                        // amount as type 1) or accepts (type 2 with an empty amount).
                        tvRejectRefund.setVisibility(View.VISIBLE);
                        tvAgreeRefund.setVisibility(View.VISIBLE);
                        //可以重新输入退款金额
                        etRefundAmount.setEnabled(true);
                        tvInputAmountTip.setVisibility(View.VISIBLE);
                    }
                    if (refund_status == 6) {//取消退款
                        llCallSmall.setVisibility(View.VISIBLE);
                        tvWait.setVisibility(View.VISIBLE);
                        tvWait.setText("已取消退款");
                    }
                    if (isEnd) {//退款成功
                        tvRefundSuccess.setVisibility(View.VISIBLE);
                        llCallBig.setVisibility(View.VISIBLE);
                    }
                    // The title cancel action is offered to students for every status except 6, 7
                    // and 8, including values outside 1 to 8.
                    if (refund_status == 6 || refund_status == 8 || refund_status == 7) {
                        //用户隐藏右上角
                        titleRefundDetail.setRightType(-1);
                    } else {
                        titleRefundDetail.setRightType(1);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                // Only the success path makes svContainer and llBottom visible, so a failed load
                // leaves them as the layout or the last good load set them.
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Must run before getData, since the request callback writes to every field bound here.
     */
    private void initView() {
        titleRefundDetail = (TitleBarNormal) findViewById(R.id.title_refund_detail);
        llStudent = (LinearLayout) findViewById(R.id.ll_student);
        ivStudentHeader = (CircleImageView) findViewById(R.id.iv_student_header);
        tvStudentName = (TextView) findViewById(R.id.tv_student_name);
        tvRefundSuccess = (TextView) findViewById(R.id.tv_refund_success);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        etRefundAmount = (TextView) findViewById(R.id.et_refund_amount);
        tvInputAmountTip = (TextView) findViewById(R.id.tv_input_amount_tip);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivStudentPhone = (ImageView) findViewById(R.id.iv_student_phone);
        tvStudentPhone = (TextView) findViewById(R.id.et_phone);
        tvStudentPhone.setOnClickListener(this);
        tvRefundNumber = (TextView) findViewById(R.id.tv_refund_number);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        ivCourse = (ImageView) findViewById(R.id.iv_course);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvCourseNumber = (TextView) findViewById(R.id.tv_course_number);
        svContainer = (ScrollView) findViewById(R.id.sv_container);
        llCallBig = (LinearLayout) findViewById(R.id.ll_call_big);
        llCallBig.setOnClickListener(this);
        llCallSmall = (LinearLayout) findViewById(R.id.ll_call_small);
        llCallSmall.setOnClickListener(this);
        tvRejectRefund = (TextView) findViewById(R.id.tv_reject_refund);
        tvRejectRefund.setOnClickListener(this);
        tvWait = (TextView) findViewById(R.id.tv_wait);
        tvWait.setOnClickListener(this);
        tvAgreeRefund = (TextView) findViewById(R.id.tv_agree_refund);
        tvAgreeRefund.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        //默认隐藏右上角
        titleRefundDetail.setRightType(-1);
        //右上角取消退款申请
        titleRefundDetail.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据未加载时不处理
                if (bean == null) return;
                // Only the right-hand button sends the cancel request; the left one just closes
                // the dialog.
                CommonTipDialog.show(getSupportFragmentManager())
                        .setDescText("要取消退款申请吗?")
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                cancelRefund();
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
            }
        });
        //订单号和退款单号长按复制
        tvRefundNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies whatever the view currently shows; returning true consumes the long press
                // so no click follows.
                MyAppUtils.copyToClipboard(RefundDetailActivity.this, tvRefundNumber.getText().toString());
                return true;
            }
        });
        tvOrderNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyAppUtils.copyToClipboard(RefundDetailActivity.this, tvOrderNumber.getText().toString());
                return true;
            }
        });
    }

    //用户取消退款申请
    private void cancelRefund() {
        // The loading dialog is dismissed in both callbacks, so it never outlives the request.
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().cancelRefund(order_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                dialogLoading.dismiss();
                //刷新本页面,并通知订单列表刷新
                ToastUtils.showLong(msg);
                getData();
                // The order id lets other screens listening on "update_my_order" refresh that
                // order.
                BusUtils.post("update_my_order", order_id);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Null until the first successful load; onClick and the title cancel action return early while
     * it is null.
     */
    private RefundDetailBean bean;

    @Override
    public void onClick(View v) {
        if (bean == null) return;

        // Recomputed on each click, so the branch follows the current login role.
        boolean isOrg = UserHelper.isOrganization() || UserHelper.isSchool();
        switch (v.getId()) {
            case R.id.ll_call_big:
            case R.id.ll_call_small://呼出校区电话
                // Both call buttons dial the campus number from the bean, while et_phone dials the
                // student's account phone.
                MyAppUtils.call(RefundDetailActivity.this, bean.getPhone());
                break;
            // Fires only for organization users, because a disabled view receives no clicks and
            // only that branch enables it.
            case R.id.et_phone:
                MyAppUtils.call(RefundDetailActivity.this, bean.getAccount_phone());
                //联系用户电话
                break;
            case R.id.tv_wait:
                //无事件
                break;
            // The amount is trimmed first; an empty result shows a toast and sends nothing, so
            // reject always carries an amount.
            case R.id.tv_reject_refund:
                //拒绝退款
                String refundAmount = etRefundAmount.getText().toString().trim();
                //判断金额是否为空
                if (TextUtils.isEmpty(refundAmount)) {
                    ToastUtils.showLong(R.string.plz_re_input_refund_amount);
                    return;
                }
                if (isOrg) {
                    //拒绝退款{1=拒绝,2=接受}
                    schoolReplyRefund(1, refundAmount);
                } else {
                    //学员重新协商
                    studentReplyRefund(1, refundAmount);
                }
                break;
            case R.id.tv_agree_refund:
                //同意重新协商/同意退款
                if (isOrg) {//同意再次协商/同意退款(机构)
                    // Status 5 means the organization already agreed, so payment opens without
                    // sending another reply.
                    if (bean.getRefund_status() == 5) {
                        showPayDialog();
                        return;
                    }
                    //回复退款{1=拒绝,2=接受}
                    schoolReplyRefund(2, "");
                } else {//同意退款(用户)
                    //学员同意重新协商
                    studentReplyRefund(2, "");
                }
                break;
        }
    }

    //显示购买弹框
    private void showPayDialog() {
        // The chosen pay type goes to startPay with the bean's stores id and the refund order
        // type; the outcome returns through the "pay_result" bus tag.
        DialogPayOrder.show(getSupportFragmentManager()).setListener(new DialogPayOrder.OnPayChooseListener() {
            @Override
            public void onPay(int payType) {
                startPay(payType, bean.getStores_id(), order_id, PAY_ORDER_TYPE_REFUND);
            }
        });
    }

    //机构回复退款
    private void schoolReplyRefund(int type, String refundAmount) {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        // On success this reloads and, for accept (type 2), opens the pay dialog at once, before
        // the reload finishes. Unlike the student reply, it shows no toast.
        OkGoUtils.getInstance().schoolReplyRefund(bean.getStores_id(), bean.getOrder_id(), "", refundAmount, type, new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                dialogLoading.dismiss();
                BusUtils.post("update_my_order", order_id);
                getData();
                if (type == 2) {
                    //显示购买框,刷新数据
                    showPayDialog();
                }
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    //学员回复重新协商
    private void studentReplyRefund(int type, String refundAmount) {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        // On success it toasts the server message, notifies order lists and reloads; failure only
        // toasts and keeps the edited amount.
        OkGoUtils.getInstance().studentReplyRefund(bean.getStores_id(), order_id, "", refundAmount, type, new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
                BusUtils.post("update_my_order", order_id);
                getData();
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }
}
