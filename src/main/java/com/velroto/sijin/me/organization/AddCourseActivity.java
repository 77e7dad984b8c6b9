/*
 * Lets the user create a new course or edit an existing one, then preview it or submit it to the
 * server. An empty or missing courseId extra selects add mode with a fresh CourseDetailBean;
 * otherwise the course is fetched, the form is filled from it and several fields are locked.
 * Values that are not typed into EditTexts (cover path, detail text, purchase notice, experience
 * and fixed times, level, album) collect in the shared addCourseBean, partly through child
 * activities whose results arrive in onActivitySuccessResult. Submitting validates with
 * checkCourseField and copies the form with completeCourseData. It then uploads the cover, uploads
 * the album and sends the course, each step starting inside the previous step's success callback.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.component.Grid3SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AddAlbumAdapter;
import com.velroto.sijin.me.organization.adapter.ShowScheduleTimeAdapter;
import com.velroto.sijin.me.organization.javabean.CourseDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.List;

/**
 * 新增/编辑课程
 */
public class AddCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes tell onActivitySuccessResult which child screen returned, and so which bean
     * field receives the returned "editStr" or "timeStr" value.
     */
    public static final int REQUEST_CODE_EDIT_DETAIL = 1001;
    public static final int REQUEST_CODE_EDIT_NEED_KNOW = 1002;
    public static final int REQUEST_CODE_EXPERIENCE_TIME = 1003;
    public static final int REQUEST_CODE_FIXED_TIME = 1004;

    private TitleBarNormal titleAddCourse;  // 标题栏
    private TextView tvEditTip;    // 编辑课程时的文字提示
    private LinearLayout llContainer; // 信息输入区域
    private RelativeLayout rlUpload;  // 点击上传课程封面图[上传的图片尺寸比例为:3 * 2]
    private ImageView ivCourseCover;  // 编辑后的课程封面图片
    private EditText etCourseName;   // 课程名称
    private EditText etCourseShortName; // 课程简称
    private CommonItemNew itemCourseDetail; // 课程详情: 为必填信息，可以点击，跳转到编辑界面
    private EditText etCoursePrice; // 课程价格
    private RecyclerView rvCourseAlbum; // 课程相册
    private CommonItemNew itemCourseLevel;  // 课程水平
    private EditText etCourseDuration; // 单节课时
    private EditText etCourseNumber;  // 课程节数
    private EditText etClassNumber; // 班级容纳人数
    private ImageView ivCanExperience;  // 是否可体验
    private LinearLayout llCanExperience;
    private LinearLayout llExperienceOption;  // 是否可体验的配置项
    private LinearLayout llCourseNumber;  // 课程节数
    private LinearLayout llStudentNum;   // 班级人数
    private EditText etExperiencePrice;  // 一节体验课的价格
    private LinearLayout llCourseDuration;  // 课程课时
    private EditText etExperienceDuration;   // 一节体验课的体验时长
    private LinearLayout llExperienceTime;
    private RecyclerView rvExperienceTime;  // 体验时间
    private LinearLayout llCourseTerm;  // 课程有效期
    private LinearLayout llCourseOpenType; // 开课类型
    private EditText etValidAt; // 课程有效期 单位[月]
    private LinearLayout llFixedOpen;   // 定时开课
    private ImageView ivFixedOpen; // 定时开课
    private LinearLayout llFullOpen;  // 满员开课
    private ImageView ivFullOpen;   // 满员开课
    private LinearLayout llQuestionMark;  // 问号
    private LinearLayout llFixedTime;  // 定时开课选项
    private RecyclerView rvFixedTime;  // 定时开课选项
    private CommonItemNew itemNeedKnow; // 购买须知
    private Button btnSubmit;  // 提交按钮

    /**
     * Derived in initData from courseId and passed to addCourse, so the same request call serves
     * both creating and updating.
     */
    private boolean isAdd;  // 是否是新增
    private String courseId;  // 编辑的时候需要courseId
    private String stores_id;  // 新增的时候需要stores_id
    /**
     * Shared form state for the preview, validation and submit paths. In add mode it is created at
     * once in initData; in edit mode it is assigned only when getCourseInfo succeeds, replacing it
     * with the parsed server response.
     */
    private CourseDetailBean addCourseBean;
    private AddAlbumAdapter addAlbumAdapter;
    private ShowScheduleTimeAdapter experienceTimeAdapter;  // 体验时间适配器
    private ShowScheduleTimeAdapter fixedTimeAdapter;  // 定时开课时间适配器

    private DialogLoading dialogLoading;

    private int PIC_NUMS = 9;

    /**
     * Either id may be null. A null or empty course_id opens add mode, and stores_id is stored on
     * new beans and passed to addCourse.
     */
    public static void start(Context context, String course_id, String stores_id) {
        Intent starter = new Intent(context, AddCourseActivity.class);
        starter.putExtra("courseId", course_id);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);
        // setFinishWithTip is paired with removeFinishWithTip, which is called only on the
        // successful submit path just before finish().
        fixKeyboard();
        setFinishWithTip();
        // Extras must be read before initData, because initData chooses add or edit mode from
        // courseId.
        courseId = getIntent().getStringExtra("courseId");
        stores_id = getIntent().getStringExtra("stores_id");
        initViews();
        initData();
    }

    private void initViews() {
        titleAddCourse = findViewById(R.id.title_add_course);
        // Preview path: runs the same validation and bean fill as submit but uploads nothing, so
        // the JSON handed to CourseDetailActivity may still hold local picture paths.
        titleAddCourse.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkCourseField()) return;
                completeCourseData();
                CourseDetailActivity.start(AddCourseActivity.this, GsonUtils.toJson(addCourseBean), true);
            }
        });
        tvEditTip = findViewById(R.id.tv_edit_tip);
        llContainer = findViewById(R.id.ll_container);
        rlUpload = findViewById(R.id.rl_upload);
        ivCourseCover = findViewById(R.id.iv_course_cover);
        etCourseName = findViewById(R.id.et_course_name);
        etCourseShortName = findViewById(R.id.et_course_short_name);
        itemCourseDetail = findViewById(R.id.item_course_detail);
        etCoursePrice = findViewById(R.id.et_course_price);
        rvCourseAlbum = findViewById(R.id.rv_course_album);
        itemCourseLevel = findViewById(R.id.item_course_level);
        etCourseDuration = findViewById(R.id.et_course_duration);
        etCourseNumber = findViewById(R.id.et_course_number);
        etClassNumber = findViewById(R.id.et_student_num);
        llCanExperience = findViewById(R.id.ll_can_experience);
        llExperienceOption = findViewById(R.id.ll_experience_option);
        llCourseNumber = findViewById(R.id.ll_course_number);
        llStudentNum = findViewById(R.id.ll_student_num);
        etExperiencePrice = findViewById(R.id.et_experience_price);
        llCourseDuration = findViewById(R.id.ll_course_duration);
        etExperienceDuration = findViewById(R.id.et_experience_duration);
        llExperienceTime = findViewById(R.id.ll_experience_time);
        rvExperienceTime = findViewById(R.id.rv_experience_time);
        llCourseTerm = findViewById(R.id.ll_course_term);
        llCourseOpenType = findViewById(R.id.ll_course_open_type);
        etValidAt = findViewById(R.id.et_course_term);
        llFixedOpen = findViewById(R.id.ll_fixed_open);
        ivFixedOpen = findViewById(R.id.iv_fixed_open);
        llFullOpen = findViewById(R.id.ll_full_open);
        ivFullOpen = findViewById(R.id.iv_full_open);
        llQuestionMark = findViewById(R.id.ll_question_mark);
        llFixedTime = findViewById(R.id.ll_fixed_time);
        rvFixedTime = findViewById(R.id.rv_fixed_time);
        itemNeedKnow = findViewById(R.id.item_need_know);
        ivCanExperience = findViewById(R.id.iv_can_experience);
        btnSubmit = findViewById(R.id.btn_submit);

        // All these views route into the single onClick switch below, keyed by view id.
        rlUpload.setOnClickListener(this);
        itemCourseLevel.setOnClickListener(this);
        llCanExperience.setOnClickListener(this);
        llFixedOpen.setOnClickListener(this);
        llFullOpen.setOnClickListener(this);
        llQuestionMark.setOnClickListener(this);
        itemCourseDetail.setOnClickListener(this);
        itemNeedKnow.setOnClickListener(this);
        llExperienceTime.setOnClickListener(this);
        llFixedTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // 设置适配器
        experienceTimeAdapter = new ShowScheduleTimeAdapter(this);
        // Experience times and fixed opening times use separate ShowScheduleTimeAdapter instances,
        // so each list is refilled independently through timeStrToList.
        rvExperienceTime.setLayoutManager(new LinearLayoutManager(this));
        rvExperienceTime.setAdapter(experienceTimeAdapter);

        fixedTimeAdapter = new ShowScheduleTimeAdapter(this);
        rvFixedTime.setLayoutManager(new LinearLayoutManager(this));
        rvFixedTime.setAdapter(fixedTimeAdapter);

        addAlbumAdapter = new AddAlbumAdapter();
        // The album is shown as a three-column grid, with the spacing supplied by
        // Grid3SpanDecoration.
        rvCourseAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        rvCourseAlbum.addItemDecoration(new Grid3SpanDecoration());
        rvCourseAlbum.setAdapter(addAlbumAdapter);
    }

    private void initData() {
        // TextUtils.isEmpty is true for both null and "", so a start call without a course id
        // yields add mode.
        isAdd = TextUtils.isEmpty(courseId);
        if (!isAdd) {
            titleAddCourse.setTitle(R.string.edit_course);
            // The loading dialog is dismissed in both the success and the failure callback.
            dialogLoading = DialogLoading.show(getSupportFragmentManager());
            OkGoUtils.getInstance().getCourseInfo(courseId, new OkGoStringCallback() {
                @Override
                public void onSuccess(String msg, String successCode) {
                    dialogLoading.dismiss();
                    // The parsed response becomes the working bean. Later edits and
                    // completeCourseData write over its fields, so anything the form never touches
                    // keeps the server value.
                    CourseDetailBean courseDetailBean = GsonUtils.fromJson(msg, CourseDetailBean.class);
                    addCourseBean = courseDetailBean;
                    llContainer.setVisibility(View.VISIBLE);
                    tvEditTip.setVisibility(View.VISIBLE);
                    // In edit mode name, short name, level, duration, lesson count, class size,
                    // valid period and open type are locked. Price, cover, album, detail, notice
                    // and experience settings stay editable.
                    etCourseName.setEnabled(false);
                    etCourseShortName.setEnabled(false);
                    itemCourseLevel.setEnabled(false);
                    etCourseDuration.setEnabled(false);
                    etCourseNumber.setEnabled(false);
                    etClassNumber.setEnabled(false);
                    etValidAt.setEnabled(false);
                    llFixedOpen.setEnabled(false);
                    llFullOpen.setEnabled(false);

                    GlideUtils.loadImg(ivCourseCover, addCourseBean.getImage_url());
                    etCourseName.setText(addCourseBean.getName());
                    etCourseShortName.setText(addCourseBean.getShort_name());
                    // Detail and notice items only show a "has set" label; the text itself lives
                    // in the bean and is passed to EditTextActivity when tapped.
                    itemCourseDetail.setDetail(R.string.hasSet);
                    etCoursePrice.setText(addCourseBean.getPrice());
                    // The album adapter is filled from the course's image list returned by the
                    // server.
                    addAlbumAdapter.getNetPicList(addCourseBean.getImages());
                    // chooseType both updates the label and writes the level back. Level is
                    // 1-based into getCourseLevelList: level 2 shows the element at index 1.
                    chooseType(addCourseBean.getLevel());
                    etCourseNumber.setText(addCourseBean.getCourse_number());
                    etCourseDuration.setText(addCourseBean.getCourse_min());
                    etClassNumber.setText(addCourseBean.getCourse_class_number());
                    // is_experience uses 1 for yes and 2 for no, the same encoding the toggle in
                    // onClick and the add-mode default use.
                    ivCanExperience.setSelected(addCourseBean.getIs_experience() == 1);
                    llExperienceOption.setVisibility(ivCanExperience.isSelected() ? View.VISIBLE : View.GONE);
                    etExperiencePrice.setText(addCourseBean.getExperience_price());
                    etExperienceDuration.setText(addCourseBean.getExperience_duration());
                    experienceTimeAdapter.timeStrToList(addCourseBean.getExperience_time());
                    etValidAt.setText(addCourseBean.getValid_at());
                    // Type 1 selects fixed-time opening and shows its time list; type 2 selects
                    // full-class opening and hides it. Any other value leaves both icons
                    // unselected, and checkCourseField then asks for an open type.
                    if (addCourseBean.getType() == 1) {
                        ivFixedOpen.setSelected(true);
                        ivFullOpen.setSelected(false);
                        llFixedTime.setVisibility(View.VISIBLE);
                        fixedTimeAdapter.timeStrToList(addCourseBean.getFix_time());
                    } else if (addCourseBean.getType() == 2) {
                        ivFixedOpen.setSelected(false);
                        ivFullOpen.setSelected(true);
                        llFixedTime.setVisibility(View.GONE);
                    }
                    itemNeedKnow.setDetail(R.string.hasSet);
                }

                @Override
                public void onFailed(int failCode, String msg, String errMsg) {
                    // On failure the whole input area stays hidden, so no half-filled form is
                    // shown.
                    llContainer.setVisibility(View.GONE);
                    dialogLoading.dismiss();
                    ToastUtils.showLong(msg);
                }
            });
        } else {
            titleAddCourse.setTitle(R.string.new_add_course);
            // Add-mode defaults: no experience class (2), level 1, and an album list produced by
            // the adapter. The level label is not filled here because chooseType is not called.
            addCourseBean = new CourseDetailBean();
            addCourseBean.setStores_id(stores_id);
            addCourseBean.setIs_experience(2);
            addCourseBean.setLevel(1);
            addCourseBean.setImages(addAlbumAdapter.initEmptyList());
            // In add mode the form is shown immediately, since there is nothing to load.
            llContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_upload:
                // Crops to a 3:2 ratio for the cover. Only the local path is stored here; the
                // upload waits until submit.
                PicUtils.chooseCropPic(this, 3, 2, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String bitmapPath) {
                        addCourseBean.setImage_url(bitmapPath);
                        GlideUtils.loadImg(ivCourseCover, bitmapPath);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.item_course_level:
                showCourseLevelDialog();
                break;
            case R.id.ll_can_experience:
                // The icon's selected state is the source of truth: it is flipped, and the bean
                // flag (1 on, 2 off) is kept in sync. Hiding the options does not clear the
                // experience inputs.
                boolean isSelected = !ivCanExperience.isSelected();
                addCourseBean.setIs_experience(isSelected ? 1 : 2);
                ivCanExperience.setSelected(isSelected);
                llExperienceOption.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_fixed_open:
                // The open-type choices only change icon selection here; completeCourseData turns
                // the selection into bean type 1 or 2.
                ivFixedOpen.setSelected(true);
                ivFullOpen.setSelected(false);
                llFixedTime.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_full_open:
                ivFixedOpen.setSelected(false);
                ivFullOpen.setSelected(true);
                llFixedTime.setVisibility(View.GONE);
                break;
            case R.id.ll_question_mark:
                ToastUtils.showShort("点击了问号");
                break;
            case R.id.item_course_detail:
                // The current text is passed in so the user edits the existing value; the result
                // comes back under REQUEST_CODE_EDIT_DETAIL.
                EditTextActivity.start(this, getResources().getString(R.string.course_detail),
                        addCourseBean.getInfo(), REQUEST_CODE_EDIT_DETAIL);
                break;
            case R.id.item_need_know:
                EditTextActivity.start(this, getResources().getString(R.string.buy_need_know),
                        addCourseBean.getP_information(), REQUEST_CODE_EDIT_NEED_KNOW);
                break;
            case R.id.ll_experience_time:
                // The experience picker receives the current time string and the flag true. The
                // fixed-time picker below receives the lesson duration instead.
                ScheduleTimeActivity.start(this, REQUEST_CODE_EXPERIENCE_TIME,
                        addCourseBean.getExperience_time(), true);
                break;
            case R.id.ll_fixed_time:
                // The fixed-time picker needs a positive integer duration. "45" opens it, while ""
                // or "0" shows the toast. "4.5" makes Integer.valueOf throw NumberFormatException,
                // which is caught and shows the same toast.
                String stringCourseDuration = etCourseDuration.getText().toString();
                try {
                    if (!TextUtils.isEmpty(stringCourseDuration) && Integer.valueOf(stringCourseDuration) > 0) {
                        ScheduleTimeActivity.start(this, REQUEST_CODE_FIXED_TIME,
                                Integer.valueOf(stringCourseDuration), addCourseBean.getFix_time());
                    } else {
                        ToastUtils.showLong("请填写正确的课时");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showLong("请填写正确的课时");
                }
                break;
            case R.id.btn_submit:
                // Validate and fill the bean first; a failed check returns before any dialog or
                // upload starts. The loading dialog then spans all three chained steps and is
                // dismissed on every success or failure end.
                if (!checkCourseField()) return;
                completeCourseData();
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                PicUtils.uploadPic(addCourseBean.getImage_url(), new PicUtils.OnUploadPicListener() {
                    @Override
                    public void onUpLoadSuccess(String resultUrl) {
                        // An empty upload result keeps whatever image_url the bean already holds.
                        if (!TextUtils.isEmpty(resultUrl)) {
                            addCourseBean.setImage_url(resultUrl);
                        }
                        // 上传相册
                        PicUtils.uploadPicList(addAlbumAdapter.getData(), new PicUtils.OnUploadPicListListener() {
                            @Override
                            public void onUpLoadSuccess(List<String> resultList) {
                                // The uploaded list replaces the album in the bean before
                                // addCourse sends it.
                                addCourseBean.setImages(resultList);
                                OkGoUtils.getInstance().addCourse(stores_id, addCourseBean, isAdd, new OkGoStringCallback() {
                                    @Override
                                    public void onSuccess(String msg, String successCode) {
                                        dialogLoading.dismiss();
                                        removeFinishWithTip();
                                        // The success toast displays successCode as its text.
                                        ToastUtils.showLong(successCode);
                                        // Posts the "update_course" bus tag so that subscribers
                                        // elsewhere can refresh their course data.
                                        BusUtils.post("update_course", "");
                                        AddCourseActivity.this.finish();
                                    }

                                    @Override
                                    public void onFailed(int failCode, String msg, String errMsg) {
                                        // On a failed addCourse the adapter is refilled with the
                                        // list returned by the upload step, so the album shows the
                                        // uploaded pictures.
                                        addAlbumAdapter.getNetPicList(resultList);
                                        dialogLoading.dismiss();
                                        ToastUtils.showLong(msg);
                                    }
                                });
                            }

                            @Override
                            public void onUpLoadFail(int failCode, String msg, String errMsg) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });
                    }

                    @Override
                    public void onUpLoadFail(int failCode, String msg, String errMsg) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                });
                break;
        }
    }

    /**
     * 完善课程信息(用于传给预览界面)
     */
    private void completeCourseData() {
        // This repeats the validation already done by both callers; if it fails, the bean is left
        // unchanged.
        if (!checkCourseField()) return;
        String name = etCourseName.getText().toString();
        String short_name = etCourseShortName.getText().toString();
        String price = etCoursePrice.getText().toString();
        String course_min = etCourseDuration.getText().toString();
        String course_number = etCourseNumber.getText().toString();
        String course_class_number = etClassNumber.getText().toString();
        String validAt = etValidAt.getText().toString();
        addCourseBean.setName(name);
        addCourseBean.setShort_name(short_name);
        addCourseBean.setPrice(price);
        addCourseBean.setCourse_min(course_min);
        addCourseBean.setCourse_number(course_number);
        addCourseBean.setCourse_class_number(course_class_number);
        addCourseBean.setValid_at(validAt);

        // Experience price and duration are copied only while the toggle is on; otherwise the bean
        // keeps earlier values, such as those loaded in edit mode.
        if (ivCanExperience.isSelected()) {
            String experienceDuration = etExperienceDuration.getText().toString();
            String experiencePrice = etExperiencePrice.getText().toString();
            addCourseBean.setExperience_price(experiencePrice);
            addCourseBean.setExperience_duration(experienceDuration);
        }

        // Maps icon selection to type: fixed opening is 1, full-class opening is 2.
        if ((!ivFixedOpen.isSelected()) && (!ivFullOpen.isSelected())) {
            ToastUtils.showLong("请选择开课类型");
        } else if (ivFixedOpen.isSelected()) {
            addCourseBean.setType(1);
        } else if (ivFullOpen.isSelected()) {
            addCourseBean.setType(2);
        }
        // The album in the bean is taken from the adapter's current data.
        addCourseBean.setImages(addAlbumAdapter.getData());
    }

    private boolean checkCourseField() {
        String name = etCourseName.getText().toString();
        String short_name = etCourseShortName.getText().toString();
        String price = etCoursePrice.getText().toString();
        String course_min = etCourseDuration.getText().toString();
        String course_number = etCourseNumber.getText().toString();
        String course_class_number = etClassNumber.getText().toString();
        String validAt = etValidAt.getText().toString();

        // Seven text inputs are required, together with the purchase notice and course detail held
        // in the bean.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(short_name) || TextUtils.isEmpty(price) ||
                TextUtils.isEmpty(course_min) || TextUtils.isEmpty(course_number) || TextUtils.isEmpty(course_class_number) ||
                TextUtils.isEmpty(validAt) || TextUtils.isEmpty(addCourseBean.getP_information()) || TextUtils.isEmpty(addCourseBean.getInfo())
        ) {
            ToastUtils.showLong(R.string.plz_input_must);
            return false;
        }

        // 课程有效期 && 单节课时 && 课程节数 不得小于1
        if (MyAppUtils.isDecimal(validAt) && Double.valueOf(validAt) < 1) {
            ToastUtils.showLong("课程有效期不得小于1个月");
            return false;
        }

        if (MyAppUtils.isDecimal(course_min) && Double.valueOf(course_min) < 1) {
            ToastUtils.showLong("单节课时不得小于1分钟");
            return false;
        }

        if (MyAppUtils.isDecimal(course_number) && Double.valueOf(course_number) < 1) {
            ToastUtils.showLong("课程节数不得小于1节");
            return false;
        }

        // 数字判断
        if (!MyAppUtils.isDecimal(price)) {
            ToastUtils.showLong("请输入正确的课程价格");
            return false;
        }
        if (Double.valueOf(price) < 1) {
            ToastUtils.showLong(R.string.min_price_tip);
            return false;
        }

        // Experience checks run only while the toggle is on. The duration must be non-empty, and
        // the experience price must be numeric and at least 1.
        if (ivCanExperience.isSelected()) {
            String experienceDuration = etExperienceDuration.getText().toString();
            String experiencePrice = etExperiencePrice.getText().toString();
            if (TextUtils.isEmpty(experienceDuration) || TextUtils.isEmpty(experiencePrice) || TextUtils.isEmpty(addCourseBean.getExperience_time())) {
                ToastUtils.showLong("请填写体验课信息");
                return false;
            }
            if (!MyAppUtils.isDecimal(experiencePrice)) {
                ToastUtils.showLong("请输入正确的课程价格");
                return false;
            }
            if (Double.valueOf(experiencePrice) < 1) {
                ToastUtils.showLong(R.string.min_price_tip);
                return false;
            }
        }

        if ((!ivFixedOpen.isSelected()) && (!ivFullOpen.isSelected())) {
            ToastUtils.showLong(R.string.plz_choose_open_class_type);
            return false;
        }

        // Fixed-time opening also needs at least a stored time string from the fixed-time picker.
        if (ivFixedOpen.isSelected() && TextUtils.isEmpty(addCourseBean.getFix_time())) {
            ToastUtils.showLong("请填写上课时间");
            return false;
        }

        // 判断是否已上传课程封面图片
        if (TextUtils.isEmpty(addCourseBean.getImage_url())) {
            ToastUtils.showLong("请上传课程封面");
            return false;
        }

        // 判断是否已上传课程相册
        if (addAlbumAdapter.getData().isEmpty()) {
            ToastUtils.showLong("请上传课程相册");
            return false;
        }
        return true;
    }

    private void showCourseLevelDialog() {
        CommonChooseDialog.newInstance()
                .setData(MyAppUtils.getCourseLevelList())
                .setOptionsSelectChangeListener((options1, option2, options3) -> {
                    // The dialog index is 0-based and level is 1-based: the first option (0)
                    // becomes level 1.
                    int selectType = options1 + 1;
                    chooseType(selectType);
                })
                .show(getSupportFragmentManager());
    }

    private void chooseType(int selectType) {
        // selectType must lie between 1 and the level list size, or get() throws
        // IndexOutOfBoundsException.
        itemCourseLevel.setDetail(MyAppUtils.getCourseLevelList().get(selectType - 1));
        addCourseBean.setLevel(selectType);
    }

    /**********************************************************************************************/
    // 返回操作
    /**********************************************************************************************/
    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        // EditTextActivity results carry the text under "editStr", and ScheduleTimeActivity
        // results under "timeStr". data is used without a null check.
        super.onActivitySuccessResult(requestCode, data);
        if (requestCode == REQUEST_CODE_EDIT_NEED_KNOW) {
            String needKnow = data.getStringExtra("editStr");
            addCourseBean.setP_information(needKnow);
            itemNeedKnow.setDetail(R.string.hasSet);
        } else if (requestCode == REQUEST_CODE_EDIT_DETAIL) {
            // 课程介绍
            String courseDetail = data.getStringExtra("editStr");
            addCourseBean.setInfo(courseDetail);
            itemCourseDetail.setDetail(R.string.hasSet);
        } else if (requestCode == REQUEST_CODE_EXPERIENCE_TIME) {  // 体验时间
            String experienceTime = data.getStringExtra("timeStr");
            addCourseBean.setExperience_time(experienceTime);
            // The raw time string is stored in the bean for validation and submit, and is also
            // parsed into the list shown on screen.
            experienceTimeAdapter.timeStrToList(experienceTime);
        } else if (requestCode == REQUEST_CODE_FIXED_TIME) { // 定时开课时间
            String fixTime = data.getStringExtra("timeStr");
            addCourseBean.setFix_time(fixTime);
            // A new fixed-time string replaces the previous one in both the bean and the displayed
            // list.
            fixedTimeAdapter.timeStrToList(fixTime);
        }
    }
}
