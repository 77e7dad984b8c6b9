/*
 * Shows the students of one class, built from a class record passed in as JSON, and lets staff
 * open a student, view sign-ins, remove a student or add students. onCreate parses the record,
 * copies its id, status and progress into fields, builds the views and then loads the list.
 * Pull-to-refresh, load-more, the two bus events and a successful removal all go back through
 * getData, which feeds the adapter and recomputes whether the progress button shows. A status of 3
 * hides the operation column, switches the title bar's right action type and hides the progress
 * button. After a removal the activity posts update_class_students with the class id.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ClassStudentAdapter;
import com.velroto.sijin.me.organization.dialog.DialogClassJoinStudent;
import com.velroto.sijin.me.organization.javabean.ClassDetailBean;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.me.teacher.ClassSignDetailActivity;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 开班详情 学员列表
 */
public class ClassStudentActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarNormal titleStudent;
    private TextView tvStudentName;
    private TextView tvProgress;
    private TextView tvSign;
    private TextView tvOperation;
    private RecyclerView rvStudent;
    private TextView tvChangeStudentProgress;
    private TextView tvViewClassSignDetail;
    /**
     * Class record parsed from the launch extra. Its id filters bus payloads, and its store,
     * course and seat counts feed the add-student dialog.
     */
    private ClassDetailBean bean;
    private SmartRefreshLayout srlStudent;
    private DialogLoading dialogLoading;
    /**
     * Copied from the record before initView runs, because the adapter constructor and the
     * visibility rules read it there.
     */
    private int status = 0;
    /**
     * Taken from the record and forwarded unchanged to the class sign detail screen.
     */
    private int nowProgress = 0;
    private String classId;

    /**
     * The JSON must describe a ClassDetailBean, because onCreate parses it with GsonUtils and
     * reads its id on the next line.
     */
    public static void start(Context context, String json) {
        Intent starter = new Intent(context, ClassStudentActivity.class);
        starter.putExtra("beanJson", json);
        context.startActivity(starter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets the two tagged methods below receive posts. They run on the main
        // thread, so they may touch the adapter and views directly.
        BusUtils.register(this);
    }

    /**
     * Reloads only when the posted id equals this class id. The removal path below posts this same
     * tag, so while registered a successful removal also leads to a load from here.
     */
    @BusUtils.Bus(tag = "update_class_students", threadMode = BusUtils.ThreadMode.MAIN)
    public void onStudentChange(String classIds) {
        if (TextUtils.equals(classIds, bean.getId())) {
            getData(false);
        }
    }

    /**
     * Uses the same filter as above: the payload is compared with the class id and any other value
     * is ignored.
     */
    @BusUtils.Bus(tag = "sign_success", threadMode = BusUtils.ThreadMode.MAIN)
    public void onSignSuccess(String bedId) {
        if (TextUtils.equals(bedId, bean.getId())) {
            getData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_student);
        // Parsed first because every following line of onCreate reads from bean.
        bean = GsonUtils.fromJson(getIntent().getStringExtra("beanJson"), ClassDetailBean.class);
        classId = bean.getId();
        status = bean.getStatus();
        nowProgress = bean.getNow_progress();
        // initView must come before getData, because the callbacks of getData use studentAdapter
        // and tvChangeStudentProgress, which are created in initView.
        initView();
        getData(false);
    }

    /**
     * Fetches the student list for classId with no page argument. isRefresh is only handed to the
     * adapter's loadSuccess; the load-more listener passes true and every other caller passes
     * false.
     */
    private void getData(boolean isRefresh) {
        OkGoUtils.getInstance().getClassStudentList(classId, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                studentAdapter.loadSuccess(isRefresh, data);
                // Needs at least one student, a status other than 3, and an organization or school
                // user. For example, status 2 with an organization user shows the button with 4
                // students and hides it with 0.
                tvChangeStudentProgress.setVisibility((!studentAdapter.getData().isEmpty() && status != 3 && (UserHelper.isOrganization() || UserHelper.isSchool())) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, String message, String error) {
                ToastUtils.showLong(message);
                // Reports the failure to the adapter that initView attached to srlStudent, after
                // the message toast.
                studentAdapter.loadFailed();
            }
        });
    }

    private void initView() {
        titleStudent = findViewById(R.id.title_student);
        titleStudent.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClassJoinStudent.newInstance()
                        .setOnClickListener(new DialogClassJoinStudent.OnClickListener() {
                            @Override
                            public void onOnlineAdd() {
                                // Passes the store, class and course ids plus limit_nums minus
                                // nums. For example, a limit of 20 with 15 already enrolled passes
                                // 5.
                                ScheduleManageActivity.start(ClassStudentActivity.this, bean.getStores_id(), bean.getId(), bean.getCourses_id(), bean.getLimit_nums() - bean.getNums());
                            }

                            @Override
                            public void onQRCodeAddClick() {
                                ShowQRCodeActivity.startShowClass(ClassStudentActivity.this, bean.getId());
                            }
                        })
                        .show(getSupportFragmentManager());
            }
        });
        tvStudentName = findViewById(R.id.tv_student_name);
        tvProgress = findViewById(R.id.tv_progress);
        tvSign = findViewById(R.id.tv_sign);
        tvOperation = findViewById(R.id.tv_operation);
        rvStudent = findViewById(R.id.rv_student);
        tvViewClassSignDetail = findViewById(R.id.tv_view_class_sign_detail);
        tvViewClassSignDetail.setOnClickListener(this);
        tvChangeStudentProgress = findViewById(R.id.tv_change_student_progress);
        tvChangeStudentProgress.setOnClickListener(this);

        srlStudent = findViewById(R.id.srl_student);
        srlStudent.setOnRefreshLoadMoreListener((new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        }));
        // Passes true unless status is 3, so this must run after onCreate has copied the status.
        studentAdapter = new ClassStudentAdapter(status != 3);
        rvStudent.setLayoutManager(new LinearLayoutManager(this));
        rvStudent.setAdapter(studentAdapter);
        studentAdapter.attachToRefreshLayout(srlStudent);
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The local bean is the clicked row and hides the class-level bean field inside
                // this listener.
                ClassStudentBean bean = studentAdapter.getData().get(position);
                StudentManageDetailActivity.start(ClassStudentActivity.this, bean.getId());
            }
        });
        // Only clicks on these two child views reach the child click listener below.
        studentAdapter.addChildClickViewIds(R.id.tv_remove, R.id.tv_view_sign);
        studentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassStudentBean bean = studentAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_remove:
                        removeStudent(position, bean);
                        break;
                    case R.id.tv_view_sign:
                        //查看签到
                        StudentSignDetailActivity.start(ClassStudentActivity.this, classId, bean.getId());
                        break;
                }
            }
        });

        tvOperation.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
        // Sets the initial state without the non-empty check. The first successful getData
        // recomputes it with that check added.
        tvChangeStudentProgress.setVisibility((status != 3 && (UserHelper.isOrganization() || UserHelper.isSchool())) ? View.VISIBLE : View.GONE);
        tvViewClassSignDetail.setVisibility(View.GONE);
        // The title bar's right action type follows the same status 3 rule as the other controls.
        if (status == 3) {
            titleStudent.setRightType(-1);
        } else {
            titleStudent.setRightType(0);
        }
    }

    /**
     * Created in initView; every list load, click handler and removal goes through this adapter.
     */
    private ClassStudentAdapter studentAdapter;

    /**
     * Asks for confirmation first; the dialog text warns that a removed student becomes pending
     * scheduling. Only the right button acts, and the left one closes the dialog with nothing
     * done.
     */
    private void removeStudent(int position, ClassStudentBean bean) {
        CommonTipDialog.show(getSupportFragmentManager())
                .setDescText("移出班级后,学员将变为待排课状态")
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        DialogLoading dialog = DialogLoading.show(getSupportFragmentManager());
                        List<String> ids = new ArrayList<>();
                        // The server expects a JSON array string of ids; here it always holds one
                        // element, for example ["42"].
                        ids.add(bean.getId());
                        OkGoUtils.getInstance().deleteClassStudent(classId, JSONArray.toJSONString(ids), new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                dialog.dismiss();
                                ToastUtils.showLong(msg);
                                // Drops the row at the position captured when the dialog opened,
                                // then reloads the full list from the server and notifies other
                                // bus listeners for this class.
                                studentAdapter.remove(position);
                                getData(false);
                                BusUtils.post("update_class_students", classId);
                            }

                            @Override
                            public void onFailed(int code, String message, String error) {
                                // On failure the list is left untouched; only the dialog closes
                                // and the server message is shown.
                                dialog.dismiss();
                                ToastUtils.showLong(message);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_class_sign_detail:
                //查看班级签到
                ClassSignDetailActivity.start(this, classId, nowProgress);
                break;
            case R.id.tv_change_student_progress:
                //改变进度
                ChangeStudentProgressActivity.start(this, classId);
                break;
        }
    }
}
