/*
 * Edits a student's profile end to end under Robolectric. profile() opens the info screen from the
 * Me tab's avatar and waits for the name to load, choose() sets a wheel dialog's rows and
 * confirms, and detail() reads an item's shown value. The test changes the avatar, name, sex and
 * birthday, saves from the title bar, reopens the screen to see the values were kept, then
 * recreates it with the sex chooser open.
 */
package com.velroto.sijin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginTest;
import com.velroto.sijin.guide.Person;
import com.velroto.sijin.me.setting.EditActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonItemNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Editing the profile: avatar, nickname, sex, birthday; saved, and shown on the Me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Casts without checking, so id must name a CommonItemNew.
     */
    static String detail(Activity a, int id) {
        return ((CommonItemNew) a.findViewById(id)).getDetail();
    }

    static Activity profile(Activity main) throws Exception {
        main.findViewById(R.id.iv_student).performClick();
        Activity info = AppRunner.next(1000);
        assertTrue(info instanceof UserInfoSettingActivity);
        // A non-empty name shows the user's data has arrived; without this wait detail() could
        // read an empty item.
        assertTrue(Person.await(() -> detail(info, R.id.item_name).length() > 0, 10000));
        return info;
    }

    /**
     * Opens the item's chooser, then sets the first rows.length wheels in order to the given
     * indexes. More than three rows would run past the wheels array.
     */
    static void choose(Activity a, int item, int... rows) throws Exception {
        a.findViewById(item).performClick();
        AppRunner.idle(300);
        DialogFragment d = Person.dialog(a);
        int[] wheels = {R.id.wheelView1, R.id.wheelView2, R.id.wheelView3};
        for (int i = 0; i < rows.length; i++) {
            ((WheelView) Person.find(d, wheels[i])).setCurrentItem(rows[i]);
        }
        Person.tap(d, R.id.ll_confirm);
    }

    @Test
    public void editTheProfileAndSeeItOnMe() throws Exception {
        Person.start();
        Activity main = Person.codeLogin(LoginTest.loginScreen(), R.id.ll_student, "13900000703");
        main.findViewById(R.id.ll_main_tab3).performClick();
        assertTrue(Person.await(() -> AppRunner.texts(main).contains("用户0703"), 10000));

        Activity info = profile(main);
        assertEquals("用户0703", detail(info, R.id.item_name));
        info.findViewById(R.id.ll_header).performClick();
        Person.pick(Person.picture(Color.MAGENTA, null));

        info.findViewById(R.id.item_name).performClick();
        Activity edit = AppRunner.next(1000);
        assertTrue(edit instanceof EditActivity);
        assertEquals("用户0703", Person.text(edit, R.id.et_edit));
        // Save stays disabled while the text equals the current name, and also while it is empty.
        assertFalse("the same name cannot be saved", edit.findViewById(R.id.btn_save).isEnabled());
        Person.type(edit, R.id.et_edit, "");
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        Person.type(edit, R.id.et_edit, "小明同学");
        edit.findViewById(R.id.btn_save).performClick();
        Person.handBack(edit, info);
        assertEquals("小明同学", detail(info, R.id.item_name));

        choose(info, R.id.item_sex, 1);
        assertEquals("女", detail(info, R.id.item_sex));
        // These are wheel indexes, not values. The assert requires index 2015 - 1940 = 75 to give
        // the year 2015, month index 5 to give June and day index 0 to give the 1st.
        choose(info, R.id.item_birthday, 2015 - 1940, 5, 0);
        assertEquals("2015-06-01", detail(info, R.id.item_birthday));
        AppRunner.shot(info, "profile-edited");

        Person.titleRight(info, R.id.title_info);
        Person.toastIs("修改成功");
        assertTrue("Me shows it", Person.await(() -> AppRunner.texts(main).contains("小明同学"), 10000));
        // The picked picture must have been uploaded, so the stored login image becomes a URL
        // under the server's files path.
        assertTrue("the avatar was uploaded", UserHelper.getLoginInfo().getImage().startsWith("http://api.service.example/files/"));

        info = profile(main);
        assertEquals("小明同学", detail(info, R.id.item_name));
        assertEquals("女", detail(info, R.id.item_sex));
        assertEquals("2015-06-01", detail(info, R.id.item_birthday));

        // turned with the sex chooser open: the screen comes back without the chooser, whose list and listener are gone
        info.findViewById(R.id.item_sex).performClick();
        AppRunner.idle(300);
        // recreate() replaces the activity. The await waits until the top activity is no longer
        // the old instance, and the new one must have no fragment under CommonChooseDialog.TAG.
        info.recreate();
        Activity old = info;
        assertTrue(Person.await(() -> ActivityUtils.getTopActivity() != old, 5000));
        FragmentActivity turned = (FragmentActivity) ActivityUtils.getTopActivity();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(CommonChooseDialog.TAG));
    }
}
