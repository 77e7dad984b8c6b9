/*
 * Exercises login through the UI under Robolectric: loginScreen opens LoginActivity from the main
 * screen, and each test begins with Person.start. The SMS test logs in a new student number, then
 * each seeded role in turn. The link test fetches over HTTP the agreement pages that the web
 * screen loaded. The password tests go through ChangePwdActivity, whose fill-and-confirm steps
 * newPassword shares. passwordLoginAndForgottenPassword changes the teacher's password and sets it
 * back to AppRunner.PASSWORD at its end.
 */
package com.velroto.sijin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.setting.ChangePwdActivity;
import com.velroto.sijin.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Logging in with an SMS code (four roles), with a password, and resetting the password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    /** The login screen as Main opens it (from the award ad, or when logged out). */
    public static Activity loginScreen() throws Exception {
        // Starts the login screen from the Activity that MainTabsTest.main returns; next waits up
        // to 1000 ms for it.
        LoginActivity.start(MainTabsTest.main());
        Activity login = AppRunner.next(1000);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    @Test
    public void smsCodeLoginForEveryRole() throws Exception {
        Person.start();
        Activity login = loginScreen();
        login.findViewById(R.id.ll_student).performClick();
        // Picking the student role shows the tip that an unregistered number can log in once
        // verified, which the new account's nick name below depends on.
        assertEquals("未注册手机号验证后即可登录", Person.text(login, R.id.tv_login_tip));
        String phone = "13900000701";
        Person.type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_get_captcha).performClick();
        // With the image captcha still empty, asking for a code only produces the
        // plz_input_img_captcha toast; smsCode then fills the fields and gets the code.
        Person.toastIs(Person.string(R.string.plz_input_img_captcha));
        Person.smsCode(login, phone);
        TextView getCode = login.findViewById(R.id.tv_get_captcha);
        // After a send, the button counts down. The regex accepts only "100s" to "119s", for
        // example "118s", and the button must be disabled meanwhile.
        assertTrue(getCode.getText() + "", getCode.getText().toString().matches("1[01]\\ds") && !getCode.isEnabled());
        AppRunner.shot(login, "login-sms");
        login.findViewById(R.id.btn_login).performClick();
        // Login is refused until the agreement checkbox ll_read is ticked.
        Person.toastIs("请先阅读用户协议和隐私政策");
        login.findViewById(R.id.ll_read).performClick();
        String code = Person.text(login, R.id.et_captcha);
        // Prefixing "1" turns a code such as 123456 into 1123456, which must be rejected before
        // the correct code is typed back in.
        Person.type(login, R.id.et_captcha, "1" + code);
        login.findViewById(R.id.btn_login).performClick();
        Person.toastIs("短信验证码错误或已过期");
        Person.type(login, R.id.et_captcha, code);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRunner.next(10000) instanceof MainActivity);
        // A new number gets "用户" plus its last four digits as nick name: 0701 from 13900000701.
        assertEquals("a new student's account", "用户0701", UserHelper.getLoginInfo().getNick_name());

        // Parallel arrays, where index i pairs a phone, a role button and the expected user type.
        // The school and organization roles share the SCHOOL phone yet give types 6 and 8.
        String[] phones = {AppRunner.TEACHER, AppRunner.SCHOOL, AppRunner.SCHOOL};
        int[] roles = {R.id.ll_teacher, R.id.ll_school, R.id.ll_organization};
        int[] types = {2, 6, 8};
        for (int i = 0; i < 3; i++) {
            // Each pass opens a fresh login screen, and codeLogin returns the Activity shown after
            // login.
            assertTrue(Person.codeLogin(loginScreen(), roles[i], phones[i]) instanceof MainActivity);
            assertEquals(types[i], UserHelper.getUserType());
            assertTrue(UserHelper.isLoginState());
        }
    }

    @Test
    public void theAgreementLinksOpenTheServersPages() throws Exception {
        Person.start();
        Activity login = loginScreen();
        int[] links = {R.id.tv_service_agreement, R.id.tv_privacy_agreement};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            login.findViewById(links[i]).performClick();
            Activity web = AppRunner.next(1000);
            assertTrue(web instanceof BaseWebActivity);
            assertTrue(AppRunner.texts(web).contains(titles[i]));
            // The shadow reports the URL the WebView was last told to load, and the test then
            // fetches that page itself.
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            try (InputStream in = page.getInputStream()) {
                // The page body must contain the same title behind a fixed prefix.
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("思进" + titles[i]));
            }
        }
    }

    @Test
    public void passwordLoginAndForgottenPassword() throws Exception {
        Person.start();
        Activity login = loginScreen();
        login.findViewById(R.id.ll_teacher).performClick();
        // Without ll_read ticked, the password-login entry is blocked with the same toast as SMS
        // login.
        login.findViewById(R.id.ll_login_with_pwd).performClick();
        Person.toastIs("请先阅读用户协议和隐私政策");
        login.findViewById(R.id.ll_read).performClick();
        login.findViewById(R.id.ll_login_with_pwd).performClick();
        Activity pwd = AppRunner.next(1000);
        // The teacher role picked above reaches the password screen as loginType 2.
        assertEquals(2, pwd.getIntent().getIntExtra("loginType", 0));

        Person.type(pwd, R.id.et_phone, "1380000");
        // The seven-digit number is rejected before the find-password screen can open.
        pwd.findViewById(R.id.tv_find_pwd).performClick();
        Person.toastIs(Person.string(R.string.plz_input_correct_phone));
        Person.type(pwd, R.id.et_phone, AppRunner.TEACHER);
        pwd.findViewById(R.id.tv_find_pwd).performClick();
        Activity change = AppRunner.next(1000);
        assertTrue(change instanceof ChangePwdActivity);
        // The change screen shows the phone typed on the password screen.
        assertEquals(AppRunner.TEACHER, Person.text(change, R.id.tv_phone));
        newPassword(change, "teach0702");

        // Two rejected passwords in order: "sijin" draws pwd_matcher_tip, and the seed password
        // fails because it was just replaced by teach0702.
        for (String[] tried : new String[][]{{"sijin", Person.string(R.string.pwd_matcher_tip)}, {AppRunner.PASSWORD, "账号或密码错误"}}) {
            Person.type(pwd, R.id.et_pwd, tried[0]);
            pwd.findViewById(R.id.btn_login).performClick();
            Person.toastIs(tried[1]);
        }
        Person.type(pwd, R.id.et_pwd, "teach0702");
        pwd.findViewById(R.id.btn_login).performClick();
        Activity main = AppRunner.next(10000);
        assertTrue(main instanceof MainActivity);
        assertEquals(2, UserHelper.getUserType());
        // back to the seed's password, which the other tests log in with
        ChangePwdActivity.start(main, AppRunner.TEACHER);
        newPassword(AppRunner.next(1000), AppRunner.PASSWORD);
    }

    /**
     * Fills the SMS code for the phone the screen shows, types the password into both fields and
     * expects the success toast. Callers log in with the new password only after this returns.
     */
    static void newPassword(Activity change, String password) throws Exception {
        Person.smsCode(change, Person.text(change, R.id.tv_phone));
        Person.type(change, R.id.et_new_pwd, password);
        Person.type(change, R.id.et_confirm_pwd, password);
        change.findViewById(R.id.btn_confirm).performClick();
        Person.toastIs(Person.string(R.string.set_new_pwd_success));
    }

    @Test
    public void resetThePasswordThenLogInWithIt() throws Exception {
        Person.start();
        Activity login = loginScreen();
        login.findViewById(R.id.ll_student).performClick();
        login.findViewById(R.id.ll_read).performClick();
        login.findViewById(R.id.ll_login_with_pwd).performClick();
        Activity pwd = AppRunner.next(1000);
        String phone = "13800000005";
        Person.type(pwd, R.id.et_phone, phone);
        Person.type(pwd, R.id.et_pwd, "newpass2024");
        pwd.findViewById(R.id.btn_login).performClick();
        // This number has an account but no password, so password login is refused with a hint to
        // use an SMS code.
        Person.toastIs("尚未设置密码，请用验证码登录");

        pwd.findViewById(R.id.tv_find_pwd).performClick();
        Activity change = AppRunner.next(1000);
        Person.smsCode(change, phone);
        // "new" draws pwd_matcher_tip though both fields match. newpass2024 against newpass2025
        // draws confirm_pwd_different instead.
        for (String[] tried : new String[][]{{"new", "new", Person.string(R.string.pwd_matcher_tip)}, {"newpass2024", "newpass2025", Person.string(R.string.confirm_pwd_different)}}) {
            Person.type(change, R.id.et_new_pwd, tried[0]);
            Person.type(change, R.id.et_confirm_pwd, tried[1]);
            change.findViewById(R.id.btn_confirm).performClick();
            Person.toastIs(tried[2]);
        }
        // Only the confirmation is retyped, because et_new_pwd still holds newpass2024 from the
        // last attempt.
        Person.type(change, R.id.et_confirm_pwd, "newpass2024");
        change.findViewById(R.id.btn_confirm).performClick();
        Person.toastIs(Person.string(R.string.set_new_pwd_success));
        // Success finishes the change screen, which returns to pwd, where the phone and
        // newpass2024 are still typed in.
        assertTrue(change.isFinishing());

        // Both fields are still filled, so the login click needs no retyping.
        pwd.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRunner.next(10000) instanceof MainActivity);
        assertEquals(phone, UserHelper.getUserPhone());
        assertEquals("陈小红", UserHelper.getLoginInfo().getNick_name());
        // The password reset kept this number's account, with its seeded nick name and a
        // non-teacher role.
        assertFalse(UserHelper.isTeacher());
    }
}
