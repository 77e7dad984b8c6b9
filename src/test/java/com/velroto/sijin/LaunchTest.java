/*
 * Checks under Robolectric that the application built from the manifest is MyApplication and that
 * the package's launch intent points at SplashActivity. It then creates, starts and resumes
 * SplashActivity with that intent and checks that its content frame holds exactly one root view.
 */
package com.velroto.sijin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velroto.sijin.guide.SplashActivity;
import com.velroto.sijin.main.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application comes up from the manifest and the launcher Activity opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensInTheManifestsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        // One child means a layout was placed in android.R.id.content; a count of zero would mean
        // the Activity never set a content view.
        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
    }
}
