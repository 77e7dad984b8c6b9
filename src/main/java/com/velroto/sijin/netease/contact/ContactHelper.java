package com.velroto.sijin.netease.contact;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.velroto.sijin.netease.session.SessionHelper;

/**
 * desc: 通讯录列表的定制: 点击联系人打开与他的单聊
 */
public class ContactHelper {

    public static void init() {
        NimUIKit.setContactEventListener(new ContactEventListener() {
            @Override
            public void onItemClick(Context context, String account) {
                SessionHelper.startP2PSession(context, account);
            }
        });
    }
}
