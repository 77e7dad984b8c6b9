/*
 * Stand-in for the NetEase IM UI kit's com.netease.nim.uikit.api.UIKitOptions (not served).
 */
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** UIKit 的缓存目录 */
    public String appCacheDir;
}
