/*
 * Base activity that screens extend to get a white status bar with dark icons, push start-up
 * tracking, keyboard callbacks, filtered result callbacks and an optional confirm-before-leaving
 * dialog. onCreate routes the keyboard listener to the overridable onKeyboardChange.
 * onActivityResult forwards only successful results to onActivitySuccessResult, and finish is
 * gated by the finishWithTip flag. A ViewPager registered with setBaseLazyLoadViewPager is read in
 * onStop, so its current lazy fragment skips reloading when the activity comes back.
 */
package com.velroto.sijin.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.umeng.message.PushAgent;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.component.CommonTipDialog;

/**
 * @desc: Activity基础类抽象
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one Handler bound to the main looper is shared by all instances and is created by
     * the first getHandler call.
     */
    private static Handler handler;
    private boolean finishWithTip;
    private ViewPager baseLazyLoadViewPager;

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor("#FFFFFF").statusBarDarkFont(true).fitsSystemWindows(true).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                BaseActivity.this.onKeyboardChange(isPopup, keyboardHeight);
            }
        }).init();
        //友盟推送事件
        PushAgent.getInstance(this).onAppStart();
    }

    public void fixKeyboard() {
        // This re-initialises ImmersionBar with keyboardEnable and replaces the bar set up in
        // onCreate, so it has to be called after onCreate.
        ImmersionBar.with(this).statusBarColor("#FFFFFF").statusBarDarkFont(true).fitsSystemWindows(true).keyboardEnable(true).init();  //解决软键盘与底部输入框冲突问题
    }

    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
        //需要处理键盘事件回调再继承重写
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent stop here, so an override of
        // onActivitySuccessResult never receives null data.
        if (resultCode == RESULT_OK && data != null) {
            onActivitySuccessResult(requestCode, data);
        }
    }

    public void onActivitySuccessResult(int requestCode, Intent data) {
        //需要处理回调再继承重写
    }

    public void setFinishWithTip() {
        finishWithTip = true;
    }

    public void removeFinishWithTip() {
        finishWithTip = false;
    }

    @Override
    public void finish() {
        if (finishWithTip) {
            CommonTipDialog.show(getSupportFragmentManager()).setBtnType(CommonTipDialog.TYPE_TWO_BTN).setDescText(R.string.edit_back_tip).setOnClickListener(new CommonTipDialog.OnClickListener() {

                @Override
                public void onRightClick() {
                    // The flag is cleared before finish is called again; otherwise the dialog
                    // would reopen instead of reaching super.finish. The left button leaves the
                    // activity open.
                    finishWithTip = false;
                    finish();
                }

                @Override
                public void onLeftClick() {

                }
            });

        } else {
            super.finish();
        }
    }

    public void setBaseLazyLoadViewPager(ViewPager vp) {
        baseLazyLoadViewPager = vp;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != baseLazyLoadViewPager) {
            //当前在第几个
            int index = baseLazyLoadViewPager.getCurrentItem();
            // The adapter must be a BaseLazyLoadAdapter, otherwise this cast throws.
            BaseLazyLoadAdapter mAdp = (BaseLazyLoadAdapter) baseLazyLoadViewPager.getAdapter();
            mAdp.onActivityStop(index);
        }
    }
}
