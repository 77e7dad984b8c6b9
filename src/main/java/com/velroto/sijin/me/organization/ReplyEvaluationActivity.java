/*
 * Shows one order's evaluation of a course, a teacher and a school, and lets the signed-in user
 * reply to the sections their role allows. onCreate binds the views, reads the store and order ids
 * from the launch intent, shows a loading dialog and calls getData. getData fills the header, the
 * comment texts and the star scores, then sets each section's reply box and reply button by role
 * and by that section's is_reply flag. A reply button opens its edit box on the first tap and
 * sends the text through replyEvaluation on the next. A successful reply reloads the page through
 * getData and posts an order-list refresh event.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.javabean.EvaluationDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.StarLayout;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class ReplyEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivCourse;
    private ScrollView svContainer;
    private TextView tvCourseName, tvCoursePrice, tvTeacherName,
            tvEvaluationCourse, tvEvaluationTeacher, tvEvaluationSchool, tvReplyCourse,
            tvReplyTeacher, tvReplySchool;
    private LinearLayout llEditCourse, llEditTeacher, llEditSchool;
    private StarLayout starLayoutCourse, starLayoutTeacher, starLayoutSchool;
    private EditText etReplyCourse, etReplyTeacher, etReplySchool;
    private DialogLoading dialogLoading;
    /**
     * Both ids come from the launch intent and are sent unchanged with the fetch and reply
     * requests, so onCreate must read them before calling getData.
     */
    private String stores_id, order_id;

    /**
     * Callers must supply both ids here, since onCreate reads them back under the same extra keys.
     */
    public static void start(Context context, String stores_id, String order_id) {
        Intent intent = new Intent(context, ReplyEvaluationActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_evaluation);
        initView();
        fixKeyboard();
        stores_id = getIntent().getStringExtra("stores_id");
        order_id = getIntent().getStringExtra("order_id");
        // The dialog held in this field is closed by getData's callbacks; replyEvaluation replaces
        // it with a new one before each request.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData();
    }

    /**
     * Loads the evaluation and rebuilds the page from it. It runs at start and again after every
     * successful reply, so fresh is_reply flags decide each time which boxes show.
     */
    private void getData() {
        OkGoUtils.getInstance().getEvaluationInfo(stores_id, order_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                dialogLoading.dismiss();
                // The container is only made visible on success, once there is data to show in it.
                svContainer.setVisibility(View.VISIBLE);
                EvaluationDetailBean evaluationDetail = GsonUtils.fromJson(response, EvaluationDetailBean.class);
                tvCourseName.setText(evaluationDetail.getCourses_name());
                tvTeacherName.setText("教师: "+evaluationDetail.getTeacher_name());
                GlideUtils.loadRoundImg(ivCourse, evaluationDetail.getCourses_image_url(), 6);
                //按学员支付金额设置价格
                tvCoursePrice.setText(MyAppUtils.getPrice(evaluationDetail.getPay_amount()));
                tvEvaluationCourse.setText(evaluationDetail.getCourses_comment_desc());
                tvEvaluationTeacher.setText(evaluationDetail.getTeacher_comment_desc());
                tvEvaluationSchool.setText(evaluationDetail.getStores_comment_desc());

                int courseComment = evaluationDetail.getCourses_comment_score();
                int teacherComment = evaluationDetail.getTeacher_comment_score();
                int schoolComment = evaluationDetail.getStores_comment_score();
                starLayoutCourse.setStarNum(courseComment);
                starLayoutTeacher.setStarNum(teacherComment);
                starLayoutSchool.setStarNum(schoolComment);

                //管理端与老师端都默认隐藏编辑框
                llEditCourse.setVisibility(View.GONE);
                llEditTeacher.setVisibility(View.GONE);
                llEditSchool.setVisibility(View.GONE);

                //机构端和管理端
                if (UserHelper.isOrganization() || UserHelper.isSchool()) {
                    //先显示评论
                    //1显示0不显示
                    if (evaluationDetail.getStores_is_reply() == 1) {
                        llEditSchool.setVisibility(View.VISIBLE);
                        etReplySchool.setText(evaluationDetail.getStores_reply_desc());
                        etReplySchool.setEnabled(false);
                        tvReplySchool.setVisibility(View.GONE);
                    }
                    if (evaluationDetail.getCourse_is_reply() == 1) {
                        llEditCourse.setVisibility(View.VISIBLE);
                        etReplyCourse.setText(evaluationDetail.getCourses_reply_desc());
                        tvReplyCourse.setVisibility(View.GONE);
                        etReplyCourse.setEnabled(false);
                    }
                    if (evaluationDetail.getTeacher_is_reply() == 1) {
                        llEditTeacher.setVisibility(View.VISIBLE);
                        etReplyTeacher.setText(evaluationDetail.getTeacher_reply_desc());
                    }
                    tvReplyTeacher.setVisibility(View.GONE);
                    etReplyTeacher.setEnabled(false);
                }

                // For teachers the pattern is reversed. The school and course buttons are always
                // hidden and their boxes always locked, while the teacher section's button is
                // hidden only once teacher_is_reply is 1, so an unanswered teacher comment can
                // still get a reply.
                if (UserHelper.isTeacher()) {
                    //机构回复，则显示并不可编辑
                    if (evaluationDetail.getStores_is_reply() == 1) {
                        llEditSchool.setVisibility(View.VISIBLE);
                        etReplySchool.setText(evaluationDetail.getStores_reply_desc());
                    }
                    etReplySchool.setEnabled(false);
                    tvReplySchool.setVisibility(View.GONE);

                    //课程回复 1-回复过 0-未回复
                    if (evaluationDetail.getCourse_is_reply() == 1) {
                        llEditCourse.setVisibility(View.VISIBLE);
                        etReplyCourse.setText(evaluationDetail.getCourses_reply_desc());
                    }
                    tvReplyCourse.setVisibility(View.GONE);
                    etReplyCourse.setEnabled(false);
                    if (evaluationDetail.getTeacher_is_reply() == 1) {
                        llEditTeacher.setVisibility(View.VISIBLE);
                        etReplyTeacher.setText(evaluationDetail.getTeacher_reply_desc());

                        tvReplyTeacher.setVisibility(View.GONE);
                        etReplyTeacher.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                // On failure only the dialog is closed and the server message shown; no view is
                // updated from the response.
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * The three included sections reuse the same child ids, so each lookup is made on its own
     * container. A lookup on the activity would return only the first match.
     */
    private void initView() {
        LinearLayout ll_reply_course = findViewById(R.id.ll_reply_course);
        LinearLayout ll_reply_teacher = findViewById(R.id.ll_reply_teacher);
        LinearLayout ll_reply_school = findViewById(R.id.ll_reply_school);

        /*对课程的评价*/
        TextView tv_reply_type = ll_reply_course.findViewById(R.id.tv_reply_type);
        starLayoutCourse = ll_reply_course.findViewById(R.id.star_layout);
        llEditCourse = ll_reply_course.findViewById(R.id.ll_edit);
        tvEvaluationCourse = ll_reply_course.findViewById(R.id.tv_evaluation);
        etReplyCourse = ll_reply_course.findViewById(R.id.et_reply);
        tvReplyCourse = ll_reply_course.findViewById(R.id.tv_reply);

        /*对老师的评价*/
        TextView tv_reply_type1 = ll_reply_teacher.findViewById(R.id.tv_reply_type);
        starLayoutTeacher = ll_reply_teacher.findViewById(R.id.star_layout);
        tvEvaluationTeacher = ll_reply_teacher.findViewById(R.id.tv_evaluation);
        etReplyTeacher = ll_reply_teacher.findViewById(R.id.et_reply);
        llEditTeacher = ll_reply_teacher.findViewById(R.id.ll_edit);
        tvReplyTeacher = ll_reply_teacher.findViewById(R.id.tv_reply);

        /*对机构的评价*/
        TextView tv_reply_type2 = ll_reply_school.findViewById(R.id.tv_reply_type);
        starLayoutSchool = ll_reply_school.findViewById(R.id.star_layout);
        tvEvaluationSchool = ll_reply_school.findViewById(R.id.tv_evaluation);
        etReplySchool = ll_reply_school.findViewById(R.id.et_reply);
        llEditSchool = ll_reply_school.findViewById(R.id.ll_edit);
        tvReplySchool = ll_reply_school.findViewById(R.id.tv_reply);

        LinearLayout ll_order_detail = findViewById(R.id.ll_order_detail);
        ll_order_detail.setOnClickListener(this);

        ivCourse = findViewById(R.id.iv_course);
        ivCourse.setOnClickListener(this);
        tvCourseName = findViewById(R.id.tv_course_name);
        tvCourseName.setOnClickListener(this);
        tvCoursePrice = findViewById(R.id.tv_course_price);
        tvCoursePrice.setOnClickListener(this);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvTeacherName.setOnClickListener(this);
        svContainer = findViewById(R.id.sv_container);
        svContainer.setOnClickListener(this);
        // The three sections share one included layout, so their titles are set here in code.
        tv_reply_type.setText(R.string.course_evaluation);
        tv_reply_type2.setText(R.string.school_evaluation);
        tv_reply_type1.setText(R.string.teacher_evaluation);

        // Each reply button works in two taps. While its box is hidden, a tap opens the box,
        // relabels the button with the confirm text, enables and focuses the field and raises the
        // keyboard. Once the box is visible, a tap sends the field's text. The type passed is 1
        // for the course section, 2 for the teacher and 3 for the school.
        tvReplyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llEditCourse.getVisibility() == View.VISIBLE) {
                    //请求接口
                    replyEvaluation(1, etReplyCourse.getText().toString());
                } else {
                    llEditCourse.setVisibility(View.VISIBLE);
                    tvReplyCourse.setText("确定回复");
                    etReplyCourse.setEnabled(true);
                    etReplyCourse.requestFocus();
                    KeyboardUtils.showSoftInput(ReplyEvaluationActivity.this);
                }
            }
        });
        tvReplyTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llEditTeacher.getVisibility() == View.VISIBLE) {
                    replyEvaluation(2, etReplyTeacher.getText().toString());
                } else {
                    llEditTeacher.setVisibility(View.VISIBLE);
                    tvReplyTeacher.setText("确定回复");
                    etReplyTeacher.setEnabled(true);
                    etReplyTeacher.requestFocus();
                    KeyboardUtils.showSoftInput(ReplyEvaluationActivity.this);
                }
            }
        });
        tvReplySchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llEditSchool.getVisibility() == View.VISIBLE) {
                    replyEvaluation(3, etReplySchool.getText().toString());
                } else {
                    llEditSchool.setVisibility(View.VISIBLE);
                    tvReplySchool.setText("确定回复");
                    etReplySchool.setEnabled(true);
                    etReplySchool.requestFocus();
                    KeyboardUtils.showSoftInput(ReplyEvaluationActivity.this);
                }
            }
        });
    }

    /**
     * Sends one reply of the given type; an empty field returns with no request and no message, so
     * the box stays open for typing.
     */
    private void replyEvaluation(int type, String content) {
        if (TextUtils.isEmpty(content))
            return;
        // This dialog replaces the one in the field, so the getData call made on success closes
        // this dialog and not the first one.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().replyEvaluation(stores_id, order_id, type, content, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                // Reloading the page, instead of editing views locally, lets the new is_reply flag
                // hide the answered section's button and lock its box.
                getData();
                //通知订单列表刷新
                BusUtils.post("update_my_order", order_id);
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the order-detail row is handled here. Teachers get no navigation from it; other
        // roles open the detail page for this screen's order id.
        if (v.getId() == R.id.ll_order_detail) {
            if (UserHelper.isTeacher()) {
                return;
            } else {
                OrderDetailActivity.start(this, order_id);
            }
        }
    }
}
