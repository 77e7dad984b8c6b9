/*
 * Lets the user pick a course and then one of its teachers, then asks the server for a QR code
 * that adds students under that pair in the given store. The store id comes from the Intent.
 * courseId and teacherId are filled by two list dialogs, and checkBtnStatus re-evaluates the
 * generate button after each pick. Changing the course clears the teacher, so a teacher picked for
 * an earlier course is not kept. The server's reply supplies the QR url plus the teacher photo and
 * name, which are passed with the shown course name to ShowQRCodeActivity before this screen
 * finishes.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonListDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class GenerateAddStudentQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private CommonItemNew itemChooseCourse;
    private CommonItemNew itemChooseTeacher;
    private Button btnGenerateQrCode;
    /**
     * Store whose courses are listed and for which the request is sent.
     */
    private String stores_id;
    private String courseId;
    private String teacherId;

    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, GenerateAddStudentQRCodeActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generate_add_student_qrcode);

        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");

        initView();
    }

    private void initView() {
        itemChooseCourse = (CommonItemNew) findViewById(R.id.item_choose_course);
        itemChooseCourse.setOnClickListener(this);
        itemChooseTeacher = (CommonItemNew) findViewById(R.id.item_choose_teacher);
        itemChooseTeacher.setOnClickListener(this);
        btnGenerateQrCode = (Button) findViewById(R.id.btn_generate_qr_code);
        btnGenerateQrCode.setOnClickListener(this);
    }

    /**
     * Enables generate only when both ids are non-empty; it is called after each dialog choice, so
     * the button follows the latest selection.
     */
    public void checkBtnStatus() {
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(teacherId)) {
            btnGenerateQrCode.setEnabled(true);
        } else {
            btnGenerateQrCode.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_choose_course:
                CommonListDialog.newInstanceCourse(stores_id, courseId, false)
                        .setOptionsSelectChangeListener(new CommonListDialog.OnItemChooseListener() {
                            @Override
                            public void onOptionsChoose(String id, String name) {
                                itemChooseCourse.setDetail(name);
                                // Re-picking the same course keeps the teacher; a different course
                                // clears it, and checkBtnStatus below then disables the button.
                                if (!TextUtils.equals(courseId, id)) {
                                    teacherId = null;
                                    itemChooseTeacher.setDetail("");
                                }
                                courseId = id;
                                checkBtnStatus();
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.item_choose_teacher:
                // Teachers are listed per course, so a course is required before this dialog
                // opens.
                if (TextUtils.isEmpty(courseId)) {
                    ToastUtils.showLong(R.string.plz_choose_course);
                    return;
                }
                CommonListDialog.newInstanceCourseTeacher(courseId, teacherId)
                        .setOptionsSelectChangeListener(new CommonListDialog.OnItemChooseListener() {
                            @Override
                            public void onOptionsChoose(String id, String name) {
                                itemChooseTeacher.setDetail(name);
                                teacherId = id;
                                checkBtnStatus();
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.btn_generate_qr_code:
                // No field checks here; the request relies on the button being enabled only after
                // both picks.
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoUtils.getInstance()
                        .generateAddStudentQRCode(courseId, teacherId, stores_id, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String jsonData, String message) {
                                dialogLoading.dismiss();
                                JSONObject object = JSONObject.parseObject(jsonData);
                                // The reply must be a JSON object; the teacher photo and name come
                                // from the server, while the course name is read back from its
                                // row.
                                String qrCodeUrl = object.getString("url");// 二维码地址
                                String teacherHeadUrl = object.getString("image");// 老师头像
                                String teacherName = object.getString("nick_name");// 老师名称

                                ShowQRCodeActivity.startAddStudent(GenerateAddStudentQRCodeActivity.this,
                                        qrCodeUrl,
                                        teacherHeadUrl,
                                        teacherName,
                                        itemChooseCourse.getDetail());
                                // Finished after launching the QR screen, so going back skips this
                                // form.
                                GenerateAddStudentQRCodeActivity.this.finish();
                            }

                            @Override
                            public void onFailed(int error, String message, String jsonData) {
                                // Failure keeps both picks, so the user can retry.
                                dialogLoading.dismiss();
                                ToastUtils.showLong(message);
                            }
                        });
                break;
        }
    }

}
