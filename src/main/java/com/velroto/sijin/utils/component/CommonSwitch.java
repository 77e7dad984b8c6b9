/*
 * Holds a boolean on/off status for a RelativeLayout. The two-argument constructor seeds it from
 * the first CommonSwitch styled attribute, false when absent, and otherwise it changes only
 * through setStatus.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velroto.sijin.R;

public class CommonSwitch extends RelativeLayout {

    private boolean status;

    public CommonSwitch(Context context) {
        super(context);
        initViews();
    }


    public CommonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonSwitch);
        status = array.getBoolean(0, false);
        array.recycle();
        initViews();
    }

    public CommonSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor reads no attributes, so status starts false.
        initViews();
    }

    private void initViews() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
