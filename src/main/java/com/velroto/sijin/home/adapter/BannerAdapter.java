/*
 * Pages a fixed list of pre-built views in a ViewPager. Each page object is the view itself, so
 * instantiateItem attaches the list entry and destroyItem detaches it again.
 */
package com.velroto.sijin.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BannerAdapter<T extends View> extends PagerAdapter {
    List<T> list;

    public BannerAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = position % list.size();
        View view = list.get(realPosition);
        // A view still attached to this container is detached first, because addView throws on a
        // child that already has a parent.
        if (view.getParent() == container) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
