/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions (not served): the options
 * NimSDKOptionConfig sets.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** SDK 存储数据的根目录 */
    public String sdkStorageRootPath;
}
