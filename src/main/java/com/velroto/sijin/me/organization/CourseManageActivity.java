/*
 * Hosts course management for one store with four tabs. Each tab is a CourseManageFragment for the
 * same store, with types 0 to 3 matching the titles all, open, not open and review failed. The
 * title's right action opens AddCourseActivity with the schoolId extra of this activity's intent
 * and the store id. The search bar opens SearchActivity in course mode for this store.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyFragment;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.me.organization.fragment.CourseManageFragment;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;

/**
 * @Description: 课程管理
 */
public class CourseManageActivity extends BaseActivity {

    private TitleBarNormal titleLessonManage;
    /**
     * The fragments in tab order; index i holds the fragment created with type i.
     */
    private ArrayList<BaseLazyFragment> list;
    private LinearLayout llSearchLayout;
    private CommonTabLayout layoutTab;
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent starter = new Intent(context, CourseManageActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manage);
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
    }

    private void initView() {
        titleLessonManage = findViewById(R.id.title_lesson_manage);
        // Reads schoolId from this activity's own intent at click time and passes it on, together
        // with stores_id.
        titleLessonManage.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加课程
                AddCourseActivity.start(CourseManageActivity.this, getIntent().getStringExtra("schoolId"), stores_id);
            }
        });
        llSearchLayout = findViewById(R.id.ll_search);
        TextView tvSearchText = findViewById(R.id.tv_search_text);
        llSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                SearchActivity.start(CourseManageActivity.this, SearchActivity.SEARCH_COURSE_ORGANIZATION, stores_id);
            }
        });
        layoutTab = findViewById(R.id.layout_tab);
        ArrayList<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("开放");
        strings.add("未开放");
        strings.add("审核失败");
        // These four titles must stay in the same order as the fragment types 0 to 3 added below.
        layoutTab.setTabList(strings);
        ViewPager vpCourse = findViewById(R.id.vp_course);
        list = new ArrayList<>();
        list.add(CourseManageFragment.newInstance(stores_id, 0));
        list.add(CourseManageFragment.newInstance(stores_id, 1));
        list.add(CourseManageFragment.newInstance(stores_id, 2));
        list.add(CourseManageFragment.newInstance(stores_id, 3));
        vpCourse.setAdapter(new BaseLazyLoadAdapter<BaseLazyFragment>(list, getSupportFragmentManager()));
        // With 4 pages, at most 3 are ever offscreen, so a limit of 4 keeps every tab's fragment
        // alive while swiping.
        vpCourse.setOffscreenPageLimit(4);
        layoutTab.attachToViewPager(vpCourse);
        setBaseLazyLoadViewPager(vpCourse);
    }
}
