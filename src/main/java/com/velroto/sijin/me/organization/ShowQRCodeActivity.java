/*
 * Shows a QR code together with the teacher's avatar and name, the course and, for class codes,
 * the class name, and saves that card as a picture on a long press. Each start method sets
 * qrcode_type, and onCreate dispatches on it. Types 1 and 2 take everything from intent extras and
 * show the container at once. Type 3 carries only a class id: it fetches the QR data and then the
 * class details in two chained requests, and shows the container only after both succeed. A
 * missing or unknown type leaves the views unfilled and the container as the layout sets it.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.javabean.ClassDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class ShowQRCodeActivity extends BaseActivity {
    /**
     * Values of the qrcode_type extra compared in onCreate; a missing extra reads as -1, which
     * matches none of them.
     */
    public static final int QRCODE_TYPE_ADD_STUDENT = 1;
    public static final int QRCODE_TYPE_JOIN_CLASS = 2;
    public static final int QRCODE_TYPE_SHOW_CLASS = 3;
    private TitleBarNormal titleQrcode;
    private CircleImageView ivTeacher;
    private TextView tvTeacherName;
    private TextView tvClassName;
    private TextView tvCourseName;
    private ImageView ivQrcode;
    private TextView tvQrcodeTip;
    private LinearLayout llQrcode;
    private TextView tvQRCodeWarning;
    private LinearLayout llContainer;

    /**
     * The QR image URL comes from the caller, so this path makes no network request and leaves the
     * class name view as the layout sets it.
     */
    public static void startAddStudent(Context context, String qrURl, String icon, String teacherName, String courseName) {
        Intent starter = new Intent(context, ShowQRCodeActivity.class);
        starter.putExtra("url", qrURl);
        starter.putExtra("image", icon);
        starter.putExtra("nick_name", teacherName);
        starter.putExtra("course_name", courseName);
        starter.putExtra("qrcode_type", QRCODE_TYPE_ADD_STUDENT);
        context.startActivity(starter);
    }

    /**
     * Same extras as startAddStudent plus className, which this type fills in and makes visible.
     */
    public static void startJoinClass(Context context, String qrURl, String icon, String teacherName, String courseName,
                                      String className) {
        Intent starter = new Intent(context, ShowQRCodeActivity.class);
        starter.putExtra("url", qrURl);
        starter.putExtra("image", icon);
        starter.putExtra("nick_name", teacherName);
        starter.putExtra("course_name", courseName);
        starter.putExtra("className", className);
        starter.putExtra("qrcode_type", QRCODE_TYPE_JOIN_CLASS);
        context.startActivity(starter);
    }

    /**
     * Only the class id is passed; everything displayed is fetched in initShowClassQRCode.
     */
    public static void startShowClass(Context context, String courses_class_id) {
        Intent starter = new Intent(context, ShowQRCodeActivity.class);
        starter.putExtra("courses_class_id", courses_class_id);
        starter.putExtra("qrcode_type", QRCODE_TYPE_SHOW_CLASS);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qrcode);

        initView();
        // Three separate if statements, but the constants differ, so at most one branch runs.
        int qrcode_type = getIntent().getIntExtra("qrcode_type", -1);
        if (qrcode_type == QRCODE_TYPE_ADD_STUDENT) {
            llContainer.setVisibility(View.VISIBLE);
            initAddStudentQRCode();
        }
        if (qrcode_type == QRCODE_TYPE_JOIN_CLASS) {
            llContainer.setVisibility(View.VISIBLE);
            initJoinClassQRCode();
        }
        if (qrcode_type == QRCODE_TYPE_SHOW_CLASS) {
            initShowClassQRCode();
        }
    }

    /**
     * Requests the class's QR data, then requests the class details from inside the first success
     * callback, and binds both in the inner callback. If either request fails, a toast shows the
     * server message and the container is not made visible here.
     */
    private void initShowClassQRCode() {
        String courses_class_id = getIntent().getStringExtra("courses_class_id");
        OkGoUtils.getInstance().getClassQRCode(courses_class_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Parsed here but read only in the next callback, so the QR image comes from this
                // first response and the teacher, course and class texts come from the second.
                JSONObject jsonObject = JSONObject.parseObject(data);
                OkGoUtils.getInstance().getClassInfo(courses_class_id, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The container is shown only now, after both replies, so a half-filled
                        // card never appears on this path.
                        llContainer.setVisibility(View.VISIBLE);
                        ClassDetailBean bean = GsonUtils.fromJson(data, ClassDetailBean.class);
                        GlideUtils.loadImg(ivQrcode, jsonObject.getString("url"));
                        GlideUtils.loadHeaderImage(ivTeacher, bean.getTeacher_image());
                        tvTeacherName.setText(bean.getTeacher_nick_name());
                        tvCourseName.setText(bean.getStores_courses_name());
                        tvClassName.setText(bean.getName());
                        tvClassName.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        ToastUtils.showLong(msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initJoinClassQRCode() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String image = intent.getStringExtra("image");
        String teacherName = intent.getStringExtra("nick_name");
        String courseName = intent.getStringExtra("course_name");
        String className = intent.getStringExtra("className");
        GlideUtils.loadImg(ivQrcode, url);
        GlideUtils.loadHeaderImage(ivTeacher, image);
        tvTeacherName.setText(teacherName);
        tvCourseName.setText(courseName);
        tvClassName.setText(className);
        tvClassName.setVisibility(View.VISIBLE);
    }

    private void initAddStudentQRCode() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String image = intent.getStringExtra("image");
        String teacherName = intent.getStringExtra("nick_name");
        String courseName = intent.getStringExtra("course_name");
        GlideUtils.loadImg(ivQrcode, url);
        GlideUtils.loadHeaderImage(ivTeacher, image);
        tvTeacherName.setText(teacherName);
        tvCourseName.setText(courseName);
    }

    private void initView() {
        titleQrcode = findViewById(R.id.title_qrcode);
        ivTeacher = findViewById(R.id.iv_teacher);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvClassName = findViewById(R.id.tv_class_name);
        tvCourseName = findViewById(R.id.tv_course_name);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvQrcodeTip = findViewById(R.id.tv_qrcode_tip);
        llQrcode = findViewById(R.id.ll_qrcode);
        tvQRCodeWarning = findViewById(R.id.tv_qrcode_warning);
        llContainer = findViewById(R.id.ll_container);

        // A long press saves the whole llQrcode layout through MyAppUtils, not just the QR image
        // view. Returning true consumes the press.
        ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyAppUtils.saveView2Pic(llQrcode);
                return true;
            }
        });
    }
}
