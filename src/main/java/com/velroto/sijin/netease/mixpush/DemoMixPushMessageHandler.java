package com.velroto.sijin.netease.mixpush;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * desc: 第三方推送(小米、华为等)消息的处理
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {
}
