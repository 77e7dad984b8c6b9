/*
 * Base dialog fragment that keeps the attaching Context in ctx for subclasses, dismisses itself
 * instead of reappearing when the system recreates it from saved state, and, on show, first
 * removes any fragment already registered under the same tag so that only the new instance stays
 * attached.
 */
package com.velroto.projectres.components;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 类描述：dialog基类 统一管理逻辑
 */
public class BaseDialogFragment extends DialogFragment {
    public static String TAG = "dialog_tag";
    // 上下文
    public Context ctx;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.ctx = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {// 重建后调用方设置的数据和回调都已丢失，不再显示
            // Turning off showsDialog before dismissing stops the restored instance from building
            // and showing its dialog window at all.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The removal is committed in its own transaction before super.show adds this instance
        // under the same tag; when nothing matched, an empty transaction is committed.
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prevFragment = manager.findFragmentByTag(tag);// 尝试查找 dialog 是否存在
        if (prevFragment != null) {
            ft.remove(prevFragment);// 移除该Fragment，避免 dialog 重复创建
        }
        ft.commit();
        super.show(manager, tag);
    }

}
