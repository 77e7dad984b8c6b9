/*
 * Checks order handling against the server started before each test. unpaidOrder buys course 22
 * without a coupon, lets Alipay leave it unpaid and returns its detail screen, giving the student
 * tests an order they can pay, cancel and delete. The list test walks the four status tabs, opens
 * screens from rows, deletes overtime order 181 and searches. The detail test covers the
 * countdown, copying, dialling, paying, cancelling and deleting. The school test signs in as
 * SCHOOL, accepts order 178 and rejects order 180.
 */
package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.organization.SearchActivity;
import com.velroto.sijin.me.student.EditEvaluationActivity;
import com.velroto.sijin.me.student.MyOrderActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.javabean.OrderListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 3 and 4: the student's orders (tabs, search, actions) and an order's detail, for the student and the school. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {

    @Before
    public void server() throws Exception {
        startServer();
        grantPermissions();
    }

    /** A new unpaid order of 少儿街舞 (no coupon), left unpaid by Alipay: its detail screen. */
    static Activity unpaidOrder(Activity main) throws Exception {
        FragmentActivity confirm = BuyCourseTest.confirmOrder(main, "22", false);
        confirm.findViewById(R.id.ll_coupon).performClick();
        Ui.dialog(confirm, "my_can_use_coupon").findViewById(R.id.tv_no_use).performClick();
        BuyCourseTest.nameAndPhone(confirm);
        confirm.findViewById(R.id.tv_pay).performClick();
        Activity order = Ui.next(10000);
        assertTrue(order instanceof OrderDetailActivity);
        assertTrue(Ui.until(5000, () -> Ui.text(order, R.id.tv_status).equals("待付款")));
        return order;
    }

    @Test
    public void myOrdersTabsSearchOpenEvaluatePayDelete() throws Exception {
        Activity main = Ui.login(STUDENT, 1);
        // The new order's id is read from the detail screen's order_id extra, so its row can be
        // found again in the to-pay tab.
        String unpaidId = unpaidOrder(main).getIntent().getStringExtra("order_id");
        Ui.meTab(main);
        main.findViewById(R.id.ll_me_order).performClick();
        FragmentActivity orders = (FragmentActivity) Ui.next(3000);
        assertTrue(orders instanceof MyOrderActivity);
        // Ui.page(orders, R.id.vp_order, n) gives the list on pager page n; pages 0 to 3 are all,
        // to pay, to evaluate and finished, matching the tab positions tapped below.
        RecyclerView all = Ui.loaded(Ui.page(orders, R.id.vp_order, 0));
        shot(orders, "orders-all");
        // the tabs: to pay, to evaluate, finished, each as the server sorts them
        RecyclerView tabs = orders.findViewById(R.id.ctl_order).findViewById(R.id.rv_tab);
        Ui.tap(tabs, 1, 0);
        RecyclerView toPay = Ui.loaded(Ui.page(orders, R.id.vp_order, 1));
        // -1 means no row breaks the tab's rule: status 1 for to pay, can_comment 1 for to
        // evaluate.
        assertEquals(-1, Ui.row(toPay, OrderListBean.class, o -> o.getStatus() != 1));
        Ui.tap(tabs, 2, 0);
        RecyclerView toEvaluate = Ui.loaded(Ui.page(orders, R.id.vp_order, 2));
        assertEquals(-1, Ui.row(toEvaluate, OrderListBean.class, o -> o.getCan_comment() != 1));
        Ui.tap(tabs, 3, 0);
        RecyclerView finished = Ui.loaded(Ui.page(orders, R.id.vp_order, 3));
        // Finished orders are matched on their status_msg text, as no status code is checked for
        // them.
        assertEquals(-1, Ui.row(finished, OrderListBean.class, o -> !o.getStatus_msg().equals("已完成")));

        // evaluate (the screen opens; writing it is EvaluationTest), open the school, open the order
        Ui.tap(toEvaluate, 0, R.id.tv_evaluation);
        assertTrue(Ui.next(3000) instanceof EditEvaluationActivity);
        Ui.tap(finished, 0, R.id.tv_school_name);
        assertTrue(Ui.next(3000) instanceof SchoolDetailActivity);
        // Id 0 taps the row, which opens the order detail, whereas tv_school_name in the same row
        // opens the school.
        Ui.tap(finished, 0, 0);
        Activity detail = Ui.next(3000);
        assertTrue(detail instanceof OrderDetailActivity);
        assertTrue(Ui.until(5000, () -> Ui.text(detail, R.id.tv_status).equals("已完成")));

        // pay the new order from the list: Alipay leaves it unpaid
        int mine = Ui.row(toPay, OrderListBean.class, o -> o.getOrder_id().equals(unpaidId));
        Ui.tap(toPay, mine, R.id.tv_go_pay);
        // The pay dialog belongs to the page's fragment, so it is looked up in that fragment's
        // child manager rather than in the Activity's.
        Ui.dialog(Ui.pageFragment(orders, R.id.vp_order, 1).getChildFragmentManager(), "dialog_pay_order").findViewById(R.id.ll_pay_alipay).performClick();
        assertTrue(Ui.toasted("支付失败,请重新支付"));

        // an unpaid order past its time is overtime and may be deleted
        int overtime = Ui.row(all, OrderListBean.class, o -> o.getOrder_id().equals("181") && o.getStatus_msg().equals("已超时"));
        assertTrue(overtime >= 0);
        Ui.tap(all, overtime, R.id.tv_delete_order);
        Ui.dialog(Ui.pageFragment(orders, R.id.vp_order, 0).getChildFragmentManager(), "common_tip_dialog")
                .findViewById(R.id.tv_right).performClick();
        assertTrue(Ui.toasted("删除成功"));
        assertTrue(Ui.until(5000, () -> Ui.row(all, OrderListBean.class, o -> o.getOrder_id().equals("181")) < 0));

        // search: the orders whose course (or school) has the words
        orders.findViewById(R.id.ll_search).performClick();
        Activity search = Ui.next(3000);
        assertTrue(search instanceof SearchActivity);
        ((TextView) search.findViewById(R.id.et_search)).setText("硬笔");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = Ui.loaded(search.findViewById(R.id.rv_list));
        // -1 here means no found order lacks 硬笔 in its course name.
        assertEquals(-1, Ui.row(found, OrderListBean.class, o -> !o.getCourses_name().contains("硬笔")));
        shot(search, "orders-search");
    }

    @Test
    public void orderDetailCountdownCopyCallPayCancelDelete() throws Exception {
        Activity main = Ui.login(STUDENT, 1);
        FragmentActivity order = (FragmentActivity) unpaidOrder(main);
        // The pattern allows 14 or 15 minutes and any seconds, since the order was created moments
        // before.
        assertTrue(Ui.text(order, R.id.tv_pay_tip).matches("请在00时1[45]分\\d\\d秒内完成支付，超时订单将自动取消"));

        // A long press copies the order number; the clipboard's first item must equal the number
        // shown, followed by a 复制成功 toast.
        order.findViewById(R.id.tv_order_num).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Ui.text(order, R.id.tv_order_num), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Ui.toast());

        order.findViewById(R.id.ll_call).performClick();
        // Robolectric records started Activities instead of launching them; the recorded Intent
        // must be ACTION_DIAL to tel:010-62345678.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62345678", dial.getDataString());

        order.findViewById(R.id.tv_go_pay).performClick();
        Ui.dialog(order, "dialog_pay_order").findViewById(R.id.ll_pay_alipay).performClick();
        assertTrue(Ui.toasted("支付失败,请重新支付"));

        order.findViewById(R.id.tv_cancel_order).performClick();
        Ui.confirmTip(order);
        assertTrue(Ui.until(5000, () -> Ui.text(order, R.id.tv_status).equals("已取消")));
        assertEquals("订单已取消", Ui.toast());
        // Once the order is cancelled, ll_wait_pay is hidden and delete is offered; deleting then
        // finishes the detail screen.
        assertEquals(View.GONE, order.findViewById(R.id.ll_wait_pay).getVisibility());
        order.findViewById(R.id.tv_delete_order).performClick();
        Ui.confirmTip(order);
        assertTrue(Ui.toasted("删除成功"));
        assertTrue(order.isFinishing());
    }

    @Test
    public void theSchoolAcceptsOrRejectsATrialLesson() throws Exception {
        Activity main = Ui.login(SCHOOL, 6);
        OrderDetailActivity.start(main, "178");
        FragmentActivity accept = (FragmentActivity) Ui.next(3000);
        // ll_appointment holds the accept and reject actions and is visible while the request is
        // 待接单; it is hidden once the request is accepted.
        assertTrue(Ui.until(5000, () -> accept.findViewById(R.id.ll_appointment).getVisibility() == View.VISIBLE));
        assertEquals("待接单", Ui.text(accept, R.id.tv_status));
        shot(accept, "order-school-appointment");
        accept.findViewById(R.id.tv_phone).performClick();
        // tv_phone dials the student, whose phone number is the STUDENT login.
        assertEquals("tel:" + STUDENT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        accept.findViewById(R.id.tv_agree_appointment).performClick();
        Ui.confirmTip(accept);
        assertTrue(Ui.until(5000, () -> Ui.text(accept, R.id.tv_status).equals("已接单")));
        assertEquals(View.GONE, accept.findViewById(R.id.ll_appointment).getVisibility());

        OrderDetailActivity.start(main, "180");
        FragmentActivity reject = (FragmentActivity) Ui.next(3000);
        assertTrue(Ui.until(5000, () -> reject.findViewById(R.id.ll_appointment).getVisibility() == View.VISIBLE));
        reject.findViewById(R.id.tv_reject_appointment).performClick();
        Ui.confirmTip(reject);
        assertTrue(Ui.until(5000, () -> Ui.text(reject, R.id.tv_status).equals("已拒绝")));
    }
}
