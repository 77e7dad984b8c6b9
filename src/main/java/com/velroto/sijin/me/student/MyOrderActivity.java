/*
 * Holds the user's orders in four swipeable tabs, each a MyOrderFragment built with its tab index,
 * plus a search bar that opens order search. It extends BasePayActivity rather than BaseActivity.
 * Once the pages are set, it hands its pager to the base class.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.base.BasePayActivity;
import com.velroto.sijin.me.organization.SearchActivity;
import com.velroto.sijin.me.student.fragment.MyOrderFragment;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BasePayActivity implements View.OnClickListener {
    private ViewPager vpOrder;
    private CommonTabLayout commonTabLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
    }


    private void initView() {
        TitleBarNormal title_order = findViewById(R.id.title_order);
        LinearLayout llSearch = findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);

        vpOrder = findViewById(R.id.vp_order);
        commonTabLayout = findViewById(R.id.ctl_order);
        // Tab titles and fragments are paired by position, and fragment i gets argument i.
        // Reordering one list means reordering the other.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待评价");
        titles.add("已完成");
        commonTabLayout.setTabList(titles);

        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(MyOrderFragment.newInstance(0));
        mFragmentList.add(MyOrderFragment.newInstance(1));
        mFragmentList.add(MyOrderFragment.newInstance(2));
        mFragmentList.add(MyOrderFragment.newInstance(3));

        BaseLazyLoadAdapter baseLazyLoadAdapter = new BaseLazyLoadAdapter(mFragmentList, getSupportFragmentManager());
        vpOrder.setAdapter(baseLazyLoadAdapter);
        commonTabLayout.attachToViewPager(vpOrder);
        // A limit of 4 with four pages keeps every tab's fragment alive once created.
        vpOrder.setOffscreenPageLimit(4);
        setBaseLazyLoadViewPager(vpOrder);
    }

    @Override
    public void onClick(View v) {
        // ll_search is the only view registered with this listener, so the switch has a single
        // case.
        switch (v.getId()) {
            case R.id.ll_search:
                // Opens search in the student-order mode with an empty string as its third
                // argument.
                SearchActivity.start(this, SearchActivity.SEARCH_ORDER_STUDENT, "");
                break;
        }
    }
}
