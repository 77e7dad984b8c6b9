/*
 * Tests the launch path from SplashActivity: where it leads on a first run, with a stored login,
 * and when the version check fails. splash() builds the launcher activity through its lifecycle,
 * and AppRunner.next reads where it went. Person.start clears preferences, so each test begins as
 * a first run. SessionTest and UpdateTest reuse splash() as well.
 */
package com.velroto.sijin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: Splash checks the version, refreshes a login, then the guide on the first run, else Main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    static Activity splash() {
        // setup() takes the activity through create, start and resume, so Splash begins its checks
        // at once. The intent is the MAIN/LAUNCHER one a home screen would send.
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void firstStartShowsTheGuideOnceThenMain() throws Exception {
        Person.start();
        splash();
        Activity guide = AppRunner.next(10000);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View enter = guide.findViewById(R.id.btn_enter_main);
        // The pager's three pages match the three indicator dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.ll_point)).getChildCount());
        // The enter button stays invisible on the first two pages.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(2);
        // Lets the page change settle before the button is checked.
        AppRunner.idle(300);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertTrue(AppRunner.texts(guide).contains("线上交易有保障"));
        AppRunner.shot(guide, "guide-last-page");
        // Entering from the guide records that it was seen, so the second splash goes straight to
        // Main.
        enter.performClick();
        assertTrue(AppRunner.next(10000) instanceof MainActivity);

        // the guide is not shown again
        splash();
        assertTrue(AppRunner.next(10000) instanceof MainActivity);
    }

    @Test
    public void aLoginIsRefreshedAtTheStart() throws Exception {
        Person.start();
        AppRunner.loginAs(AppRunner.TEACHER, 2);
        String token = UserHelper.getUserToken();
        splash();
        // A login alone does not skip the guide, since nothing in this test has entered it.
        assertTrue(AppRunner.next(10000) instanceof GuideActivity);
        assertTrue(UserHelper.isLoginState());
        assertNotEquals(token, UserHelper.getUserToken());
        // The refreshed login keeps the account type the teacher login set.
        assertEquals(2, UserHelper.getUserType());
    }

    @Test
    public void theAppOpensWhenTheUpdateCheckFails() throws Exception {
        Person.start();
        com.lzy.okgo.OkGo okGo = com.lzy.okgo.OkGo.getInstance();
        // The interceptor on OkGo's client throws an IOException only for paths ending in
        // /version/info. Every other request proceeds unchanged.
        okGo.setOkHttpClient(okGo.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/version/info")) {
                throw new java.io.IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build());
        splash();
        // Splash still goes on to the guide after the failed version check.
        assertTrue(AppRunner.next(10000) instanceof GuideActivity);
    }
}
