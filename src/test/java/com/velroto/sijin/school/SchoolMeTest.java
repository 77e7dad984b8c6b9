/*
 * Tests the school Me tab that Hub.me returns. The tests cover the store tabs RecyclerView and the
 * store ViewPager kept in step, a store page's figures over four periods, the screens the buttons
 * start for the admin and organization roles, and the rebuild after the school profile is saved.
 * The figures are read from the page's text views after tapping a period, with each wait on the
 * date line the page shows for that period, because the numbers come from the server.
 */
package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.ChangeIdentityActivity;
import com.velroto.sijin.me.javabean.SchoolListBean;
import com.velroto.sijin.me.organization.OrganizationAccountActivity;
import com.velroto.sijin.me.organization.SchoolManageActivity;
import com.velroto.sijin.me.organization.adapter.ChangeStoreAdapter;
import com.velroto.sijin.me.organization.adapter.SchoolViewPagerAdapter;
import com.velroto.sijin.me.organization.fragment.SchoolMeFragment;
import com.velroto.sijin.me.setting.SettingActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The school's Me tab: its stores as tabs and pages, a store's figures, its buttons, the refresh after the profile is saved. */
@RunWith(RobolectricTestRunner.class)
public class SchoolMeTest {

    /**
     * Two-digit month and day joined by a dash, the form the page's date line uses for single days
     * and both ends of a range.
     */
    private static String day(int plusDays) {
        return LocalDate.now().plusDays(plusDays).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    private static double money(View page) {
        // substring(1) drops the leading symbol before the amount, and the rest must parse as a
        // plain decimal or parseDouble throws.
        return Double.parseDouble(((TextView) page.findViewById(R.id.tv_pay_money)).getText().toString().substring(1));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps one of the figures' periods and waits for its date line. */
    private static void period(View page, int tab, String date) throws Exception {
        // The wait is on the date line because it is the field that changes with each period.
        page.findViewById(tab).performClick();
        Hub.until("the figures of " + date, () -> text(page, R.id.tv_news_update_time).equals(date));
    }

    @Test
    public void storesAsTabsAndPagesSwitchedByTabOrSwipe() throws Exception {
        SchoolMeFragment me = Hub.me(Hub.SCHOOL);
        RecyclerView tabs = me.getView().findViewById(R.id.rv_change_store);
        ViewPager pager = me.getView().findViewById(R.id.vp_store);
        ChangeStoreAdapter names = (ChangeStoreAdapter) tabs.getAdapter();
        SchoolViewPagerAdapter pages = (SchoolViewPagerAdapter) pager.getAdapter();
        // one tab and one page per store the account manages, in the server's order
        assertEquals(2, names.getData().size());
        assertEquals(2, pages.getCount());
        for (int i = 0; i < 2; i++) {
            SchoolListBean store = names.getData().get(i);
            assertEquals(store.getId(), pages.getItem(i).getArguments().getString("stores_id"));
            assertEquals(store.getName(), pages.getItem(i).getArguments().getString("stores_name"));
        }
        assertTrue(Hub.texts(tabs).contains("思进艺术中心(万达校区)"));

        // Tapping the second tab must move the pager and the adapter's chosen index together.
        Hub.row(tabs, 1).performClick();
        AppRunner.idle(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, names.getChooseIndex());
        // the chosen tab shows its name large and marked
        View chosen = Hub.row(tabs, 1);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.view_tag).getVisibility());
        assertEquals(View.GONE, Hub.row(tabs, 0).findViewById(R.id.view_tag).getVisibility());

        // A smooth setCurrentItem goes through the pager's page-change path, so the tab choice
        // must follow the pager back to 0.
        pager.setCurrentItem(0, true); // where a swipe ends
        AppRunner.idle(500);
        assertEquals(0, names.getChooseIndex());
    }

