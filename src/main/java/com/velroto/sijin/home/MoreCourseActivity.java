/*
 * Shows a store's courses on four pages, one SchoolCourseFragment per tab, and opens a course
 * search for the same store. onCreate reads the store id before initView, so the fragments can be
 * created with it. The tab titles come from MyAppUtils.getCourseLevelList with an extra first
 * entry, and the tab layout is bound to the view pager that holds the fragments.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.home.fragment.SchoolCourseFragment;
import com.velroto.sijin.me.organization.SearchActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MoreCourseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Store id from the launching intent, passed to every fragment and to the search screen.
     */
    private String stores_id;
    private TitleBarNormal titleLessonManage;
    private TextView tvSearchText;
    private LinearLayout llSearch;
    private CommonTabLayout layoutTab;
    private ViewPager vpCourse;

    public static void start(Context context, String storesId) {
        Intent intent = new Intent(context, MoreCourseActivity.class);
        intent.putExtra("stores_id", storesId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_course);
        stores_id = getIntent().getStringExtra("stores_id");
        initView();

    }

    private void initView() {
        titleLessonManage = (TitleBarNormal) findViewById(R.id.title_lesson_manage);
        tvSearchText = (TextView) findViewById(R.id.tv_search_text);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        layoutTab = (CommonTabLayout) findViewById(R.id.layout_tab);
        vpCourse = (ViewPager) findViewById(R.id.vp_course);

        ArrayList<String> courseList = MyAppUtils.getCourseLevelList();
        // The "全部" tab is put at index 0 so that it lines up with the fragment created with 0
        // below.
        courseList.add(0, "全部");
        layoutTab.setTabList(courseList);
        layoutTab.attachToViewPager(vpCourse);

        List<Fragment> fragmentList = new ArrayList<>();
        // Pages match tabs by position only, so this list and the tab list must stay in the same
        // order.
        fragmentList.add(SchoolCourseFragment.newInstance(stores_id, 0));
        fragmentList.add(SchoolCourseFragment.newInstance(stores_id, 1));
        fragmentList.add(SchoolCourseFragment.newInstance(stores_id, 2));
        fragmentList.add(SchoolCourseFragment.newInstance(stores_id, 3));
        BaseLazyLoadAdapter fragAdapter = new BaseLazyLoadAdapter(fragmentList, getSupportFragmentManager());

        // With four pages a limit of 4 covers every other page, so no fragment is destroyed when
        // swiping between them.
        vpCourse.setOffscreenPageLimit(4);
        vpCourse.setAdapter(fragAdapter);
        setBaseLazyLoadViewPager(vpCourse);

    }

    @Override
    public void onClick(View v) {
        // Only the search bar is handled; it opens SearchActivity in its school-course mode for
        // this store.
        switch (v.getId()) {
            case R.id.ll_search:
                SearchActivity.start(this, SearchActivity.SEARCH_SCHOOL_COURSE, stores_id);
                break;
            default:
        }
    }
}
