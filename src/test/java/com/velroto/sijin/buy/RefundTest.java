/*
 * Drives the refund negotiation between a student and a school through the app's screens under
 * Robolectric, against the server that startServer brings up before each test. The helpers build
 * on each other. applyScreen goes from an order's detail to the refund form, submit fills and
 * sends that form and returns the refund detail it opens, and apply chains the two. refund reopens
 * an existing refund's detail for whoever is signed in, and waits polls its status line. Between
 * steps the tests switch accounts with Ui.login, so each party's view is a new screen that reads
 * the state the other party left on the server.
 */
package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;
import com.velroto.sijin.me.student.ApplyRefundActivity;
import com.velroto.sijin.me.student.MyRefundActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.RefundDetailActivity;
import com.velroto.sijin.me.student.javabean.RefundListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: a refund asked for by the student and negotiated with the school, on paid orders of the seed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefundTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test starts with the server up and the runtime
        // permissions granted before any screen asks for them.
        startServer();
        grantPermissions();
    }

    /** From the paid order's detail: apply for a refund of that amount; the refund's detail opens. */
    static FragmentActivity apply(Activity main, String orderId, String amount) throws Exception {
        // The form is first checked to be loaded and only then filled; a test that must inspect or
        // misuse the form before sending calls applyScreen and submit separately.
        return submit(applyScreen(main, orderId), amount);
    }

    static Activity applyScreen(Activity main, String orderId) throws Exception {
        OrderDetailActivity.start(main, orderId);
        // The order's detail loads asynchronously; Ui.next waits up to 3 s of real time for the
        // started Activity instead of assuming it is already there.
        FragmentActivity order = (FragmentActivity) Ui.next(3000);
        // The refund button is only shown once the order has loaded and allows a refund; the
        // assert fails the test if it is not visible after 5 s.
        assertTrue(Ui.until(5000, () -> order.findViewById(R.id.tv_apply_refund).getVisibility() == View.VISIBLE));
        order.findViewById(R.id.tv_apply_refund).performClick();
        // The button first raises a confirmation tip dialog, and only its right button leads on to
        // the refund form.
        Ui.confirmTip(order);
        Activity apply = Ui.next(3000);
        assertTrue(apply instanceof ApplyRefundActivity);
        // A visible submit button marks the form as loaded with the order's data, such as the paid
        // price the first test reads next.
        assertTrue(Ui.until(5000, () -> apply.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE));
        return apply;
    }

    static FragmentActivity submit(Activity apply, String amount) throws Exception {
        ((TextView) apply.findViewById(R.id.et_refund_reason)).setText("时间冲突，无法继续上课");
        ((TextView) apply.findViewById(R.id.et_refund_money)).setText(amount);
        // The reason is fixed text and only the amount varies between calls; a valid submit starts
        // the refund detail.
        apply.findViewById(R.id.tv_submit).performClick();
        FragmentActivity refund = (FragmentActivity) Ui.next(5000);
        assertTrue(refund instanceof RefundDetailActivity);
        // The toast is read after the new screen is up, so it is this submit's confirmation and
        // not an earlier refusal.
        assertEquals("退款申请已提交", Ui.toast());
        return refund;
    }

    /** The refund's detail as the one signed in sees it, once loaded. */
    static FragmentActivity refund(Activity main, String orderId) throws Exception {
        // The first argument is left empty and the order id identifies the refund, so one call
        // serves both the student and the school.
        RefundDetailActivity.start(main, "", orderId);
        FragmentActivity refund = (FragmentActivity) Ui.next(3000);
        // The bottom bar becomes visible once the refund has loaded, and from then on its amounts
        // and buttons can be read.
        assertTrue(Ui.until(5000, () -> refund.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE));
        return refund;
    }

    /** Whether the refund's detail comes to show that state. */
    static boolean waits(Activity refund, String text) throws InterruptedException {
        // Both visibility and the exact text must hold, because tv_wait can still show the
        // previous status until the server's answer replaces it; polling lasts up to 8 s.
        return Ui.until(8000, () -> refund.findViewById(R.id.tv_wait).getVisibility() == View.VISIBLE && Ui.text(refund, R.id.tv_wait).equals(text));
    }

    @Test
    public void applyThenNegotiateWithTheSchoolWhichAgreesAndPays() throws Exception {
        // Type 1 signs in the student account; type 6, used later, signs in the school.
        Activity main = Ui.login(STUDENT, 1);
        Activity asking = applyScreen(main, "176");
        // The form shows the amount paid, 1280.00, which caps the refund that can be asked for.
        assertEquals("¥1280.00", Ui.text(asking, R.id.tv_course_price));
        asking.findViewById(R.id.tv_submit).performClick();
        // A form with neither reason nor amount is refused with a toast.
        assertEquals("请填写退款原因和退款金额", Ui.toast());
        ((TextView) asking.findViewById(R.id.et_refund_reason)).setText("时间冲突，无法继续上课");
        ((TextView) asking.findViewById(R.id.et_refund_money)).setText("1280.01");
        asking.findViewById(R.id.tv_submit).performClick();
        // 1280.01 is one cent over the paid 1280.00 and is refused; toasted waits for a new toast,
        // since the empty submit above already left one.
        assertTrue(Ui.toasted("退款金额不能超过实付金额"));
        // The same form, still open after both refusals, now sends a valid amount of 1000.
        FragmentActivity refund = submit(asking, "1000");
        assertTrue(waits(refund, "待校区退款"));
        // The detail shows the requested amount with two decimals, so 1000 appears as 1000.00 next
        // to the paid 1280.00.
        assertEquals("1000.00", Ui.text(refund, R.id.et_refund_amount));
        assertEquals("¥1280.00", Ui.text(refund, R.id.tv_pay_amount));
        shot(refund, "refund-student-applied");

        // the school answers with a smaller amount, from its refund list
        main = Ui.login(SCHOOL, 6);
        // Opens the school's refund list for store 12, where order 176's refund is looked for.
        MyRefundActivity.startSchool(main, "12");
        Activity list = Ui.next(3000);
        RecyclerView rows = Ui.loaded(list.findViewById(R.id.rv_list));
        int row = Ui.row(rows, RefundListBean.class, r -> r.getOrder_id().equals("176"));
        // The first row of order 176 must also be the one still marked as applying, so the tap
        // below lands on the pending request and not on another row of the same order.
        assertEquals(row, Ui.row(rows, RefundListBean.class, r -> r.getOrder_id().equals("176") && r.getRefund_status_msg().equals("退款申请中")));
        Ui.tap(rows, row, R.id.tv_confirm);
        FragmentActivity school = (FragmentActivity) Ui.next(3000);
        // The amount field turns editable only when the school's view of the refund has loaded.
        assertTrue(Ui.until(5000, () -> school.findViewById(R.id.et_refund_amount).isEnabled()));
        assertEquals("张小明", Ui.text(school, R.id.tv_student_name));
        ((TextView) school.findViewById(R.id.et_refund_amount)).setText("");
        school.findViewById(R.id.tv_reject_refund).performClick();
        // An empty counter-amount is refused before anything is sent.
        assertEquals("请输入退款金额", Ui.toast());
        ((TextView) school.findViewById(R.id.et_refund_amount)).setText("800");
        // With an amount filled in, this button sends a counter-offer; 800 moves the refund to
        // waiting for the student.
        school.findViewById(R.id.tv_reject_refund).performClick();
        assertTrue(waits(school, "已重新协商,待学员确认"));

        // the student proposes another amount
        main = Ui.login(STUDENT, 1);
        refund = refund(main, "176");
        // The student sees the school's 800 as 800.00 in a field that is still editable, so he can
        // counter again.
        assertEquals("800.00", Ui.text(refund, R.id.et_refund_amount));
        assertTrue(refund.findViewById(R.id.et_refund_amount).isEnabled());
        ((TextView) refund.findViewById(R.id.et_refund_amount)).setText("900");
        refund.findViewById(R.id.tv_reject_refund).performClick();
        // The student's 900 goes back to the school, and the status now waits for the school's
        // confirmation.
        assertTrue(waits(refund, "已重新协商,待校区确认"));

        // the school agrees and is asked to pay: Alipay leaves it unpaid
        main = Ui.login(SCHOOL, 6);
        FragmentActivity pay = refund(main, "176");
        assertEquals("900.00", Ui.text(pay, R.id.et_refund_amount));
        // Agreeing opens the payment dialog, where the payment choice is made.
        pay.findViewById(R.id.tv_agree_refund).performClick();
        Ui.dialog(pay, "dialog_pay_order").findViewById(R.id.ll_pay_alipay).performClick();
        // The payment does not complete in this environment, and the failure toast is shown.
        assertTrue(Ui.toasted("支付失败,请重新支付"));
        // The agree button then keeps the agreed-but-unpaid text, from which the school can pay
        // again.
        assertTrue(Ui.until(5000, () -> Ui.text(pay, R.id.tv_agree_refund).equals("已同意协商,请支付")));
        shot(pay, "refund-school-agreed");
    }

    @Test
    public void cancelThenApplyAgainAndAgreeToTheSchoolsAmount() throws Exception {
        Activity main = Ui.login(STUDENT, 1);
        // Order 179 with 2000 requested; this refund is cancelled right after.
        FragmentActivity refund = apply(main, "179", "2000");
        assertTrue(waits(refund, "待校区退款"));
        // The title bar's right item cancels the refund, after the confirmation tip below.
        refund.findViewById(R.id.title_refund_detail).findViewById(R.id.ll_right).performClick();
        Ui.confirmTip(refund);
        assertTrue(waits(refund, "已取消退款"));
        assertEquals("已取消退款", Ui.toast());

        // a cancelled refund may be asked for again
        apply(main, "179", "2000");
        main = Ui.login(SCHOOL, 6);
        FragmentActivity school = refund(main, "179");
        ((TextView) school.findViewById(R.id.et_refund_amount)).setText("1500");
        school.findViewById(R.id.tv_reject_refund).performClick();
        // The school counters with 1500, which leaves the refund waiting for the student.
        assertTrue(waits(school, "已重新协商,待学员确认"));

        // the student accepts the school's amount from his refund list
        main = Ui.login(STUDENT, 1);
        Ui.meTab(main);
        // This time the student reaches the refund from his list on the Me tab instead of through
        // the refund detail.
        main.findViewById(R.id.ll_me_refund).performClick();
        Activity mine = Ui.next(3000);
        RecyclerView rows = Ui.loaded(mine.findViewById(R.id.rv_list));
        int row = Ui.row(rows, RefundListBean.class, r -> r.getOrder_id().equals("179"));
        // tv_confirm on the row accepts the school's amount directly from the list.
        Ui.tap(rows, row, R.id.tv_confirm);
        // The list reloads after the answer, so the check repeats until the row of 179 carries the
        // accepted status.
        assertTrue(Ui.until(5000, () -> Ui.row(rows, RefundListBean.class,
                r -> r.getOrder_id().equals("179") && r.getRefund_status_msg().equals("学员同意协商")) >= 0));
        shot(mine, "refund-student-list");
        // childId 0 taps the whole row, and the row is looked up again because the reload may have
        // moved it.
        Ui.tap(rows, Ui.row(rows, RefundListBean.class, r -> r.getOrder_id().equals("179")), 0);
        FragmentActivity agreed = (FragmentActivity) Ui.next(3000);
        // After the student accepts, the refund again waits for the school to pay, now at 1500.00.
        assertTrue(waits(agreed, "待校区退款"));
        assertEquals("1500.00", Ui.text(agreed, R.id.et_refund_amount));
    }
}
