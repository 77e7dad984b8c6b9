/*
 * Builds a one-row item from a layout holding a title, a detail text and a trailing arrow image,
 * configured from XML attributes. The two-argument constructor reads the attributes into fields
 * and only then calls initViews, which inflates the layout and copies those fields into the views.
 * The other constructors skip the attribute read, so initViews sees the fields at their Java
 * defaults. Public setters change the title, detail, detail color and arrow visibility afterwards.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.sijin.R;

public class CommonItemNew extends LinearLayout {
    private TextView tvTitle;
    private ImageView ivMore;
    private TextView tvDetail;

    private String titleStr;
    private String desStr;
    private String hintStr;
    private boolean isTitleBold;
    private boolean hasLine;
    private boolean hasArrow;
    private int desColor;
    private float arrowLeft;

    public CommonItemNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        // indexes into R.styleable.CommonItemNew
        TypedArray parseAttrs = context.obtainStyledAttributes(attrs, R.styleable.CommonItemNew);
        // Attribute defaults: arrow shown, title bold, divider line hidden, detail color
        // mainGreyTextColor and arrow left margin sw_10dp.
        hasArrow = parseAttrs.getBoolean(4, true);
        titleStr = parseAttrs.getString(6);
        isTitleBold = parseAttrs.getBoolean(7, true);
        desStr = parseAttrs.getString(1);
        hintStr = parseAttrs.getString(3);
        desColor = parseAttrs.getColor(2, getResources().getColor(R.color.mainGreyTextColor));
        hasLine = parseAttrs.getBoolean(5, false);
        arrowLeft = parseAttrs.getDimension(0, getResources().getDimension(R.dimen.sw_10dp));
        parseAttrs.recycle();

        initViews();
    }

    /**
     * Attributes are not read here. As a result the arrow and line stay hidden, the title is
     * normal weight and the arrow margin is zero.
     */
    public CommonItemNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CommonItemNew(Context context) {
        super(context);
        initViews();
    }

    /**
     * Must run after the fields are filled, since it only copies them into the freshly inflated
     * views.
     */
    void initViews() {
        inflate(getContext(), R.layout.layout_common_item_new, this);
        tvTitle = findViewById(R.id.tv_item_title);
        tvDetail = findViewById(R.id.tv_item_des);
        ivMore = findViewById(R.id.iv_item_more);

        // Uses INVISIBLE rather than GONE, so the divider keeps its space when hidden.
        findViewById(R.id.view_line).setVisibility(hasLine ? VISIBLE : INVISIBLE);

        if (isTitleBold) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        setTitle(titleStr);
        tvDetail.setHint(hintStr);
        setDetail(desStr);
        setDesColor(desColor);

        // The cast requires the arrow's parent in the inflated layout to be a LinearLayout. The
        // float margin is truncated to whole pixels.
        LayoutParams params = (LayoutParams) ivMore.getLayoutParams();
        params.leftMargin = (int) arrowLeft;
        ivMore.setLayoutParams(params);

        hasArrow(hasArrow);
    }

    /**
     * Same effect as setHasArrow. Hiding uses INVISIBLE, so the arrow keeps its space.
     */
    public void hasArrow(boolean hasArrow) {
        ivMore.setVisibility(hasArrow ? VISIBLE : INVISIBLE);
    }

    public void setDesColor(int color) {
        tvDetail.setTextColor(color);
    }

    /**
     * detail is a string resource id, resolved by TextView.setText(int).
     */
    public void setDetail(int detail) {
        tvDetail.setText(detail);
    }

    public void setDetail(String detail) {
        tvDetail.setText(detail);
    }

    /**
     * Returns the entered text, not the hint. An empty detail gives an empty string.
     */
    public String getDetail() {
        return tvDetail.getText().toString();
    }

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setHasArrow(boolean hasArrow) {
        ivMore.setVisibility(hasArrow ? VISIBLE : INVISIBLE);
    }
}
