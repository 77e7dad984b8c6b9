package com.velroto.sijin.netease.session;

import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * desc: 提供给UIKit的地理位置, 用于发送位置消息
 */
public class NimDemoLocationProvider implements LocationProvider {
}
