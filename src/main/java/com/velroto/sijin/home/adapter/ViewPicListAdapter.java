/*
 * Pages through a fixed list of PhotoView instances, using each view itself as the page object and
 * adding it to or removing it from the pager's container as pages come and go.
 */
package com.velroto.sijin.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class ViewPicListAdapter extends PagerAdapter {
    List<PhotoView> list;

    public ViewPicListAdapter(List<PhotoView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With getCount equal to the list size, the position is already in range, so the modulo
        // leaves it unchanged; an empty list gives a count of 0.
        position= position % list.size();
        PhotoView photoView = list.get(position);
        // A view still attached to this container is detached first, since addView fails for a
        // child that already has a parent.
        if(photoView.getParent()==container){
            container.removeView(photoView);

        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }


}
