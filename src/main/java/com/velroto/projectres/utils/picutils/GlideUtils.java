/*
 * Static helpers that load a URL into an ImageView with Glide. A load is plain, circle-cropped, or
 * centre-cropped and then passed through a given bitmap transformation such as rounded corners. A
 * helper clears Glide's caches. Every load first calls canLoad, which skips a null view and a view
 * whose Activity is finishing or destroyed.
 */
package com.velroto.projectres.utils.picutils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 项目名称：projectres
 * 类描述：Glide 图片加载：头像(圆形)、圆角图、普通图，以及清除缓存
 */
public class GlideUtils {

    /**
     * 加载头像，裁剪为圆形
     */
    public static void loadHeaderImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // Glide's circleCrop cuts the bitmap itself, so the view needs no special shape.
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    /**
     * 加载普通图片
     */
    public static void loadImg(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 居中裁剪后再做指定的变换(如 RoundedCornersTransformation)
     */
    public static void loadImg(ImageView imageView, String url, Transformation<Bitmap> transformation) {
        if (!canLoad(imageView)) {
            return;
        }
        // Transformations apply in order: a centre crop to the target size first, then the given
        // one.
        Glide.with(imageView).load(url).transform(new CenterCrop(), transformation).into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param radius 圆角半径，单位 dp
     */
    public static void loadRoundImg(ImageView imageView, String url, int radius) {
        // The radius is given in dp and converted to px. The margin is 0 and all four corners are
        // rounded.
        loadImg(imageView, url, new RoundedCornersTransformation(SizeUtils.dp2px(radius), 0,
                RoundedCornersTransformation.CornerType.ALL));
    }

    /**
     * 清除内存缓存(主线程)和磁盘缓存(子线程)
     */
    public static void clearCache(Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the new
        // thread. Both use the application context.
        Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    /**
     * 页面已经销毁时(网络回调晚于页面关闭)不再加载，Glide 对已销毁的 Activity 会抛异常
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context not backed by an Activity, such as the application context, is always allowed.
        return true;
    }
}
