/*
 * Drives the notifications list under Robolectric as a logged-in user. notices() clears any award
 * dialog, switches to the second main tab and waits for the list to fill. pullUp() asks for the
 * next page once the refresh layout is idle, and openEach() loads every page before tapping each
 * row's detail. Each test first calls Person.start() and AppRunner.loginAs(), and every helper
 * works on the main activity those calls give. One test checks the screen each notice code opens,
 * one sends twenty messages then checks paging, the read divider, receivers and deletion, and one
 * hosts MsgFragment alone to see its empty state.
 */
package com.velroto.sijin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.MainTabsTest;
import com.velroto.sijin.guide.dialog.DialogAwardAD;
import com.velroto.sijin.guide.Person;
import com.velroto.sijin.me.organization.SendMessageActivity;
import com.velroto.sijin.msg.MsgFragment;
import com.velroto.sijin.msg.MsgReceiveActivity;
import com.velroto.sijin.msg.NotifyFragment;
import com.velroto.sijin.msg.adapter.NotifyAdapter;
import com.velroto.sijin.msg.javabean.NotifyBean;
import com.velroto.sijin.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Notifications (the Notify tab): the paged list, each notice's screen, deleting; who received a message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyTest {

    /**
     * Returns the main screen's notices list once it holds at least one item. It idles first so a
     * startup dialog can appear, closes that dialog only if it is the award dialog, then taps the
     * second tab. If the list stays empty for 10 seconds, assertTrue fails the test.
     */
    static RecyclerView notices(Activity main) throws Exception {
        AppRunner.idle(300);
        if (Person.dialog(main) instanceof DialogAwardAD) {
            Person.tap(Person.dialog(main), R.id.iv_close);
        }
        main.findViewById(R.id.ll_main_tab2).performClick();
        RecyclerView rv = main.findViewById(R.id.rv_msg);
        assertTrue(Person.await(() -> !adapter(rv).getData().isEmpty(), 10000));
        return rv;
    }

    /** Pulls the list up for its next page, once its last refresh has settled. */
    static void pullUp(Activity main) throws Exception {
        SmartRefreshLayout srl = main.findViewById(R.id.srl_msg);
        // The await's result is ignored, so if the layout is still busy after 10 seconds,
        // load-more is requested anyway.
        Person.await(() -> srl.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None, 10000);
        srl.autoLoadMore();
    }

    static NotifyAdapter adapter(RecyclerView rv) {
        // Casts without checking, so a list whose adapter is not a NotifyAdapter throws
        // ClassCastException.
        return (NotifyAdapter) rv.getAdapter();
    }

    /** Taps each notice's "view detail" (all pages); returns the notice codes that opened something, checking the screen. */
    static Set<Integer> openEach(Activity main, RecyclerView rv) throws Exception {
        // Expected screen name for each notice code, indexed by the code itself: the started
        // activity's class must end in "." + name + "Activity". Code 1 opens a tab and codes 8, 9
        // and 12 have no detail, so their entries are empty. Code 11 depends on the role; for a
        // student the started class must end in ".EditEvaluationActivity". A code above 14 would
        // throw ArrayIndexOutOfBoundsException.
        String[] screens = {"", "", "CourseManage", "OrderDetail", "RefundDetail", "OrganizationAccount", "UserInfoSetting", "OrderDetail", "", "",
                "StudentSignDetail", UserHelper.isStudent() ? "EditEvaluation" : "ReplyEvaluation", "", "MsgReceive", "AlbumManage"};
        // Pulls up until a pull adds nothing. loaded starts at -1 so the first pass always runs,
        // and each pass records the size before pulling, then waits up to 3 seconds for it to
        // grow. For example, with 20 items a pull reaches 25, and 20 < 25 loops again; the next
        // pull adds none, 25 < 25 is false and the loop ends.
        for (int loaded = -1; loaded < adapter(rv).getData().size(); ) {
            int size = adapter(rv).getData().size();
            loaded = size;
            pullUp(main);
            Person.await(() -> adapter(rv).getData().size() > size, 3000);
        }
        Set<Integer> opened = new HashSet<>();
        // The footer count is subtracted so only data rows are visited and getItem(i) stays within
        // the data.
        for (int i = 0; i < adapter(rv).getItemCount() - adapter(rv).getFooterLayoutCount(); i++) {
            NotifyBean bean = adapter(rv).getItem(i);
            View detail = Person.row(rv, i).findViewById(R.id.ll_detail);
            // A hidden detail is allowed only for codes 8, 9 and 12, and for 13 when the user is a
            // student; any other code without a detail fails the test. && binds tighter than ||,
            // so the student condition applies to 13 alone.
            if (detail.getVisibility() != View.VISIBLE) {
                assertTrue(bean.getNotice() + " has no detail", bean.getNotice() == 8 || bean.getNotice() == 9 || bean.getNotice() == 12
                        || bean.getNotice() == 13 && UserHelper.isStudent()); // a school's or teacher's message: no receivers to a student
                continue;
            }
            detail.performClick();
            // Reads the next start recorded by Robolectric's shadow application; it is checked
            // only for codes other than 1.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Code 1 switches the main screen to its Me tab instead of starting a screen; the 300
            // ms idle lets the tab change settle before the shown fragment is read.
            if (bean.getNotice() == 1) {
                AppRunner.idle(300);
                assertEquals("the Me tab", "SchoolMeFragment", MainTabsTest.shown(main).getClass().getSimpleName());
            } else {
                assertTrue(bean.getNotice() + " opened " + started, started.getComponent().getClassName().endsWith("." + screens[bean.getNotice()] + "Activity"));
                // An empty extra string means no extras; otherwise it is parsed as JSON, and any
                // order_id or courses_class_id in it must reach the started screen as the same
                // string extra.
                JSONObject extra = bean.getExtra().isEmpty() ? new JSONObject() : JSONObject.parseObject(bean.getExtra());
                for (String key : new String[]{"order_id", "courses_class_id"}) {
                    if (extra.containsKey(key)) {
                        assertEquals(extra.getString(key), started.getStringExtra(key));
                    }
                }
            }
            // Only codes that passed the checks above are added, so the returned set holds every
            // code that opened something.
            opened.add(bean.getNotice());
        }
        return opened;
    }

    /**
     * Each role's notices must include these codes that open screens: 3, 6, 7, 10 and 11 for the
     * student, and 1, 2, 4, 5, 11 and 14 for the school. Because containsAll is used, other codes
     * may also appear.
     */
    @Test
    public void eachNoticeOpensItsScreen() throws Exception {
        Person.start();
        Activity student = AppRunner.loginAs(AppRunner.STUDENT, 1);
        RecyclerView rv = notices(student);
        AppRunner.shot(student, "notify-student");
        assertTrue(openEach(student, rv).containsAll(Arrays.asList(3, 6, 7, 10, 11)));

        Activity school = AppRunner.loginAs(AppRunner.SCHOOL, 6);
        assertTrue(openEach(school, notices(school)).containsAll(Arrays.asList(1, 2, 4, 5, 11, 14)));
    }

    @Test
    public void pagedListReceiversAndDeleting() throws Exception {
        Person.start();
        Activity main = AppRunner.loginAs(AppRunner.SCHOOL, 6);
        // Sends twenty messages as the school so the first page holds exactly these, newest first.
        // Each send screen must finish within 10 seconds before the next one starts.
        for (int n = 1; n <= 20; n++) {
            SendMessageActivity.startSchool(main, "11", "思进艺术中心(万达校区)", 1, "42");
            Activity send = AppRunner.next(1000);
            Person.type(send, R.id.et_message, "第" + n + "条通知：本周六停课");
            send.findViewById(R.id.btn_send).performClick();
            assertTrue(Person.await(send::isFinishing, 10000));
        }

        RecyclerView rv = notices(main);
        // The first page holds 20, so the sent messages fill it and number 20, the last one sent,
        // comes first.
        assertEquals(20, adapter(rv).getData().size());
        assertEquals("第20条通知：本周六停课", adapter(rv).getItem(0).getBody());
        // A second page must add at least one older notice.
        pullUp(main);
        assertTrue(Person.await(() -> adapter(rv).getData().size() > 20, 10000));
        int all = adapter(rv).getData().size();
        assertTrue(all > 20);
        Set<String> ids = new HashSet<>();
        int firstRead = -1;
        // Walks every loaded row: ids must be unique across pages. The history divider must show
        // only on the first read row and never on row 0, because firstRead is set before the row's
        // divider is checked.
        for (int i = 0; i < all; i++) {
            assertTrue("no notice twice", ids.add(adapter(rv).getItem(i).getId()));
            if (firstRead < 0 && adapter(rv).getItem(i).isIs_read()) {
                firstRead = i;
            }
            boolean divider = Person.row(rv, i).findViewById(R.id.ll_history_notify).getVisibility() == View.VISIBLE;
            assertEquals("the history line above the first read notice", i == firstRead && i > 0, divider);
        }
        // The twenty new notices are unread, so the first read one comes after them.
        assertTrue(firstRead >= 20);

        View first = Person.row(rv, 0);
        // The newest message's detail label must report one receiver, and tapping it opens
        // MsgReceiveActivity, which must list that receiver.
        assertEquals("1个收件人", Person.text(first, R.id.tv_view_detail));
        first.findViewById(R.id.ll_detail).performClick();
        Activity receivers = AppRunner.next(1000);
        assertTrue(receivers instanceof MsgReceiveActivity);
        assertTrue(Person.await(() -> AppRunner.texts(receivers).contains("陈小红"), 10000));

        // Long-pressing the newest row asks for confirmation; the right button confirms, and the
        // list must then shrink by exactly one.
        String deleted = adapter(rv).getItem(0).getId();
        Person.row(rv, 0).performLongClick();
        AppRunner.idle(300);
        assertTrue(Person.texts(Person.dialog(main)).contains("确定删除此条消息?"));
        Person.tap(Person.dialog(main), R.id.tv_right);
        assertTrue(Person.await(() -> adapter(rv).getData().size() == all - 1, 10000));
        // refreshNotify reloads from the server, so message 19 at the top and the deleted id's
        // absence show the delete reached the server, not just the adapter.
        NotifyFragment notify = (NotifyFragment) MainTabsTest.shown(main);
        notify.refreshNotify();
        assertTrue(Person.await(() -> adapter(rv).getItem(0).getBody().equals("第19条通知：本周六停课"), 10000));
        for (NotifyBean bean : adapter(rv).getData()) {
            assertFalse("deleted on the server", bean.getId().equals(deleted));
        }
        assertEquals("第19条通知：本周六停课", adapter(rv).getItem(0).getBody());
    }

    @Test
    public void msgFragmentShowsItsList() throws Exception {
        Person.start();
        AppRunner.loginAs(AppRunner.TEACHER, 2);
        // MsgFragment is hosted alone in a bare FragmentActivity; for this teacher it must show
        // the empty-data text.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MsgFragment.newInstance()).commitNow();
        assertTrue(Person.await(() -> AppRunner.texts(host).contains("暂无数据"), 10000));
    }
}
