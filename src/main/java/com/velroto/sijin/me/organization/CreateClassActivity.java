/*
 * Collects a class name, a teacher, an opening date and an optionally edited schedule for a course
 * passed in by the caller, then submits them to create a class. start() packs the store id, a list
 * of ids and the course bean into the Intent, and onCreate unpacks them and shows the course's
 * fixed time string in a read-only list. The schedule row round-trips through
 * ScheduleTimeActivity, whose result rewrites the bean's fix_time. That means the create request
 * and any later reopening of the schedule screen both see the edited value. On success, both
 * buttons of the result dialog post the same bus event before finishing.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ShowScheduleTimeAdapter;
import com.velroto.sijin.me.organization.javabean.ScheduleClassCourseBean;
import com.velroto.sijin.utils.component.CommonDateDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonListDialog;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.component.NotClickableRecyclerView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;

public class CreateClassActivity extends BaseActivity implements View.OnClickListener {

    private EditText etClassName;
    private NotClickableRecyclerView rvExperienceTime;
    private LinearLayout llClassTime;
    private CommonItemNew itemOpenTime;
    private CommonItemNew itemClassTeacher;
    private Button btnCreateClass;

    /**
     * Request code handed to ScheduleTimeActivity and matched in onActivitySuccessResult; any
     * other code arriving there is ignored.
     */
    public static final int REQUEST_CODE_CLASS_TIME = 1000;

    private ShowScheduleTimeAdapter showScheduleTimeAdapter;
    private ScheduleClassCourseBean courseBean;
    /**
     * Set only by the teacher dialog; it stays null until a teacher is chosen, and an empty value
     * stops the create button before any request is sent.
     */
    private String teacher_id;
    /**
     * Opening date in seconds, not milliseconds, as delivered by CommonDateDialog; it stays 0 if
     * the user never picks a date, and 0 is then sent as is.
     */
    private long openTime;
    private ArrayList<String> ids;
    private String stores_id;

    /**
     * onCreate reads the bean's fix_time right away, so callers must pass a non-null bean; its id
     * and course_min are read later by the teacher and schedule rows.
     */
    public static void start(Context context, String storesId, ScheduleClassCourseBean courseBean, ArrayList<String> ids){
        Intent intent = new Intent(context, CreateClassActivity.class);
        intent.putExtra("stores_id", storesId);
        intent.putExtra("ids", ids);
        intent.putExtra("bean", courseBean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_class);

        // initView must run before the extras are used, because it creates
        // showScheduleTimeAdapter, which is filled a few lines below.
        initView();

        Intent intent = getIntent();

        stores_id = intent.getStringExtra("stores_id");
        courseBean = intent.getParcelableExtra("bean");
        ids = intent.getStringArrayListExtra("ids");

        // Fills the list from the course's stored time string; this same string is what
        // createClass sends unless the schedule screen replaces it.
        showScheduleTimeAdapter.timeStrToList(courseBean.getFix_time());
    }

    private void initView() {

        etClassName = (EditText) findViewById(R.id.et_class_name);
        rvExperienceTime = (NotClickableRecyclerView) findViewById(R.id.rv_experience_time);
        llClassTime = (LinearLayout) findViewById(R.id.ll_class_time);
        llClassTime.setOnClickListener(this);
        itemOpenTime = (CommonItemNew) findViewById(R.id.item_class_open_date);
        itemOpenTime.setOnClickListener(this);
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
            case R.id.ll_class_time:
                // Passes the course length and the current time string so the schedule screen
                // starts from the current schedule; its result comes back through
                // onActivitySuccessResult under REQUEST_CODE_CLASS_TIME.
                ScheduleTimeActivity.start(CreateClassActivity.this,REQUEST_CODE_CLASS_TIME,courseBean.getCourse_min(),courseBean.getFix_time());
                break;
            case R.id.item_class_open_date:
                // 弹出选择开课日期
                CommonDateDialog.newInstance(System.currentTimeMillis()/1000)
                        .setTitle("选择开课日期")
                        .setOptionsSelectChangeListener(new CommonDateDialog.OnOptionsSelectChangeListener() {
                            @Override
                            public void onTimeSelect(long time) {
                                // time is in seconds, so it is scaled by 1000 before formatting;
                                // e.g. 86400 becomes 86400000 ms, which millis2String renders as
                                // yyyy-MM-dd.
                                openTime = time;
                                itemOpenTime.setDetail(TimeUtils.millis2String(time*1000,"yyyy-MM-dd"));
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.item_class_teacher:
                // Teachers are listed for this course's id, with the current teacher_id passed as
                // the prior choice.
                CommonListDialog
                        .newInstanceCourseTeacher(courseBean.getId(),teacher_id)
                        .setOptionsSelectChangeListener(new CommonListDialog.OnItemChooseListener() {
                            @Override
                            public void onOptionsChoose(String id, String name) {
                                teacher_id = id;
                                itemClassTeacher.setDetail(name);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.btn_create_class:
                // check
                String className = etClassName.getText().toString().trim();
                // Validation stops at the first missing field with a toast; the date and the
                // schedule are not checked, so an unset date goes out as 0.
                if (TextUtils.isEmpty(className)){
                    ToastUtils.showLong(R.string.plz_input_class_name);
                    return;
                }
                if (TextUtils.isEmpty(teacher_id)){
                    ToastUtils.showLong(R.string.plz_choose_teacher);
                    return;
                }
                // 创建班级
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                // ids is serialized as a JSON array string, e.g. a list of "a" and "b" becomes
                // ["a","b"]; the schedule comes from the bean, so it reflects any edit made on the
                // schedule screen.
                OkGoUtils.getInstance()
                        .createClass(stores_id, className, teacher_id, JSONArray.toJSONString(ids), courseBean.getFix_time(), openTime, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String jsonData, String message) {
                                dialogLoading.dismiss();
                                // The response data must be a JSON object carrying
                                // courses_class_id, which the detail screen needs.
                                JSONObject object = JSONObject.parseObject(jsonData);
                                // 班级id
                                final String courses_class_id = object.getString("courses_class_id");

                                CommonTipDialog.show(getSupportFragmentManager())
                                        .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                                        .setDescText("是否查看班级详情")
                                        .setRightText("查看详情")
                                        .setTitle("保存成功")
                                        .setLeftText("返回")
                                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                            @Override
                                            public void onLeftClick() {
                                                // Both buttons post the same event so that listeners
                                                // refresh before this screen closes; the left button
                                                // only closes.
                                                BusUtils.post("create_class_success", "");
                                                CreateClassActivity.this.finish();
                                            }
                                            @Override
                                            public void onRightClick() {
                                                BusUtils.post("create_class_success", "");
                                                // Starts the detail screen for the new class before
                                                // finishing this one, so going back from the details
                                                // skips the create form.
                                                ClassDetailActivity.start(CreateClassActivity.this, courses_class_id);
                                                CreateClassActivity.this.finish();
                                            }
                                        });
                            }

                            @Override
                            public void onFailed(int error, String message, String jsonData) {
                                // The loading dialog is dismissed on both outcomes; on failure the
                                // form stays open with its values, ready for a retry.
                                dialogLoading.dismiss();
                                ToastUtils.showLong(message);
                            }
                        });

                break;
        }
    }

    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);
        if (requestCode == REQUEST_CODE_CLASS_TIME){
            // 课程时间返回
            String timeStr = data.getStringExtra("timeStr");
            // Writing back into the bean keeps the request and the next ScheduleTimeActivity
            // launch in step with what the list shows.
            courseBean.setFix_time(timeStr);
            showScheduleTimeAdapter.timeStrToList(timeStr);
        }
    }
}
