/*
 * Hosts two tabbed pages of the user's saved items, courses and campuses, each a fragment inside a
 * ViewPager. Tab titles and fragments are matched by list index, and the tab layout follows the
 * pager once attached to it.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.me.student.fragment.MyCollectionCourseFragment;
import com.velroto.sijin.me.student.fragment.MyCollectionSchoolFragment;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    private ViewPager vpCollection;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCollectionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        vpCollection = findViewById(R.id.vp_collection);
        // Titles must stay in the same order as mFragmentList below, since tab i labels page i.
        List<String> titles = new ArrayList<>();
        titles.add("课程");
        titles.add("校区");
        tabLayout.setTabList(titles);

        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(MyCollectionCourseFragment.newInstance());
        mFragmentList.add(MyCollectionSchoolFragment.newInstance());

        BaseLazyLoadAdapter baseLazyLoadAdapter = new BaseLazyLoadAdapter(mFragmentList, getSupportFragmentManager());
        vpCollection.setAdapter(baseLazyLoadAdapter);
        tabLayout.attachToViewPager(vpCollection);
        // A limit of 2 with only two pages keeps both fragments alive once created, so switching
        // tabs does not destroy the other page.
        vpCollection.setOffscreenPageLimit(2);
        // Called after the adapter is set, so the base activity receives a pager that already
        // holds its pages.
        setBaseLazyLoadViewPager(vpCollection);
    }
}
