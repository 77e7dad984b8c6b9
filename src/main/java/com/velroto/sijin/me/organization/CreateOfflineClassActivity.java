/*
 * Builds an offline class from a course, teacher, name, opening date and schedule chosen on
 * screen, and asks the server for a join QR code for it. Only the store id arrives through the
 * Intent. The course dialog supplies the course id, its length and its default fixed time, and a
 * course must be chosen before a teacher can be picked or the schedule edited. The schedule string
 * is kept in scheduleTime: it is filled from the course and can be replaced by
 * ScheduleTimeActivity's result. On success, the QR url and the chosen names are passed to
 * ShowQRCodeActivity and this screen finishes.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.javabean.CourseTeacherBean;
import com.velroto.sijin.me.organization.adapter.ShowScheduleTimeAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.component.CommonDateDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonListDialog;
import com.velroto.sijin.utils.component.NotClickableRecyclerView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class CreateOfflineClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivitySuccessResult to take the edited schedule back from
     * ScheduleTimeActivity.
     */
    public static final int REQUEST_CODE_CLASS_TIME = 1000;

    private EditText etClassName;
    private CommonItemNew itemClassCourse;
    private CommonItemNew itemClassOpenDate;
    private CommonItemNew itemClassTeacher;
    private NotClickableRecyclerView rvExperienceTime;
    private LinearLayout llClassTime;
    private Button btnCreateClass;

    private String stores_id;

    private ShowScheduleTimeAdapter showScheduleTimeAdapter;

    /**
     * Opening date in seconds from CommonDateDialog; it is 0 when no date was picked, and is sent
     * as 0.
     */
    private long openTime;
    private String teacher_id;
    /**
     * Schedule string: it starts null, is set from the chosen course's fix_time, and may then be
     * replaced by the schedule screen's timeStr. A later course choice overwrites any such edit.
     */
    private String scheduleTime;
    private String courses_id;
    /**
     * Length of the chosen course, kept only to hand to ScheduleTimeActivity.
     */
    private int course_min;
    /**
     * Teacher photo from the teacher dialog, forwarded to the QR screen; it is cleared together
     * with teacher_id when the course changes.
     */
    private String teacher_image;


    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, CreateOfflineClassActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_offline_class);

        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");

        initView();
    }

    private void initView() {
        etClassName = (EditText) findViewById(R.id.et_class_name);
        itemClassOpenDate = (CommonItemNew) findViewById(R.id.item_class_open_date);
        itemClassOpenDate.setOnClickListener(this);
        rvExperienceTime = (NotClickableRecyclerView) findViewById(R.id.rv_experience_time);
        llClassTime = (LinearLayout) findViewById(R.id.ll_class_time);
        llClassTime.setOnClickListener(this);
        itemClassCourse = (CommonItemNew) findViewById(R.id.item_class_course);
        itemClassCourse.setOnClickListener(this);
        itemClassTeacher = (CommonItemNew) findViewById(R.id.item_class_teacher);
        itemClassTeacher.setOnClickListener(this);
        btnCreateClass = (Button) findViewById(R.id.btn_create_class);
        btnCreateClass.setOnClickListener(this);

        showScheduleTimeAdapter = new ShowScheduleTimeAdapter(this,2);
        rvExperienceTime.setLayoutManager(new LinearLayoutManager(this));
        rvExperienceTime.setAdapter(showScheduleTimeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_class:
                // check
                String className = etClassName.getText().toString().trim();
                // Checks name, then teacher, then course, toasting on the first gap; the date and
                // the schedule are not checked here.
                if (TextUtils.isEmpty(className)){
                    ToastUtils.showLong(R.string.plz_input_class_name);
                    return;
                }
                if (TextUtils.isEmpty(teacher_id)){
                    ToastUtils.showLong(R.string.plz_choose_teacher);
                    return;
                }
                if (TextUtils.isEmpty(courses_id)){
                    ToastUtils.showLong(R.string.plz_choose_course);
                    return;
                }
                // 创建班级
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoUtils.getInstance()
                        .generateClassQRCode(courses_id, teacher_id, stores_id, className, openTime, scheduleTime, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String jsonData, String message) {
                                dialogLoading.dismiss();
                                // Shows the server's message before leaving; the response data
                                // must be a JSON object with a url field holding the QR code.
                                ToastUtils.showLong(message);
                                JSONObject object = JSONObject.parseObject(jsonData);
                                // 二维码
                                final String qrUrl = object.getString("url");

                                // Teacher and course names are read back from the row details, so
                                // they match what the user saw; the photo comes from the teacher
                                // dialog, not from the response.
                                ShowQRCodeActivity.startJoinClass(
                                        CreateOfflineClassActivity.this,
                                        qrUrl,
                                        teacher_image,
                                        itemClassTeacher.getDetail(),
                                        itemClassCourse.getDetail(),
                                        className);
                                // Finished after launching the QR screen, so going back does not
                                // return to this form.
                                CreateOfflineClassActivity.this.finish();
                            }

                            @Override
                            public void onFailed(int error, String message, String jsonData) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(message);
                            }
                        });

                break;
            case R.id.ll_class_time:
                // The schedule row and the teacher row both require a course first: the schedule
                // screen needs course_min, and the teacher list is per course.
                if (TextUtils.isEmpty(courses_id)){
                    ToastUtils.showLong(R.string.plz_choose_course);
                    return;
                }
                ScheduleTimeActivity.start(CreateOfflineClassActivity.this,REQUEST_CODE_CLASS_TIME,course_min,scheduleTime);
                break;
            case R.id.item_class_open_date:
                // 弹出选择开课日期
                CommonDateDialog.newInstance(System.currentTimeMillis()/1000)
                        .setTitle("选择开课日期")
                        .setOptionsSelectChangeListener(new CommonDateDialog.OnOptionsSelectChangeListener() {
                            @Override
                            public void onTimeSelect(long time) {
                                openTime = time;
                                itemClassOpenDate.setDetail(TimeUtils.millis2String(time*1000,"yyyy-MM-dd"));
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.item_class_teacher:
                if (TextUtils.isEmpty(courses_id)){
                    ToastUtils.showLong(R.string.plz_choose_course);
                    return;
                }
                // Uses the bean-returning listener so the teacher's photo is captured along with
                // the id and name.
                CommonListDialog.newInstanceCourseTeacher(courses_id,teacher_id)
                        .setCourseTeacherChooseListener(new CommonListDialog.OnCourseTeacherChooseListener() {
                            @Override
                            public void onCourseTeacherChoose(CourseTeacherBean courseTeacherBean) {
                                teacher_id = courseTeacherBean.getId();
                                teacher_image = courseTeacherBean.getImage();
                                itemClassTeacher.setDetail(courseTeacherBean.getTeacher_name());
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.item_class_course:
                // 选择课程
                CommonListDialog.newInstanceCourse(stores_id,courses_id,true)
                        .setOnCourseListener(new CommonListDialog.OnCourseChooseListener() {
                            @Override
                            public void onCourseChoose(CourseManageBean bean) {
                                // Choosing a different course clears the teacher, because teachers
                                // are listed per course; re-picking the same course keeps the
                                // teacher. In both cases the schedule is reset to the course's
                                // fix_time, which discards any earlier edit.
                                course_min = bean.getCourse_min();
                                if (!TextUtils.equals(courses_id, bean.getId())) {
                                    teacher_id = null;
                                    teacher_image = null;
                                    itemClassTeacher.setDetail("");
                                }
                                courses_id = bean.getId();
                                itemClassCourse.setDetail(bean.getName());
                                scheduleTime = bean.getFix_time();
                                showScheduleTimeAdapter.timeStrToList(scheduleTime);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);
        if (requestCode == REQUEST_CODE_CLASS_TIME) {
            // Unlike a course change, this keeps the teacher; the next schedule launch starts from
            // this edited string.
            scheduleTime = data.getStringExtra("timeStr");
            showScheduleTimeAdapter.timeStrToList(scheduleTime);
        }
    }
}
