/*
 * Stand-in for the NetEase IM UI kit's com.netease.nim.uikit.business.contact.core.query.PinYin
 * (not served): the pinyin table for contact search; here it only records that it was set up.
 */
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static boolean inited;

    public static void init(Context context) {
        inited = context != null;
    }

    /** 拼音表是否可用 */
    public static boolean validate() {
        return inited;
    }
}
