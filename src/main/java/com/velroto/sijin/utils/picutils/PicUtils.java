package com.velroto.sijin.utils.picutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 图片工具：相册选图(单张/多张)、裁剪、拍照，以及上传到文件服务器。
 * 上传接口 /api/file/v1/upload 返回 data: {"url": 图片地址}；
 * /api/file/v1/multi_upload 返回 data: {"list": [图片地址, ...]}，顺序与上传的文件一致
 */
public class PicUtils {
    // 上传文件的类型：图片
    private static final int UPLOAD_TYPE_PIC = 1;
    // 图片列表的默认格数
    private static final int DEFAULT_PIC_SIZE = 3;

    /**
     * 选择单张图片(相册、裁剪、拍照)
     */
    public interface OnPicChooseListener {
        void onResult(String path);

        void onCancel();
    }

    /**
     * 选择多张图片
     */
    public interface OnPicListChooseListener {
        void onResult(List<String> paths);

        void onCancel();
    }

    /**
     * 上传单张图片
     */
    public interface OnUploadPicListener {
        void onUpLoadSuccess(String url);

        void onUpLoadFail(int code, String msg, String data);
    }

    /**
     * 上传多张图片
     */
    public interface OnUploadPicListListener {
        void onUpLoadSuccess(List<String> urls);

        void onUpLoadFail(int code, String msg, String data);
    }

    /**
     * 从相册选择一张图片
     */
    public static void choosePic(Activity activity, OnPicChooseListener listener) {
        gallery(activity)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .forResult(new SingleResultListener(listener));
    }

    /**
     * 从相册选择最多 max 张图片
     */
    public static void choosePic(Context context, int max, OnPicListChooseListener listener) {
        if (max <= 0) {
            listener.onCancel();
            return;
        }
        gallery((Activity) context)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(max)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        List<String> paths = new ArrayList<>();
                        for (LocalMedia media : result) {
                            paths.add(getPath(media));
                        }
                        listener.onResult(paths);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }

    /**
     * 从相册选择一张图片并按 aspectX:aspectY 裁剪
     */
    public static void chooseCropPic(Activity activity, int aspectX, int aspectY, OnPicChooseListener listener) {
        gallery(activity)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isEnableCrop(true)
                .withAspectRatio(aspectX, aspectY)
                .freeStyleCropEnabled(false)
                .forResult(new SingleResultListener(listener));
    }

    /**
     * 拍照
     */
    public static void cameraPic(Activity activity, OnPicChooseListener listener) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .isAndroidQTransform(true)
                .forResult(new SingleResultListener(listener));
    }

    private static PictureSelectionModel gallery(Activity activity) {
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .isAndroidQTransform(true);
    }

    /**
     * 可以直接读取的本地文件路径：裁剪后的、Android Q 复制到沙盒的、或原图路径
     */
    private static String getPath(LocalMedia media) {
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        return media.getPath();
    }

    /**
     * 是否是已经在服务器上的图片
     */
    private static boolean isNetPic(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    /**
     * 上传一张图片。路径为空时返回空地址，已经是网络图片时直接返回该地址
     */
    public static void uploadPic(String path, OnUploadPicListener listener) {
        if (TextUtils.isEmpty(path)) {
            listener.onUpLoadSuccess("");
            return;
        }
        if (isNetPic(path)) {
            listener.onUpLoadSuccess(path);
            return;
        }
        OkGoUtils.getInstance().upload(new File(path), UPLOAD_TYPE_PIC, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String message) {
                listener.onUpLoadSuccess(JSONObject.parseObject(data).getString("url"));
            }

            @Override
            public void onFailed(int code, String message, String data) {
                listener.onUpLoadFail(code, message, data);
            }
        });
    }

    /**
     * 上传多张图片：空的格子跳过，网络图片原样保留，本地图片一次上传；
     * 返回的地址按原来的顺序排列
     */
    public static void uploadPicList(List<String> paths, OnUploadPicListListener listener) {
        List<String> pics = new ArrayList<>();
        List<File> files = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                pics.add(path);
                if (!isNetPic(path)) {
                    files.add(new File(path));
                }
            }
        }
        if (files.isEmpty()) {
            listener.onUpLoadSuccess(pics);
            return;
        }
        OkGoUtils.getInstance().upload(files, UPLOAD_TYPE_PIC, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String message) {
                JSONArray urls = JSONObject.parseObject(data).getJSONArray("list");
                List<String> result = new ArrayList<>();
                int index = 0;
                for (String pic : pics) {
                    result.add(isNetPic(pic) ? pic : urls.getString(index++));
                }
                listener.onUpLoadSuccess(result);
            }

            @Override
            public void onFailed(int code, String message, String data) {
                listener.onUpLoadFail(code, message, data);
            }
        });
    }

    /**
     * 生成 size 个空格子的图片列表，不传 size 时为默认格数
     */
    public static List<String> initEmptyList(int... size) {
        int count = size.length > 0 ? size[0] : DEFAULT_PIC_SIZE;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("");
        }
        return list;
    }

    /**
     * 网络图片列表，不足 size 个时用空格子补齐
     */
    public static List<String> getNetPicList(List<String> picList, int... size) {
        List<String> list = new ArrayList<>();
        if (picList != null) {
            list.addAll(picList);
        }
        int count = size.length > 0 ? size[0] : DEFAULT_PIC_SIZE;
        while (list.size() < count) {
            list.add("");
        }
        return list;
    }

    /**
     * 单张图片的选择结果
     */
    private static class SingleResultListener implements OnResultCallbackListener<LocalMedia> {
        private final OnPicChooseListener listener;

        SingleResultListener(OnPicChooseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            if (result == null || result.isEmpty()) {
                listener.onCancel();
                return;
            }
            listener.onResult(getPath(result.get(0)));
        }

        @Override
        public void onCancel() {
            listener.onCancel();
        }
    }

    /**
     * PictureSelector 显示图片用的 Glide 加载引擎
     */
    private static class GlideEngine implements ImageEngine {
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // 长图也用普通的 imageView 显示
            if (longImageView != null) {
                longImageView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
