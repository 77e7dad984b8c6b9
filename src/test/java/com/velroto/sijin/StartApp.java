package com.velroto.sijin;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.guide.GuideActivity;
import com.velroto.sijin.guide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the launcher under Robolectric with the stand-in server on; prints
 * each screen reached, its class and visible texts, and writes its PNG under target/screens/.
 * Not a test: surefire's default pattern does not pick it up; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        AppRunner.grantPermissions();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (int n = 1; screen != null; n++) {
            AppRunner.idle(1500);
            String name = n + "-" + screen.getClass().getSimpleName();
            System.out.println("== " + name + ": " + AppRunner.texts(screen));
            AppRunner.shot(screen, name);
            if (screen instanceof GuideActivity) {
                // a person swipes to the last page and taps its button
                ViewPager pager = screen.findViewById(R.id.vp_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                AppRunner.idle(500);
                screen.findViewById(R.id.btn_enter_main).performClick();
            }
            screen = AppRunner.next(3000);
        }
    }
}
