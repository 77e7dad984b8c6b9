/*
 * Shows one course's detail page in one of two modes. In preview mode the course comes as a JSON
 * string in the launching intent; in live mode the page fetches course info by id, plus a paged
 * list of evaluations. Every detail section sits in one inflated header view placed above the
 * evaluation rows of a single RecyclerView, and the refresh layout's load-more gesture fetches
 * further evaluation pages. onCreate runs initView before initData because initData writes into
 * the views and adapters that initView creates. Bottom-bar actions, teacher taps and ordering all
 * read courseDetailBean, which is assigned only when the live course request succeeds.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.FalsifyFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.home.adapter.BannerAdapter;
import com.velroto.sijin.home.adapter.CourseEvaluationAdapter;
import com.velroto.sijin.home.adapter.StarTeacherAdapter;
import com.velroto.sijin.home.javabean.CourseTeacherBean;
import com.velroto.sijin.home.javabean.EvaluationBean;
import com.velroto.sijin.home.popupwindow.DialogChooseCourse;
import com.velroto.sijin.home.popupwindow.DialogChooseTeacher;
import com.velroto.sijin.home.popupwindow.DialogMoreCoupon;
import com.velroto.sijin.me.organization.adapter.ShowScheduleTimeAdapter;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.organization.javabean.CourseDetailBean;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;
import com.velroto.sijin.utils.component.AutoScrollViewPager;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.component.StarLayout;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All clicks registered with this in initView are routed into the single onClick switch keyed on
 * view id.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw course JSON read from the intent in preview mode; it is parsed once in initData into a
     * local bean and not stored as courseDetailBean.
     */
    private String courseJson;

    /**
     * Opens the page in preview mode, with the course passed as JSON instead of an id, so initData
     * sends no course or evaluation request.
     */
    public static void start(Context context, String courseJson, boolean isPreview) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseJson", courseJson);
        intent.putExtra("isPreview", true);
        context.startActivity(intent);
    }

    /**
     * Opens the page in live mode with only the course id; the page then loads course info and
     * evaluations itself.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", id);
        intent.putExtra("isPreview", false);
        context.startActivity(intent);
    }

    private SmartRefreshLayout srlList;
    private RecyclerView rvCourseDetail;
    private AutoScrollViewPager autoScrollViewPager;
    private TextView tvPageNum;
    private TextView tvCoursePrice;
    private StarLayout starLayout;
    private TextView tvSold;
    private TextView tvClassNum;
    private RecyclerView rvCoupon;
    private TextView tvCourseShortName;
    private TextView tvSchoolName;
    private TextView tvCourseDuration;
    private TextView tvCourseNumber;
    private TextView tvCourseDetail;
    private TextView tvBuyNeedKnow;
    private LinearLayout llTeacher;
    private RecyclerView rvTeacher;
    private LinearLayout llCanExperience;
    private TextView tvExperiencePrice;
    private TextView tvExperienceDuration;
    private RecyclerView rvExperienceTime;
    private LinearLayout llSchool;
    private Button btnGoSchool;
    private ImageView ivSchool;
    private TextView tvSchoolCourseNumber;
    private TextView tvCourseName;
    private LinearLayout llEvaluationHeader;

    private TextView tvOpenClassType;
    private RecyclerView rvFixedTime;

    /**
     * The evaluation adapter also owns the header view that holds every detail section, so its
     * data drives the whole scrolling page.
     */
    private StarTeacherAdapter teacherAdapter;
    private BaseStringAdapter couponAdapter;
    private CourseEvaluationAdapter evaluationAdapter;
    private LinearLayout llBottom;
    private boolean isPreview;//是否是预览
    /**
     * Assigned only in the live success callback; it stays null in preview mode and until the
     * course request returns.
     */
    private CourseDetailBean courseDetailBean;

    /**
     * Sent with the course info and evaluation requests, used as the course parameter of the
     * collection request and passed to the teacher-choice dialog; it stays null in preview mode.
     */
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Black status bar with light icons, with content kept clear of the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor("#000000").statusBarDarkFont(false).init();
        initView();
        initData();
    }

    private void initData() {
        // A missing extra falls back to live mode.
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        if (isPreview) {
            courseJson = getIntent().getStringExtra("courseJson");
            CourseDetailBean detailBean = GsonUtils.fromJson(courseJson, CourseDetailBean.class);
            srlList.setVisibility(View.VISIBLE);
            // Preview hides the bottom bar, so the call, collect and buy actions cannot be reached
            // there.
            llBottom.setVisibility(View.GONE);
            srlList.setRefreshFooter(new FalsifyFooter(this));
            // setBannerList returns early when no non-empty image exists, leaving the pager
            // without an adapter.
            setBannerList(detailBean.getImages());
            setData(detailBean);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            // The loading dialog is dismissed in both callbacks of the course request, so it
            // covers that request only and not the evaluation request.
            DialogLoading dialog = DialogLoading.show(getSupportFragmentManager());
            OkGoUtils.getInstance().getCourseInfo(courseId, new OkGoStringCallback() {
                @Override
                public void onSuccess(String result, String message) {
                    dialog.dismiss();
                    // These containers are made visible only once course data has arrived.
                    srlList.setVisibility(View.VISIBLE);
                    llSchool.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    starLayout.setVisibility(View.VISIBLE);

                    // Kept in the field because click handlers and dialogs later read store id,
                    // phone, name and prices from it.
                    courseDetailBean = GsonUtils.fromJson(result, CourseDetailBean.class);
                    setBannerList(courseDetailBean.getImages());
                    setData(courseDetailBean);
                    int status = courseDetailBean.getStatus();
                    // status 1 means the course is on sale
                    boolean canBy = status == 1;
                    // When the course is not on sale, the buy button is disabled and its label
                    // switches to the closed-course text.
                    tvBuyNow.setEnabled(canBy);
                    tvBuyNow.setText(canBy ? R.string.buy_now : R.string.course_had_close);
                    // The complaint entry is shown only after a successful live load, since its
                    // click reads courseDetailBean.
                    llMore.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(int errorCode, String msg, String data) {
                    dialog.dismiss();
                    ToastUtils.showLong(msg);
                }
            });
            // The first evaluation page is requested right away, alongside the course request, not
            // after it returns.
            getEvaluationList(false);
        }
        // Seeds the evaluation adapter with an empty list so the header can render at once; in
        // live mode the evaluation rows arrive later through loadSuccess.
        List<EvaluationBean> list = new ArrayList<>();
        evaluationAdapter.setNewData(list);
    }

    /**
     * Fetches one page of 20 evaluations for courseId, with the page number taken from the
     * adapter's getNowPage for the given isLoadMore flag; results and failures are handed back to
     * the adapter.
     */
    private void getEvaluationList(boolean isLoadMore) {
        OkGoUtils.getInstance().getCourseEvaluationList(courseId, -1, evaluationAdapter.getNowPage(isLoadMore),
                20, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        evaluationAdapter.loadSuccess(isLoadMore, result);
                        // Checks the adapter's whole data after loadSuccess, so the evaluation
                        // header stays visible as long as any evaluation is loaded.
                        if (evaluationAdapter.getData().isEmpty()) {
                            llEvaluationHeader.setVisibility(View.GONE);
                        } else {
                            llEvaluationHeader.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, String data) {
                        evaluationAdapter.loadFailed();
                        ToastUtils.showLong(msg);
                    }
                });
    }

    /**
     * Fills the header from a bean in both modes. Rating, sales, store, coupon and teacher
     * sections are filled only in live mode; names, prices, lesson info, collection state,
     * experience and schedule are set in both modes.
     */
    private void setData(CourseDetailBean detailBean) {
        tvCourseName.setText(detailBean.getName());
        tvCourseShortName.setText(detailBean.getShort_name());
        tvCoursePrice.setText(MyAppUtils.getPrice(detailBean.getPrice()));
        // Worked example: course_class_number 12 gives "班级人数:12人"; on the next lines course_min 45
        // gives "45分钟/节".
        tvClassNum.setText("班级人数:" + detailBean.getCourse_class_number() + "人");
        tvCourseDetail.setText(detailBean.getInfo());
        tvBuyNeedKnow.setText(detailBean.getP_information());
        tvCourseDuration.setText(detailBean.getCourse_min() + "分钟/节");
        tvCourseNumber.setText("共" + detailBean.getCourse_number() + "节");
        // Validity is shown in months, e.g. valid_at 6 gives "6个月".
        tvValidAt.setText(detailBean.getValid_at() + "个月");

        if (!isPreview) {
            starLayout.setStarNum(detailBean.getScore());
            tvSold.setText("已售:" + detailBean.getPay_nums());
            tvSchoolName.setText(detailBean.getStores_name());
            tvSchoolCourseNumber.setText(detailBean.getStores_courses_nums() + "个课程");

            // Store image is loaded with rounded corners of radius 4.
            GlideUtils.loadRoundImg(ivSchool, detailBean.getStores_image(), 4);

            // Only coupon titles are shown as chips; the more-coupon dialog later receives just
            // the store and course ids.
            List<CouponManageBean> couponList = detailBean.getCoupons_list();
            List<String> couponNameList = new ArrayList<>();
            for (CouponManageBean couponBean : couponList) {
                couponNameList.add(couponBean.getTitle());
            }
            couponAdapter.setNewData(couponNameList);
            // With no coupons, the coupon row and its entry to the more-coupon dialog are hidden.
            if (couponNameList.isEmpty()) {
                llMoreCoupon.setVisibility(View.GONE);
            } else {
                llMoreCoupon.setVisibility(View.VISIBLE);
            }

            List<TeacherManageBean> teacherList = detailBean.getTeacher_list();
            teacherAdapter.setNewData(teacherList);
            // An empty teacher list hides the whole teacher section, including its "more" entry.
            if (!teacherList.isEmpty()) {
                llTeacher.setVisibility(View.VISIBLE);
            } else {
                llTeacher.setVisibility(View.GONE);
            }
        }
        // The icon's selected state is what collection() reads to decide between adding and
        // removing, so it must reflect the server value here.
        ivCollection.setSelected(detailBean.isCollection());
        int is_experience = detailBean.getIs_experience();
        // The experience block appears only when is_experience equals 1; any other value hides it.
        if (is_experience == 1) {
            llCanExperience.setVisibility(View.VISIBLE);
            tvExperiencePrice.setText("体验课价格: " + MyAppUtils.getPrice(detailBean.getExperience_price()));
            tvExperienceDuration.setText("单次体验时长: " + detailBean.getExperience_duration() + "分钟");
            String scheduleIds = detailBean.getExperience_time();
            // The raw experience_time string is handed to the adapter, which turns it into rows.
            experienceTimeAdapter.timeStrToList(scheduleIds);

        } else {
            llCanExperience.setVisibility(View.GONE);
        }

        int type = detailBean.getType();

        // type 1 means classes start at fixed times
        if (type == 1) {
            tvOpenClassType.setText(R.string.open_class_fixed_time);
            // Fixed start times also arrive as a string and go through the same adapter method.
            fixedTimeAdapter.timeStrToList(detailBean.getFix_time());
            rvFixedTime.setVisibility(View.VISIBLE);
        } else {
            // Any type other than 1 shows the full-class text and hides the fixed-time list.
            tvOpenClassType.setText(R.string.open_class_full_student);
            rvFixedTime.setVisibility(View.GONE);
        }
    }

    private TextView tvValidAt;
    private ShowScheduleTimeAdapter experienceTimeAdapter;
    private ShowScheduleTimeAdapter fixedTimeAdapter;

    /**
     * Builds banner pages from the non-empty image URLs. Example: ["a.jpg", "", "b.jpg"] gives two
     * pages and the label "1/2", with auto-scroll every 5000 ms, and selecting index 1 shows
     * "2/2". A single image gives "1/1" with no auto-scroll or page listener. An empty or
     * all-blank list returns before the pager or label is touched.
     */
    private void setBannerList(List<String> bannerList) {
        int position = 0;
        List<String> filterList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            String image = bannerList.get(i);
            if (!TextUtils.isEmpty(image)) {
                filterList.add(image);
            }
        }
        if (filterList.isEmpty()) {
            return;
        }
        final List<View> ivList = new ArrayList<>();
        for (int i = 0; i < filterList.size(); i++) {
            final int finalI = i;
            // Each page is inflated without a parent; the pager adapter receives the finished
            // views.
            LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.item_course_detail_banner, null);
            ImageView imageView = linearLayout.findViewById(R.id.iv_banner);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picture viewer on a copy of the filtered list at the tapped index,
                    // so indexes match the shown pages, not the raw list with blanks.
                    ViewPicListActivity.start(CourseDetailActivity.this, new ArrayList<>(filterList), finalI);
                }
            });
            GlideUtils.loadImg(imageView, filterList.get(i));
            ivList.add(linearLayout);
        }
        // The label starts at page 1 because the pager opens at position 0.
        tvPageNum.setText("1/" + ivList.size());

        BannerAdapter adapter = new BannerAdapter(ivList);
        autoScrollViewPager.setAdapter(adapter);
        int size = ivList.size();
        // Auto-scroll and the page-number listener are set up only for two or more pages.
        if (size >= 2) {
            autoScrollViewPager.startAutoScroll();
            autoScrollViewPager.setInterval(5000);
            // Auto-scroll stops while the user touches the pager.
            autoScrollViewPager.setStopScrollWhenTouch(true);
            autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is zero-based, hence the +1 for the label.
                    tvPageNum.setText(position + 1 + "/" + size);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private TextView tvBuyNow;

    private LinearLayout llMore;

    /**
     * Finds the activity and header views, registers click listeners and builds every adapter;
     * initData depends on all of these existing.
     */
    private void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llMore = findViewById(R.id.ll_more);
        llBack.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llBottom = findViewById(R.id.ll_bottom);
        srlList = findViewById(R.id.srl_list);
        rvCourseDetail = findViewById(R.id.rv_course_detail);
        LinearLayout llCall = findViewById(R.id.ll_call);
        llCall.setOnClickListener(this);
        LinearLayout llCollection = findViewById(R.id.ll_collection);
        llCollection.setOnClickListener(this);
        ivCollection = findViewById(R.id.iv_collection);
        tvBuyNow = findViewById(R.id.tv_buy_now);
        tvBuyNow.setOnClickListener(this);

        // Pull-to-refresh is off; only load-more is used, and it requests the next evaluation
        // page.
        srlList.setEnableRefresh(false);
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getEvaluationList(true);
            }
        });
        evaluationAdapter = new CourseEvaluationAdapter();
        evaluationAdapter.attachToRefreshLayout(srlList);
        // The header is inflated without a parent, so its detail views are found inside it rather
        // than through the activity.
        View headerView = View.inflate(this, R.layout.header_course_detail, null);
        autoScrollViewPager = headerView.findViewById(R.id.asvp_detail);
        tvPageNum = headerView.findViewById(R.id.tv_page_num);
        tvCoursePrice = headerView.findViewById(R.id.tv_course_price);
        starLayout = headerView.findViewById(R.id.star_layout);
        tvSold = headerView.findViewById(R.id.tv_sold);
        tvClassNum = headerView.findViewById(R.id.tv_class_num);
        llMoreCoupon = headerView.findViewById(R.id.ll_more_coupon);
        rvCoupon = headerView.findViewById(R.id.rv_coupon);
        tvCourseShortName = headerView.findViewById(R.id.tv_course_brief_name);
        tvSchoolName = headerView.findViewById(R.id.tv_school_name);
        tvCourseName = headerView.findViewById(R.id.tv_course_name);
        tvCourseDuration = headerView.findViewById(R.id.tv_course_duration);
        tvCourseNumber = headerView.findViewById(R.id.tv_course_number);
        tvCourseDetail = headerView.findViewById(R.id.tv_course_detail);
        tvBuyNeedKnow = headerView.findViewById(R.id.tv_buy_need_know);
        tvOpenClassType = headerView.findViewById(R.id.tv_open_class_type);
        llCanExperience = headerView.findViewById(R.id.ll_can_experience);
        tvExperiencePrice = headerView.findViewById(R.id.tv_experience_price);
        tvExperienceDuration = headerView.findViewById(R.id.tv_experience_duration);
        tvValidAt = headerView.findViewById(R.id.tv_course_term);
        llSchool = headerView.findViewById(R.id.ll_school);
        ivSchool = headerView.findViewById(R.id.iv_school);
        tvSchoolCourseNumber = headerView.findViewById(R.id.tv_school_course_number);
        btnGoSchool = headerView.findViewById(R.id.btn_go_school);
        llTeacher = headerView.findViewById(R.id.ll_teacher);
        View moreTeacher = headerView.findViewById(R.id.tv_more_teacher);
        rvTeacher = headerView.findViewById(R.id.rv_teacher);
        llEvaluationHeader = headerView.findViewById(R.id.ll_evaluation_header);
        btnGoSchool.setOnClickListener(this);

        llMoreCoupon.setOnClickListener(this);
        // Flexbox lays coupon chips out in rows that wrap when full.
        rvCoupon.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        couponAdapter = new BaseStringAdapter(R.layout.item_home_coupon);
        rvCoupon.setAdapter(couponAdapter);

        moreTeacher.setOnClickListener(this);
        teacherAdapter = new StarTeacherAdapter();
        teacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherManageBean teacherBean = teacherAdapter.getItem(position);
                // Uses the store id from courseDetailBean, which is set only in live mode.
                TeacherDetailActivity.start(CourseDetailActivity.this, courseDetailBean.getStores_id(), teacherBean.getId());
            }
        });
        rvTeacher.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTeacher.setAdapter(teacherAdapter);

        rvExperienceTime = headerView.findViewById(R.id.rv_experience_time);
        rvFixedTime = headerView.findViewById(R.id.rv_fixed_time);
        experienceTimeAdapter = new ShowScheduleTimeAdapter(this, 3);
        rvExperienceTime.setLayoutManager(new LinearLayoutManager(this));
        rvExperienceTime.setAdapter(experienceTimeAdapter);
        fixedTimeAdapter = new ShowScheduleTimeAdapter(this, 3);
        rvFixedTime.setLayoutManager(new LinearLayoutManager(this));
        rvFixedTime.setAdapter(fixedTimeAdapter);

        rvTeacher.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Adding the header to the evaluation adapter makes the details and evaluations scroll as
        // one list.
        evaluationAdapter.addHeaderView(headerView);
        rvCourseDetail.setLayoutManager(new LinearLayoutManager(this));
        rvCourseDetail.setAdapter(evaluationAdapter);
    }

    private LinearLayout llMoreCoupon;

    private TextView tvExperienceTime;
    private TextView tvFixedTime;
    private ImageView ivCollection;

    /**
     * Most cases read courseDetailBean, so they rely on the live course request having succeeded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_go_school:
                SchoolDetailActivity.start(this, courseDetailBean.getStores_id());
                break;
            case R.id.ll_call:
                // The course phone is the dialog title; the left-button handler is empty.
                CommonTipDialog.show(getSupportFragmentManager()).setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                        .setTitle(courseDetailBean.getPhone()).setDescText(getString(R.string.call_tip))
                        .setRightText(getString(R.string.call)).setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        // ACTION_DIAL opens the dialer with the number filled in; it needs no call
                        // permission and does not place the call itself.
                        Intent itPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + courseDetailBean.getPhone()));
                        startActivity(itPhone);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                break;
            case R.id.ll_more:
                ComplaintActivity.start(this, 1, courseDetailBean.getName(),
                        courseDetailBean.getId());
                break;
            case R.id.tv_buy_now:
                // Buying requires login; without it the login screen opens and nothing else
                // happens.
                if (!UserHelper.isLoginState()) {
                    LoginActivity.startNeedBack(this, true);
                    return;
                }
                // Logged-in users who are not students get a single-button tip telling them to use
                // the student client.
                if (!UserHelper.isStudent()) {
                    CommonTipDialog.show(getSupportFragmentManager()).setBtnType(CommonTipDialog.TYPE_SINGLE_BTN)
                            .setDescText("请使用学员端购买");
                    return;
                }
                // Students go on to choose a teacher; the order screen opens from that dialog's
                // confirm.
                showChooseCoachDialog();
                break;
            case R.id.ll_collection:
                // Collecting also requires login.
                if (!UserHelper.isLoginState()) {
                    LoginActivity.startNeedBack(this, true);
                    return;
                }
                collection();
                break;
            case R.id.tv_more_teacher:
                MoreTeacherActivity.start(this, courseDetailBean.getStores_id());
                break;
            case R.id.ll_more_coupon:
                DialogMoreCoupon.newInstance(courseDetailBean.getStores_id(), courseDetailBean.getId())
                        .show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Blocks a second collection request while one is in flight; both callbacks clear it.
     */
    boolean isCollectioning = false;

    /**
     * Toggles the collection state, returning at once when courseDetailBean is null. Example: icon
     * selected sends type "2", and on success shows the cancel toast and deselects the icon. Icon
     * unselected sends "1", and on success the icon becomes selected. On failure the icon is left
     * as it was.
     */
    private void collection() {
        if (courseDetailBean == null) {
            return;
        }
        if (!isCollectioning) {
            isCollectioning = true;
        } else {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("course", courseId);
        // The state captured before the request decides both the type sent and the icon state
        // applied on success.
        boolean oldCollection = ivCollection.isSelected();
        params.put("type", oldCollection ? "2" : "1");
        OkGoUtils.post("https://api.course-app.example//api/account/v1/collection/course", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String message) {
                isCollectioning = false;
                // The toast text picks between collected and cancelled from the captured old
                // state.
                ToastUtils.showLong(!oldCollection ? R.string.collection_success : R.string.cancel_collection_success);
                ivCollection.setSelected(!oldCollection);
            }

            @Override
            public void onFailed(int errorCode, String msg, String data) {
                ToastUtils.showLong(msg);
                isCollectioning = false;
            }
        });
    }

    /**
     * Opens the teacher-choice dialog for courseId. On confirm it starts ConfirmOrderActivity with
     * store, course and teacher ids, names, cover image, lesson count and length, and the chosen
     * teacher's price rather than the course price.
     */
    public void showChooseCoachDialog() {
        DialogChooseTeacher dialogChooseCoach = DialogChooseTeacher.newInstance(courseId);
        dialogChooseCoach.setConfirmListener(new DialogChooseTeacher.ConfirmListener() {
            @Override
            public void confirm(CourseTeacherBean teacherBean) {
                ConfirmOrderActivity.start(CourseDetailActivity.this, courseDetailBean.getStores_id(),
                        courseDetailBean.getId(), teacherBean.getId(), courseDetailBean.getStores_name(),
                        courseDetailBean.getName(), teacherBean.getNick_name(), courseDetailBean.getImage_url(),
                        courseDetailBean.getCourse_number(), courseDetailBean.getCourse_min(),
                        teacherBean.getPrice());
            }
        });
        // The dialog is shown under the tag constant declared in DialogChooseCourse.
        dialogChooseCoach.show(getSupportFragmentManager(), DialogChooseCourse.TAG);
    }
}
