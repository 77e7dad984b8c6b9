/*
 * Shows one student's attendance for one course class: a header of lesson counts (节) above a list
 * of per-lesson sign entries, loaded from the server and reloaded on pull-to-refresh. Tapping an
 * entry's sign view branches on the entry type and the user's role. A student gets a sign-in QR
 * code and the page then polls the server until that lesson is marked signed. A teacher, when the
 * server's operation flag is 1, submits a sign record for the student and reloads. The poll task
 * is kept in a field so closeQuery can remove it before a new poll starts and when the page is
 * destroyed.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.StudentSignDetailAdapter;
import com.velroto.sijin.me.organization.javabean.SignBean;
import com.velroto.sijin.me.organization.javabean.StudentSignDetailBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 学员考勤详情页
 */
public class StudentSignDetailActivity extends BaseActivity implements View.OnClickListener {

    private DialogLoading dialogLoading;
    private String courses_class_id;
    private String student_id;
    private RecyclerView rvSignDetail;
    private SmartRefreshLayout srlSign;
    private StudentSignDetailAdapter signAdapter;
    private TextView tvProgress;
    private TextView tvSign;
    private TextView tvReplenish;
    private TextView tvVacate;
    private TextView tvTruancy;
    private TextView tvWait;
    private TextView tvCourseName;
    private LinearLayout llQrcode;
    private ImageView ivQrcode;
    /**
     * Pending poll task posted on the base activity's handler; each querySignStatus call replaces
     * it, and closeQuery removes it.
     */
    private Runnable queryRunnable;
    /**
     * Operation flag copied from each detail response and handed to the adapter; teacher taps send
     * sign records only while it equals 1.
     */
    private int can_operation;

    /**
     * Both ids travel as intent extras under these keys and are read back in onCreate; neither is
     * checked for null here.
     */
    public static void start(Context context, String courses_class_id, String student_id) {
        Intent starter = new Intent(context, StudentSignDetailActivity.class);
        starter.putExtra("courses_class_id", courses_class_id);
        starter.putExtra("student_id", student_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_sign_detail);
        Intent intent = getIntent();
        courses_class_id = intent.getStringExtra("courses_class_id");
        student_id = intent.getStringExtra("student_id");
        // initView must run before getData, because the response callbacks write into the header
        // views and the adapter that it creates.
        initView();
        // Only this first load shows the blocking loading dialog; later calls of getData come from
        // pull-to-refresh, a sign change or the success dialog.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData();

    }

