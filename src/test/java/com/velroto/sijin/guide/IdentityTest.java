/*
 * Drives switching between the two accounts of one phone through the UI under Robolectric. pick
 * opens the account list from ll_change_id, waits for two rows and clicks each row until it
 * reaches the one not marked in use, returning the screen that opens. The test logs in with the
 * school phone as type 6 and switches with a password, trying a wrong one first. It checks for
 * type 8 and SchoolMeFragment, then calls pick again from the new main screen and switches back
 * with an SMS code.
 */
package com.velroto.sijin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.ChangeIdentityActivity;
import com.velroto.sijin.me.InputIdentityPwdActivity;
import com.velroto.sijin.me.organization.fragment.SchoolMeFragment;
import com.velroto.sijin.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Switching identity: the accounts of this phone, one picked and entered with its password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityTest {

    /** From Me's "switch identity": the list of this phone's accounts; taps the row of the identity not in use. */
    static Activity pick(Activity main) throws Exception {
        // Lets pending work finish so that ll_change_id on main is ready to take the click.
        AppRunner.settle();
        main.findViewById(R.id.ll_change_id).performClick();
        Activity list = AppRunner.next(1000);
        assertTrue(list instanceof ChangeIdentityActivity);
        RecyclerView rv = list.findViewById(R.id.rv_identity);
        // The adapter fills asynchronously, so this waits up to 10000 ms for exactly two rows.
        assertTrue(Person.await(() -> rv.getAdapter().getItemCount() == 2, 10000));
        // The screen text is passed as the failure message, so a failure shows what the list held.
        assertTrue(AppRunner.texts(list), AppRunner.texts(list).contains("王校长") && AppRunner.texts(list).contains("思进教育"));
        for (int i = 0; i < 2; i++) {
            View row = Person.row(rv, i);
            // Visibility is read before the click, because iv_choose_identity's check mark is what
            // tells the row in use.
            boolean inUse = row.findViewById(R.id.iv_choose_identity).getVisibility() == View.VISIBLE;
            row.performClick();
            // Clicking the identity in use opens nothing, so the short 300 ms wait returns null,
            // as asserted below.
            Activity next = AppRunner.next(300);
            if (!inUse) {
                return next;
            }
            assertNull("the identity in use is not entered again", next);
        }
        // Reached only when both rows showed the check mark.
        throw new AssertionError("no other identity to pick");
    }

    @Test
    public void switchWithThePasswordThenBackWithAnSmsCode() throws Exception {
        Person.start();
        Activity input = pick(AppRunner.loginAs(AppRunner.SCHOOL, 6));
        assertTrue(input instanceof InputIdentityPwdActivity);
        assertEquals("思进教育", Person.text(input, R.id.tv_identity_name));
        assertEquals(View.VISIBLE, input.findViewById(R.id.et_identity_pwd).getVisibility());
        Person.type(input, R.id.et_identity_pwd, "sijin2023");
        input.findViewById(R.id.btn_login).performClick();
        // The wrong password leaves the input screen open, so the same screen is retried below.
        Person.toastIs("账号或密码错误");
        Person.type(input, R.id.et_identity_pwd, AppRunner.PASSWORD);
        input.findViewById(R.id.btn_login).performClick();
        Activity main = AppRunner.next(10000);
        assertTrue(main instanceof MainActivity);
        // Type 8 here, against 6 before the switch, shows the session moved to the other identity.
        assertEquals(8, UserHelper.getUserType());
        assertTrue(Person.await(() -> MainTabsTest.shown(main) instanceof SchoolMeFragment, 10000));
        assertTrue(AppRunner.texts(main).contains("思进教育"));

        input = pick(main);
        // tv_change_login_type switches the screen to SMS code mode, which hides the password
        // field.
        input.findViewById(R.id.tv_change_login_type).performClick();
        assertEquals(View.GONE, input.findViewById(R.id.et_identity_pwd).getVisibility());
        Person.smsCode(input, AppRunner.SCHOOL);
        AppRunner.shot(input, "identity-sms");
        input.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRunner.next(10000) instanceof MainActivity);
        // Type 6 again and the first identity's nick name confirm the round trip.
        assertEquals(6, UserHelper.getUserType());
        assertEquals("王校长", UserHelper.getLoginInfo().getNick_name());
    }
}
