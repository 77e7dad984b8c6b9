package com.velroto.sijin.netease;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * desc: 网易云信SDK的初始化配置
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(context);
        return options;
    }

    /**
     * 云信数据的存储根目录: 外部存储的应用缓存目录下的 nim 目录, 没有外部存储时用内部缓存目录
     */
    public static String getAppCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getAbsolutePath() + "/nim";
    }
}
