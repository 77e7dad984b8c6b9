/*
 * Drives the main screen in Robolectric through the AppRunner and Person helpers. The tests open
 * MainActivity, click its tab views and then check which fragment is visible in the fl_main
 * container. Fragments that load from the stub server appear later, so the tests poll with
 * Person.await instead of asserting at once. Each test first calls Person.start(), so activities
 * and preferences left by an earlier test in the same JVM do not leak in. The exit test installs a
 * SecurityManager that turns the exit call into an exception, then restores the previous manager.
 */
package com.velroto.sijin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.guide.dialog.DialogAwardAD;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.organization.fragment.SchoolMeFragment;
import com.velroto.sijin.me.student.StudentMeFragment;
import com.velroto.sijin.me.teacher.TeacherMeFragment;
import com.velroto.sijin.msg.NotifyFragment;
import com.velroto.sijin.msg.adapter.NotifyAdapter;
import com.velroto.sijin.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.security.Permission;

/** Main: the Home, Notify and Me tabs, logging in first where asked, the award ad once, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

    /**
     * Each call opens a new MainActivity instance. The tests open a second one to check whether
     * the award ad dialog appears again.
     */
    public static Activity main() {
        return AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The fragment the main screen shows. */
    public static Fragment shown(Activity main) {
        // Looks only at the activity's top-level fragments and returns the first one that is
        // added, not hidden and hosted in fl_main. It returns null when no such fragment is
        // attached yet.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_main) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void notifyAndMeAskToLogInFirstThenShowTheStudentsTabs() throws Exception {
        Person.start();
        Activity main = main();
        // Gives the ad dialog time to appear before it is closed.
        AppRunner.idle(500);
        // Closing the ad while logged out starts LoginActivity, as the next assertion checks.
        Person.tap(Person.dialog(main), R.id.tv_close);
        assertTrue(AppRunner.next(1000) instanceof LoginActivity);
        assertNull("the ad is shown once", Person.dialog(main()));

        // While logged out, the Notify tab starts the login screen instead of switching fragments.
        main.findViewById(R.id.ll_main_tab2).performClick();
        Activity login = AppRunner.next(1000);
        assertTrue(login instanceof LoginActivity);
        // codeLogin returns AppRunner.next, so null means no further screen was started after
        // logging in.
        assertNull("logging in goes back to the screen that asked", Person.codeLogin(login, R.id.ll_student, AppRunner.STUDENT));
        assertTrue(login.isFinishing());
        assertTrue(UserHelper.isLoginState());

        // Now logged in, the same click swaps the fragment. The wait is up to 10 s because the
        // fragment depends on server replies.
        main.findViewById(R.id.ll_main_tab2).performClick();
        assertTrue(Person.await(() -> shown(main) instanceof NotifyFragment, 10000));
        RecyclerView notices = main.findViewById(R.id.rv_msg);
        // Waits until the adapter's data list is filled, not just until the fragment is shown.
        assertTrue(Person.await(() -> !((NotifyAdapter) notices.getAdapter()).getData().isEmpty(), 10000));
        main.findViewById(R.id.ll_main_tab3).performClick();
        assertTrue(Person.await(() -> shown(main) instanceof StudentMeFragment, 10000));
        assertTrue(AppRunner.texts(main).contains("张小明"));
        AppRunner.shot(main, "main-student-me");
        main.findViewById(R.id.ll_main_tab1).performClick();
        AppRunner.idle(300);
        // Compares by simple name, since the home fragment's class is not imported here.
        assertEquals("HomeFragment", shown(main).getClass().getSimpleName());

        // logged in, the ad leads to the award centre, once
        Activity again = main();
        // Again gives the ad dialog time to appear on the new instance.
        AppRunner.idle(500);
        Person.tap(Person.dialog(again), R.id.tv_close);
        assertTrue(AppRunner.next(1000) instanceof AwardCenterActivity);
        assertNull(Person.dialog(main()));
    }

    @Test
    public void meShowsTheScreenOfTheAccountsType() throws Exception {
        Person.start();
        Activity teacher = AppRunner.loginAs(AppRunner.TEACHER, 2);
        assertTrue(Person.await(() -> shown(teacher) instanceof TeacherMeFragment, 10000));
        // The teacher account gets no ad dialog, while the school account below does.
        assertNull("no ad for teachers", Person.dialog(teacher));
        Activity school = AppRunner.loginAs(AppRunner.SCHOOL, 6);
        assertTrue(Person.await(() -> shown(school) instanceof SchoolMeFragment, 10000));
        assertTrue(Person.dialog(school) instanceof DialogAwardAD);
        assertTrue(AppRunner.texts(school).contains("王校长"));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        Person.start();
        Activity main = main();
        // The first back press only shows the press-again toast.
        main.onBackPressed();
        Person.toastIs("再按一次退出");
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every other check pass; only checkExit throws, and it
        // carries the status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press makes the app exit, which here surfaces as a SecurityException
            // thrown out of onBackPressed.
            main.onBackPressed();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager so later tests in the JVM are unaffected.
            System.setSecurityManager(before);
        }
        // The activity is already finishing after the exception, which shows finish ran before the
        // exit call.
        assertTrue(main.isFinishing());
    }
}
