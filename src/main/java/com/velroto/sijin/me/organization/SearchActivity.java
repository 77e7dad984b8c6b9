/*
 * Hosts one search-results fragment in the fl_search container, picked by the "search" int extra,
 * and routes the search bar's queries to it. Callers choose a mode with one of the SEARCH_
 * constants through either start overload. initView reads the extras once, builds the matching
 * fragment with the store id and adds it in a single transaction. A code with no case leaves the
 * container empty.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.home.fragment.SchoolCourseFragment;
import com.velroto.sijin.me.organization.fragment.ClassManageFragment;
import com.velroto.sijin.me.organization.fragment.CouponManageFragment;
import com.velroto.sijin.me.organization.fragment.CourseManageFragment;
import com.velroto.sijin.me.organization.fragment.ScheduleManageFragment;
import com.velroto.sijin.me.organization.fragment.SchoolOrderFragment;
import com.velroto.sijin.me.organization.javabean.ScheduleClassCourseBean;
import com.velroto.sijin.me.student.fragment.MyOrderFragment;
import com.velroto.sijin.utils.component.CommonSearchLayout;

public class SearchActivity extends BaseActivity {

    private CommonSearchLayout searchLayout;
    private FrameLayout flSearch;
    /**
     * Also registered as the search bar's listener, so the fragment itself receives each query.
     */
    private BaseLazySearchFragment fragment;
    /**
     * 门店订单搜索
     */
    public static final int SEARCH_ORDER_ORGANIZATION = 0;

    /**
     * 优惠券搜索
     */
    public static final int SEARCH_COUPON_ORGANIZATION = 1;

    /**
     * 学员搜索
     */
    public static final int SEARCH_STUDENT = 2;

    /**
     * 带筛选条件的学员搜索
     */
    public static final int SEARCH_SCHEDULE_STUDENT = 3;

    /**
     * 课程搜索
     */
    public static final int SEARCH_COURSE_ORGANIZATION = 4;

    /**
     * 评论搜索
     */
    public static final int SEARCH_EVALUATION = 5;

    /**
     * 班级搜索
     */
    public static final int SEARCH_CLASS_ORGANAZITION = 6;

    /**
     * 课程搜索
     */
    public static final int SEARCH_SCHOOL_COURSE = 7;

    /**
     * 学员订单搜索
     */
    public static final int SEARCH_ORDER_STUDENT = 8;

    /**
     * The Parcelable is read back only for SEARCH_SCHEDULE_STUDENT, which reads it as a
     * ScheduleClassCourseBean, so callers of that mode must pass that type.
     */
    public static void start(Context context, String storesId, Parcelable scheduleClassCourseBean, int search){
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra("stores_id",storesId);
        intent.putExtra("search",search);
        intent.putExtra("bean",scheduleClassCourseBean);
        context.startActivity(intent);
    }

    /**
     * Overload without a bean, for modes that need only the mode code and store id.
     */
    public static void start(Context context , int type,String stores_id) {
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra("search",type);
        intent.putExtra("stores_id",stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        searchLayout = (CommonSearchLayout) findViewById(R.id.search_layout);
        flSearch = (FrameLayout) findViewById(R.id.fl_search);
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        Intent intent = getIntent();
        // A missing extra yields -1, which matches no case, so no fragment is created.
        int search = intent.getIntExtra("search", -1);
        String stores_id = intent.getStringExtra("stores_id");
        // Each case builds its fragment with 0 and true as the last two arguments; all but
        // SEARCH_ORDER_STUDENT also pass the store id.
        switch (search){
            case SEARCH_SCHEDULE_STUDENT:
                ScheduleClassCourseBean scheduleClassCourseBean = intent.getParcelableExtra("bean");
                fragment = ScheduleManageFragment.newInstanceNew(
                        stores_id,
                        scheduleClassCourseBean,
                        0,
                        true);
                break;
            case SEARCH_ORDER_ORGANIZATION:
                fragment = SchoolOrderFragment.newInstance(
                        stores_id,
                        0,
                        true);
                break;
            case SEARCH_COUPON_ORGANIZATION:
                fragment = CouponManageFragment.newInstance(
                        stores_id,
                        0,
                        true);
                break;
            case SEARCH_COURSE_ORGANIZATION:
                fragment = CourseManageFragment.newInstance(
                        stores_id,
                        0,
                        true);
                break;
            case SEARCH_CLASS_ORGANAZITION:
                fragment = ClassManageFragment.newInstance(
                        stores_id,
                        0,
                        true);
                break;
            case SEARCH_SCHOOL_COURSE:
                fragment = SchoolCourseFragment.newInstance(
                        stores_id,
                        0,
                        true);
                break;
            case SEARCH_ORDER_STUDENT:
                // This mode takes no store id, so the stores_id extra goes unused here.
                fragment = MyOrderFragment.newInstance(
                        0,
                        true);
                break;
        }
        // Guard for codes with no case; the search listener is set only when a fragment exists to
        // receive the queries.
        if(fragment!=null){
            fragmentTransaction.add(R.id.fl_search,fragment,"");
            searchLayout.setSearchListener(fragment);
        }
        // Committed in either case; with nothing added the transaction changes nothing.
        fragmentTransaction.commit();
    }
}