    /**
     * Fetches the detail for the current class and student, parses it with Gson, passes the
     * operation flag and the entry list to the adapter, then fills the header counts.
     */
    private void getData() {
        OkGoUtils.getInstance().studentSignDetail(courses_class_id, student_id,
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        srlSign.finishRefresh();
                        StudentSignDetailBean signDetailBean = GsonUtils.fromJson(result,
                                StudentSignDetailBean.class);
                        can_operation = signDetailBean.getCan_operation();
                        signAdapter.setCan_operation(can_operation);
                        signAdapter.setNewData(signDetailBean.getList());
                        // Progress counts signed plus make-up lessons against the total; for
                        // example, now_progress 5, replenish_nums 2 and total_progress 20 give
                        // "7/20节".
                        tvProgress.setText((signDetailBean.getNow_progress() +
                                signDetailBean.getReplenish_nums()) + "/" + signDetailBean.getTotal_progress() + "节");
                        tvSign.setText(signDetailBean.getNow_progress() + "节");
                        tvReplenish.setText(signDetailBean.getReplenish_nums() + "节");
                        tvVacate.setText(signDetailBean.getVacate_nums() + "节");
                        tvTruancy.setText(signDetailBean.getTruancy_nums() + "节");
                        tvWait.setText(signDetailBean.getWait_progress() + "节");
                        tvCourseName.setText(signDetailBean.getCourses_name());
                    }

                    @Override
                    public void onFailed(int code, String msg, String result) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        ToastUtils.showLong(msg);
                        // Passing false ends the refresh as failed; the list and the header keep
                        // their previous values.
                        srlSign.finishRefresh(false);
                    }
                });
    }

    private void initView() {
        rvSignDetail = findViewById(R.id.rv_sign_detail);
        srlSign = findViewById(R.id.srl_sign);
        // Load-more is disabled because the whole detail arrives in one response.
        srlSign.setEnableLoadMore(false);
        srlSign.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        rvSignDetail.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated without a parent and added to the adapter so it scrolls with the
        // list, so its TextViews are looked up on the header view rather than on the activity.
        View header = View.inflate(this, R.layout.header_student_sign_detail, null);
        signAdapter = new StudentSignDetailAdapter();
        signAdapter.addHeaderView(header);
        rvSignDetail.setAdapter(signAdapter);
        tvProgress = header.findViewById(R.id.tv_progress);
        tvSign = header.findViewById(R.id.tv_sign);
        tvReplenish = header.findViewById(R.id.tv_replenish);
        tvVacate = header.findViewById(R.id.tv_vacate);
        tvTruancy = header.findViewById(R.id.tv_truancy);
        tvWait = header.findViewById(R.id.tv_wait);
        tvCourseName = header.findViewById(R.id.tv_course_name);
        // The QR overlay and its image belong to the activity layout, outside the list, and start
        // hidden until showQRCode makes them visible.
        llQrcode = findViewById(R.id.ll_qrcode);
        llQrcode.setOnClickListener(this);
        ivQrcode = findViewById(R.id.iv_qrcode);
        //设置点击监听
        signAdapter.addChildClickViewIds(R.id.tv_sign);
        // Only the tv_sign view of an entry reaches this listener; entry types other than 6, 4 and
        // 5 do nothing.
        signAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SignBean item = signAdapter.getItem(position);
                int type = item.getType();
                int nums = item.getNums();
                // The two role checks are separate ifs, so the student and teacher branches are
                // tested independently; the teacher branch sends operation 2 for this lesson.
                if (type == 6) {//签到
                    if (UserHelper.isStudent()) {//学员==>展示二维码
                        showQRCode(nums);
                    }
                    if (UserHelper.isTeacher()) {//教师==>给学员签到
                        if (can_operation == 1) {
                            addSign(2,nums);
                        }
                    }

                } else if (type == 4) {//补签课
                    // Types 4 and 5 are acted on only by a teacher with can_operation 1, and both
                    // send operation 3 with the entry's lesson number.
                    if (UserHelper.isTeacher()) {//教师==>给学员补签课
                        if (can_operation==1) {
                         addSign(3,nums);
                        }
                    }

                } else if (type == 5) {//旷课
                    if (UserHelper.isTeacher()) {//教师==>设置旷课
                        if (can_operation==1) {
                            addSign(3,nums);
                        }
                    }
                }

            }
        });
    }

    /**
     * 签到/补签/旷课
     * @param operation 2：签到 3：旷课
     */
    private void addSign(final int operation,int nums) {
        // The request body is a JSON array holding a single object with this student's id and the
        // lesson number, serialized by fastjson.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("student_id", student_id);
        jsonObject.put("nums", nums);
        jsonArray.add(jsonObject);
        // This local loading dialog shadows the field, so each request dismisses the dialog it
        // opened.
        final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().addSign(courses_class_id, operation, jsonArray.toJSONString(),
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(message);
                        // Posts sign_success with the class id through BusUtils so subscribed
                        // pages can update, then reloads this page's counts and list.
                        BusUtils.post("sign_success", courses_class_id);
                        getData();
                    }

                    @Override
                    public void onFailed(int code, String msg, String result) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending poll post so no further check is scheduled after the page closes;
        // callbacks already in flight return early on their isDestroyed checks.
        closeQuery();
    }

    /**
     * Requests a sign QR code for the class, shows the overlay with the image loaded from the
     * response's url field, then starts polling for lesson nums.
     */
    private void showQRCode(final int nums) {
        final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().generateSignQRCode(courses_class_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String message) {
                dialogLoading.dismiss();
                llQrcode.setVisibility(View.VISIBLE);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String url = jsonObject.getString("url");
                GlideUtils.loadImg(ivQrcode, url);
                // Removing the earlier poll first keeps repeated taps from running several polling
                // loops at once.
                closeQuery();
                querySignStatus(nums);

            }

            @Override
            public void onFailed(int code, String msg, String result) {
                ToastUtils.showLong(msg);
                dialogLoading.dismiss();

            }
        });

    }

    /**
     * Builds a task that reschedules itself: each run calls checkSign for the class, the lesson
     * and the student. is_sign 1 hides the overlay, shows the success dialog and stops; any other
     * value checks again after 10 seconds. A failed request retries after 2 seconds, and the first
     * check runs 2 seconds after this call.
     */
    public void querySignStatus(final int nums) {
        queryRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.eTag("SignDetailActivity", "run===在轮询接口");
                OkGoUtils.getInstance().checkSign(courses_class_id, nums, student_id,
                        new OkGoStringCallback() {

                            @Override
                            public void onSuccess(String result, String message) {
                                // The callback can arrive after the activity is gone, so it
                                // neither touches views nor reposts in that case.
                                if (isDestroyed()) {//页面已关闭，停止轮询
                                    return;
                                }
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                int is_sign = jsonObject.getIntValue("is_sign");
                                if (is_sign == 1) {//已签课
                                    llQrcode.setVisibility(View.GONE);
                                    showSignSuccess();
                                    closeQuery();
                                } else {//未签课
                                    //继续轮询
                                    getHandler().postDelayed(queryRunnable, 10 * 1000);
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg, String result) {
                                if (isDestroyed()) {
                                    return;
                                }
                                getHandler().postDelayed(queryRunnable, 2 * 1000);
                            }
                        });
            }
        };
        getHandler().postDelayed(queryRunnable, 2 * 1000);
    }

    /**
     * Shows a single-button tip with the sign-success text; only the right-button handler reloads
     * the detail.
     */
    public void showSignSuccess() {
        CommonTipDialog.show(getSupportFragmentManager())
                .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN)
                .setDescText(getString(R.string.sign_success))
                .setLeftText(getString(R.string.i_know))
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        getData();
                    }
                });

    }

    /**
     * Cancels only a pending post of the current task, not a check request that is already
     * running.
     */
    public void closeQuery() {
        if (queryRunnable == null) {
            return;
        }
        getHandler().removeCallbacks(queryRunnable);
    }

    @Override
    public void onClick(View view) {
        // Tapping the overlay only hides it; polling keeps running because closeQuery is not
        // called here.
        switch (view.getId()) {
            case R.id.ll_qrcode:
                llQrcode.setVisibility(View.GONE);
                break;
        }
    }
}
