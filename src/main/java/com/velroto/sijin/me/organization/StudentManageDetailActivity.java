/*
 * Shows one student's detail record, fetched by id with OkGoUtils.getStudentManageInfo and parsed
 * into StudentManageDetailBean, which fills the header, info rows, class block, star section,
 * album and notes. start opens the screen with editing allowed and startTeacher opens it without;
 * canEdit decides whether the title bar's edit action and the up-star button appear. The bean
 * field stays null until the first successful load, and onClick ignores taps until then. An
 * "update_student" bus event carrying this student's id fetches the data again and redraws the
 * whole screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.UpStarStudentActivity;
import com.velroto.sijin.me.organization.adapter.ShowAlbumAdapter;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class StudentManageDetailActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView svContainer;
    private TitleBarNormal titleDetail;
    private CircleImageView ivHeader;
    private CommonItemNew itemRealName;
    private CommonItemNew itemPhone;
    private CommonItemNew itemSex;
    private CommonItemNew itemBirth;
    private CommonItemNew itemSignUpDate;
    private CommonItemNew itemSignUpCourse;
    private CommonItemNew itemTeacher;
    private TextView tvRemarks;
    private CommonItemNew itemCourseProgress;
    private CommonItemNew itemDiscountDetail;
    private CommonItemNew itemStudentStatus;
    private CommonItemNew itemOpenCourseDate;
    private CommonItemNew itemClassName;
    private CommonItemNew itemSignDetail;
    private CommonItemNew itemSignUpNeedKnow;
    private TextView tvNeedKnow;
    private LinearLayout llStudentClassDetail;
    private LinearLayout llStar;
    private TextView tvIntro;
    private RecyclerView rvAlbum;
    private ShowAlbumAdapter showAlbumAdapter;
    private Button btnUpStar;
    private CommonItemNew itemWeChat;
    private CommonItemNew itemIdCard;
    private CommonItemNew itemSource;
    private CommonItemNew itemReference;
    private CommonItemNew itemWork;
    private CommonItemNew itemEmergencyContactName;
    private CommonItemNew itemEmergencyContactRelative;
    private CommonItemNew itemEmergencyContactPhone;

    private DialogLoading dialogLoading;
    private StudentManageDetailBean bean;

    private String id;
    /**
     * Read from the Intent, and false when the extra is missing, so startTeacher leads to a
     * read-only screen.
     */
    private boolean canEdit;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, StudentManageDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("canEdit", true);
        context.startActivity(intent);
    }

    public static void startTeacher(Context context, String id) {
        Intent intent = new Intent(context, StudentManageDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_student")
    public void onBusNotify(String id) {
        // TextUtils.equals copes with null ids; events for other students are ignored.
        if (TextUtils.equals(this.id, id)) {
            getData();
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
        setContentView(R.layout.activity_student_manage_detail);

        // initView runs before the extras are read, but its edit click reads the id field only
        // when tapped, by which time it is set.
        initView();

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        canEdit = intent.getBooleanExtra("canEdit", false);
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData();
    }

    private void getData() {
        OkGoUtils.getInstance().getStudentManageInfo(id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                // The loading dialog is shown only in onCreate; reloads started by the bus dismiss
                // the same instance again.
                dialogLoading.dismiss();
                // Kept in a field so onClick can use the course class id and the student id.
                bean = GsonUtils.fromJson(json, StudentManageDetailBean.class);

                // The container is shown only after data arrives. setRightType gets 1 when editing
                // is allowed and -1 otherwise, the same -1 set in initView before loading.
                svContainer.setVisibility(View.VISIBLE);
                titleDetail.setRightType(canEdit ? 1 : -1);
                // header
                GlideUtils.loadHeaderImage(ivHeader, bean.getImage());
                // An empty or "0" class id hides the class block. Otherwise, server times in
                // seconds are multiplied by 1000 for millis2String; for example, 1,600,000,000
                // becomes 1,600,000,000,000 ms.
                if (TextUtils.isEmpty(bean.getCourses_class_id()) || TextUtils.equals("0", bean.getCourses_class_id())) {
                    llStudentClassDetail.setVisibility(View.GONE);
                } else {
                    llStudentClassDetail.setVisibility(View.VISIBLE);
                    itemOpenCourseDate.setDetail(TimeUtils.millis2String(bean.getStart_time() * 1000));
                    // The open-date row is filled first but hidden when start_time is not
                    // positive.
                    itemOpenCourseDate.setVisibility(bean.getStart_time() > 0 ? View.VISIBLE : View.GONE);
                    itemClassName.setDetail(bean.getCourses_class_name());
                }
                // A student with is_star 1 shows the star section and never the up-star button;
                // any other student shows the button only when editing is allowed.
                if (bean.getIs_star() == 1) {
                    llStar.setVisibility(View.VISIBLE);
                    btnUpStar.setVisibility(View.GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                    btnUpStar.setVisibility(canEdit ? View.VISIBLE : View.GONE);
                }

                // 信息部分
                itemRealName.setDetail(bean.getName());
                itemPhone.setDetail(bean.getPhone());
                itemSex.setDetail(MyAppUtils.getSex(bean.getSex()));
                // A birthday that is not positive leaves the row blank instead of formatting the
                // epoch; otherwise only the date part is shown.
                if (bean.getBirthday() <= 0) {
                    itemBirth.setDetail("");
                } else {
                    itemBirth.setDetail(TimeUtils.millis2String(bean.getBirthday() * 1000, "yyyy-MM-dd"));
                }
                itemSignUpDate.setDetail(TimeUtils.millis2String(bean.getSign_up_at() * 1000));
                itemSignUpCourse.setDetail(bean.getCourses_name());
                itemTeacher.setDetail(bean.getTeacher_name());
                tvRemarks.setText(bean.getRemark());
                // Progress is shown as now/total followed by a unit; for example, 3 and 12 give
                // "3/12" and then the unit.
                itemCourseProgress.setDetail(bean.getNow_progress() + "/" + bean.getTotal_progress() + "节");
                // Only a coupon id of exactly "0" shows the no-discount text; any other value
                // shows the coupon name.
                if (TextUtils.equals("0", bean.getCoupons_id())) {
                    itemDiscountDetail.setDetail("未使用优惠");
                } else {
                    itemDiscountDetail.setDetail(bean.getCoupons_name());
                }
                // Both branches index getStudentStatusList() by status, so status must be in
                // range; only status 4 with end_class_type 1 adds the extra suffix.
                if (bean.getStatus() == 4 && bean.getEnd_class_type() == 1) {
                    // 已退款状态
                    itemStudentStatus.setDetail(MyAppUtils.getStudentStatusList().get(bean.getStatus()) + "(已退款)");
                } else {
                    itemStudentStatus.setDetail(MyAppUtils.getStudentStatusList().get(bean.getStatus()));
                }

                // 特长
                tvIntro.setText(bean.getSpecialty_desc());
                // setNewData replaces the album contents on each load instead of adding to them.
                showAlbumAdapter.setNewData(bean.getImages_list());
                // 须知
                tvNeedKnow.setText(bean.getP_information());
            }

            @Override
            public void onFailed(int errorCode, String message, String msg) {
                // On failure the container stays hidden if no load has succeeded yet, and bean
                // keeps its earlier value.
                dialogLoading.dismiss();
                ToastUtils.showLong(message);
            }
        });
    }

    private void initView() {
        svContainer = findViewById(R.id.sv_container);
        titleDetail = findViewById(R.id.title_detail);
        // The edit action stays hidden until getData knows canEdit.
        titleDetail.setRightType(-1);
        titleDetail.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this student's id and an empty store id, the opposite of the list
                // screen's call.
                AddStudentActivity.start(StudentManageDetailActivity.this, id, "");
            }
        });

        ivHeader = findViewById(R.id.iv_header);
        itemRealName = findViewById(R.id.item_real_name);
        itemPhone = findViewById(R.id.item_phone);
        itemSex = findViewById(R.id.item_sex);
        itemBirth = findViewById(R.id.item_birth);
        itemSignUpDate = findViewById(R.id.item_sign_up_date);
        itemSignUpCourse = findViewById(R.id.item_sign_up_course);
        itemTeacher = findViewById(R.id.item_teacher);
        tvRemarks = findViewById(R.id.tv_remarks);
        itemCourseProgress = findViewById(R.id.item_course_progress);
        itemDiscountDetail = findViewById(R.id.item_discount_detail);
        itemStudentStatus = findViewById(R.id.item_student_status);
        itemOpenCourseDate = findViewById(R.id.item_open_course_date);
        itemClassName = findViewById(R.id.item_class_name);
        itemSignDetail = findViewById(R.id.item_sign_detail);
        itemSignDetail.setOnClickListener(this);
        tvNeedKnow = findViewById(R.id.tv_need_know);
        llStudentClassDetail = findViewById(R.id.ll_student_class_detail);
        llStar = findViewById(R.id.ll_star);
        tvIntro = findViewById(R.id.tv_intro);
        rvAlbum = findViewById(R.id.rv_album);
        showAlbumAdapter = new ShowAlbumAdapter(this, rvAlbum, 3);
        btnUpStar = findViewById(R.id.btn_up_star);
        btnUpStar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before the first successful load are ignored, since the sign-detail screen needs
        // ids from bean.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_up_star:
                // Passes the id from the Intent, not the id in bean.
                UpStarStudentActivity.start(this, this.id);
                break;
            case R.id.item_sign_detail:
                StudentSignDetailActivity.start(this, bean.getCourses_class_id(), bean.getId());
                break;
        }
    }
}
