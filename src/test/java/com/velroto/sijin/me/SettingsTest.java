/*
 * Exercises the settings screens under Robolectric. settings() writes a 300 KB cache file and
 * opens Me and then Settings, row() taps an item and returns the screen it starts, and
 * clearsTheCache() checks the cache size label and what clearing does. The tests cover logging out
 * and what logged-out settings show, the About screen, and changing the password through account
 * safety and then logging in with it. They also cover the push switch with clearing chat history,
 * and feedback with two pictures.
 */
package com.velroto.sijin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.guide.LoginWithPwdActivity;
import com.velroto.sijin.guide.Person;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.setting.ChangePwdActivity;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.netease.config.UserPreferences;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonItemNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Settings: the cache, logging out, account safety, common settings, feedback, about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** Me's settings button (after 300 KB of cache). */
    static Activity settings(Activity main) throws Exception {
        // Writes 300 * 1024 = 307200 zero bytes into the cache dir so the cache label has a known
        // floor; clearsTheCache() then expects a size from 300 up to below 400 KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin").toPath(), new byte[300 * 1024]);
        main.findViewById(R.id.ll_main_tab3).performClick();
        // The 800 ms idle lets the Me tab show its settings button before the tap.
        AppRunner.idle(800);
        main.findViewById(R.id.btn_setting).performClick();
        Activity settings = AppRunner.next(1000);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /**
     * Returns whatever activity starts within a second of the tap, without checking its type.
     */
    static Activity row(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppRunner.next(1000);
    }

    static void clearsTheCache(Activity screen) throws Exception {
        CommonItemNew clear = screen.findViewById(R.id.item_clear_cache);
        // The label must be three digits starting with 3, a dot, decimals and KB; other cache
        // content pushing the total to 400 KB or more fails the check.
        assertTrue(clear.getDetail(), clear.getDetail().matches("3\\d\\d\\.\\d+KB"));
        clear.performClick();
        Person.toastIs(Person.string(R.string.clear_success));
        // After clearing, the label must read 0KB and the file written by settings() must be gone.
        assertEquals("0KB", clear.getDetail());
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin").exists());
    }

    @Test
    public void clearTheCacheLogOutThenTheLoggedOutSettingsAndAbout() throws Exception {
        Person.start();
        Activity settings = settings(AppRunner.loginAs(AppRunner.STUDENT, 1));
        AppRunner.shot(settings, "settings");
        clearsTheCache(settings);

        // The first logout is cancelled with the left button and the user stays logged in. The
        // second is confirmed with the right button and lands on LoginActivity with the phone
        // field still filled.
        settings.findViewById(R.id.btn_logout).performClick();
        AppRunner.idle(300);
        assertTrue(Person.texts(Person.dialog(settings)).contains(Person.string(R.string.are_u_confirm_logout)));
        Person.tap(Person.dialog(settings), R.id.tv_left);
        assertTrue(UserHelper.isLoginState());
        settings.findViewById(R.id.btn_logout).performClick();
        AppRunner.idle(300);
        Person.tap(Person.dialog(settings), R.id.tv_right);
        Activity login = AppRunner.next(1000);
        assertTrue(login instanceof LoginActivity);
        assertFalse(UserHelper.isLoginState());
        assertEquals(AppRunner.STUDENT, Person.text(login, R.id.et_phone));

        // Opening Settings while logged out hides the account rows and the logout button, and
        // leaves cache, feedback and About visible.
        SettingActivity.start(login);
        Activity loggedOut = AppRunner.next(1000);
        for (int id : new int[]{R.id.item_user_info, R.id.item_account_safe, R.id.item_change_login_pwd, R.id.item_common, R.id.btn_logout}) {
            assertEquals(View.GONE, loggedOut.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.item_clear_cache, R.id.item_advice, R.id.item_about}) {
            assertEquals(View.VISIBLE, loggedOut.findViewById(id).getVisibility());
        }

        Activity about = row(loggedOut, R.id.item_about);
        // About must show the version, copy the service contact to the clipboard with a toast when
        // tapped, and report the current version as the latest on an update check.
        assertEquals("v1.0.0", ((CommonItemNew) about.findViewById(R.id.item_now_version)).getDetail());
        about.findViewById(R.id.item_service).performClick();
        Person.toastIs(Person.string(R.string.copy_success));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sample_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        about.findViewById(R.id.item_check_update).performClick();
        Person.toastIs("您使用的版本已经是最新的了哦!");
    }

    @Test
    public void accountSafetyChangesThePassword() throws Exception {
        Person.start();
        String phone = "13900000702";
        Activity main = Person.codeLogin(com.velroto.sijin.guide.LoginTest.loginScreen(), R.id.ll_student, phone);
        Activity safe = row(settings(main), R.id.item_account_safe);
        safe.findViewById(R.id.item_change_bind_phone).performClick();
        Person.toastIs("暂时还不能更换手机哦");
        safe.findViewById(R.id.item_cancellation_account).performClick();
        Person.toastIs("暂时还不能注销哦");

        Activity change = row(safe, R.id.item_change_login_pwd);
        assertTrue(change instanceof ChangePwdActivity);
        assertEquals(phone, Person.text(change, R.id.tv_phone));
        // The token is read before the change so the test can check that setting a new password
        // replaces it while the user stays logged in.
        String token = UserHelper.getUserToken();
        Person.smsCode(change, phone);
        Person.type(change, R.id.et_new_pwd, "mypass0702");
        Person.type(change, R.id.et_confirm_pwd, "mypass0702");
        change.findViewById(R.id.btn_confirm).performClick();
        Person.toastIs(Person.string(R.string.set_new_pwd_success));
        assertTrue(UserHelper.isLoginState());
        assertNotEquals("a new token comes with the new password", token, UserHelper.getUserToken());

        // The password screen is opened directly with loginType 1; the new password must then log
        // in and reach MainActivity within 10 seconds.
        Activity pwd = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), LoginWithPwdActivity.class).putExtra("loginType", 1));
        Person.type(pwd, R.id.et_phone, phone);
        Person.type(pwd, R.id.et_pwd, "mypass0702");
        pwd.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRunner.next(10000) instanceof MainActivity);
    }

    @Test
    public void commonSettingsTogglePushAndClearHistoryAndCache() throws Exception {
        Person.start();
        Activity common = row(settings(AppRunner.loginAs(AppRunner.STUDENT, 1)), R.id.item_common);
        View push = common.findViewById(R.id.iv_switch);
        // Push starts selected. The first tap turns both the switch and the stored notification
        // toggle off, and the second must turn both back on within 10 seconds.
        assertTrue(push.isSelected());
        common.findViewById(R.id.ll_switch).performClick();
        Person.toastIs(Person.string(R.string.user_info_update_success));
        assertFalse(push.isSelected());
        assertFalse(UserPreferences.getNotificationToggle());
        common.findViewById(R.id.ll_switch).performClick();
        assertTrue(Person.await(() -> push.isSelected() && UserPreferences.getNotificationToggle(), 10000));
        common.findViewById(R.id.item_clear_chat_history).performClick();
        Person.toastIs(Person.string(R.string.clear_msg_history_success));
        // Common settings has its own cache item, checked the same way as the one on the main
        // settings screen.
        clearsTheCache(common);
    }

    @Test
    public void feedbackWithTwoPictures() throws Exception {
        Person.start();
        Activity advice = row(settings(AppRunner.loginAs(AppRunner.STUDENT, 1)), R.id.item_advice);
        View submit = advice.findViewById(R.id.btn_submit);
        // Submit is disabled until the advice text is filled in.
        assertFalse(submit.isEnabled());
        Person.type(advice, R.id.et_advice, "希望增加课程试听视频");
        assertTrue(submit.isEnabled());
        RecyclerView pics = advice.findViewById(R.id.rv_pics);
        assertEquals(2, pics.getAdapter().getItemCount());
        Person.row(pics, 0).findViewById(R.id.ll_add).performClick();
        // Tapping add on the first picture row sets the picker's maximum to two, matching the
        // list's two items.
        assertEquals("up to two", 2, PictureSelectionConfig.getInstance().maxSelectNum);
        Person.pick(Person.picture(Color.RED, null), Person.picture(Color.BLUE, null));
        AppRunner.idle(300);
        // After two picks, the second row's picture view must be visible.
        assertEquals(View.VISIBLE, Person.row(pics, 1).findViewById(R.id.rl_pic).getVisibility());
        Person.type(advice, R.id.et_phone, "13912345678");
        Person.type(advice, R.id.et_contact, "张先生");
        AppRunner.shot(advice, "feedback");
        submit.performClick();
        Person.toastIs("提交成功，感谢您的反馈");
        // A successful submit shows its toast and finishes the screen.
        assertTrue(advice.isFinishing());
    }
}
