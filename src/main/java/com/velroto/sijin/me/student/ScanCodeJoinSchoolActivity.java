/*
 * Collects a new student's details for a course that a scanned code described. The JSON arrives
 * through the intent and fills the course, school and teacher views. On confirm it checks the
 * three inputs and builds a StudentManageDetailBean from them, the scanned IDs and the logged-in
 * user's code_id, then submits it with addStudent. The screen closes on success.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.javabean.ScanAddStudentBean;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 扫码后,新增学员界面(扫码进来)
 */

public class ScanCodeJoinSchoolActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvSchoolName;
    private CircleImageView ivTeacher;
    private TextView tvTeacherName;
    private EditText etName;//学生名字
    private EditText etPhone;//电话
    private EditText etCourseProgress;//课程进度(机构就填当前课节进度)
    private Button btnConfirm;//确定


    /**
     * The json extra must parse as a ScanAddStudentBean, since onCreate reads every displayed
     * value from it.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, ScanCodeJoinSchoolActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_join_school);

        initView();

        String json = getIntent().getStringExtra("json");
        // bean must be set here before the views are filled and before any confirm tap, which
        // reads its IDs.
        bean = GsonUtils.fromJson(json, ScanAddStudentBean.class);

        GlideUtils.loadRoundImg(ivCourse, bean.getCourse_image(), 6);
        tvCourseName.setText(bean.getCourse_name());
        tvSchoolName.setText(bean.getStores_name());
        GlideUtils.loadHeaderImage(ivTeacher, bean.getTeacher_image());
        tvTeacherName.setText(bean.getTeacher_name());
        // The maximum lesson count is only shown as a hint; the entered progress is not compared
        // with it.
        etCourseProgress.setHint("课程最大节数:" + bean.getCourse_number());
    }

    private void initView() {
        ivCourse = (ImageView) findViewById(R.id.iv_course);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        ivTeacher = (CircleImageView) findViewById(R.id.iv_teacher);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCourseProgress = (EditText) findViewById(R.id.et_course_progress);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    private ScanAddStudentBean bean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Phone and progress are trimmed before the empty check but the name is not, so a
                // name of only spaces counts as filled.
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString().trim();
                String courseProgress = etCourseProgress.getText().toString().trim();
                // All three inputs are required; any empty one stops with a toast and no request.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(courseProgress)) {
                    ToastUtils.showLong(R.string.plz_input_must);
                    return;
                }
                //组装javabean
                StudentManageDetailBean studentManageDetailBean = new StudentManageDetailBean();
                studentManageDetailBean.setStores_id(bean.getStores_id());//店铺ID
                // The operator is the logged-in user, read from the stored login info at submit
                // time.
                studentManageDetailBean.setCode_id(UserHelper.getLoginInfo().getCode_id());//操作人code_id
                studentManageDetailBean.setName(name);//新增学员名字(这里不是学员的昵称,是预留姓名)
                studentManageDetailBean.setPhone(phone);//电话
                studentManageDetailBean.setNow_progress(courseProgress);//当前进度
                studentManageDetailBean.setStores_courses_class_id(bean.getCourse_id());//课程ID
                studentManageDetailBean.setTeacher_id(bean.getTeacher_id());//教师ID
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoUtils.getInstance().addStudent(studentManageDetailBean, true, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        dialogLoading.dismiss();
                        //添加成功
                        ToastUtils.showLong(msg);
                        // The activity closes only on success; on failure the entered values stay
                        // for another try.
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, String requestType) {
                        dialogLoading.dismiss();
                        //添加失败
                        ToastUtils.showLong(msg);
                    }
                });
                break;
        }
    }
}
