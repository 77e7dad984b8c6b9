/*
 * Hosts the coupon management screen for one store with two tabs. Each tab is a
 * CouponManageFragment for the same store: type 1 on the first tab and type 2 on the second. The
 * title's right action opens AddCouponActivity with an empty first argument and the store id. The
 * search bar opens SearchActivity in coupon mode for this store.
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
import com.velroto.sijin.me.organization.fragment.CouponManageFragment;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;

public class CouponManageActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarNormal titleCoupon;
    private LinearLayout llSearchLayout;
    private CommonTabLayout tabLayoutCoupon;
    private ViewPager vpCoupon;
    /**
     * Store id from the launch intent, passed to both fragments, the add screen and the search
     * screen.
     */
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent starter = new Intent(context, CouponManageActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_manage);
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
    }

    private void initView() {
        titleCoupon = findViewById(R.id.title_coupon);
        titleCoupon.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加卡券
                AddCouponActivity.start(CouponManageActivity.this,"",stores_id);
            }
        });
        llSearchLayout = findViewById(R.id.ll_search);
        TextView tvSearchText = findViewById(R.id.tv_search_text);
        llSearchLayout.setOnClickListener(this);
        tabLayoutCoupon = findViewById(R.id.tab_layout_coupon);
        ArrayList<String> strings = new ArrayList<>();
        strings.add("可用卡券");
        strings.add("停用卡券");
        // The tab titles read "available coupons" and "disabled coupons". They follow the same
        // order as the fragments below, so tab 0 shows type 1 and tab 1 shows type 2.
        tabLayoutCoupon.setTabList(strings);
        vpCoupon = findViewById(R.id.vp_coupon);
        ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
        fragments.add(CouponManageFragment.newInstance(stores_id,1));
        fragments.add(CouponManageFragment.newInstance(stores_id,2));

        // The adapter must be set before the tab layout is attached to the pager, and the pager is
        // registered for lazy loading only after both steps.
        vpCoupon.setAdapter(new BaseLazyLoadAdapter(fragments, getSupportFragmentManager()));
        tabLayoutCoupon.attachToViewPager(vpCoupon);
        setBaseLazyLoadViewPager(vpCoupon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                //搜索
                SearchActivity.start(this, SearchActivity.SEARCH_COUPON_ORGANIZATION, stores_id);
                break;
        }
    }
}
