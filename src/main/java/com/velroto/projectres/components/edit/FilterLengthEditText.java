/*
 * EditText that installs a single EditLengthFilter built from maxFilterLength, which is read from
 * the maxFilterLength XML attribute and defaults to 10 (a byte limit of 30).
 */
package com.velroto.projectres.components.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.velroto.projectres.R;

/**
 * 项目名称：projectres
 * 类描述：根据字符来进行过滤
 * 布局中 使用  maxFilterLength 设置最大的过滤长度
 */
public class FilterLengthEditText extends AppCompatEditText {
    /**
     * The one-argument constructor reads no attributes and keeps this default of 10.
     */
    private int maxFilterLength = 10;

    public FilterLengthEditText(Context context) {
        super(context);
        init();
    }

    public FilterLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterLengthEditText);
        maxFilterLength = typedArray.getInt(R.styleable.FilterLengthEditText_maxFilterLength, 10);
        typedArray.recycle();
        init();
    }

    public FilterLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterLengthEditText, defStyleAttr, 0);
        maxFilterLength = typedArray.getInt(R.styleable.FilterLengthEditText_maxFilterLength, 10);
        typedArray.recycle();
        init();
    }

    /**
     * init runs after the attribute is read, so the filter uses the XML value; a later change to
     * maxFilterLength does not reach the filter.
     */
    private void init() {
        EditLengthFilter editLengthFilter = new EditLengthFilter(maxFilterLength);
        // setFilters replaces the whole filter array, so any filter set up by the superclass
        // constructor, such as one from android:maxLength, is dropped.
        setFilters(new InputFilter[]{editLengthFilter});
    }

}
