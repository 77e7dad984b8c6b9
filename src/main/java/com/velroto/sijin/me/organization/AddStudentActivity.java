/*
 * Creates a new student for a store or edits an existing one, with a single
 * StudentManageDetailBean collecting every field. An empty id means add mode: a fresh bean is
 * bound to the store and the progress row is shown. Otherwise the student is fetched, and on
 * success the form is filled while the ID, course, teacher and sign-up date rows are hidden.
 * Pickers write straight into the bean as the user chooses. Saving first checks the required
 * fields, then uploads the album pictures, and only then sends the bean. A successful save posts
 * "update_student" on the bus and closes the screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.component.Grid3SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AddAlbumAdapter;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonDateDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonListDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.List;

//添加学生或编辑
public class AddStudentActivity extends BaseActivity implements View.OnClickListener {


    private ScrollView svContainer;
    private CircleImageView ivHeader;
    private EditText etRealName;
    private LinearLayout llMid;
    private EditText etMid;
    private EditText etPhone;
    private CommonItemNew itemSex;
    private CommonItemNew itemBirthday;
    private LinearLayout llProgress;
    private EditText etProgress;
    private CommonItemNew itemSignUpDate;
    private CommonItemNew itemChooseCourse;
    private CommonItemNew itemTeacher;
    private EditText etMark;
    private TextView tvSave;
    /**
     * Student id from the intent; empty or null selects add mode in initData().
     */
    private String id;
    private String stores_id;
    /**
     * Decides whether progress is read on save and is passed to addStudent to choose between
     * creating and updating.
     */
    private boolean isAdd;
    /**
     * Holds all form state. It is created at once in add mode, but in edit mode it exists only
     * after the fetch succeeds.
     */
    private StudentManageDetailBean addStudentBean;
    private LinearLayout llStarStudent;
    private RecyclerView rvAlbum;
    private AddAlbumAdapter addAlbumAdapter;
    private EditText etIntro;

    public static void start(Context context, String id, String stores_id) {
        Intent intent = new Intent(context, AddStudentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        fixKeyboard();
        id = getIntent().getStringExtra("id");
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
        initData();
    }

    private void initData() {
        // Both branches make the scroll container visible only once the bean exists.
        if (TextUtils.isEmpty(id)) {
            isAdd = true;
            addStudentBean = new StudentManageDetailBean();
            addStudentBean.setStores_id(stores_id);
            svContainer.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.VISIBLE);
        } else {
            //编辑
            OkGoUtils.getInstance().getStudentManageInfo(id, new OkGoStringCallback() {
                @Override
                public void onSuccess(String data, String message) {
                    addStudentBean = GsonUtils.fromJson(data, StudentManageDetailBean.class);
                    svContainer.setVisibility(View.VISIBLE);
                    // In edit mode the ID row is hidden but still filled, so the required-ID check
                    // on save still passes with the stored code_id.
                    llMid.setVisibility(View.GONE);
                    itemChooseCourse.setVisibility(View.GONE);
                    itemTeacher.setVisibility(View.GONE);
                    itemSignUpDate.setVisibility(View.GONE);
                    ivHeader.setVisibility(View.VISIBLE);
                    GlideUtils.loadHeaderImage(ivHeader, addStudentBean.getImage());
                    etRealName.setText(addStudentBean.getName());
                    etMid.setText(addStudentBean.getCode_id());
                    etPhone.setText(addStudentBean.getPhone());
                    itemSex.setDetail(MyAppUtils.getSex(addStudentBean.getSex()));
                    // Birthday and sign-up time are stored as seconds; multiplying by 1000 gives
                    // the milliseconds millis2String formats.
                    itemBirthday.setDetail(TimeUtils.millis2String(addStudentBean.getBirthday() * 1000, "yyyy-MM-dd"));
                    itemSignUpDate.setDetail(TimeUtils.millis2String(addStudentBean.getSign_up_at() * 1000, "yyyy-MM-dd"));
                    itemChooseCourse.setDetail(addStudentBean.getCourses_name());
                    itemTeacher.setDetail(addStudentBean.getTeacher_name());
                    etMark.setText(addStudentBean.getRemark());
                    // Only star students (is_star == 1) show the intro text and album, and only
                    // they have the album loaded from the existing image list.
                    if (addStudentBean.getIs_star() == 1) {
                        llStarStudent.setVisibility(View.VISIBLE);
                        etIntro.setText(addStudentBean.getSpecialty_desc());
                        addAlbumAdapter.getNetPicList(addStudentBean.getImages_list());
                    } else {
                        llStarStudent.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(int code, String data, String detail) {
                    ToastUtils.showLong(data);
                }
            });
            isAdd = false;
        }
    }

    private void initView() {
        svContainer = (ScrollView) findViewById(R.id.sv_container);
        ivHeader = (CircleImageView) findViewById(R.id.iv_header);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        llMid = (LinearLayout) findViewById(R.id.ll_mid);
        etMid = (EditText) findViewById(R.id.et_mid);
        etPhone = (EditText) findViewById(R.id.et_phone);
        itemSex = (CommonItemNew) findViewById(R.id.item_sex);
        itemSex.setOnClickListener(this);
        itemBirthday = (CommonItemNew) findViewById(R.id.item_birthday);
        itemBirthday.setOnClickListener(this);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        etProgress = (EditText) findViewById(R.id.et_progress);
        itemSignUpDate = (CommonItemNew) findViewById(R.id.item_sign_up_date);
        itemSignUpDate.setOnClickListener(this);
        itemChooseCourse = (CommonItemNew) findViewById(R.id.item_choose_course);
        itemChooseCourse.setOnClickListener(this);
        itemTeacher = (CommonItemNew) findViewById(R.id.item_teacher);
        itemTeacher.setOnClickListener(this);
        etMark = (EditText) findViewById(R.id.et_mark);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        llStarStudent = (LinearLayout) findViewById(R.id.ll_star_student);
        etIntro = (EditText) findViewById(R.id.et_intro);
        rvAlbum = (RecyclerView) findViewById(R.id.rv_album);
        addAlbumAdapter = new AddAlbumAdapter();
        // The album starts from the adapter's empty list; in edit mode the server pictures are
        // added later by getNetPicList.
        addAlbumAdapter.initEmptyList();
        rvAlbum.addItemDecoration(new Grid3SpanDecoration());
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        rvAlbum.setAdapter(addAlbumAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_sex:
                CommonChooseDialog.newInstance().setData(MyAppUtils.getSexList()).setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        itemSex.setDetail(MyAppUtils.getSexList().get(options1));
                        // Picker indices start at 0 but the stored sex code is one higher, so the
                        // first entry in getSexList() is saved as 1.
                        addStudentBean.setSex(options1 + 1);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.item_birthday:
                chooseBirthday();
                break;
            case R.id.item_choose_course:
                // Passes the currently chosen class id so the dialog can show it, and stores the
                // picked id, which the teacher picker needs.
                CommonListDialog.newInstanceCourse(stores_id, addStudentBean.getStores_courses_class_id(), false).setTitle(getString(R.string.plz_choose_course)).setOptionsSelectChangeListener(new CommonListDialog.OnItemChooseListener() {
                    @Override
                    public void onOptionsChoose(String id, String name) {
                        itemChooseCourse.setDetail(name);
                        if (!TextUtils.equals(id, addStudentBean.getStores_courses_class_id())) {
                            addStudentBean.setTeacher_id("");
                            itemTeacher.setDetail("");
                        }
                        addStudentBean.setStores_courses_class_id(id);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.item_sign_up_date:
                chooseSignUpDate();
                break;
            case R.id.item_teacher:
                // Teachers are listed per course class, so a course must be chosen first;
                // otherwise a toast asks for one.
                if (TextUtils.isEmpty(addStudentBean.getStores_courses_class_id())) {
                    ToastUtils.showLong(R.string.plz_choose_course);
                    return;
                }
                CommonListDialog.newInstanceCourseTeacher(addStudentBean.getStores_courses_class_id(), addStudentBean.getTeacher_id()).setTitle("请选择教师").setOptionsSelectChangeListener(new CommonListDialog.OnItemChooseListener() {
                    @Override
                    public void onOptionsChoose(String id, String name) {
                        itemTeacher.setDetail(name);
                        addStudentBean.setTeacher_id(id);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.tv_save:
                //保存
                String inputRealName = etRealName.getText().toString().trim();
                String inputMid = etMid.getText().toString().trim();
                String inputPhone = etPhone.getText().toString().trim();
                String inputMark = etMark.getText().toString().trim();

                // Name, ID and phone are trimmed before the check, so whitespace-only input counts
                // as missing.
                if (TextUtils.isEmpty(inputRealName) || TextUtils.isEmpty(inputMid) || TextUtils.isEmpty(inputPhone)) {
                    ToastUtils.showLong(R.string.plz_input_must);
                    return;
                }
                // In edit mode the course and teacher rows are hidden, so these ids must already
                // come from the loaded bean or saving stays blocked.
                if (TextUtils.isEmpty(addStudentBean.getStores_courses_class_id()) || TextUtils.isEmpty(addStudentBean.getTeacher_id())) {
                    ToastUtils.showLong("请填写报名信息");
                    return;
                }
                // Progress is only sent when adding; a blank field is saved as "0", so a new
                // student starts with progress "0" unless one is typed.
                if (isAdd) {
                    String inputProgress = etProgress.getText().toString().trim();
                    if (TextUtils.isEmpty(inputProgress)) {
                        addStudentBean.setNow_progress("0");
                    } else {
                        addStudentBean.setNow_progress(inputProgress);
                    }
                }
                addStudentBean.setName(inputRealName);
                addStudentBean.setCode_id(inputMid);
                addStudentBean.setPhone(inputPhone);
                addStudentBean.setRemark(inputMark);
                // The intro is saved only for star students; for others the bean keeps whatever
                // value it already has.
                if (addStudentBean.getIs_star() == 1) {
                    //之星学员
                    addStudentBean.setSpecialty_desc(etIntro.getText().toString());
                }
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                // Shared by the final request; the loading dialog is dismissed on success or
                // failure before the result is toasted.
                OkGoStringCallback addCallBack = new OkGoStringCallback() {

                    @Override
                    public void onSuccess(String data, String message) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(message);
                        BusUtils.post("update_student", addStudentBean.getId());
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String data, String detail) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(data);
                    }
                };
                // Pictures are uploaded before the student request so the bean carries their URLs.
                // The adapter is reset to those URLs, and an upload failure stops the save without
                // sending the student.
                PicUtils.uploadPicList(addAlbumAdapter.getData(), new PicUtils.OnUploadPicListListener() {
                    @Override
                    public void onUpLoadSuccess(List<String> urlList) {
                        addStudentBean.setImages_list(urlList);
                        addAlbumAdapter.setNewData(urlList);
                        // isAdd chooses between creating and updating inside addStudent; the bean
                        // id posted afterwards is whatever the bean held, so in add mode it comes
                        // from the newly created bean.
                        OkGoUtils.getInstance().addStudent(addStudentBean, isAdd, addCallBack);
                    }

                    @Override
                    public void onUpLoadFail(int code, String data, String detail) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(data);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void chooseSignUpDate() {
        // The dialog opens at the stored sign-up time in seconds and returns seconds, which are
        // stored as they are and multiplied by 1000 only for display.
        CommonDateDialog.newInstance(addStudentBean.getSign_up_at()).setTitle("选择报名日期").setOptionsSelectChangeListener(new CommonDateDialog.OnOptionsSelectChangeListener() {
            @Override
            public void onTimeSelect(long timeStamp) {
                itemSignUpDate.setDetail(TimeUtils.millis2String(timeStamp * 1000, "yyyy-MM-dd"));
                addStudentBean.setSign_up_at(timeStamp);
            }
        }).show(getSupportFragmentManager());
    }

    private void chooseBirthday() {
        // Follows the same seconds convention as chooseSignUpDate, starting from the stored
        // birthday.
        CommonDateDialog.newInstance(addStudentBean.getBirthday()).setTitle("选择出生日期").setOptionsSelectChangeListener(new CommonDateDialog.OnOptionsSelectChangeListener() {
            @Override
            public void onTimeSelect(long timeStamp) {
                itemBirthday.setDetail(TimeUtils.millis2String(timeStamp * 1000, "yyyy-MM-dd"));
                addStudentBean.setBirthday(timeStamp);
            }
        }).show(getSupportFragmentManager());
    }
}
