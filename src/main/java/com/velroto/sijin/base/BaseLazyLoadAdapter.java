/*
 * Pager adapter over a fixed list of lazy fragments that can mark the page showing when its
 * activity stops, so that page skips its next load.
 */
package com.velroto.sijin.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.LogUtils;

import java.util.List;

public class BaseLazyLoadAdapter <T extends BaseLazyFragment> extends FragmentPagerAdapter {
    private List<T> list;

    public BaseLazyLoadAdapter(List<T> list, FragmentManager fm) {
        // With this behaviour only the current page is resumed, so lazyLoad runs only for pages
        // the user reaches.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /*标记当前所处的fragment随activity停止*/
    public void onActivityStop(int index){
        // index must be within the list's bounds; these checks cover a null or empty list and a
        // null entry, not the range.
        if(null!=list&&!list.isEmpty()&&null!=list.get(index)){
            LogUtils.eTag("BaseLazyLoadAdapter","当前界面的第=="+index+"=="+"个fragment停止了");
            list.get(index).setActivityBack();
        }
    }
}
