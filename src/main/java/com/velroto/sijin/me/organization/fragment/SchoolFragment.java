/*
 * Shows a store's dashboard: a statistics panel with visit count, paid amount and update time for
 * one of four periods, plus a set of entries that each open a management screen for the same
 * store. onCreateView reads the store id and name, initView finds and wires every view, and
 * initData seeds a four-slot cache and requests the first period. Tapping a period tab calls
 * getStatisticalData. Its success callback highlights that tab, stores the result in the cache
 * slot for that period and shows it. onDetach cancels pending statistics requests by tag.
 */
package com.velroto.sijin.me.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazyFragment;
import com.velroto.sijin.me.component.ItemMeFunction;
import com.velroto.sijin.me.organization.AlbumManageActivity;
import com.velroto.sijin.me.organization.ClassManageActivity;
import com.velroto.sijin.me.organization.CouponManageActivity;
import com.velroto.sijin.me.organization.CourseManageActivity;
import com.velroto.sijin.me.organization.ScheduleClassCourseActivity;
import com.velroto.sijin.me.organization.SchoolAccountActivity;
import com.velroto.sijin.me.organization.SchoolEvaluationActivity;
import com.velroto.sijin.me.organization.SchoolManageActivity;
import com.velroto.sijin.me.organization.SchoolOrderActivity;
import com.velroto.sijin.me.organization.StudentManageActivity;
import com.velroto.sijin.me.organization.TeacherManageActivity;
import com.velroto.sijin.me.organization.javabean.SchoolStatisticalBean;
import com.velroto.sijin.me.student.MyRefundActivity;
import com.velroto.sijin.me.teacher.CourseTimeTableActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;

public class SchoolFragment extends BaseLazyFragment implements View.OnClickListener {


    //新闻tab
    private static final int NEWS_TAB_TODAY = 0;
    /**
     * These tab values, with TODAY as 0, are both the period type sent to the server and the index
     * of that period's slot in statisticalBeans, so the four must stay 0 to 3.
     */
    private static final int NEWS_TAB_YESTERDAY = 1;
    private static final int NEWS_TAB_WEEK = 2;
    private static final int NEWS_TAB_MONTH = 3;

    /**
     * Holds one entry per period tab, indexed by the tab value; each successful statistics
     * response writes its slot.
     */
    private ArrayList<SchoolStatisticalBean> statisticalBeans;
    private TextView tvNewsUpdateTime;
    private TextView tvPayMoney;
    private TextView tvVisitNum;
    private TextView tvNewsNow;
    private TextView tvNewsDay;
    private TextView tvNewsWeek;
    private TextView tvNewsMonth;
    /**
     * Root view kept so initView can look up its children after onCreateView assigns it.
     */
    private View view;
    private String stores_id;

    private ItemMeFunction llMeWallet;
    private ItemMeFunction llMeOrder;
    private ItemMeFunction llMeRefundManage;
    private ItemMeFunction llMeCoupon;
    private ItemMeFunction llMeStudentManage;
    private ItemMeFunction llMeTeacherManage;
    private ItemMeFunction llMeSchoolManage;
    private ItemMeFunction llMeAlbumManage;
    private ItemMeFunction llMeClassManage;
    private ItemMeFunction llMeCreateClassManage;
    private ItemMeFunction llMeEvaluation;
    private ItemMeFunction llMeLessonManage;
    private ItemMeFunction llMeTimeTable;
    /**
     * Passed only to the student management screen.
     */
    private String stores_name;


    public static SchoolFragment newInstance(String stores_id,String stores_name) {
        Bundle fragmentBundle = new Bundle();
        SchoolFragment schoolAccountFragment = new SchoolFragment();
        fragmentBundle.putString("stores_id", stores_id);
        fragmentBundle.putString("stores_name", stores_name);
        schoolAccountFragment.setArguments(fragmentBundle);
        return schoolAccountFragment;
    }

