/*
 * Teacher's "me" tab: a profile header, today's courses, the teacher's school card and entry
 * points to other screens. initData fills the header from the stored login info, then starts a
 * chain of two requests. The today-course request runs first, and only when it succeeds is the
 * school info requested. Whichever step ends the chain calls finishRefresh, so a pull-to-refresh
 * stays open until then. teacherSchoolInfo is filled by the school request and guards the sign,
 * evaluation and school entries in onClick.
 */
package com.velroto.sijin.me.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.base.BaseLazyFragment;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.ChangeIdentityActivity;
import com.velroto.sijin.me.organization.SchoolEvaluationActivity;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;
import com.velroto.sijin.me.student.adapter.MyTodayClassAdapter;
import com.velroto.sijin.me.teacher.javabean.TeacherSchoolInfo;
import com.velroto.sijin.utils.QRCodeUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.ListenerScrollView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class TeacherMeFragment extends BaseLazyFragment implements View.OnClickListener {
    private TextView tvTeacherName;
    private TextView tvMid;
    private ImageView ivTeacher;
    private LinearLayout llAward;
    private LinearLayout llMeEvaluationView;
    private LinearLayout llMeSignView;
    private View view;
    private SmartRefreshLayout srlMe;
    private LinearLayout llSchool;
    private ImageView ivSchool;
    private TextView tvSchoolName;
    private TextView tvSchoolCourseNumber;
    private MyTodayClassAdapter todayClassAdapter;
    /**
     * Null until getMySchool succeeds. While it is null, the three school-dependent entries
     * trigger a fetch instead of opening a screen.
     */
    private TeacherSchoolInfo teacherSchoolInfo;
    private TextView tvTopName;
    private ImageView ivTopHeader;

    @Override
    protected void lazyLoad() {
        // Runs initData, which touches views set up in initView, so it has to come after
        // onCreateView.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets onUpdateUserInfo receive profile-change events until onDestroy
        // unregisters.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_user_info")
    public void onUpdateUserInfo(String url){
        initData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    /**
     * Sets the name and avatar both in the main header and in the compact top bar that appears on
     * scroll.
     */
    private void initData() {
        tvMid.setText("MID: " + UserHelper.getLoginInfo().getCode_id());
        String nick_name = UserHelper.getLoginInfo().getNick_name();
        String headerUrl = UserHelper.getLoginInfo().getImage();
        tvTeacherName.setText(nick_name);
        GlideUtils.loadHeaderImage(ivTeacher, headerUrl);
        tvTopName.setText(nick_name);
        GlideUtils.loadHeaderImage(ivTopHeader, headerUrl);
        // Starts the request chain: today's courses first, then the school info inside its success
        // callback.
        getMyTodayCourse();
    }

    private void getMySchool() {
        OkGoUtils.getInstance().getSchoolInfoByTeacher(new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
//                解析数据
                teacherSchoolInfo = GsonUtils.fromJson(data, TeacherSchoolInfo.class);
                // The school card is made visible here, only after school info has been parsed.
                llSchool.setVisibility(View.VISIBLE);
                tvSchoolName.setText(teacherSchoolInfo.getStores_name());
                // The course count gets the suffix 个课程, so 5 is shown as "5个课程".
                tvSchoolCourseNumber.setText(teacherSchoolInfo.getStores_courses_count() + "个课程");
                GlideUtils.loadRoundImg(ivSchool, teacherSchoolInfo.getStores_image(), 4);
                // Ends the pull-to-refresh as successful; this is the last step of the chain.
                srlMe.finishRefresh(true);
            }
            @Override
            public void onFailed(int code, String msg, String data) {
                ToastUtils.showLong(msg);
                srlMe.finishRefresh(false);
            }
        });
    }

    public static TeacherMeFragment newInstance() {
        return new TeacherMeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in the view field because initView looks up every child through it.
        view = inflater.inflate(R.layout.fragment_teacher, container, false);
        initView();
        return view;
    }

    private void initView() {
        srlMe = view.findViewById(R.id.srl_me);
        // A pull re-runs initData, so the whole chain runs again, including the header refresh.
        srlMe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        final LinearLayout llTop = view.findViewById(R.id.ll_top);
        ivTopHeader = view.findViewById(R.id.iv_top_header);
        tvTopName = view.findViewById(R.id.tv_top_name);
        //设置滑动监听
        ListenerScrollView svContainer = view.findViewById(R.id.sv_container);
        svContainer.setOnScrollListener(new ListenerScrollView.OnScrollListener() {
            @Override
            public void onMyScrollView(int scrollY, int oldScrollY, boolean isDown) {
                // The compact top bar is shown only after scrolling past the sw_120dp dimension in
                // pixels. If that dimension resolves to 360 px, scrollY 400 shows the bar and 300
                // hides it.
                if(scrollY > getResources().getDimensionPixelSize(R.dimen.sw_120dp)){
                    llTop.setVisibility(View.VISIBLE);
                }else{
                    llTop.setVisibility(View.GONE);
                }
            }
        });
        ImageView btnScan = view.findViewById(R.id.btn_scan);
        ImageView ivTopRight = view.findViewById(R.id.btn_setting);
        btnScan.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        view.findViewById(R.id.ll_change_id).setOnClickListener(this);
        tvTeacherName = view.findViewById(R.id.tv_teacher_name);
        tvMid = view.findViewById(R.id.tv_mid);
        ivTeacher = (CircleImageView) view.findViewById(R.id.iv_teacher);
        ivTeacher.setOnClickListener(this);

        llAward = view.findViewById(R.id.ll_award);
        llAward.setOnClickListener(this);

        TextView tvToday = view.findViewById(R.id.tv_today);
        RecyclerView rvTodayCourse = view.findViewById(R.id.rv_today_course);
        // Today's courses are laid out four per row.
        rvTodayCourse.setLayoutManager(new GridLayoutManager(ctx, 4));
        todayClassAdapter = new MyTodayClassAdapter();
        // The adapter shows this layout while the today list is empty.
        View emptyView = View.inflate(ctx, R.layout.empty_my_course_progress, null);
        todayClassAdapter.setEmptyView(emptyView);
        rvTodayCourse.setAdapter(todayClassAdapter);

        LinearLayout llViewWeek = view.findViewById(R.id.ll_view_week_class);
        llViewWeek.setOnClickListener(this);

        llSchool = view.findViewById(R.id.ll_school);
        llSchool.setOnClickListener(this);

        ivSchool = view.findViewById(R.id.iv_school);
        tvSchoolName = view.findViewById(R.id.tv_school_name);
        tvSchoolCourseNumber = view.findViewById(R.id.tv_school_course_number);

        llMeEvaluationView = view.findViewById(R.id.ll_me_evaluation);
        llMeEvaluationView.setOnClickListener(this);
        llMeSignView = view.findViewById(R.id.ll_me_sign);
        llMeSignView.setOnClickListener(this);
        // Both entries reuse one item layout; setItemDetail fills in its icon and title.
        setItemDetail(llMeEvaluationView, R.drawable.icon_student_evaluation, R.string.evaluation_mange);
        setItemDetail(llMeSignView, R.drawable.icon_student_class, R.string.sign_class_manage);

    }


    /**
     * Expects itemView to contain iv_item and tv_item_title.
     */
    private void setItemDetail(LinearLayout itemView, int iconId, int titleId) {
        ImageView ivItem = itemView.findViewById(R.id.iv_item);
        TextView tvItemTitle = itemView.findViewById(R.id.tv_item_title);
        ivItem.setImageResource(iconId);
        tvItemTitle.setText(titleId);
    }

    @Override
    public void onClick(View v) {
        // If sign, evaluation or school is tapped before school info has loaded, a fetch starts
        // and a wait message is shown. The tap does not navigate; the user has to tap again after
        // the fetch finishes.
        if(teacherSchoolInfo == null && (v.getId() == R.id.ll_me_sign || v.getId() == R.id.ll_me_evaluation || v.getId() == R.id.ll_school)){
            getMySchool();
            ToastUtils.showLong("正在获取教师信息,请稍后");
            return;
        }
        // The null check lets the entries that don't depend on the school info still work before
        // that info exists.
        String storesId = teacherSchoolInfo == null ? null : teacherSchoolInfo.getStores_id();
        String teacherId = teacherSchoolInfo == null ? null : teacherSchoolInfo.getTeacher_id();
        switch (v.getId()) {
            case R.id.ll_me_sign:
                TeacherClassActivity.start(ctx, storesId, teacherId);
                break;
            case R.id.ll_me_evaluation:
                SchoolEvaluationActivity.startTeacher(ctx, teacherId);
                break;
            case R.id.iv_teacher:
                UserInfoSettingActivity.start(ctx);
                break;
            case R.id.ll_award:
                AwardCenterActivity.start(ctx);
                break;
            case R.id.ll_change_id:
                ChangeIdentityActivity.start(ctx);
                break;
            case R.id.ll_school:
                SchoolDetailActivity.start(ctx, storesId);
                break;
            case R.id.btn_scan:
                QRCodeUtils.startScan(ctx);
                break;
            case R.id.btn_setting:
                SettingActivity.start(ctx);
                break;
            case R.id.ll_view_week_class:
                CourseTimeTableActivity.startNormal(ctx);
                break;
            default:
                break;
        }
    }


    private void getMyTodayCourse() {
        OkGoUtils.getInstance().getTodayCourse(new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Passing false makes this a first-page load rather than an append.
                todayClassAdapter.loadSuccess(false, data);
                todayClassAdapter.initBeanColor();
                // The school request starts only after today's courses have loaded, so the refresh
                // ends inside getMySchool.
                getMySchool();
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                todayClassAdapter.loadFailed();
                ToastUtils.showLong(msg);
                // On failure the chain stops here: the refresh ends as failed and no school
                // request is made.
                srlMe.finishRefresh(false);
            }
        });

    }

}
