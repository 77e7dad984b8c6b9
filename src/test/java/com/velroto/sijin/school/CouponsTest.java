/*
 * Exercises the art store's coupon screens under Robolectric after Hub.me starts AppRunner's
 * server and logs in as the school admin. Every test first calls coupons(), which reaches the
 * coupons page by the same taps a user makes and waits for the active tab to load. The form
 * helpers then fill AddCouponActivity, pick the coupon type in the wheel dialog, and publish
 * through the confirm dialog. Rows are located by title in the pager's RecyclerViews with find,
 * which polls because the lists reload asynchronously after each save or stop.
 */
package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.SchoolHotCourseAdapter;
import com.velroto.sijin.me.organization.AddCouponActivity;
import com.velroto.sijin.me.organization.CouponCourseChooseActivity;
import com.velroto.sijin.me.organization.CouponCourseListActivity;
import com.velroto.sijin.me.organization.CouponManageActivity;
import com.velroto.sijin.me.organization.adapter.CouponCourseAdapter;
import com.velroto.sijin.me.organization.adapter.CouponManageAdapter;
import com.velroto.sijin.me.organization.dialog.DialogCouponTime;
import com.velroto.sijin.me.organization.fragment.CouponManageFragment;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.component.CommonChooseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Coupons: the active and stopped lists, creating one for chosen courses, editing, the form's checks, search, stopping. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Reaches a tab's RecyclerView through the fragment the pager adapter returns for that
     * position, so it needs that fragment's view to already exist.
     */
    private static RecyclerView list(ViewPager pager, int tab) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_list);
    }

    /** The coupons page of the art store, its active list loaded. */
    private static CouponManageActivity coupons() throws Exception {
        // Logs in as the school admin, selects the art store's hub page and taps its coupon entry,
        // then Hub.open waits up to 5 s for the screen that opens.
        Activity coupons = Hub.open(Hub.page(Hub.me(Hub.SCHOOL), Hub.ART).findViewById(R.id.ll_me_coupon));
        RecyclerView active = list(coupons.findViewById(R.id.vp_coupon), 0);
        // The adapter's nowPage counter passing 1 is the sign the first load has arrived.
        // Hub.until polls it for up to 20 s and fails the test otherwise, so later lookups see
        // server rows and not an empty adapter.
        Hub.until("the active coupons", () -> ((CouponManageAdapter) active.getAdapter()).nowPage > 1);
        return (CouponManageActivity) coupons;
    }

    /** The row of the coupon with that title, once the list shows it (-1 if it should not). */
    private static int find(RecyclerView list, String title, boolean there) throws Exception {
        // The condition compares membership with the expected flag, so one wait covers both
        // appearing (there true) and disappearing (there false). The index is read again
        // afterwards, which gives -1 in the gone case.
        Hub.until(title + (there ? " listed" : " gone"), () -> indexOf(list, title) >= 0 == there);
        return indexOf(list, title);
    }

    /**
     * Scans the adapter's data rather than the laid-out views, so rows that are off screen are
     * found too. The first equal title wins, and a row whose title is null never matches because
     * equals is called on the argument.
     */
    private static int indexOf(RecyclerView list, String title) {
        List<CouponManageBean> rows = ((CouponManageAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Picks the coupon type (0 all courses, 1 chosen courses) in the app's wheel dialog. */
    private static void chooseType(FragmentActivity form, int index) throws Exception {
        // After a 200 ms idle lets the dialog transaction run, the wheel DialogFragment is looked
        // up by its tag. The type is then chosen by wheel position before confirm is tapped.
        form.findViewById(R.id.item_coupon_course).performClick();
        AppRunner.idle(200);
        DialogFragment wheel = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(CommonChooseDialog.TAG);
        ((WheelView) wheel.getDialog().findViewById(R.id.wheelView1)).setCurrentItem(index);
        wheel.getDialog().findViewById(R.id.ll_confirm).performClick();
        AppRunner.idle(200);
    }

    /** Submits the form and accepts the confirm dialog. */
    private static void publish(FragmentActivity form, String message) throws Exception {
        // The submit only raises the confirm dialog. If the form is refused by a check, no dialog
        // appears and Hub.confirm fails, so this helper is only for forms that should pass.
        form.findViewById(R.id.btn_submit).performClick();
        Hub.confirm(form.getSupportFragmentManager(), "确定发布优惠券?");
        Hub.toasted(message);
        assertTrue(form.isFinishing());
    }

    @Test
    public void createForChosenCoursesSeeItsCoursesAndEditIt() throws Exception {
        CouponManageActivity coupons = coupons();
        ViewPager pager = coupons.findViewById(R.id.vp_coupon);
        // The form opens from the title bar's right button.
        FragmentActivity form = (FragmentActivity) Hub.open(coupons.findViewById(R.id.title_coupon).findViewById(R.id.ll_right));
        assertTrue(form instanceof AddCouponActivity);
        // The clock in milliseconds modulo 100000 gives a suffix of up to five digits, so repeated
        // runs against the same server make distinct titles; for example, a clock ending in
        // 1234567 gives 34567.
        String title = "周末体验券" + System.currentTimeMillis() % 100000;
        type(form, R.id.et_coupon_name, title);
        type(form, R.id.et_coupon_value, "30");
        type(form, R.id.et_coupon_limit, "300");
        type(form, R.id.et_coupon_max, "10");
        type(form, R.id.et_coupon_get_max, "2");
        // Index 1 is the chosen-courses type, which is why the course list item becomes visible.
        chooseType(form, 1);
        assertTrue(Hub.texts(form.findViewById(R.id.item_coupon_course)).contains("部分课程可用"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.item_course_list).getVisibility());

        // dates: the dialog starts at today and a year on
        form.findViewById(R.id.item_coupon_time).performClick();
        // The time dialog is confirmed without touching its pickers, so its defaults become the
        // range.
        AppRunner.idle(200);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(DialogCouponTime.TAG)).getView().findViewById(R.id.ll_confirm).performClick();
        // LocalDate.toString gives ISO year-month-day, the form the time item is expected to show
        // on both sides of the range separator.
        LocalDate today = LocalDate.now();
        assertTrue(Hub.texts(form.findViewById(R.id.item_coupon_time)).contains(today + "至" + today.plusYears(1)));

        // courses: picked among the store's open courses in the chooser and handed back (the dance course only:
        // students buying the piano course take every coupon it offers)
        Activity chooser = Hub.open(form.findViewById(R.id.item_course_list));
        assertTrue(chooser instanceof CouponCourseChooseActivity);
        RecyclerView courses = chooser.findViewById(R.id.rv_course);
        CouponCourseAdapter choices = (CouponCourseAdapter) courses.getAdapter();
        Hub.until("the courses", () -> choices.getData().size() > 0);
        // Every row with that name is tapped. The assert on the chosen ids below then checks that
        // exactly one course ended up chosen, which also fails if the name matched no row or
        // several.
        for (int i = 0; i < choices.getData().size(); i++) {
            String name = choices.getData().get(i).getName();
            if (name.equals("少儿街舞")) {
                Hub.row(courses, i).performClick();
            }
        }
        // Ids are taken from the adapter's isChoose flags, in list order; the same list is later
        // compared with the coupon's own course list.
        List<String> chosen = choices.getData().stream().filter(CourseManageBean::isChoose).map(CourseManageBean::getId).collect(Collectors.toList());
        assertEquals(1, chosen.size());
        chooser.findViewById(R.id.tv_confirm).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself. receiveResult
        // delivers the chooser's result code and intent to the form, matched through the chooser's
        // starting intent.
        shadowOf(form).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(Hub.texts(form.findViewById(R.id.item_course_list)).contains("已选1门课程"));

        publish(form, "添加成功");
        // update_coupon reloads the active list
        RecyclerView active = list(pager, 0);
        // The active tab's list is read again through the pager, and find polls until the new
        // title shows up after the reload.
        int at = find(active, title, true);
        String row = Hub.texts(Hub.row(active, at));
        // Expected row: the 30 typed shown as 30.00, the minimum 300, the title, the default
        // one-year range, 10 of 10 left since none is taken yet, a per-person limit of 2, the stop
        // action, and the chosen-courses label.
        assertTrue(row, row.contains("¥30.00 | 满300可用 | " + title + " | 有效期:" + today + "至" + today.plusYears(1)
                + " | 剩余:10/10张   | 每人限领:2张 | 停用 | 部分课程可用"));

        // The bean is kept because its id reopens the form for editing below.
        CouponManageBean created = ((CouponManageAdapter) active.getAdapter()).getData().get(at);
        // The link inside the row opens the coupon's own course list screen.
        Activity its = Hub.open(Hub.row(active, at).findViewById(R.id.ll_look_all_course));
        assertTrue(its instanceof CouponCourseListActivity);
        SchoolHotCourseAdapter listed = (SchoolHotCourseAdapter) ((RecyclerView) its.findViewById(R.id.rv_coupon_course)).getAdapter();
        Hub.until("the coupon's courses", () -> listed.getData().size() > 0);
        // Ids and order must match exactly, so the coupon lists exactly the course that was
        // chosen.
        assertEquals(chosen, listed.getData().stream().map(CourseManageBean::getId).collect(Collectors.toList()));

        // edit it: the form opens with its values; a new name and count are saved
        AddCouponActivity.start(coupons, created.getId(), Hub.ART);
        FragmentActivity edit = (FragmentActivity) AppRunner.next(5000);
        // The wait is on the name field because the form's values arrive from the server after the
        // screen opens.
        Hub.until("the coupon's values", () -> title.equals(((TextView) edit.findViewById(R.id.et_coupon_name)).getText().toString()));
        assertEquals("10", ((TextView) edit.findViewById(R.id.et_coupon_max)).getText().toString());
        assertEquals("300", ((TextView) edit.findViewById(R.id.et_coupon_limit)).getText().toString());
        assertTrue(Hub.texts(edit.findViewById(R.id.item_course_list)).contains("已选1门课程"));
        type(edit, R.id.et_coupon_name, title + "改");
        type(edit, R.id.et_coupon_max, "12");
        publish(edit, "修改成功");
        // The renamed row replaces the old one, and both counts read 12 because nothing has been
        // taken.
        at = find(active, title + "改", true);
        assertTrue(Hub.texts(Hub.row(active, at)).contains("剩余:12/12张"));
    }

    @Test
    public void formChecksThenSearchAndStop() throws Exception {
        CouponManageActivity coupons = coupons();
        ViewPager pager = coupons.findViewById(R.id.vp_coupon);
        FragmentActivity form = (FragmentActivity) Hub.open(coupons.findViewById(R.id.title_coupon).findViewById(R.id.ll_right));
        // An empty submit stops at the first check with a required-fields toast, before any
        // confirm dialog.
        form.findViewById(R.id.btn_submit).performClick();
        Hub.toasted("请填写必填项");
        String title = "停用测试券" + System.currentTimeMillis() % 100000;
        type(form, R.id.et_coupon_name, title);
        type(form, R.id.et_coupon_value, "5");
        type(form, R.id.et_coupon_max, "3");
        // The per-person field is deliberately left untouched.
        type(form, R.id.et_coupon_limit, "0.5");
        chooseType(form, 1);
        // With the chosen-courses type but no course picked, the course check refuses the submit.
        form.findViewById(R.id.btn_submit).performClick();
        Hub.toasted("请选择课程");
        // all courses, no dates; a minimum below 1 becomes 1, a blank limit per person 1
        chooseType(form, 0);
        // Switching back to all courses hides the course list item again.
        assertEquals(View.GONE, form.findViewById(R.id.item_course_list).getVisibility());
        publish(form, "添加成功");
        RecyclerView active = list(pager, 0);
        int at = find(active, title, true);
        View row = Hub.row(active, at);
        // No time dialog was opened, so the row shows the long-term label, and 3 of 3 remain.
        assertTrue(Hub.texts(row), Hub.texts(row).contains("满1可用 | " + title + " | 有效期:长期有效 | 剩余:3/3张   | 每人限领:1张 | 停用 | 全部课程可用"));
        // An all-courses coupon has no course preview icon in its row.
        assertEquals(View.GONE, row.findViewById(R.id.iv_look_course).getVisibility());

        // search finds it among all the store's coupons
        FragmentActivity search = (FragmentActivity) Hub.open(coupons.findViewById(R.id.ll_search));
        // The idle lets the search screen attach its fragments; its CouponManageFragment is then
        // found by type.
        AppRunner.idle(300);
        CouponManageFragment found = (CouponManageFragment) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponManageFragment).findFirst().get();
        RecyclerView results = found.getView().findViewById(R.id.rv_list);
        ((TextView) search.findViewById(R.id.et_search)).setText(title);
        search.findViewById(R.id.tv_search).performClick();
        find(results, title, true);
        // Exactly one result confirms the search filters by title, which the time suffix makes
        // unique.
        assertEquals(1, ((CouponManageAdapter) results.getAdapter()).getData().size());

        // stop it: it leaves the active list for the stopped one, where it cannot be stopped again
        Hub.row(active, at).findViewById(R.id.tv_coupon_switch).performClick();
        // The tip dialog belongs to the active tab's fragment, so it is looked up in that
        // fragment's child manager and not the activity's.
        Hub.confirm(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getChildFragmentManager(), "确认停用此优惠券?");
        Hub.toasted("已停止发放");
        find(active, title, false);
        // false skips the smooth scroll, so the stopped tab becomes current at once before its
        // list is polled.
        pager.setCurrentItem(1, false);
        RecyclerView stopped = list(pager, 1);
        int s = find(stopped, title, true);
        assertEquals(View.GONE, Hub.row(stopped, s).findViewById(R.id.tv_coupon_switch).getVisibility());
    }

    @Test
    public void editingKeepsTheCouponsAlreadyTaken() throws Exception {
        CouponManageActivity coupons = coupons();
        RecyclerView active = list(coupons.findViewById(R.id.vp_coupon), 0);
        // the seed's 钢琴课立减200: some of its 20 are taken by students
        CouponManageBean seed = ((CouponManageAdapter) active.getAdapter()).getData().get(find(active, "钢琴课立减200", true));
        // Precondition: if nothing had been taken, remaining would equal total and the count check
        // below would prove nothing.
        assertTrue(seed.getUnused_nums() < seed.getNums());

        AddCouponActivity.start(coupons, seed.getId(), Hub.ART);
        FragmentActivity edit = (FragmentActivity) AppRunner.next(5000);
        // Any non-empty name signals that the server's values have filled the form.
        Hub.until("the coupon's values", () -> ((TextView) edit.findViewById(R.id.et_coupon_name)).getText().length() > 0);
        // the form's count is what is still to give out
        assertEquals(String.valueOf(seed.getUnused_nums()), ((TextView) edit.findViewById(R.id.et_coupon_max)).getText().toString());
        assertTrue(Hub.texts(edit.findViewById(R.id.item_course_list)).contains("已选1门课程"));
        // The data reference before the save; the wait below compares by identity and relies on
        // the reload installing a new list object.
        Object before = ((CouponManageAdapter) active.getAdapter()).getData();
        publish(edit, "修改成功");
        Hub.until("the list again", () -> ((CouponManageAdapter) active.getAdapter()).getData() != before);
        int at = find(active, "钢琴课立减200", true);
        // Saving the unchanged form keeps the total at the seed's count and the remaining at the
        // unused count. For example, 20 total with 5 unused must read 5/20, not 5/5.
        assertTrue(Hub.texts(Hub.row(active, at)).contains("剩余:" + seed.getUnused_nums() + "/" + seed.getNums() + "张"));
    }
}
