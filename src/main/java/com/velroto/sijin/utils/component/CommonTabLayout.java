/*
 * A row of text tabs built on a RecyclerView whose grid has one column per tab, with the chosen
 * tab tracked by CommonTabLayoutAdapter. Tapping a tab marks it chosen, notifies the
 * OnTabClickListener and moves an attached ViewPager. Swiping the ViewPager marks the matching tab
 * without notifying the listener. clickTab selects a tab from code, and setTabList must run before
 * the row shows any tabs.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.sijin.R;

import java.util.List;

/**
 * 通用自定义TabLayout
 */
public class CommonTabLayout extends RelativeLayout {

    private RecyclerView rvTab;
    private CommonTabLayoutAdapter commonTablayoutAdapter;
    private OnTabClickListener listener;
    /**
     * Set only by attachToViewPager; while null, taps change just the highlight and the listener.
     */
    private ViewPager viewPager;

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public CommonTabLayout(Context context) {
        super(context);
        initViews();
    }


    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_common_tablayout, this);
        rvTab = (RecyclerView) findViewById(R.id.rv_tab);
        commonTablayoutAdapter = new CommonTabLayoutAdapter(getContext());
        commonTablayoutAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight is updated first, so the listener can already read the new index
                // through getClickTab.
                commonTablayoutAdapter.singleChoose(position);
                if(listener!=null){
                    listener.onTabClick(position);
                }
                if(viewPager!=null){
                    viewPager.setCurrentItem(position);
                }
            }
        });
        rvTab.setAdapter(commonTablayoutAdapter);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置tab数据
     */
    public void setTabList(List<String> strings) {
        // The span count equals the tab count, so every tab gets an equal share of one row; three
        // titles give three columns.
        rvTab.setLayoutManager(new GridLayoutManager(getContext(), strings.size()));
        commonTablayoutAdapter.setNewData(strings);
    }

    /**
     * 获取点击
     */
    public int getClickTab() {
        return commonTablayoutAdapter.getChooseIndex();
    }

    /**
     * 设置点击
     */
    public void clickTab(int index) {
        // Indices past the last tab are ignored; with three tabs, clickTab(3) returns at once.
        if (index > commonTablayoutAdapter.getData().size() - 1) {
            return;
        }
        // Unlike a tap, this does not move an attached ViewPager.
        commonTablayoutAdapter.singleChoose(index);
        if(listener!=null){
            listener.onTabClick(index);
        }
    }

    public void attachToViewPager(ViewPager viewPager) {
        this.viewPager=viewPager;
        // Each call adds another page listener to the ViewPager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe only moves the highlight; OnTabClickListener is not called for page
                // changes.
                commonTablayoutAdapter.singleChoose(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

}
