/*
 * Shows the launch screen and runs the update check. After a 1.5 second delay it routes the user
 * to the guide screen on first launch and otherwise to the main screen, refreshing the login token
 * first when a user is logged in. Cancelling the update dialog and ignoring the update lead to the
 * same branch. A token refresh continues to the main-screen route whether it succeeds or fails. A
 * post on the logout bus tag sends the user to the login screen instead. onCreate marks the main
 * task as launching and onDestroy clears that mark.
 */
package com.velroto.sijin.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.dialog.DialogUpdateApp;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.netease.DemoCache;
import com.velroto.sijin.utils.SPContants;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import okhttp3.Headers;

public class SplashActivity extends BaseActivity {

    /**
     * Despite the class name, this opens MainActivity after closing every open activity with the
     * given animations.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        ActivityUtils.finishAllActivities(R.anim.open_enter, R.anim.open_exit);
        ctx.startActivity(intent);
    }

    /**
     * Receives posts on the logout tag only while this activity is registered, which happens from
     * onStart onward.
     */
    @BusUtils.Bus(tag = "logout")
    public void onLogout(String event) {
        goLoginactivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        DemoCache.setMainTaskLaunching(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The flag stays true for the whole life of this screen and is cleared in onDestroy.
        DemoCache.setMainTaskLaunching(true);
        updateApp();
    }

    /**
     * 更新app
     */
    private void updateApp() {
        // Routing happens only inside these callbacks; onCreate starts nothing else after the
        // check.
        DialogUpdateApp.checkUpdate(new DialogUpdateApp.OnUpdateListener() {
            @Override
            public void onUpdate(String url) {
                DialogUpdateApp dialogUpdateApp = DialogUpdateApp.showUpdateDialog(getSupportFragmentManager(), url);
                dialogUpdateApp.setClickListener(new DialogUpdateApp.OnClickListener() {
                    @Override
                    public void onCancelClick() {
                        if (UserHelper.isLoginState()) {
                            refreshToken();
                        } else {
                            goMainActivity();
                        }
                    }
                });
            }

            @Override
            public void onIgnore() {
                if (UserHelper.isLoginState()) {
                    refreshToken();
                } else {
                    goMainActivity();
                }
            }
        }, false);
    }

    private void goLoginactivity() {
        // Handler() uses the current thread's looper. The 1500 ms delay keeps the splash visible
        // before the login screen opens and this screen finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.start(SplashActivity.this);
                SplashActivity.this.finish();
            }
        }, 1500);
    }

    private void refreshToken() {
        OkGoUtils.getInstance().refresh(new OkGoStringCallback() {
            @Override
            public void getHeader(Headers headers) {
                super.getHeader(headers);
                // As in the password login, the new token comes from the Token response header.
                UserHelper.saveToken(headers.get("Token"));
            }

            @Override
            public void onSuccess(String data, String msg) {
                UserHelper.saveLoginInfo(data);
                goMainActivity();
            }

            @Override
            public void onFailed(int errorCode, String msg, String data) {
                // A failed refresh still continues to the main route, so a refresh error does not
                // block startup.
                goMainActivity();
            }
        });
    }

    private void goMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing key counts as first launch, so with the default of true a fresh
                // install goes to GuideActivity.
                boolean isFirstEnter = SPUtils.getInstance().getBoolean(SPContants.FIRST_ENTER_APP, true);
                if (isFirstEnter) {
                    GuideActivity.start(SplashActivity.this);
                } else {
                    MainActivity.start(SplashActivity.this);
                }
                SplashActivity.this.finish();
            }
        }, 1500);
    }
}
