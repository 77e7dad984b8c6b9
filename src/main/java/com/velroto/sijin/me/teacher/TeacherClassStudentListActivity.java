/*
 * Shows the student list of one class to a teacher and lets them mark chosen students' attendance
 * in bulk. The class id arrives as an intent extra, and getData sends it to the server. The reply
 * goes to TeacherClassStudentListAdapter, which also owns the choice flags, edit mode and the
 * empty view. Button taps in onClick gather the chosen rows into a JSON array and hand it to
 * addSign, which asks for confirmation before posting. A "sign_success" bus event for the same
 * class id reloads the list.
 */
package com.velroto.sijin.me.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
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
import com.velroto.sijin.me.organization.StudentManageDetailActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.me.teacher.adapter.TeacherClassStudentListAdapter;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class TeacherClassStudentListActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarNormal titleStudent;
    private TextView tvStudentName;
    private TextView tvProgress;
    private TextView tvOperation;
    private RecyclerView rvStudent;
    private SmartRefreshLayout srlStudent;
    /**
     * Class id from the intent; it is sent with every list and sign request and compared against
     * incoming "sign_success" events.
     */
    private String id;
    private LinearLayout llSign;
    private LinearLayout llVacate;
    private LinearLayout llTruancy;
    private LinearLayout llRepair;
    private LinearLayout llBtns;
    private TeacherClassStudentListAdapter studentAdapter;
    private int can_operation;

    /**
     * The extras are stored under the same keys that onCreate reads; a missing "can_operation"
     * reads back as 0.
     */
    public static void start(Context ctx,String id,int can_operation){
        Intent intent = new Intent(ctx, TeacherClassStudentListActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("can_operation",can_operation);
        ctx.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what lets onSignSuccess receive bus events; the matching unregister
        // happens in onDestroy.
        BusUtils.register(this);
    }

    /**
     * Events carrying another class id are ignored. TextUtils.equals also treats two nulls as
     * equal. A match reloads with isLoadMore false, the same as a pull-to-refresh.
     */
    @BusUtils.Bus(tag = "sign_success")
    public void onSignSuccess(String classId){
        if (TextUtils.equals(classId,id)){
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
        setContentView(R.layout.activity_teacher_class_student_list);
        initView();

        // The extras are read after initView but before getData, because the request needs id.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        can_operation = intent.getIntExtra("can_operation",0);

        llBtns.setVisibility(View.GONE);
        titleStudent.setRightType(-1);
        getData(false);
    }

    /**
     * Refresh and load-more call the same endpoint with the same id; only the isLoadMore flag,
     * passed to the adapter, differs between them.
     */
    private void getData(final boolean isLoadMore) {
        OkGoUtils.getInstance().getClassStudentList(id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                studentAdapter.loadSuccess(isLoadMore,data);
                // After a refresh in edit mode, all choices are cleared so the newly loaded rows
                // start unchosen.
                if (!isLoadMore && studentAdapter.isEditStatus()) {
                    studentAdapter.allNotChoose();
                }
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                ToastUtils.showLong(msg);
                studentAdapter.loadFailed();
            }
        });
    }

    private void initView() {
        titleStudent = findViewById(R.id.title_student);
        titleStudent.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's right button switches the adapter into edit mode, passing -1 as
                // shown.
                studentAdapter.enterEditStatus(-1);
            }
        });
        tvStudentName = findViewById(R.id.tv_student_name);
        tvProgress = findViewById(R.id.tv_progress);
        tvOperation = findViewById(R.id.tv_operation);
        rvStudent = findViewById(R.id.rv_student);
        srlStudent = findViewById(R.id.srl_student);
        llSign = findViewById(R.id.ll_sign);
        llSign.setOnClickListener(this);
        llVacate = findViewById(R.id.ll_vacate);
        llVacate.setOnClickListener(this);
        llTruancy = findViewById(R.id.ll_truancy);
        llTruancy.setOnClickListener(this);
        llRepair = findViewById(R.id.ll_repair);
        llRepair.setOnClickListener(this);
        llBtns = findViewById(R.id.ll_btns);


        rvStudent.setLayoutManager(new LinearLayoutManager(this));
        studentAdapter = new TeacherClassStudentListAdapter();
        studentAdapter.attachToRefreshLayout(srlStudent);
        // 设置刷新控件

        srlStudent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more and refresh both go through getData; only the flag differs.
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        rvStudent.setAdapter(studentAdapter);
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the student detail page for that row's student id.
                ClassStudentBean classStudentBean = studentAdapter.getData().get(position);
                StudentManageDetailActivity.startTeacher(TeacherClassStudentListActivity.this, classStudentBean.getId());
            }
        });
        // Only views registered here trigger onItemChildClick, so both the choose area and the
        // sign-detail link must be listed.
        studentAdapter.addChildClickViewIds(R.id.rl_choose,R.id.tv_sign_detail);
        studentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rl_choose:
                        // Toggles the row's choice flag, which onClick later reads through
                        // isChoose().
                        studentAdapter.choose(position);
                        break;
                    case R.id.tv_sign_detail:
                        ClassStudentBean classStudentBean = studentAdapter.getData().get(position);
                        // The sign-detail page gets both this class id and the row's student id.
                        StudentSignDetailActivity.start(TeacherClassStudentListActivity.this,id,classStudentBean.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        studentAdapter.attachToEditLayouts(titleStudent,  null);
        studentAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    /**
     * Builds one JSON object per chosen row, holding its student id and its nums value, in the
     * adapter's list order.
     */
    @Override
    public void onClick(View v) {
        //获取选中的数据
        List<ClassStudentBean> adapterData = studentAdapter.getData();
        JSONArray resultArray = new JSONArray();
        for (ClassStudentBean classStudentBean : adapterData) {
            if(classStudentBean.isChoose()){
                //学生id 课时
                JSONObject studentJson = new JSONObject();
                studentJson.put("student_id", classStudentBean.getId());
                studentJson.put("nums", classStudentBean.getNums());
                resultArray.add(studentJson);
            }
        }
        // With nothing chosen, the user gets a toast and no dialog or request follows.
        if(resultArray.size() <= 0){
            ToastUtils.showLong("请选择学员");
            return;
        }
        final String studentsJson = resultArray.toJSONString();
        // Each button maps to a type code and a label for the dialog. For example, with two chosen
        // rows, ll_vacate calls addSign(4, "请假", 2, json), and the dialog asks whether to change 2
        // students to 请假.
        switch (v.getId()){
            case R.id.ll_sign:
                addSign(2,"签课",resultArray.size(),studentsJson);
                break;
            case R.id.ll_vacate:
                addSign(4,"请假",resultArray.size(),studentsJson);
                break;
            case R.id.ll_truancy:
                addSign(5,"旷课",resultArray.size(),studentsJson);
                break;
            case R.id.ll_repair:
                addSign(3,"补签",resultArray.size(),studentsJson);
                break;
        }
    }

    /**
     * studentsId receives the JSON array string built in onClick, not a plain list of ids.
     */
    private void addSign(final int type, String desc, int num, final String studentsId) {
        CommonTipDialog.show(getSupportFragmentManager())
                .setDescText("是否将"+num +"位学员改为" +
                        desc)
                .setOnClickListener(new CommonTipDialog.OnClickListener(){

                    // The left button sends no request.
                    @Override
                    public void onLeftClick() {

                    }
                    @Override
                    public void onRightClick() {
                        //确定
                        final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                        // The post carries the class id, the type code and the students JSON. The
                        // list is not reloaded from this callback.
                        OkGoUtils.getInstance().addSign(id, type,
                                studentsId, new OkGoStringCallback() {
                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        // The loading dialog is dismissed on both success and
                                        // failure, and the server message is shown either way.
                                        dialogLoading.dismiss();
                                        ToastUtils.showLong(msg);
                                    }
                                    @Override
                                    public void onFailed(int code, String msg, String data) {
                                        dialogLoading.dismiss();
                                        ToastUtils.showLong(msg);
                                    }
                                });
                    }
                });
    }
}
