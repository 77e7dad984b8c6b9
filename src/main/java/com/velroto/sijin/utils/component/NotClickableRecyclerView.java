/*
 * A RecyclerView that refuses touch input. dispatchTouchEvent returns false without passing the
 * event on, so neither the list nor its items react to touches, and the event is reported as
 * unhandled.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

public class NotClickableRecyclerView extends RecyclerView {

    public NotClickableRecyclerView(Context context) {
        super(context);
    }

    public NotClickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotClickableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        LogUtils.eTag("NotClickableRecyclerView","onInterceptTouchEvent===");
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.eTag("NotClickableRecyclerView","dispatchTouchEvent===");
        // Returning false without calling super stops any touch from reaching the list or its
        // items.
        return false;
    }
}
