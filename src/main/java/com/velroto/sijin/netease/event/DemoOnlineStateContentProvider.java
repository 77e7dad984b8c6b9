package com.velroto.sijin.netease.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * desc: 提供给UIKit的联系人在线状态文案
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {
}
