/*
 * Feeds a ViewPager from a list of SchoolFragment instances held by reference. getItem and
 * getCount read that list directly, and getItemPosition tells the pager which pages survive a list
 * swap.
 */
package com.velroto.sijin.me.organization.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velroto.sijin.me.organization.fragment.SchoolFragment;

import java.util.ArrayList;

/**
 * 我的-校区页面：每个校区一页 SchoolFragment。
 * setList 换成新的一组 Fragment 后 notifyDataSetChanged，旧页面全部移除并按新列表重建
 */
public class SchoolViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<SchoolFragment> list;

    public SchoolViewPagerAdapter(ArrayList<SchoolFragment> list, FragmentManager fm) {
        // 只有当前页面进入 resumed，懒加载只在用户看到的页面执行
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    public void setList(ArrayList<SchoolFragment> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so each request for a position hands back the same Fragment
        // object.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The contains check is needed because indexOf returns -1 for a missing fragment. That value
     * equals POSITION_UNCHANGED, so without the check the stale page would be kept instead of
     * being removed through POSITION_NONE.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // 列表里已经不是同一个 Fragment 实例时移除旧页面
        return list.contains(object) ? list.indexOf(object) : POSITION_NONE;
    }
}
