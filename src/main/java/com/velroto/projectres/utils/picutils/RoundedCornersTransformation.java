/*
 * A Glide bitmap transformation that draws the input into a pooled bitmap of the same size. The
 * input is painted through a BitmapShader into a rounded rectangle inset by margin, leaving the
 * rest transparent. With TOP, a plain rectangle over the bottom strip squares off the lower
 * corners. equals, hashCode and updateDiskCacheKey all depend on radius, margin and corner type,
 * so Glide caches each combination separately.
 */
package com.velroto.projectres.utils.picutils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 项目名称：projectres
 * 类描述：Glide 圆角变换，可只圆上边的两个角
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.velroto.projectres.utils.picutils.RoundedCornersTransformation";
    private static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * 圆角的位置
     */
    public enum CornerType {
        ALL,// 四个角
        TOP// 上边两个角
    }

    private final int radius;// 圆角半径(px)
    private final int margin;// 图片四周留白(px)
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A bitmap without a config falls back to ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // outWidth and outHeight are not used, so the output keeps the input's size.
        Bitmap bitmap = pool.get(width, height, config);
        // Alpha has to be enabled for the area outside the rounded rectangle to stay transparent.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source pixels one to one onto the output, since both are the same
        // size.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        // The rectangle is inset by margin on every side: a 200x100 bitmap with margin 10 draws
        // from (10, 10) to (190, 90).
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // The strip runs from bottom - radius to bottom but never above the top inset. Radius 30
        // and bottom 90 cover 60 to 90.
        if (cornerType == CornerType.TOP) {
            // 下半部分用直角覆盖，只留上边两个圆角
            canvas.drawRect(new RectF(margin, Math.max(margin, bottom - radius), right, bottom), paint);
        }
        // Detaches the canvas from the bitmap before the bitmap is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal objects hash alike.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key text is the ID followed by radius, margin and the enum name.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(CHARSET));
    }
}
