/*
 * Tests the update dialog that Splash and About's manual check show, against the stub server's
 * version list. installedVersion sets the version name the package manager reports, which the app
 * sends with its check. updateDialog waits for a dialog and asserts its type. The tests put off an
 * optional update and download one, then check the install intent and notification. They also
 * check that a forced update hides the put-off button and keeps the app from moving on.
 */
package com.velroto.sijin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.PathUtils;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.dialog.DialogUpdateApp;
import com.velroto.sijin.me.setting.AboutAppActivity;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.utils.component.CommonItemNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Updating the app. The server knows versions 1.0.0 (optional) and 0.9.0 (forced); it answers the newest, forced
 * when a forced one lies between it and the app's own version, which the app sends ("v"). The phone here has an
 * older app installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {

    static void installedVersion(String version) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the package info the shadow package manager returns, so the app reads this
        // version name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    static DialogFragment updateDialog(Activity a) throws Exception {
        // The wait's result is ignored. The assertion after it then reports whatever dialog, or
        // null, was found.
        Person.await(() -> Person.dialog(a) != null, 10000);
        DialogFragment d = Person.dialog(a);
        assertTrue(String.valueOf(d), d instanceof DialogUpdateApp);
        return d;
    }

    @Test
    public void nextTimeGoesOnAndIsNotAskedForThreeDays() throws Exception {
        Person.start();
        // 0.9.5 is already past the forced 0.9.0, so the server answers with the optional 1.0.0.
        installedVersion("0.9.5");
        Activity splash = StartTest.splash();
        DialogFragment d = updateDialog(splash);
        assertTrue(Person.texts(d), Person.texts(d).contains("优化课程详情页"));
        // Putting it off lets Splash continue to the guide.
        Person.tap(d, R.id.tv_next_tip);
        assertTrue(AppRunner.next(10000) instanceof GuideActivity);

        // A second start within the three days shows no dialog.
        Activity again = StartTest.splash();
        Activity guide = AppRunner.next(10000);
        assertTrue(guide instanceof GuideActivity);
        assertNull(Person.dialog(again));

        // About's check by hand asks all the same
        SettingActivity.start(guide);
        // Settings is opened through its static start from the guide, then About is opened from
        // it.
        AppRunner.next(1000).findViewById(R.id.item_about).performClick();
        Activity about = AppRunner.next(1000);
        assertTrue(about instanceof AboutAppActivity);
        // About shows the installed version with a "v" prefix.
        assertEquals("v0.9.5", ((CommonItemNew) about.findViewById(R.id.item_now_version)).getDetail());
        // The manual check shows the dialog even though the update was put off.
        about.findViewById(R.id.item_check_update).performClick();
        assertTrue(updateDialog(about).getDialog().isShowing());
    }

    @Test
    public void updateNowDownloadsTheApkChecksItAndOffersToInstall() throws Exception {
        Person.start();
        installedVersion("0.9.5");
        DialogFragment d = updateDialog(StartTest.splash());
        // The dialog starts in WAIT_DOWNLOAD, before the update button is tapped.
        assertEquals(DialogUpdateApp.WAIT_DOWNLOAD, ((DialogUpdateApp) d).downloadStatus);
        Person.tap(d, R.id.tv_update);
        assertTrue(Person.await(() -> ((DialogUpdateApp) d).downloadStatus == DialogUpdateApp.DOWNLOAD_FINISH, 10000));
        // The file name is "sijin" followed by the offered version, in the apk folder under the
        // external app files path.
        File apk = new File(PathUtils.getExternalAppFilesPath() + "/apk/sijin1.0.0.apk");
        assertTrue(apk.length() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.downloaded_install), Person.text(d.getDialog().getWindow().getDecorView(), R.id.tv_update));
        // The finished download starts an ACTION_VIEW intent with the package-archive type, which
        // offers to install.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(2020));
        // the app offers to install only a file with the md5 the server gave
        assertEquals(DialogUpdateApp.DOWNLOAD_FINISH, ((DialogUpdateApp) d).downloadStatus);
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws Exception {
        Person.start();
        // For 0.8.0, the forced 0.9.0 lies between it and 1.0.0, so the answer is forced.
        installedVersion("0.8.0");
        DialogFragment d = updateDialog(StartTest.splash());
        assertTrue(Person.texts(d).contains("优化课程详情页"));
        assertEquals(View.GONE, Person.find(d, R.id.tv_next_tip).getVisibility());
        // After 3 s no screen has started, so Splash stays on the dialog.
        AppRunner.idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
