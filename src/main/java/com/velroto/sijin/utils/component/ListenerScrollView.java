/*
 * A NestedScrollView that reports vertical scroll changes to a single listener. It passes the new
 * and old top offsets and a flag that is true when the offset grows (content moved toward its end)
 * and false when it shrinks.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class ListenerScrollView extends NestedScrollView {

    public OnScrollListener myScrollViewListener = null;

    public ListenerScrollView(Context context) {
        super(context);
    }

    public ListenerScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener myScrollViewListener) {
        this.myScrollViewListener = myScrollViewListener;
    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (myScrollViewListener != null) {
            // Equal offsets, as from a horizontal-only change, report nothing; t = 120 after oldt
            // = 80 reports true.
            if (oldt < t) {
                myScrollViewListener.onMyScrollView(t, oldt, true);
            } else if (oldt > t) {
                myScrollViewListener.onMyScrollView(t, oldt, false);
            }
        }
    }
    public interface OnScrollListener {
        void onMyScrollView(int t, int oldt, boolean isDown);
    }
}