    /**
     * Left empty because the first statistics request is already made from onCreateView, so every
     * new view triggers a fresh fetch of the first period.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_school, container, false);
        Bundle arguments = getArguments();
        // Arguments are expected from newInstance; without them this line throws.
        stores_id = arguments.getString("stores_id");
        stores_name = arguments.getString("stores_name");
        LogUtils.eTag("SchoolFragment", "onCreateView===" + stores_id);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Four placeholders make slots 0 to 3 exist, because ArrayList.set in the success callback
        // throws if the index is not below the size; e.g. set(3, ...) needs a size of at least 4.
        statisticalBeans = new ArrayList<>();
        statisticalBeans.add(new SchoolStatisticalBean("", "", ""));
        statisticalBeans.add(new SchoolStatisticalBean("", "", ""));
        statisticalBeans.add(new SchoolStatisticalBean("", "", ""));
        statisticalBeans.add(new SchoolStatisticalBean("", "", ""));
        // The first period tab is requested here and becomes highlighted only once its response
        // arrives.
        getStatisticalData(NEWS_TAB_TODAY);
    }

    private void initView() {
        tvNewsUpdateTime = view.findViewById(R.id.tv_news_update_time);
        tvNewsNow = view.findViewById(R.id.tv_news_now);
        tvNewsDay = view.findViewById(R.id.tv_news_day);
        tvNewsWeek = view.findViewById(R.id.tv_news_week);
        tvNewsMonth = view.findViewById(R.id.tv_news_month);
        tvVisitNum = view.findViewById(R.id.tv_visit_num);
        tvPayMoney = view.findViewById(R.id.tv_pay_money);
        tvNewsNow.setOnClickListener(this);
        tvNewsDay.setOnClickListener(this);
        tvNewsWeek.setOnClickListener(this);
        tvNewsMonth.setOnClickListener(this);


        llMeWallet = view.findViewById(R.id.ll_me_wallet);
        llMeWallet.setOnClickListener(this);
        llMeOrder = view.findViewById(R.id.ll_me_order);
        llMeOrder.setOnClickListener(this);
        llMeRefundManage = view.findViewById(R.id.ll_me_refund_manage);
        llMeRefundManage.setOnClickListener(this);
        llMeCoupon = view.findViewById(R.id.ll_me_coupon);
        llMeCoupon.setOnClickListener(this);
        llMeStudentManage = view.findViewById(R.id.ll_me_student_manage);
        llMeStudentManage.setOnClickListener(this);
        llMeTeacherManage = view.findViewById(R.id.ll_me_teacher_manage);
        llMeTeacherManage.setOnClickListener(this);
        llMeSchoolManage = view.findViewById(R.id.ll_me_school_manage);
        llMeSchoolManage.setOnClickListener(this);
        llMeAlbumManage = view.findViewById(R.id.ll_me_album_manage);
        llMeClassManage = view.findViewById(R.id.ll_me_class_manage);
        llMeCreateClassManage = view.findViewById(R.id.ll_me_create_class_manage);
        llMeEvaluation = view.findViewById(R.id.ll_me_evaluation);
        llMeLessonManage = view.findViewById(R.id.ll_me_lesson_manage);
        llMeTimeTable = view.findViewById(R.id.ll_me_time_table);
        llMeTimeTable.setOnClickListener(this);
        llMeAlbumManage.setOnClickListener(this);
        llMeClassManage.setOnClickListener(this);
        llMeCreateClassManage.setOnClickListener(this);
        llMeEvaluation.setOnClickListener(this);
        llMeLessonManage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab taps only request data; the highlight moves in the success callback, so after a
            // failed request the previous tab and numbers stay shown.
            case R.id.tv_news_now:
                getStatisticalData(NEWS_TAB_TODAY);
                break;
            case R.id.tv_news_day:
                getStatisticalData(NEWS_TAB_YESTERDAY);
                break;
            case R.id.tv_news_week:
                getStatisticalData(NEWS_TAB_WEEK);
                break;
            case R.id.tv_news_month:
                getStatisticalData(NEWS_TAB_MONTH);
                break;

            // Every entry opens its screen for this store's id; the student screen also receives
            // the store name.
            case R.id.ll_me_wallet:
                SchoolAccountActivity.start(ctx, stores_id);
                break;
            case R.id.ll_me_order:
                SchoolOrderActivity.start(ctx, stores_id);
                break;
            // Refund and evaluation use their startSchool variants, and the time table uses its
            // startAllTeacher variant.
            case R.id.ll_me_refund_manage:
                MyRefundActivity.startSchool(ctx, stores_id);
                break;
            case R.id.ll_me_coupon:
                CouponManageActivity.start(ctx, stores_id);
                break;
            case R.id.ll_me_student_manage:
                StudentManageActivity.start(ctx, stores_id,stores_name);
                break;
            case R.id.ll_me_teacher_manage:
                TeacherManageActivity.start(ctx, stores_id);
                break;
            case R.id.ll_me_school_manage:
                SchoolManageActivity.start(ctx, stores_id);
                break;
            case R.id.ll_me_album_manage:
                AlbumManageActivity.start(ctx,stores_id);
                break;
            case R.id.ll_me_class_manage:
                ClassManageActivity.start(ctx,stores_id);
                break;
            case R.id.ll_me_create_class_manage:
                ScheduleClassCourseActivity.start(ctx,stores_id);
                break;
            case R.id.ll_me_evaluation:
                SchoolEvaluationActivity.startSchool(ctx,stores_id);
                break;
            case R.id.ll_me_lesson_manage:
                CourseManageActivity.start(ctx,stores_id);
                break;
            case R.id.ll_me_time_table:
                CourseTimeTableActivity.startAllTeacher(ctx,stores_id);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights exactly one tab: the chosen one gets a highlight background and the other three
     * are set transparent. The first and last tabs use drawables and the middle two a plain color;
     * a value outside 0 to 3 changes nothing.
     */
    private void clickNewsTab(int type) {
        switch (type) {
            case NEWS_TAB_TODAY:
                tvNewsNow.setBackgroundResource(R.drawable.shape_tl_bl_r30_solid_white20);
                tvNewsDay.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case NEWS_TAB_YESTERDAY:
                tvNewsNow.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsDay.setBackgroundColor(getResources().getColor(R.color.white20));
                tvNewsWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case NEWS_TAB_WEEK:
                tvNewsNow.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsDay.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsWeek.setBackgroundColor(getResources().getColor(R.color.white20));
                tvNewsMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case NEWS_TAB_MONTH:
                tvNewsNow.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsDay.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvNewsMonth.setBackgroundResource(R.drawable.shape_tr_br_r30_solid_white20);
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The tag is the statistics endpoint address followed by the store id. OkGo cancels only
        // requests tagged with an equal string, so this must match how the statistics request is
        // tagged.
        String tag = "http://api.appserver.example//api/merchants/v1/get_stores_statistical" + stores_id;
        LogUtils.eTag("SchoolFragment", "onDetach===" + stores_id + "取消网络请求tag====" + tag);
        // Posted through getHandler, so the cancel runs later rather than during onDetach.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), tag);
            }
        });

    }


    private void getStatisticalData(int type) {
        // type is sent as the period and later used as the cache index, so callers pass only the
        // tab values.
        OkGoUtils.getInstance().getSchoolStatistical(stores_id, type, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response ,String msg) {
                // A response that arrives after the fragment has lost its context is dropped,
                // since getResources in clickNewsTab would fail without one.
                if (getContext() == null) {
                    return;
                }
                clickNewsTab(type);
                // The three fields are read as strings whatever their JSON type; a missing field
                // comes back as null.
                JSONObject object = JSONObject.parseObject(response);
                String visit_num = object.getString("visit_num");
                String total_amount = object.getString("total_amount");
                String date = object.getString("date");
                // Replaces the slot for this period, e.g. a week response fills index 2, and then
                // shows that slot.
                statisticalBeans.set(type, new SchoolStatisticalBean(visit_num, total_amount, date));
                SchoolStatisticalBean statisticalBean = statisticalBeans.get(type);
                // The amount goes through MyAppUtils.getPrice for display, while visits and date
                // are shown as received.
                tvPayMoney.setText(MyAppUtils.getPrice(statisticalBean.getTotal_amount()));
                tvVisitNum.setText(statisticalBean.getVisit_num());
                tvNewsUpdateTime.setText(statisticalBean.getDate());
            }

            @Override
            public void onFailed(int errorCode, String errMsg, String responseJson) {
                // Only a toast is shown; the cache, labels and highlight keep their previous
                // state.
                ToastUtils.showLong(errMsg);
            }
        });

    }
}
