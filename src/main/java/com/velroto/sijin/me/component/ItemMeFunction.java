/*
 * Builds a compound view by inflating layout_function_me into this LinearLayout and filling its
 * icon and label. The icon and text come from the ItemMeFunction styleable attributes, which only
 * the two-argument constructor reads. The other constructors call initViews with imgDrwable still
 * 0 and itemText still null. The fields must be assigned before initViews, because initViews is
 * the only place they reach the child views.
 */
package com.velroto.sijin.me.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velroto.sijin.R;

//自定义个人中心的功能性组件
public class ItemMeFunction extends LinearLayout {
    private TextView tvFunction;
    private ImageView ivFunction;

    private int imgDrwable;
    private String itemText;

    public ItemMeFunction(Context context) {
        super(context);
        initViews();
    }

    public ItemMeFunction(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemMeFunction);
        // Indices 0 and 1 are positions in the R.styleable.ItemMeFunction array. An unset icon
        // falls back to icon_school_course, and an unset text reads as null.
        imgDrwable = typedArray.getResourceId(0, R.drawable.icon_school_course);
        itemText = typedArray.getString(1);
        // A TypedArray must be recycled after use; the values are already copied into fields, so
        // nothing reads it after this.
        typedArray.recycle();

        initViews();
    }

    public ItemMeFunction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * This inflates with this view as parent and attaches the result, so findViewById finds the
     * children. It must run once per instance, or the layout is added again.
     */
    void initViews() {
        View.inflate(getContext(), R.layout.layout_function_me, this);
        tvFunction = findViewById(R.id.tv_function);
        ivFunction = findViewById(R.id.iv_function);
        tvFunction.setText(itemText);
        ivFunction.setImageResource(imgDrwable);
    }
}
