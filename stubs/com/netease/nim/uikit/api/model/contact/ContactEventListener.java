/*
 * Stand-in for the NetEase IM UI kit's ContactEventListener (not served): what the contact list
 * does when a contact is clicked.
 */
package com.netease.nim.uikit.api.model.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);
}
