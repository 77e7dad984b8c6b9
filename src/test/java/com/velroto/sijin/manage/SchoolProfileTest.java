/*
 * Drives the school profile of the second store through one signed-in session under Robolectric.
 * It first asserts what the server loaded, then changes the logo, name, phone, categories,
 * address, opening hours, specialities and equipment in turn. Each item opens a child screen that
 * is fetched with started(), filled in, and handed back to the profile with handBack before the
 * next item is touched, so the profile holds every earlier edit when save is pressed. After the
 * save the test reads the reloaded profile and the hub's store tabs, and checks that the name and
 * address can no longer be edited. A second test checks that the opening-hours screen refuses bad
 * input and stays open.
 */
package com.velroto.sijin.manage;

import static com.velroto.sijin.manage.School.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.MapActivity;
import com.velroto.sijin.me.organization.SchoolAddressActivity;
import com.velroto.sijin.me.organization.SchoolManageActivity;
import com.velroto.sijin.me.organization.SchoolTimeActivity;
import com.velroto.sijin.me.organization.dialog.DialogAddSchoolType;
import com.velroto.sijin.me.setting.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The school profile (SchoolManageActivity) of the second store, 思进书法学堂: load, change every part, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolProfileTest {

    @Test
    public void changeTheProfileAndSave() throws Exception {
        Activity main = signIn();
        // Index 1 picks the second store in the hub, the one whose name, phone and tags are
        // asserted next.
        Activity profile = storeEntry(main, 1, R.id.ll_me_school_manage);
        assertTrue(profile instanceof SchoolManageActivity);
        assertTrue(eventually(() -> text(profile, R.id.tv_school_name).equals("思进书法学堂")));
        assertEquals("010-62340001", text(profile, R.id.et_school_phone));
        assertTrue(listed(profile.findViewById(R.id.rv_school_type)).contains("书法"));
        assertTrue(listed(profile.findViewById(R.id.rv_school_special)).contains("传统文化"));

        // Taps the upload tile and answers the image picker through pick with a single colour.
        profile.findViewById(R.id.rv_upload).performClick();
        pick(Color.rgb(200, 120, 40));

        profile.findViewById(R.id.item_change_school_name).performClick();
        Activity name = started();
        assertTrue(name instanceof EditActivity);
        // The save button starts disabled, before anything is typed into the edit field.
        assertFalse(name.findViewById(R.id.btn_save).isEnabled());
        type(name, R.id.et_edit, "思进书法学堂(学院路)");
        name.findViewById(R.id.btn_save).performClick();
        handBack(name, profile);

        // Clearing the phone and saving is refused with the prompt to complete the school's
        // details; the new number is typed only after that refusal.
        profile.findViewById(R.id.ll_clear_phone).performClick();
        profile.findViewById(R.id.btn_save_setting).performClick();
        assertEquals("请完善校区的信息", toast());
        type(profile, R.id.et_school_phone, "010-62340009");

        // the categories: the tip first, then the picker opens on the chosen ones (书法, 语文阅读)
        profile.findViewById(R.id.ll_school_type).performClick();
        AppRunner.idle(300);
        // The tip says the school type cannot be changed once set; only after tv_right accepts it
        // does the category picker become the shown dialog.
        DialogFragment tip = dialog(profile);
        assertTrue(texts(tip).contains("校区类型确定后不可修改"));
        tap(tip, R.id.tv_right);
        assertTrue(eventually(() -> dialog(profile) instanceof DialogAddSchoolType));
        DialogFragment types = dialog(profile);
        RecyclerView sub = types.getDialog().findViewById(R.id.rv_filter_type_sub);
        // listed renders the rows as JSON text, so the check looks for the title and choose fields
        // as they appear in it: the sub-list opens with 书法 chosen and has no 全部 entry.
        String shown = listed(sub);
        assertTrue(shown, shown.contains("\"title\":\"书法\"") && shown.contains("\"choose\":true") && !shown.contains("全部"));
        // Row 1 is tapped twice. The first tap clears the entry with id 202 and the second chooses
        // it again, so confirming gives back the starting pair, 书法 and 语文阅读.
        row(sub, 1).performClick();
        assertFalse(listed(sub).contains("\"choose\":true,\"id\":\"202\""));
        row(sub, 1).performClick();
        tap(types, R.id.ll_confirm);
        assertEquals("[\"书法\",\"语文阅读\"]", listed(profile.findViewById(R.id.rv_school_type)));

        // the address: the map's POI search needs AMap's server, which cannot be had
        profile.findViewById(R.id.item_school_address).performClick();
        Activity address = started();
        assertTrue(address instanceof SchoolAddressActivity);
        assertEquals("学院路15号", text(address, R.id.et_address_tag));
        address.findViewById(R.id.ll_choose_address).performClick();
        Activity map = started();
        assertTrue(map instanceof MapActivity);
        map.findViewById(R.id.ll_to_search).performClick();
        type(map, R.id.et_search, "学院路");
        AppRunner.idle(1500);
        // An item count minus one of zero means the list holds exactly one item after the search.
        assertEquals(0, ((RecyclerView) map.findViewById(R.id.rv_address_search)).getAdapter().getItemCount() - 1);
        // Finishing the map returns to the address screen with no place chosen, so the tag is
        // typed by hand instead.
        map.finish();
        type(address, R.id.et_address_tag, "学院路15号2层");
        titleRight(address, R.id.title_address);
        AppRunner.idle(300);
        // Saving the address from the title bar asks for confirmation, and tv_right confirms it
        // before the screen is handed back.
        tap(dialog(address), R.id.tv_right);
        handBack(address, profile);

        profile.findViewById(R.id.item_change_time).performClick();
        Activity time = started();
        assertTrue(time instanceof SchoolTimeActivity);
        // Taps the first weekday and the first month. It then sets the start wheel to item 8 and
        // the end wheel to item 19, the same indices that are read back after the save.
        row(time.findViewById(R.id.rv_time_week), 0).performClick();
        row(time.findViewById(R.id.rv_time_month), 0).findViewById(R.id.tv_item).performClick();
        ((WheelView) time.findViewById(R.id.wheelview_time_start)).setCurrentItem(8);
        ((WheelView) time.findViewById(R.id.wheelview_time_end)).setCurrentItem(19);
        titleRight(time, R.id.title_time);
        handBack(time, profile);

        profile.findViewById(R.id.ll_change_special).performClick();
        Activity special = started();
        // The specialities and equipment screens work the same way: type a tag, add it, save from
        // the title bar, then hand back.
        type(special, R.id.et_add_tag, "名家授课");
        special.findViewById(R.id.tv_add).performClick();
        titleRight(special, R.id.title_add_tag);
        handBack(special, profile);
        profile.findViewById(R.id.ll_change_equipment).performClick();
        Activity equipment = started();
        type(equipment, R.id.et_add_tag, "停车场");
        equipment.findViewById(R.id.tv_add).performClick();
        titleRight(equipment, R.id.title_add_tag);
        handBack(equipment, profile);
        AppRunner.shot(profile, "manage-school-profile");

        // tapToast taps save and returns the toast text, which here is the success message.
        assertEquals("保存成功", tapToast(profile.findViewById(R.id.btn_save_setting)));
        // loaded again from the server: what was saved, and the name and address now locked
        assertTrue(eventually(() -> text(profile, R.id.tv_school_name).equals("思进书法学堂(学院路)")));
        assertEquals("010-62340009", text(profile, R.id.et_school_phone));
        String tags = listed(profile.findViewById(R.id.rv_school_special)) + listed(profile.findViewById(R.id.rv_school_equipment));
        assertTrue(tags, tags.contains("名家授课") && tags.contains("停车场"));
        // The reloaded address is the district prefix followed by the tag typed above, 学院路15号2层.
        assertTrue(AppRunner.texts(profile).contains("北京市海淀区学院路15号2层"));
        // After the save, the name item starts no activity at all, and the address screen opens
        // with its tag field disabled.
        profile.findViewById(R.id.item_change_school_name).performClick();
        assertNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        profile.findViewById(R.id.item_school_address).performClick();
        Activity locked = started();
        assertFalse(locked.findViewById(R.id.et_address_tag).isEnabled());
        locked.finish();
        profile.findViewById(R.id.item_change_time).performClick();
        Activity saved = started();
        String week = listed(saved.findViewById(R.id.rv_time_week)), months = listed(saved.findViewById(R.id.rv_time_month));
        // Monday now reads chosen and January unchosen. The wheels keep items 8 and 19 from before
        // the save.
        assertTrue(week, week.startsWith("[{\"baseText\":\"星期一\",\"choose\":true}"));
        assertTrue(months, months.startsWith("[{\"baseText\":\"1月\",\"choose\":false}"));
        assertEquals(8, ((WheelView) saved.findViewById(R.id.wheelview_time_start)).getCurrentItem());
        assertEquals(19, ((WheelView) saved.findViewById(R.id.wheelview_time_end)).getCurrentItem());
        // the hub heard update_school_info and shows the new name in its tabs
        assertTrue(eventually(() -> listed(main.findViewById(R.id.rv_change_store)).contains("思进书法学堂(学院路)")));
    }

    @Test
    public void openingHoursNeedMonthsWeekdaysAndAnOrder() throws Exception {
        Activity profile = entry(signIn(), R.id.ll_me_school_manage);
        // Waits for a non-empty name so that the time screen opens on loaded data.
        assertTrue(eventually(() -> text(profile, R.id.tv_school_name).length() > 0));
        profile.findViewById(R.id.item_change_time).performClick();
        Activity time = started();
        ((WheelView) time.findViewById(R.id.wheelview_time_start)).setCurrentItem(20);
        ((WheelView) time.findViewById(R.id.wheelview_time_end)).setCurrentItem(9);
        // A start of item 20 against an end of item 9 is refused with the message that the end
        // must be later than the start.
        titleRight(time, R.id.title_time);
        assertEquals("结束时间须晚于开始时间", toast());
        RecyclerView week = time.findViewById(R.id.rv_time_week);
        // Each of the seven weekday rows is tapped once. The wheels still hold 20 and 9, yet the
        // next save shows the prompt to choose months and weekdays, so that check is reported
        // ahead of the order check.
        for (int i = 0; i < 7; i++) {
            row(week, i).performClick();
        }
        titleRight(time, R.id.title_time);
        assertEquals("请选择营业月份和星期", toast());
        // Both refusals leave the screen open with its title bar still shown.
        assertFalse(time.isFinishing());
        assertEquals(View.VISIBLE, time.findViewById(R.id.title_time).getVisibility());
    }
}
