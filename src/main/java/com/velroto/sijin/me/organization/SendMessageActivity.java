/*
 * Composes a text message and posts it to the server, on behalf of either a store (startSchool,
 * message_type 2) or a teacher's class (startTeacher, message_type 3). onCreate copies the launch
 * extras into fields and fills the header for the chosen type. A text watcher enables the send
 * button only while the box holds text, and addMessage builds the request from the stored fields.
 * The extra JSON sent with the message is picked by UserHelper.isTeacher() rather than by
 * message_type, so the fields that account needs have to come from the matching start method.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.Map;

public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvReceiveName;
    private TextView tvCourseName;
    private EditText etMessage;
    private TextView tvSendName;
    private Button btnSend;
    /**
     * 2 for store messages and 3 for teacher messages; any other value leaves the header texts as
     * the layout sets them.
     */
    private int message_type;
    /**
     * Recipient string from the launcher, sent unchanged as the receive parameter.
     */
    private String receive;
    private String stores_id;
    private String stores_name;
    private String courses_class_id;
    private String schoolName;
    private String teacherName;
    private String teacherImage;

    /**
     * num is only displayed, as a count of chosen recipients; the recipients themselves travel in
     * userId.
     */
    public static void startSchool(Context context, String stores_id, String name, int num, String userId) {
        Intent starter = new Intent(context, SendMessageActivity.class);
        starter.putExtra("num", num);
        starter.putExtra("receive", userId);
        starter.putExtra("stores_id", stores_id);
        starter.putExtra("stores_name", name);
        starter.putExtra("message_type", 2);
        context.startActivity(starter);
    }

    /**
     * Carries class and course names for the header, plus the teacher's name, image and school
     * name that a teacher account puts into the message extra.
     */
    public static void startTeacher(Context context, String stores_id, String courses_class_id, String schoolName,
                                    String courseName, String teacherName, String teacherImage,
                                    String className, int num, String userId) {
        Intent starter = new Intent(context, SendMessageActivity.class);
        starter.putExtra("num", num);
        starter.putExtra("receive", userId);
        starter.putExtra("stores_id", stores_id);
        starter.putExtra("courses_class_id", courses_class_id);
        starter.putExtra("schoolName", schoolName);
        starter.putExtra("className", className);
        starter.putExtra("courseName", courseName);
        starter.putExtra("teacherName", teacherName);
        starter.putExtra("teacherImage", teacherImage);
        starter.putExtra("message_type", 3);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        // Paired with removeFinishWithTip, which addMessage calls just before finish() after a
        // successful send.
        setFinishWithTip();
        initView();
        Intent intent = getIntent();
        // Without the extra, the screen behaves as a store message.
        message_type = intent.getIntExtra("message_type", 2);
        receive = intent.getStringExtra("receive");
        int num = intent.getIntExtra("num", 0);
        stores_id = intent.getStringExtra("stores_id");
        stores_name = intent.getStringExtra("stores_name");

        courses_class_id = intent.getStringExtra("courses_class_id");
        schoolName = intent.getStringExtra("schoolName");
        String courseName = intent.getStringExtra("courseName");
        String className = intent.getStringExtra("className");
        teacherName = intent.getStringExtra("teacherName");
        teacherImage = intent.getStringExtra("teacherImage");

        // For example, startSchool with num 5 shows a count of 5 as the receiver and the store
        // name as the sender. startTeacher shows className and courseName, and the sender is
        // schoolName + "-" + teacherName.
        if (message_type == 2) {
            tvCourseName.setVisibility(View.GONE);
            tvReceiveName.setText("已选" + num + "人");
            tvSendName.setText(stores_name);
        } else if (message_type == 3) {
            tvCourseName.setVisibility(View.VISIBLE);
            tvReceiveName.setText(className);
            tvCourseName.setText(courseName);
            tvSendName.setText(schoolName + "-" + teacherName);
        }
    }

    private void initView() {
        tvReceiveName = findViewById(R.id.tv_receive_name);
        etMessage = findViewById(R.id.et_message);
        tvCourseName = findViewById(R.id.tv_course_name);
        tvSendName = findViewById(R.id.tv_send_name);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        // Only afterTextChanged does work. TextUtils.isEmpty is false for whitespace, so a message
        // of only spaces still enables sending.
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                btnSend.setEnabled(!TextUtils.isEmpty(str));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                addMessage();
                break;
        }
    }

    /**
     * Shows a blocking spinner, builds the extra JSON and posts receive, content and extra as form
     * parameters; the spinner is dismissed on either outcome.
     */
    private void addMessage() {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        JSONObject extra = new JSONObject();
        // A teacher account sends teacher name, image, school name and store id, while any other
        // account sends store name and id. A value the launcher did not supply is null here; for
        // example, a teacher who opens the screen through startSchool has no teacherName.
        if (UserHelper.isTeacher()) {
            extra.put("teacher", teacherName);
            extra.put("teacher_image", teacherImage);
            extra.put("store_name", schoolName);
            extra.put("store_id", stores_id);
        } else {
            extra.put("store_name", stores_name);
            extra.put("store_id", stores_id);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("receive", receive);
        paramsMap.put("content", etMessage.getText().toString());
        // extra is sent as one JSON string inside the form, not as separate parameters.
        paramsMap.put("extra", extra.toJSONString());
        OkGoUtils.post("https://api.school-platform.example//api/account/v1/send/student/news", paramsMap, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                dialogLoading.dismiss();
                // removeFinishWithTip runs before finish(), so the finish-with-tip setting made in
                // onCreate does not apply to this exit.
                removeFinishWithTip();
                finish();
                ToastUtils.showLong(msg);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                // On failure the screen stays open with the typed text kept, so sending can be
                // tried again.
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }
}
