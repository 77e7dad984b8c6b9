/*
 * Stand-in for the NetEase IM UI kit's OnlineStateContentProvider (not served): what the UI kit
 * asks for a contact's online state text. Its screens are not in this build, so it asks nothing.
 */
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
}
