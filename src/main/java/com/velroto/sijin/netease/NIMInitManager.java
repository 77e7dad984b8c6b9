package com.velroto.sijin.netease;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.velroto.sijin.netease.main.helper.SystemMessageUnreadManager;
import com.velroto.sijin.netease.main.reminder.ReminderManager;

/**
 * desc: 云信sdk相关业务初始化: 注册全局的观察者, 让系统消息未读数一直与SDK同步
 */
public class NIMInitManager {

    private static NIMInitManager instance;

    private NIMInitManager() {
    }

    public static synchronized NIMInitManager getInstance() {
        if (instance == null) {
            instance = new NIMInitManager();
        }
        return instance;
    }

    public void init(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountObserver, register);
    }

    private final Observer<Integer> sysMsgUnreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };
}
