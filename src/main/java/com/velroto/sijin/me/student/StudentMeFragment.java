/*
 * Builds the student's "me" page, which shows the cached login profile, a short list of class
 * progress and today's courses. lazyLoad, pull-to-refresh and the "update_user_info" bus event all
 * reload through initData. initData sets the profile from UserHelper and then starts a two-step
 * request chain: getMyClass runs first and calls getMyTodayCourse only when it succeeds. The
 * callback that ends the chain closes the refresh indicator. onClick sends each tile and button to
 * its own activity.
 */
package com.velroto.sijin.me.student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.base.BaseLazyFragment;
import com.velroto.sijin.me.ChangeIdentityActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;
import com.velroto.sijin.me.student.adapter.MyClassProgressAdapter;
import com.velroto.sijin.me.student.adapter.MyTodayClassAdapter;
import com.velroto.sijin.me.student.javabean.MyClassBean;
import com.velroto.sijin.me.teacher.CourseTimeTableActivity;
import com.velroto.sijin.utils.QRCodeUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.ListenerScrollView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 这是确定是学生后，显示的“我的”页面
 */
public class StudentMeFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Arguments are an empty Bundle, and the fragment reads nothing from it.
     */
    public static StudentMeFragment newInstance() {
        Bundle args = new Bundle();
        StudentMeFragment fragment = new StudentMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Root of the inflated layout, and every lookup in initView goes through it, so initView can
     * only run after inflation in onCreateView.
     */
    private View view;
    private RecyclerView rvTodayCourse;
    private LinearLayout llAward;
    private ImageView ivTopHeader;
    private TextView tvTopName;
    private ImageView ivStudentView;
    private TextView tvStudentName;
    private LinearLayout llMeSignView;
    private LinearLayout llMeOrderView;
    private LinearLayout llMeCoupon;
    private LinearLayout llMeEvaluationView;
    private LinearLayout llViewWeekClass;
    private SmartRefreshLayout srlMe;
    private ImageView ivSettingView;
    private ImageView ivScanView;
    private LinearLayout llChangeId;
    private TextView tvMid;
    private LinearLayout llMeRefund;
    private LinearLayout llMeCollection;
    private TextView tvToday;
    /**
     * The progress adapter is filled by getMyClass, and a tap on its rows opens the sign detail
     * for that row.
     */
    private MyClassProgressAdapter progressAdapter;
    /**
     * The today adapter is filled by getMyTodayCourse, which also calls initBeanColor after
     * loading.
     */
    private MyTodayClassAdapter todayClassAdapter;
    private ImageView btnScanView;
    private ImageView btnSetting;

    @Override
    protected void lazyLoad() {
        LogUtils.eTag("StudentMeFragment", "lazyLoad===懒加载我的学员端");
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart until onDestroy, so an "update_user_info" post while
        // this page is stopped still triggers initData.
        BusUtils.register(this);
    }

    /**
     * 用户信息有修改，重新加载
     *
     * @param msg
     */
    @BusUtils.Bus(tag = "update_user_info", threadMode = BusUtils.ThreadMode.MAIN)
    public void onUpdateUserInfo(String msg) {
        // Posted by ScanJoinClassActivity after a successful join, and delivered on the main
        // thread because the handler touches views.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局
        view = inflater.inflate(R.layout.fragment_student_me, container, false);
        initView();
        return view;
    }

    /**
     * The profile fields come from UserHelper's stored login info with no request. Only the two
     * course lists need the network, through the chain started by getMyClass.
     */
    private void initData() {
        // Shows the user's code id with a "MID: " prefix, for example "MID: 1024".
        tvMid.setText("MID: " + UserHelper.getLoginInfo().getCode_id());
        String nickName = UserHelper.getLoginInfo().getNick_name();
        String headerSrc = UserHelper.getLoginInfo().getImage();
        tvStudentName.setText(nickName);
        GlideUtils.loadHeaderImage(ivStudentView, headerSrc);
        tvTopName.setText(nickName);
        GlideUtils.loadHeaderImage(ivTopHeader, headerSrc);
        getMyClass();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                QRCodeUtils.startScan(ctx);
                break;
            case R.id.btn_setting:
                /** 设置页面 */
                SettingActivity.start(ctx);
                break;
            case R.id.iv_student:
                /** 个人资料设置页面 */
                UserInfoSettingActivity.start(ctx);
                break;
            case R.id.ll_award:
                /** 奖励课程中心 页面 */
                AwardCenterActivity.start(ctx);
                break;
            case R.id.ll_change_id:
                /** 切换身份页面 */
                ChangeIdentityActivity.start(ctx);
                break;
            case R.id.ll_me_collection:
                MyCollectionActivity.start(ctx);
                break;
            case R.id.ll_me_coupon:
                MyCouponsActivity.start(ctx);
                break;
            case R.id.ll_me_evaluation:
                // 我的评价页面
                MyEvaluationActivity.start(ctx);
                break;
            case R.id.ll_me_order:
                // 我的（学员端）订单页面
                MyOrderActivity.start(ctx);
                break;
            case R.id.ll_me_refund:
                MyRefundActivity.start(ctx);
                break;
            case R.id.ll_me_sign:
            // The sign tile and the "view all classes" link share this case, so both open
            // MyClassActivity.
            case R.id.ll_view_class:
                /** 我的课程页面 */
                MyClassActivity.start(ctx);
                break;
            case R.id.ll_view_week_class:
                CourseTimeTableActivity.startNormal(ctx);
                break;
        }
    }

    private void initView() {

        srlMe = view.findViewById(R.id.srl_me);
        // A pull re-runs the full initData. The spinner stays up until a callback in the
        // getMyClass/getMyTodayCourse chain calls finishRefresh.
        srlMe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // TOP信息
        LinearLayout llTop = view.findViewById(R.id.ll_top);
        ivTopHeader = view.findViewById(R.id.iv_top_header);
        tvTopName = view.findViewById(R.id.tv_top_name);

        ListenerScrollView svContainer = view.findViewById(R.id.sv_container);
        svContainer.setOnScrollListener(new ListenerScrollView.OnScrollListener() {
            @Override
            public void onMyScrollView(int l, int t, boolean isSlideUp) {
                // The compact top bar with avatar and name appears only while the first scroll
                // value is above the pixel size of sw_120dp. For example, with that dimension at
                // 360px, l=400 shows the bar and l=200 hides it.
                if (l > getResources().getDimensionPixelSize(R.dimen.sw_120dp)) {
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    llTop.setVisibility(View.GONE);
                }
            }
        });

        ivStudentView = view.findViewById(R.id.iv_student);
        ivStudentView.setOnClickListener(this);
        tvStudentName = view.findViewById(R.id.tv_student_name);

        llAward = view.findViewById(R.id.ll_award);
        llAward.setOnClickListener(this);

        btnScanView = view.findViewById(R.id.btn_scan);
        btnScanView.setOnClickListener(this);

        btnSetting = view.findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);

        /** 我的功能区局部布局文件 */
        llMeEvaluationView = view.findViewById(R.id.ll_me_evaluation);
        llMeEvaluationView.setOnClickListener(this);
        llMeOrderView = view.findViewById(R.id.ll_me_order);
        llMeOrderView.setOnClickListener(this);
        llMeCoupon = view.findViewById(R.id.ll_me_coupon);
        llMeCoupon.setOnClickListener(this);
        llMeSignView = view.findViewById(R.id.ll_me_sign);
        llMeSignView.setOnClickListener(this);

        llChangeId = view.findViewById(R.id.ll_change_id);
        tvMid = view.findViewById(R.id.tv_mid);
        llMeRefund = view.findViewById(R.id.ll_me_refund);
        llMeCollection = view.findViewById(R.id.ll_me_collection);
        llChangeId.setOnClickListener(this);
        llMeRefund.setOnClickListener(this);
        llMeCollection.setOnClickListener(this);

        /** 我的课程 */
        RecyclerView rvCourseProgress = view.findViewById(R.id.rv_course_progress);
        progressAdapter = new MyClassProgressAdapter();
        // The tapped row's course-class id and student id are passed on to
        // StudentSignDetailActivity.
        progressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyClassBean item = progressAdapter.getItem(position);
                StudentSignDetailActivity.start(ctx, item.getCourses_class_id(), item.getStudent_id());
            }
        });
        LinearLayoutManager llManagerProgress = new LinearLayoutManager(ctx);
        rvCourseProgress.setLayoutManager(llManagerProgress);
        // Shown by the adapter when the progress list loads with no items.
        View emptyProgressView = View.inflate(ctx, R.layout.empty_my_course_progress, null);
        progressAdapter.setEmptyView(emptyProgressView);
        rvCourseProgress.setAdapter(progressAdapter);
        /** 查看所有课程 */
        view.findViewById(R.id.ll_view_class).setOnClickListener(this);

        /** 今日课程 */
        tvToday = view.findViewById(R.id.tv_today);
        rvTodayCourse = view.findViewById(R.id.rv_today_course);
        // Today's courses are laid out four per row.
        GridLayoutManager weekLayoutManager = new GridLayoutManager(ctx, 4);
        rvTodayCourse.setLayoutManager(weekLayoutManager);
        /** 查看本周课程 */
        llViewWeekClass = view.findViewById(R.id.ll_view_week_class);
        llViewWeekClass.setOnClickListener(this);
        todayClassAdapter = new MyTodayClassAdapter();
        // Uses the same empty layout as the progress list, inflated again because one view
        // instance can only belong to one parent.
        View emptyView = View.inflate(ctx, R.layout.empty_my_course_progress, null);
        todayClassAdapter.setEmptyView(emptyView);
        rvTodayCourse.setAdapter(todayClassAdapter);


        // --------------------------------------------------------------------------------
        setItemDetail(llMeSignView, R.drawable.icon_student_class, R.string.my_sign);
        setItemDetail(llMeOrderView, R.drawable.icon_school_order, R.string.my_order);
        setItemDetail(llMeCoupon, R.drawable.icon_school_coupon, R.string.my_coupon);
        setItemDetail(llMeEvaluationView, R.drawable.icon_student_evaluation, R.string.my_evaluation);
        setItemDetail(llMeRefund, R.drawable.icon_school_refund, R.string.myRefund);
        setItemDetail(llMeCollection, R.drawable.icon_student_collection, R.string.my_collection);
    }

    /**
     * The tile layout must contain iv_item and tv_item_title, or the lookups return null and
     * setting the icon fails.
     */
    private void setItemDetail(LinearLayout viewGroup, int resId, int titleId) {
        ImageView iconView = viewGroup.findViewById(R.id.iv_item);
        TextView titleView = viewGroup.findViewById(R.id.tv_item_title);
        iconView.setImageResource(resId);
        titleView.setText(titleId);
    }

    /**
     * 我的课程数据
     */
    private void getMyClass() {
        // Fetches the class list with fixed arguments. On success it loads the rows and moves on
        // to today's courses, leaving the refresh indicator open.
        OkGoUtils.getInstance().getMyClass("", 0, 1, 3, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                progressAdapter.loadSuccess(false, data);
                getMyTodayCourse();
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                // A failure ends the chain here, so the today list is not requested and the
                // refresh is closed as failed.
                progressAdapter.loadFailed();
                ToastUtils.showLong(errMsg);
                srlMe.finishRefresh(false);
            }
        });
    }

    /**
     * 今日课程数据
     */
    private void getMyTodayCourse() {
        OkGoUtils.getInstance().getTodayCourse(new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // As the last step of the chain, this fills the grid, assigns item colours and
                // then ends the refresh as successful.
                todayClassAdapter.loadSuccess(false, data);
                todayClassAdapter.initBeanColor();
                srlMe.finishRefresh(true);
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                // Failure at the second step keeps the progress rows already loaded and closes the
                // refresh as failed.
                todayClassAdapter.loadFailed();
                ToastUtils.showLong(errMsg);
                srlMe.finishRefresh(false);
            }
        });
    }

}
