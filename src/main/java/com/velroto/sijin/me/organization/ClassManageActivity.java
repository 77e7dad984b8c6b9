/*
 * Lists a store's classes in four ClassManageFragment pages, one for each index 0 to 3, all built
 * from the store id passed in the intent. The tab layout takes its labels from getClassStatusList
 * and is attached to the ViewPager, so tabs and pages stay in sync. Tapping the search bar opens
 * SearchActivity in class-search mode for the same store.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.me.organization.fragment.ClassManageFragment;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理页面
 */
public class ClassManageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llSearchLayout;
    private CommonTabLayout layoutTab;
    private ViewPager vpClass;
    /**
     * Store id from the launching intent, passed to every page and to the search screen.
     */
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent starter = new Intent(context, ClassManageActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manage);
        stores_id = getIntent().getStringExtra("stores_id");
        llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
        TextView tvSearchText = (TextView) findViewById(R.id.tv_search_text);
        llSearchLayout.setOnClickListener(this);
        layoutTab = (CommonTabLayout) findViewById(R.id.layout_tab);
        layoutTab.setTabList(MyAppUtils.getClassStatusList());
        vpClass = (ViewPager) findViewById(R.id.vp_class);
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment's index matches its tab position, whose label comes from the same status
        // list that ClassDetailActivity indexes by class status.
        fragments.add(ClassManageFragment.newInstance(stores_id, 0));
        fragments.add(ClassManageFragment.newInstance(stores_id, 1));
        fragments.add(ClassManageFragment.newInstance(stores_id, 2));
        fragments.add(ClassManageFragment.newInstance(stores_id, 3));
        BaseLazyLoadAdapter adapter = new BaseLazyLoadAdapter(fragments, getSupportFragmentManager());
        vpClass.setAdapter(adapter);
        // A limit of 4 keeps all four pages alive while the user switches between tabs.
        vpClass.setOffscreenPageLimit(4);
        layoutTab.attachToViewPager(vpClass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // Opens search scoped to this store's classes.
                SearchActivity.start(this, SearchActivity.SEARCH_CLASS_ORGANAZITION, stores_id);
                break;
        }
    }
}
