/*
 * Shows and edits an order's evaluation, which has three sections (course, teacher and school),
 * each with a star score and a text comment. The seven-argument start is used for a new
 * evaluation: the caller supplies the display data and sets isAdd to true, so onCreate fills the
 * header from the extras and opens every section for editing with five stars. The three-argument
 * start sets isAdd to false, and onCreate then fetches the saved evaluation and shows it
 * read-only, including any replies. isEdit switches all three sections together between the
 * read-only layout (display stars plus pencil icons) and the edit layout (edit stars, enabled text
 * boxes and the submit button). Submitting sends all three scores and comments through addComment,
 * posts "update_my_order" and finishes.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.javabean.EvaluationDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.StarLayout;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class EditEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private String order_id;
    private String stores_id;
    private ScrollView svContainer; // 课程容器
    // 标题
    private TitleBarNormal titleEditComment;
    // 学校名称
    private TextView tvSchoolName;
    // 课程
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvTeacherName;
    private TextView tvCoursePrice;
    // 课程评价
    private StarLayout startLayoutCourseShow;
    /**
     * In each section the pencil icon, the edit StarLayout and the EditText are paired with a
     * display StarLayout above them. isEdit shows one of these groups and hides the other.
     */
    private ImageView ivEditCourse;
    private StarLayout starLayoutCourseEdit;
    private EditText etCourseComment;
    private LinearLayout llCourseReply;
    private TextView tvCourseReplyName;
    private TextView tvCourseReply;
    // 老师评价
    private StarLayout startLayoutTeacherShow;
    private ImageView ivEditTeacher;
    private StarLayout starLayoutTeacherEdit;
    private EditText etTeacherComment;
    private LinearLayout llTeacherReply;
    private TextView tvTeacherReplyName;
    private TextView tvTeacherReply;
    // 学校评价
    private StarLayout startLayoutSchoolShow;
    private ImageView ivEditSchool;
    private StarLayout starLayoutSchoolEdit;
    private EditText etSchoolComment;
    private LinearLayout llSchoolReply;
    private TextView tvSchoolReplyName;
    private TextView tvSchoolReply;
    // 发表评论 修改
    private TextView tvComment;

    /**
     * The extra keys written here ("courseName", "courseImg", "payAmount" and so on) must match
     * the ones onCreate reads in its isAdd branch. No network load happens on this path.
     */
    public static void start(Context context, String stores_id, String order_id, String storeName, String coursesName, String teacherName, String coursesImg, String price) {
        Intent intent = new Intent(context, EditEvaluationActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("order_id", order_id);
        intent.putExtra("storeName", storeName);
        intent.putExtra("courseName", coursesName);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("courseImg", coursesImg);
        intent.putExtra("payAmount", price);
        intent.putExtra("isAdd", true);
        context.startActivity(intent);
    }

    /**
     * Only the ids travel in this Intent; the rest of the screen is filled by getData from the
     * server.
     */
    public static void start(Context context, String stores_id, String order_id) {
        Intent intent = new Intent(context, EditEvaluationActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("isAdd", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        fixKeyboard();
        initView();
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        stores_id = intent.getStringExtra("stores_id");
        // The default is false, so an Intent without the flag takes the fetch path.
        boolean isAdd = intent.getBooleanExtra("isAdd", false);
        if (isAdd) {
            // On this path the container is shown at once because nothing is loaded. On the fetch
            // path it is shown only in onSuccess.
            svContainer.setVisibility(View.VISIBLE);
            String storeName = intent.getStringExtra("storeName");
            String coursesName = intent.getStringExtra("courseName");
            String teacherName = intent.getStringExtra("teacherName");
            String coursesImg = intent.getStringExtra("courseImg");
            String price = intent.getStringExtra("payAmount");
            // The store name goes into the title bar, not into tvSchoolName.
            titleEditComment.setTitle(storeName);
            tvCourseName.setText(coursesName);
            tvTeacherName.setText("教师: " + teacherName);
            GlideUtils.loadRoundImg(ivCourse, coursesImg, 6);
            tvCoursePrice.setText(MyAppUtils.getPrice(price));
            // Edit mode is set first, so the edit StarLayouts are the visible ones when the
            // defaults of five below are applied.
            isEdit(true);
            starLayoutCourseEdit.setStarNum(5);
            starLayoutSchoolEdit.setStarNum(5);
            starLayoutTeacherEdit.setStarNum(5);
            // A new evaluation has nothing to reply to, so all three reply rows are hidden.
            llCourseReply.setVisibility(View.GONE);
            llTeacherReply.setVisibility(View.GONE);
            llSchoolReply.setVisibility(View.GONE);
        } else {
            getData();
        }

    }

    @Override
    public void onKeyboardChange(boolean isShowing, int keyboardHeight) {
        super.onKeyboardChange(isShowing, keyboardHeight);
        if (isShowing) {
            tvComment.setVisibility(View.GONE);
        } else {
            tvComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the saved evaluation for stores_id and order_id. The loading dialog is dismissed in
     * both callbacks.
     */
    private void getData() {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().getEvaluationInfo(stores_id, order_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                dialogLoading.dismiss();
                svContainer.setVisibility(View.VISIBLE);


                EvaluationDetailBean detailBean = GsonUtils.fromJson(result, EvaluationDetailBean.class);
                titleEditComment.setTitle(detailBean.getStores_name());
                tvCourseName.setText(detailBean.getCourses_name());
                tvTeacherName.setText("教师: " + detailBean.getTeacher_nick_name());
                GlideUtils.loadRoundImg(ivCourse, detailBean.getCourses_image_url(), 6);
                tvCoursePrice.setText(MyAppUtils.getPrice(detailBean.getPay_amount()));
                // The order here matters. isEdit(false) makes the pencil icons visible, and the
                // has_update check must come afterwards to hide them again; with the two swapped,
                // the icons would reappear.
                isEdit(false);
                // When has_update equals 1, all three pencil icons are hidden, so nothing on
                // screen can switch to edit mode.
                if (detailBean.getHas_update() == 1) {
                    ivEditCourse.setVisibility(View.GONE);
                    ivEditTeacher.setVisibility(View.GONE);
                    ivEditSchool.setVisibility(View.GONE);
                }
                // The saved text goes into EditTexts that isEdit(false) has just disabled, so it
                // reads as static text until editing is turned on.
                etCourseComment.setText(detailBean.getCourses_comment_desc());
                etSchoolComment.setText(detailBean.getStores_comment_desc());
                etTeacherComment.setText(detailBean.getTeacher_comment_desc());
                int courseNum = detailBean.getCourses_comment_score();
                int teacher_comment_score = detailBean.getTeacher_comment_score();
                int stores_comment_score = detailBean.getStores_comment_score();
                // Each saved score is written to both the display and the edit StarLayout. Editing
                // therefore starts from the saved value: a saved course score of 3 opens with 3
                // stars in edit mode.
                startLayoutCourseShow.setStarNum(courseNum);
                startLayoutTeacherShow.setStarNum(teacher_comment_score);
                startLayoutSchoolShow.setStarNum(stores_comment_score);
                starLayoutCourseEdit.setStarNum(courseNum);
                starLayoutTeacherEdit.setStarNum(teacher_comment_score);
                starLayoutSchoolEdit.setStarNum(stores_comment_score);
                // 回复
                //课程
                llCourseReply.setVisibility(detailBean.getCourse_is_reply() == 1 ? View.VISIBLE : View.GONE);
                tvCourseReplyName.setText(detailBean.getStores_name());
                tvCourseReply.setText(detailBean.getCourses_reply_desc());
                // 教师
                llTeacherReply.setVisibility(detailBean.getTeacher_is_reply() == 1 ? View.VISIBLE : View.GONE);
                tvTeacherReplyName.setText(detailBean.getTeacher_nick_name());
                tvTeacherReply.setText(detailBean.getTeacher_reply_desc());
                // 学校
                llSchoolReply.setVisibility(detailBean.getStores_is_reply() == 1 ? View.VISIBLE : View.GONE);
                tvSchoolReplyName.setText(detailBean.getStores_name());
                tvSchoolReply.setText(detailBean.getStores_reply_desc());
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                // On failure the screen is put into read-only mode, but the container's visibility
                // is not touched here, unlike in onSuccess.
                isEdit(false);
                ToastUtils.showLong(msg);
            }
        });
    }

    // 修改评价
    private void isEdit(boolean isEdit) {
        // true shows the edit stars, enables the three EditTexts and shows the submit button,
        // while hiding the pencil icons and display stars. false reverses each of these. All three
        // sections always change together.
        if (isEdit) {
            starLayoutCourseEdit.setVisibility(View.VISIBLE);
            starLayoutTeacherEdit.setVisibility(View.VISIBLE);
            starLayoutSchoolEdit.setVisibility(View.VISIBLE);
            ivEditCourse.setVisibility(View.GONE);
            ivEditTeacher.setVisibility(View.GONE);
            ivEditSchool.setVisibility(View.GONE);
            startLayoutCourseShow.setVisibility(View.GONE);
            startLayoutTeacherShow.setVisibility(View.GONE);
            startLayoutSchoolShow.setVisibility(View.GONE);
            tvComment.setVisibility(View.VISIBLE);
            etCourseComment.setEnabled(true);
            etTeacherComment.setEnabled(true);
            etSchoolComment.setEnabled(true);
        } else {
            starLayoutCourseEdit.setVisibility(View.GONE);
            starLayoutTeacherEdit.setVisibility(View.GONE);
            starLayoutSchoolEdit.setVisibility(View.GONE);
            ivEditCourse.setVisibility(View.VISIBLE);
            ivEditTeacher.setVisibility(View.VISIBLE);
            ivEditSchool.setVisibility(View.VISIBLE);
            startLayoutCourseShow.setVisibility(View.VISIBLE);
            startLayoutTeacherShow.setVisibility(View.VISIBLE);
            startLayoutSchoolShow.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.GONE);
            etCourseComment.setEnabled(false);
            etTeacherComment.setEnabled(false);
            etSchoolComment.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the course name opens the school detail for stores_id, and tapping the
            // course image opens the order detail for order_id.
            case R.id.tv_course_name:
                SchoolDetailActivity.start(this, stores_id);
                break;
            case R.id.iv_course:
                OrderDetailActivity.start(this, order_id);
                break;
            // Any one of the three pencil icons puts all three sections into edit mode, not just
            // the section that was tapped.
            case R.id.iv_edit_course:
            case R.id.iv_edit_teacher:
            case R.id.iv_edit_school:
                isEdit(true);
                break;
            case R.id.tv_comment:
                // Comments are read untrimmed and sent even when empty. Scores come from the edit
                // StarLayouts, which hold either five (new evaluation) or the saved scores
                // (fetched evaluation) unless the user has changed them.
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                String storeComment = etSchoolComment.getText().toString();
                int storeScore = starLayoutSchoolEdit.getStarNum();
                String teacherComment = etTeacherComment.getText().toString();
                int teacherScore = starLayoutTeacherEdit.getStarNum();
                String courseComment = etCourseComment.getText().toString();
                int courseScore = starLayoutCourseEdit.getStarNum();
                // The same addComment call is used both for a first evaluation and for a revision;
                // only the ids and the form contents differ.
                OkGoUtils.getInstance().addComment(stores_id, order_id, storeScore, storeComment, teacherScore, teacherComment, courseScore, courseComment, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        dialogLoading.dismiss();
                        // The success toast uses a string resource rather than the server message,
                        // unlike onFailed.
                        ToastUtils.showLong(R.string.comment_success);
                        // Subscribers to "update_my_order" receive the order id so they can
                        // refresh that order before this screen closes.
                        BusUtils.post("update_my_order", order_id);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The click listener is registered on exactly the six views that onClick handles: the course
     * image, the course name, the three pencil icons and the submit button.
     */
    private void initView() {
        svContainer = (ScrollView) findViewById(R.id.sv_container);
        titleEditComment = (TitleBarNormal) findViewById(R.id.title_edit_comment);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        ivCourse = (ImageView) findViewById(R.id.iv_course);
        ivCourse.setOnClickListener(this);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvCourseName.setOnClickListener(this);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        // 课程评价
        startLayoutCourseShow = (StarLayout) findViewById(R.id.start_layout_course_show);
        ivEditCourse = (ImageView) findViewById(R.id.iv_edit_course);
        ivEditCourse.setOnClickListener(this);
        starLayoutCourseEdit = (StarLayout) findViewById(R.id.star_layout_course_edit);
        etCourseComment = (EditText) findViewById(R.id.et_course_comment);
        llCourseReply = (LinearLayout) findViewById(R.id.ll_course_reply);
        tvCourseReplyName = (TextView) findViewById(R.id.tv_course_reply_name);
        tvCourseReply = (TextView) findViewById(R.id.tv_course_reply);
        // 老师评论
        startLayoutTeacherShow = (StarLayout) findViewById(R.id.start_layout_teacher_show);
        ivEditTeacher = (ImageView) findViewById(R.id.iv_edit_teacher);
        ivEditTeacher.setOnClickListener(this);
        starLayoutTeacherEdit = (StarLayout) findViewById(R.id.star_layout_teacher_edit);
        etTeacherComment = (EditText) findViewById(R.id.et_teacher_comment);
        llTeacherReply = (LinearLayout) findViewById(R.id.ll_teacher_reply);
        tvTeacherReplyName = (TextView) findViewById(R.id.tv_teacher_reply_name);
        tvTeacherReply = (TextView) findViewById(R.id.tv_teacher_reply);
        startLayoutSchoolShow = (StarLayout) findViewById(R.id.start_layout_school_show);
        ivEditSchool = (ImageView) findViewById(R.id.iv_edit_school);
        ivEditSchool.setOnClickListener(this);
        starLayoutSchoolEdit = (StarLayout) findViewById(R.id.star_layout_school_edit);
        etSchoolComment = (EditText) findViewById(R.id.et_school_comment);
        // 回复
        llSchoolReply = (LinearLayout) findViewById(R.id.ll_school_reply);
        tvSchoolReplyName = (TextView) findViewById(R.id.tv_school_reply_name);
        tvSchoolReply = (TextView) findViewById(R.id.tv_school_reply);
        // 修改
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);
    }
}
