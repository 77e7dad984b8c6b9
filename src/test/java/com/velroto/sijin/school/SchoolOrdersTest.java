/*
 * Drives the school's order screen through its tab pager and its search screen, opening it from
 * the art store's page. tab() switches the pager and waits until that tab's SchoolOrderAdapter has
 * fetched a page. position() finds an order in whatever data the adapter holds at that moment, so
 * it can be re-run inside wait conditions. The first test checks each status tab, accepts the
 * waiting booking through its confirm dialog, and follows the booking to the all tab and its
 * detail screen. The second test runs three searches and checks every returned row against the
 * word.
 */
package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.SearchActivity;
import com.velroto.sijin.me.organization.adapter.SchoolOrderAdapter;
import com.velroto.sijin.me.organization.fragment.SchoolOrderFragment;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.javabean.OrderListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The school's orders: by status, accepting a booked trial lesson, opening an order, search. */
@RunWith(RobolectricTestRunner.class)
public class SchoolOrdersTest {
    /** The seed's trial lesson booked by 陈小红 at the art store, waiting to be accepted. */
    private static final String BOOKING = "76";

    /**
     * Reads the list from the fragment's view, so the fragment's view must already exist;
     * getView() is null before that.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv_list);
    }

    /** Shows the tab and returns its list once it has loaded. */
    private static RecyclerView tab(ViewPager pager, int index) throws Exception {
        pager.setCurrentItem(index, false);
        RecyclerView list = list(((FragmentPagerAdapter) pager.getAdapter()).getItem(index));
        // nowPage stays 1 until a page has been fetched (the search test asserts 1 before any
        // search), so a value above 1 means at least one load arrived.
        Hub.until("tab " + index, () -> ((SchoolOrderAdapter) list.getAdapter()).nowPage > 1);
        return list;
    }

    /**
     * Scans the adapter's current data in order and returns -1 when the order is absent, which
     * callers treat as gone. Calling equals on orderId keeps a row with a null id from throwing.
     */
    private static int position(RecyclerView list, String orderId) {
        java.util.List<OrderListBean> rows = ((SchoolOrderAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (orderId.equals(rows.get(i).getOrder_id())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void ordersByStatusAcceptABookingAndOpenIt() throws Exception {
        Activity orders = Hub.open(Hub.page(Hub.me(Hub.SCHOOL), Hub.ART).findViewById(R.id.ll_me_order));
        ViewPager pager = orders.findViewById(R.id.vp_order);
        // Index 0 is the all tab, which mixes statuses; its null slot is never read because the
        // loop starts at 1.
        String[] shown = {null, "待付款", "待接单", "已完成"};
        for (int i = 1; i < 4; i++) {
            for (OrderListBean o : ((SchoolOrderAdapter) tab(pager, i).getAdapter()).getData()) {
                assertEquals(shown[i], o.getStatus_msg());
            }
        }
        // Tab 2 was loaded by the loop above, so its wait is already met and this call only brings
        // the tab back on screen.
        RecyclerView waiting = tab(pager, 2);
        int at = position(waiting, BOOKING);
        assertTrue("the booking waits", at >= 0);
        View row = Hub.row(waiting, at);
        String texts = Hub.texts(row);
        assertTrue(texts, texts.contains("陈小红 | 待接单 | 钢琴启蒙课 | 预约时长:30分钟 | ¥49.00 | 接受预约"));

        row.findViewById(R.id.tv_accept_appointment).performClick();
        Fragment waitingTab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The dialog is looked up in the tab fragment's child fragment manager, not in the
        // activity's.
        Hub.confirm(waitingTab.getChildFragmentManager(), "是否接受预约?");
        // update_my_order reloads every tab: the booking has left the waiting tab and shows accepted under all
        Hub.until("the booking to leave the waiting tab", () -> position(waiting, BOOKING) < 0);
        RecyclerView all = list(((FragmentPagerAdapter) pager.getAdapter()).getItem(0));
        // The && short-circuits, so get() is only reached with an index of 0 or more. position is
        // run again because the list may have been replaced by the reload.
        Hub.until("the accepted booking", () -> position(all, BOOKING) >= 0
                && "已接单".equals(((SchoolOrderAdapter) all.getAdapter()).getData().get(position(all, BOOKING)).getStatus_msg()));
        // The all tab's list was read without the tab being shown, so the tab is shown before a
        // row view is taken from it.
        pager.setCurrentItem(0, false);
        View accepted = Hub.row(all, position(all, BOOKING));
        // An accepted order keeps no action buttons.
        assertEquals(View.GONE, accepted.findViewById(R.id.ll_btns).getVisibility());

        Activity detail = Hub.open(accepted);
        assertTrue(detail instanceof OrderDetailActivity);
        assertEquals(BOOKING, detail.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void searchByStudentOrCourse() throws Exception {
        Activity orders = Hub.open(Hub.page(Hub.me(Hub.SCHOOL), Hub.ART).findViewById(R.id.ll_me_order));
        FragmentActivity search = (FragmentActivity) Hub.open(orders.findViewById(R.id.ll_search));
        assertTrue(search instanceof SearchActivity);
        AppRunner.idle(300);
        // The fragment is found by type among the screen's fragments, and get() throws if none is
        // attached, which is why the test idles first.
        SchoolOrderFragment found = (SchoolOrderFragment) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SchoolOrderFragment).findFirst().get();
        SchoolOrderAdapter rows = (SchoolOrderAdapter) list(found).getAdapter();
        // nothing is asked for before a search
        assertEquals(1, rows.nowPage);

        String[] words = {"陈小红", "钢琴", "没有这门课"};
        for (String word : words) {
            // Kept by reference: the wait below ends only when the adapter holds a different list
            // object, so a search that refilled the same list in place would never end it.
            Object before = rows.getData();
            ((TextView) search.findViewById(R.id.et_search)).setText(word);
            search.findViewById(R.id.tv_search).performClick();
            Hub.until("the search for " + word, () -> rows.getData() != before);
            AppRunner.idle(300);
            for (OrderListBean o : rows.getData()) {
                // A match may be in either the student's name or the course name, so the two are
                // joined before the check; the joined text is also the failure message.
                assertTrue(o.getNick_name() + o.getCourses_name(), (o.getNick_name() + o.getCourses_name()).contains(word));
            }
            // Only the word that starts with 没有 is meant to find nothing; the word itself is the
            // assertion message.
            assertEquals(word, word.startsWith("没有"), rows.getData().isEmpty());
        }
        // The last search was the one with no match, so the list ends on its empty-state text.
        assertTrue(Hub.texts(list(found)).contains("暂无数据"));
    }
}
