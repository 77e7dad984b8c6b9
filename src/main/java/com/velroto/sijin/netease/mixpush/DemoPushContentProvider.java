package com.velroto.sijin.netease.mixpush;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;

/**
 * desc: 提供给UIKit的自定义推送文案
 */
public class DemoPushContentProvider implements CustomPushContentProvider {
}
