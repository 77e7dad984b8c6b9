/*
 * Extends ViewPager so that an IllegalArgumentException from the base class's touch interception
 * or touch handling is swallowed. The event is then reported as not intercepted and not consumed,
 * and no other exception type is caught.
 */
package com.velroto.sijin.home.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @desc: 查看大图用的 ViewPager。PhotoView 双指缩放时 ViewPager 可能收到已失效的触点，
 * 抛出 IllegalArgumentException(pointerIndex out of range)，这里忽略该异常
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view instead of letting the pager
            // take it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
