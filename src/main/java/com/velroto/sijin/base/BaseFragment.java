/*
 * A Fragment base that records the context it is attached to in ctx and hands out one main-looper
 * Handler shared by every instance.
 */
package com.velroto.sijin.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * @desc: Fragment基础类
 */
public class BaseFragment extends Fragment {
    /**
     * 与 BaseActivity 相同：所有实例共用一个主线程 Handler，第一次调用 getHandler 时创建
     */
    private static Handler handler;
    // 上下文，onAttach 时赋值
    public Context ctx;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // ctx is null before the first attach and is not cleared on detach.
        this.ctx = context;
    }

    protected final Handler getHandler() {
        // Created on the first call and kept for the process, since the field is static. Anything
        // posted to it runs on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
