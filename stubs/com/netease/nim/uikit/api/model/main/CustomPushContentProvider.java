/*
 * Stand-in for the NetEase IM UI kit's CustomPushContentProvider (not served): what the UI kit
 * asks for the push text of outgoing messages. Its chat screens are not in this build, so it asks
 * nothing.
 */
package com.netease.nim.uikit.api.model.main;

public interface CustomPushContentProvider {
}
