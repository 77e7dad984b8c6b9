/*
 * Stand-in for the NetEase IM UI kit's SessionCustomization (not served): how a chat window is
 * set up.
 */
package com.netease.nim.uikit.api.model.session;

public class SessionCustomization {
    /** 输入框是否带贴图表情 */
    public boolean withSticker;
}
