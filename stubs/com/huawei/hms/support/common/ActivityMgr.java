/*
 * Stand-in for Huawei HMS push's com.huawei.hms.support.common.ActivityMgr (not served; a push
 * service): keeps the Application it is given, nothing more.
 */
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application app) {
        application = app;
    }
}
