/*
 * Shows the class a student scanned an invite for and sends a join request with the student's name
 * and phone. The caller passes a JSON string through start. onCreate reads the store and
 * course-class ids from it into a StudentManageDetailBean. getClassData uses that bean to fill the
 * class card, and onClick completes the same bean with the form input before submitting it. A
 * successful join closes the screen and posts "update_user_info" on BusUtils so the student's "me"
 * page reloads.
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

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.javabean.ClassDetailBean;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 扫描邀请码，加入课程
 */
public class ScanJoinClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The json string must parse as a JSON object carrying stores_id and courses_class_id;
     * onCreate reads it back under the same "json" extra key.
     */
    public static void start(Context ctx, String json) {
        Intent intent = new Intent(ctx, ScanJoinClassActivity.class);
        intent.putExtra("json", json);
        ctx.startActivity(intent);
    }

    /**
     * Request bean for the whole screen: onCreate seeds it with the two ids, and onClick adds name
     * and phone just before sending it.
     */
    private StudentManageDetailBean bean;
    private ImageView ivCourse;
    private TextView tvClassName;
    private TextView tvCourseName;
    private TextView tvSchoolName;
    private CircleImageView ivTeacher;
    private TextView tvTeacherName;
    private EditText etName;
    private EditText etPhone;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_join_class);
        // The views must be bound before getClassData runs, because its success callback writes
        // straight into them.
        initView();
        String jsonStr = getIntent().getStringExtra("json");
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        String stores_id = jsonObject.getString("stores_id");
        String courses_class_id = jsonObject.getString("courses_class_id");

        // The bean has to exist before getClassData, which reads the course-class id from it.
        bean = new StudentManageDetailBean();
        bean.setStores_id(stores_id);
        bean.setCourses_class_id(courses_class_id);
        getClassData();
    }

    private void getClassData() {
        // Looks up the class by its course-class id and fills the header card with the image,
        // class, course, school and teacher fields.
        OkGoUtils.getInstance().getClassInfo(bean.getCourses_class_id(), new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                ClassDetailBean detailBean = GsonUtils.fromJson(data, ClassDetailBean.class);
                GlideUtils.loadRoundImg(ivCourse, detailBean.getStores_course_image(), 6);
                tvClassName.setText(detailBean.getName());
                tvCourseName.setText(detailBean.getStores_courses_name());
                tvSchoolName.setText(detailBean.getStores_name());
                tvTeacherName.setText(detailBean.getTeacher_nick_name());
                GlideUtils.loadHeaderImage(ivTeacher, detailBean.getTeacher_image());
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                // A failed lookup only shows the server message, and the join form stays usable.
                ToastUtils.showLong(errMsg);
            }
        });
    }

    private void initView() {
        ivCourse = findViewById(R.id.iv_course);
        tvClassName = findViewById(R.id.tv_class_name);
        tvCourseName = findViewById(R.id.tv_course_name);
        tvSchoolName = findViewById(R.id.tv_school_name);
        ivTeacher = findViewById(R.id.iv_teacher);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Only the phone is trimmed, so a phone of "  " becomes "" and is rejected, while
                // a name of spaces passes the check.
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong(R.string.plz_input_must);
                    return;
                }
                bean.setName(name);
                bean.setPhone(phone);
                // The loading dialog is dismissed in both callbacks, so every request outcome
                // clears it.
                final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoUtils.getInstance().joinClassByCode(bean, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                        // The screen closes first, and then the event is posted so subscribers
                        // such as StudentMeFragment re-run their data load.
                        finish();
                        BusUtils.post("update_user_info", "");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(errMsg);
                    }
                });
                break;
        }
    }

}
