/*
 * Checks how the app reacts when its stored login token stops matching the stub server. keepToken
 * overwrites the token in SPUtils, so the app's next request sends that value. Each test then
 * triggers a request from the Me tab, the splash screen or settings. It then checks which screen
 * opens, what the toast says, and whether the login state and token survive.
 */
package com.velroto.sijin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;
import com.velroto.sijin.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Replies about the login: 100009 logs out (the "logout" event: Main and Splash go to Login); 100008 refreshes the token. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionTest {

    /** The app keeps a token (time=token) the server no longer knows, or knows as expired. */
    static void keepToken(String stored) {
        // The key joins the phone, the user type and "user_token". The stored value is the current
        // millis, an equals sign and a token.
        SPUtils.getInstance().put(UserHelper.getUserPhone() + UserHelper.getUserType() + "user_token", stored);
    }

    @Test
    public void aTokenTheServerDropsLogsOutInMainAndInSplash() throws Exception {
        Person.start();
        Activity main = AppRunner.loginAs(AppRunner.STUDENT, 1);
        // Replaces the real token with a value the server does not know.
        keepToken(System.currentTimeMillis() + "=dropped");
        // Opening the Me tab sends a request with that token, and the reply sends the app to
        // LoginActivity.
        main.findViewById(R.id.ll_main_tab3).performClick();
        Activity login = AppRunner.next(10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        Person.toastIs("登录已失效，请重新登录");
        assertFalse(UserHelper.isLoginState());

        AppRunner.loginAs(AppRunner.STUDENT, 1);
        // Repeats the dropped token for the splash path after a fresh login.
        keepToken(System.currentTimeMillis() + "=dropped");
        Activity splash = StartTest.splash();
        assertTrue(AppRunner.next(10000) instanceof LoginActivity);
        assertTrue(splash.isFinishing());
        assertFalse(UserHelper.isLoginState());
    }

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        Person.start();
        AppRunner.loginAs(AppRunner.STUDENT, 1);
        String first = UserHelper.getUserToken();
        // Splash refreshes a stored login at start, so the token changes after it.
        StartTest.splash();
        AppRunner.next(10000);
        assertNotEquals(first, UserHelper.getUserToken());
        keepToken(first); // the server retired it when it was refreshed

        // The settings screen is opened directly, without going through Main.
        Activity settings = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.item_user_info).performClick();
        AppRunner.next(1000);
        // The first attempt with the retired token ends in a toast and a new token; the login
        // state is kept.
        Person.toastIs("请重新操作");
        String renewed = UserHelper.getUserToken();
        assertNotEquals(first, renewed);
        assertTrue(UserHelper.isLoginState());

        // The retry works with the renewed token, which stays unchanged afterwards.
        settings.findViewById(R.id.item_user_info).performClick();
        Activity info = AppRunner.next(1000);
        assertTrue(info instanceof UserInfoSettingActivity);
        assertTrue(Person.await(() -> AppRunner.texts(info).contains("张小明"), 10000));
        assertEquals(renewed, UserHelper.getUserToken());
    }
}