    @Test
    public void figuresOfTodayYesterdayWeekAndMonth() throws Exception {
        SchoolMeFragment me = Hub.me(Hub.SCHOOL);
        // Uses the writing store's page, so the visit made below is counted on the store shown.
        View page = Hub.page(me, Hub.WRITING);
        period(page, R.id.tv_news_now, day(0));
        int visits = Integer.parseInt(text(page, R.id.tv_visit_num));
        double today = money(page);

        // a visitor opens the store's page: today's visitors grow by one
        SchoolDetailActivity.start(page.getContext(), Hub.WRITING);
        AppRunner.next(5000);
        AppRunner.settle();
        period(page, R.id.tv_news_day, day(-1));
        period(page, R.id.tv_news_now, day(0));
        // The visit count must be exactly one higher, so no other visit may reach this store
        // during the test.
        assertEquals(visits + 1, Integer.parseInt(text(page, R.id.tv_visit_num)));

        period(page, R.id.tv_news_week, day(-6) + "~" + day(0));
        double week = money(page);
        // the seed's paid order of 1280.00 five days ago
        assertTrue(week >= 1280 && week >= today);
        period(page, R.id.tv_news_month, day(-29) + "~" + day(0));
        // The 30-day range contains the 7-day one, so its money cannot be lower.
        assertTrue(money(page) >= week);
        // The month's visitors must reach 56 on top of today's earlier count plus the new visit.
        assertTrue(Integer.parseInt(text(page, R.id.tv_visit_num)) >= 56 + visits + 1);
    }

    @Test
    public void buttonsOpenTheirScreensAndOnlyTheOrganizationHasATotalAccount() throws Exception {
        SchoolMeFragment me = Hub.me(Hub.SCHOOL);
        View view = me.getView();
        // The admin role hides the total account button.
        assertEquals(View.GONE, view.findViewById(R.id.btn_total_account).getVisibility());
        int[] buttons = {R.id.ll_change_id, R.id.ll_award, R.id.btn_setting, R.id.iv_store};
        Class<?>[] screens = {ChangeIdentityActivity.class, AwardCenterActivity.class, SettingActivity.class, UserInfoSettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            // Hub.started reads the next started Intent without launching it, so each tap is
            // checked only by its target class, in array order.
            assertEquals(screens[i].getName(), Hub.started().getComponent().getClassName());
        }

        // Logging in again with the organization role builds a new Me tab, which shows the button.
        view = Hub.me(Hub.ORGANIZATION).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_total_account).getVisibility());
        view.findViewById(R.id.btn_total_account).performClick();
        assertEquals(OrganizationAccountActivity.class.getName(), Hub.started().getComponent().getClassName());
    }

    @Test
    public void savingTheSchoolProfileReloadsTheTabs() throws Exception {
        SchoolMeFragment me = Hub.me(Hub.SCHOOL);
        ViewPager pager = me.getView().findViewById(R.id.vp_store);
        SchoolViewPagerAdapter pages = (SchoolViewPagerAdapter) pager.getAdapter();
        ChangeStoreAdapter names = (ChangeStoreAdapter) ((RecyclerView) me.getView().findViewById(R.id.rv_change_store)).getAdapter();
        // The first page fragment and the names list are kept by reference to detect the rebuild.
        Object firstPage = pages.getItem(0), firstNames = names.getData();

        Activity profile = Hub.open(Hub.page(me, Hub.ART).findViewById(R.id.ll_me_school_manage));
        assertTrue(profile instanceof SchoolManageActivity);
        Hub.until("the profile", () -> ((TextView) profile.findViewById(R.id.tv_school_name)).getText().length() > 0);
        profile.findViewById(R.id.btn_save_setting).performClick();
        Hub.toasted("保存成功");
        // update_school_info reaches the Me tab: the stores are fetched again, new tabs and pages are built
        Hub.until("the tabs again", () -> names.getData() != firstNames);
        // A different fragment at index 0 shows the pages were rebuilt too, and the checks below
        // show they still pair with the tabs, two stores again.
        assertNotSame(firstPage, pages.getItem(0));
        assertEquals(names.getData().get(0).getName(), pages.getItem(0).getArguments().getString("stores_name"));
        assertEquals(2, pages.getCount());
    }
}
