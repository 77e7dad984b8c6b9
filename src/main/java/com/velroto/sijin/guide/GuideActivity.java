/*
 * Shows a three-page swipeable introduction, and only from its last page can the user continue to
 * the main screen. initData builds one page view and one indicator dot for each index below
 * maxPage, then hands the page views to a BannerAdapter on the ViewPager. The page-change listener
 * repaints the dots and shows the enter button only on the last page. Tapping that button opens
 * MainActivity and stores false under the first-enter preference key.
 */
package com.velroto.sijin.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.BannerAdapter;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.utils.SPContants;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager vpGuide;
    private LinearLayout llPoint;
    private TextView btnEnterMain;
    /**
     * Sets the page count, the dot count and the last-page test (maxPage-1). The three arrays in
     * initData are indexed from 0 to maxPage-1, so a value above their length of 3 would throw
     * ArrayIndexOutOfBoundsException.
     */
    int maxPage = 3;

    /**
     * Finishes every open activity with the given animations before launching, so the guide is
     * left as the only screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        //打开动画
        ActivityUtils.finishAllActivities(R.anim.open_enter, R.anim.open_exit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets any earlier status-bar styling and switches to dark status-bar icons before the
        // layout is inflated.
        ImmersionBar.with(this).reset().statusBarDarkFont(true).init();
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        llPoint = findViewById(R.id.ll_point);
        btnEnterMain = findViewById(R.id.btn_enter_main);
        btnEnterMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main screen and then records in SharedPreferences that the first
                // entry has happened.
                MainActivity.start(GuideActivity.this);
                SPUtils.getInstance().put(SPContants.FIRST_ENTER_APP, false);
            }
        });
        vpGuide = findViewById(R.id.vp_guide);
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs on every page change and repaints the dots. With maxPage 3 the button is
                // shown and enabled only at index 2. INVISIBLE, unlike GONE, keeps its space in
                // the layout.
                initPoints();
                //隐藏、显示进入主页按钮
                btnEnterMain.setVisibility(i==maxPage-1 ? View.VISIBLE : View.INVISIBLE);
                btnEnterMain.setEnabled(i==maxPage-1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Called after the listener is registered, so the listener is in place before the adapter
        // and the first page are set.
        initData();
    }

    /**
     * 初始化指示点
     */
    private void initPoints() {
        // Fills the dot whose index equals the pager's current item and outlines every other dot.
        // It must run after the adapter is set, because it reads vpGuide.getCurrentItem().
        for (int i = 0; i < llPoint.getChildCount() ; i++) {
            View child = llPoint.getChildAt(i);
            child.setBackgroundResource(i==vpGuide.getCurrentItem() ? R.drawable.shape_r6_solid_green : R.drawable.shape_r6_stroke_green);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        //引导页标题
        String[] topTitles = {"启蒙老师找好的", "精准课程表", "线上交易有保障"};
        String[] bottomTitles = {"海量机构入驻,选择少犯错,找到适合你的培训机构",
                "实时掌握上课时间,不错过每一节课","保证您的资金安全,避免资金纠纷"};
        //引导页图片
        int[] resIds = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

        List<View> views = new ArrayList<>();
        // Each pass inflates one page and adds one matching dot, so the pages and dots stay equal
        // in number and order.
        for (int i = 0; i < maxPage; i++) {
            View view = View.inflate(this, R.layout.layout_guide, null);
            ImageView ivGuide = view.findViewById(R.id.iv_guide);
            TextView tvTitleTop = view.findViewById(R.id.tv_title_top);
            TextView tvTitleBottom = view.findViewById(R.id.tv_title_bottom);
            ivGuide.setImageResource(resIds[i]);
            tvTitleTop.setText(topTitles[i]);
            tvTitleBottom.setText(bottomTitles[i]);
            views.add(view);
            //指示点
            View vPoint = new View(this);
            // The dot is added before its layout params are read. addView gives it generated
            // LinearLayout.LayoutParams, which is what makes the cast and the edits below work.
            llPoint.addView(vPoint);
            LinearLayout.LayoutParams lpPoint = (LinearLayout.LayoutParams) vPoint.getLayoutParams();
            lpPoint.width = (int) getResources().getDimension(R.dimen.sw_12dp);
            lpPoint.height = (int) getResources().getDimension(R.dimen.sw_12dp);
            // Only the gaps between dots get a right margin. With 3 pages, dots 0 and 1 get one
            // and the last dot gets none.
            if (i<maxPage-1) {
                lpPoint.rightMargin = (int) getResources().getDimension(R.dimen.sw_12dp);
            }
        }
        BannerAdapter bannerAdapter = new BannerAdapter(views);
        vpGuide.setAdapter(bannerAdapter);

        // initPoints is called directly, so the first dot is filled without depending on a
        // page-change callback.
        vpGuide.setCurrentItem(0);
        initPoints();
    }
}
