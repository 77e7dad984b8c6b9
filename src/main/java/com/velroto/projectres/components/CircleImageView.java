/*
 * Shows its drawable centre-cropped and masked to the largest circle that fits inside the view.
 * Each constructor runs init, which fixes the scale type and gives the mask paint a DST_IN mode.
 * onDraw then draws the image into an offscreen layer and paints a circle over it with that paint,
 * so only the pixels under the circle remain.
 */
package com.velroto.projectres.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 项目名称：projectres
 * 类描述：圆形图片(头像)，图片居中裁剪后只显示内切圆部分
 */
public class CircleImageView extends AppCompatImageView {
    // 圆形遮罩
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        // DST_IN keeps the destination, the image already in the layer, only where the circle is
        // drawn and clears everything else.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Without a size there is no layer or circle to draw.
        if (width == 0 || height == 0) {
            return;
        }
        // 先把图片画到离屏图层，再用圆形遮罩只保留圆内的部分
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        // The radius is half the shorter side, so a 200x120 view gets a circle of radius 60
        // centred at (100, 60), not an oval.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, maskPaint);
        // Compositing the layer back applies the mask to this view's pixels only, leaving whatever
        // the parent drew behind it.
        canvas.restoreToCount(layer);
    }
}
