/*
 * Shows one store's orders as four tabbed SchoolOrderFragment pages with a search entry. The store
 * id read from the intent goes to every page and to the search screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.me.organization.fragment.SchoolOrderFragment;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;

public class SchoolOrderActivity extends BaseActivity implements View.OnClickListener {


    private CommonTabLayout tabStoreOrder;
    private ViewPager vpOrder;
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, SchoolOrderActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_order);
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
    }

    private void initView() {
        LinearLayout llSearch = findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        tabStoreOrder = findViewById(R.id.tab_store_order);
        vpOrder = findViewById(R.id.vp_order);
        // Each fragment's second argument lines up with the tab title at the same index, so both
        // lists must be reordered together.
        ArrayList<SchoolOrderFragment> fragmentList = new ArrayList<>();
        fragmentList.add(SchoolOrderFragment.newInstance(stores_id, 0));
        fragmentList.add(SchoolOrderFragment.newInstance(stores_id, 1));
        fragmentList.add(SchoolOrderFragment.newInstance(stores_id, 4));
        fragmentList.add(SchoolOrderFragment.newInstance(stores_id, 3));
        BaseLazyLoadAdapter<SchoolOrderFragment> adapter = new BaseLazyLoadAdapter<>(fragmentList, getSupportFragmentManager());
        vpOrder.setAdapter(adapter);
        ArrayList<String> tabStringList = new ArrayList<>();
        tabStringList.add("全部");
        tabStringList.add("待支付");
        tabStringList.add("待接受");
        tabStringList.add("已完成");
        tabStoreOrder.setTabList(tabStringList);
        tabStoreOrder.attachToViewPager(vpOrder);
        // A limit of 4 covers every other page, so none of the four fragments is destroyed when
        // the user swipes.
        vpOrder.setOffscreenPageLimit(4);
        setBaseLazyLoadViewPager(vpOrder);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search) {
            // Opens the order search mode scoped to this store.
            SearchActivity.start(this, SearchActivity.SEARCH_ORDER_ORGANIZATION, stores_id);
        }
    }
}
