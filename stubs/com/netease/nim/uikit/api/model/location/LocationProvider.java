/*
 * Stand-in for the NetEase IM UI kit's LocationProvider (not served): what the UI kit asks for to
 * send and show location messages. Its chat screens are not in this build, so it asks nothing.
 */
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
}
