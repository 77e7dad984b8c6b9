/*
 * Draws a filled, anti-aliased circle inside a square view whose side equals the radius field,
 * with colour and size taken from XML attributes. onMeasure forces that square size, and onDraw
 * centres the circle in it.
 */
package com.velroto.projectres.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velroto.projectres.R;

/**
 * 项目名称：projectres
 * 类描述：圆形的view
 */
public class CircleView extends View {
    // 填充颜色
    private int solidColor;
    // 直径(宽高)
    private int radius;

    public CircleView(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor reads the styled attributes; the other two leave solidColor and radius
     * at 0.
     */
    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        // Missing attributes fall back to mainGreenColor and the sw_6dp dimension; getDimension
        // returns a float that is truncated to whole pixels.
        solidColor = typedArray.getColor(R.styleable.CircleView_circleViewSolidColor, getResources().getColor(R.color.mainGreenColor));
        int defaultRadius = (int) getResources().getDimension(R.dimen.sw_6dp);
        radius = (int) typedArray.getDimension(R.styleable.CircleView_circleViewRadius, defaultRadius);
        typedArray.recycle();
        init();

    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Under EXACTLY or AT_MOST the width and height become radius by radius, even when the
        // layout asks for match_parent; the height spec is never checked, and UNSPECIFIED keeps
        // the size from super.onMeasure.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(radius, radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(solidColor);
        paint.setAntiAlias(true);
        // Integer halves: radius 18 gives centre (9,9) and radius 9, while radius 17 gives 8,
        // leaving one unused pixel row and column.
        canvas.drawCircle(radius / 2, radius / 2, radius / 2, paint);
    }
}
