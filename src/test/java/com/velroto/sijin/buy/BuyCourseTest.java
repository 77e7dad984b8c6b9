/*
 * Exercises buying a course for a student who is signed in before each test. confirmOrder walks
 * from the course detail through the teacher dialog to ConfirmOrderActivity. The tests then check
 * which coupon is picked, switching coupons, the name-and-phone check, Alipay and WeChat payment,
 * an order the server refuses and the ¥1 floor. AlipayForTests.answerPaid sets how the Alipay step
 * answers, and the @After method puts it back to unpaid.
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

import com.alipay.sdk.app.AlipayForTests;
import com.velroto.sijin.R;
import com.velroto.sijin.home.ConfirmOrderActivity;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Job 1: buying a course, from its detail to the order, with the coupon rules and both payment channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyCourseTest {
    /**
     * The main screen returned by Ui.login, used as the starting Activity for every screen these
     * tests open.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        startServer();
        grantPermissions();
        main = Ui.login(STUDENT, 1);
    }

    @After
    public void unpaid() {
        // paidWithAlipayTheOrderDetailOpens sets the answer to paid; resetting it after each test
        // keeps the other tests on the unpaid answer they assert.
        AlipayForTests.answerPaid(false);
    }

    /** Course detail → buy → choose the (first) teacher → the confirm screen. */
    static FragmentActivity confirmOrder(Activity from, String courseId, boolean receiveCoupons) throws Exception {
        CourseDetailActivity.start(from, courseId);
        FragmentActivity detail = (FragmentActivity) Ui.next(3000);
        // The toast text is the failure message, so a load error shown as a toast explains a
        // bottom bar that never appears.
        assertTrue(Ui.toast(), Ui.until(10000, () -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE));
        if (receiveCoupons) {
            detail.findViewById(R.id.ll_more_coupon).performClick();
            RecyclerView coupons = Ui.dialog(detail, "more_coupon").findViewById(R.id.rv_coupon);
            assertTrue(Ui.until(5000, () -> coupons.getAdapter().getItemCount() > 0));
            // Every listed coupon is tapped in turn, with settle() after each, so the later
            // screens can count on the student holding all of them.
            for (int i = 0; i < coupons.getAdapter().getItemCount(); i++) {
                Ui.tap(coupons, i, R.id.tv_get_coupon); // received once already (limit 1): the row says so and nothing is sent
                settle();
            }
        }
        detail.findViewById(R.id.tv_buy_now).performClick();
        View teachers = Ui.dialog(detail, "choose_course");
        // Only the first teacher row is chosen; the names and prices the tests assert, such as
        // 李静老师 for course 21, follow from that choice.
        Ui.tap(teachers.findViewById(R.id.rv_choose_teacher), 0, 0);
        teachers.findViewById(R.id.btn_confirm).performClick();
        FragmentActivity confirm = (FragmentActivity) Ui.next(3000);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // Lets the confirm screen finish its start-up work, so callers can read tv_discount and
        // the prices at once.
        settle();
        return confirm;
    }

    static void nameAndPhone(Activity confirm) {
        ((TextView) confirm.findViewById(R.id.et_name)).setText("张小明");
        ((TextView) confirm.findViewById(R.id.et_phone)).setText(STUDENT);
    }

    @Test
    public void buyWithTheBestCouponAnotherOrNoneThenAlipayLeavesItUnpaid() throws Exception {
        FragmentActivity confirm = confirmOrder(main, "21", true);
        // 钢琴启蒙课 ¥2880 at 李静老师: of the coupons received, the best usable one (¥200 off) is picked
        assertEquals("¥200.00", Ui.text(confirm, R.id.tv_discount));
        // 2880.00 minus the 200.00 coupon gives 2680.00.
        assertEquals("¥2680.00", Ui.text(confirm, R.id.tv_after_price));
        confirm.findViewById(R.id.ll_coupon).performClick();
        View chooser = Ui.dialog(confirm, "my_can_use_coupon");
        RecyclerView usable = chooser.findViewById(R.id.rv_list);
        // Two coupons are usable for this order; tv_no_use clears the choice, so the discount
        // becomes 0.00 and the full 2880.00 is due.
        assertTrue(Ui.until(5000, () -> usable.getAdapter().getItemCount() == 2));
        chooser.findViewById(R.id.tv_no_use).performClick();
        assertEquals("¥0.00", Ui.text(confirm, R.id.tv_discount2));
        assertEquals("待支付¥2880.00", Ui.text(confirm, R.id.tv_wait_price));
        confirm.findViewById(R.id.ll_coupon).performClick();
        RecyclerView again = Ui.dialog(confirm, "my_can_use_coupon").findViewById(R.id.rv_list);
        assertTrue(Ui.until(5000, () -> again.getAdapter().getItemCount() == 2));
        // 2880.00 minus 100.00 leaves 2780.00 to pay.
        Ui.tap(again, 1, R.id.tv_get_coupon); // the ¥100 one (满1000减100)
        assertEquals("¥100.00", Ui.text(confirm, R.id.tv_discount));
        assertEquals("待支付¥2780.00", Ui.text(confirm, R.id.tv_wait_price));

        confirm.findViewById(R.id.tv_pay).performClick();
        // With name and phone still empty, paying only raises this toast, and the screen stays
        // open so the fields can be filled.
        assertEquals("请输入姓名和手机号", Ui.toast());
        nameAndPhone(confirm);
        shot(confirm, "buy-confirm");
        confirm.findViewById(R.id.tv_pay).performClick();
        // Alipay (the default) answers unpaid: the code says so and opens the order, still to be paid
        Activity order = Ui.next(10000);
        assertEquals("支付失败,请重新支付", Ui.toast());
        assertTrue(order instanceof OrderDetailActivity);
        assertTrue(confirm.isFinishing());
        assertTrue(Ui.until(5000, () -> Ui.text(order, R.id.tv_status).equals("待付款")));
        assertEquals("¥100.00", Ui.text(order, R.id.tv_discount));
        assertEquals("订单合计:¥2780.00", Ui.text(order, R.id.tv_after_price));
        shot(order, "buy-order-unpaid");

        // cancelled, the order gives its coupon back
        order.findViewById(R.id.tv_cancel_order).performClick();
        Ui.confirmTip((FragmentActivity) order);
        assertTrue(Ui.until(5000, () -> Ui.text(order, R.id.tv_status).equals("已取消")));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_delete_order).getVisibility());
        // A new confirm screen for the same course, opened without collecting coupons again, still
        // lists two usable coupons, which shows the cancelled order gave back its ¥100 coupon.
        FragmentActivity later = confirmOrder(main, "21", false);
        later.findViewById(R.id.ll_coupon).performClick();
        RecyclerView usableAgain = Ui.dialog(later, "my_can_use_coupon").findViewById(R.id.rv_list);
        assertTrue(Ui.until(5000, () -> usableAgain.getAdapter().getItemCount() == 2));
    }

    @Test
    public void paidWithAlipayTheOrderDetailOpens() throws Exception {
        FragmentActivity confirm = confirmOrder(main, "22", false);
        confirm.findViewById(R.id.ll_coupon).performClick();
        Ui.dialog(confirm, "my_can_use_coupon").findViewById(R.id.tv_no_use).performClick();
        nameAndPhone(confirm);
        AlipayForTests.answerPaid(true);
        confirm.findViewById(R.id.tv_pay).performClick();
        Activity order = Ui.next(10000);
        assertTrue(order instanceof OrderDetailActivity);
        // With answerPaid(true) the last toast must not be the unpaid message; the order is for
        // 少儿街舞 at the full 1980.00, as no coupon was chosen.
        assertTrue(!Ui.toast().equals("支付失败,请重新支付"));
        assertTrue(Ui.until(5000, () -> Ui.text(order, R.id.tv_course_name).equals("少儿街舞")));
        assertEquals("订单合计:¥1980.00", Ui.text(order, R.id.tv_after_price));
    }

    @Test
    public void weChatPayHandsTheServersRequestToTheSdk() throws Exception {
        FragmentActivity confirm = confirmOrder(main, "22", false);
        confirm.findViewById(R.id.ll_coupon).performClick();
        Ui.dialog(confirm, "my_can_use_coupon").findViewById(R.id.tv_no_use).performClick();
        nameAndPhone(confirm);
        confirm.findViewById(R.id.ll_pay_wechat).performClick();
        assertTrue(confirm.findViewById(R.id.iv_pay_wechat).isSelected());
        // Logs are cleared first, so the sendReq line found below can only come from this payment
        // tap.
        ShadowLog.clear();
        confirm.findViewById(R.id.tv_pay).performClick();
        // the served SDK gets the request built from the server's prepay answer; with no WeChat app here it goes no further
        assertTrue(Ui.until(8000, () -> ShadowLog.getLogs().stream().anyMatch(l -> "MicroMsg.SDK.WXApiImplV10".equals(l.tag)
                && l.msg.startsWith("sendReq"))));
        // With no WeChat app to answer, the confirm screen stays open rather than moving on to an
        // order.
        assertTrue(!confirm.isFinishing());
    }

    @Test
    public void anOrderTheServerRefusesMayBeCreatedAgain() throws Exception {
        // the confirm screen for a teacher the school no longer has
        ConfirmOrderActivity.start(main, "11", "21", "99", "思进艺术中心(万达校区)", "钢琴启蒙课", "王老师", "", "24", "45", "2880.00");
        FragmentActivity confirm = (FragmentActivity) Ui.next(3000);
        settle();
        nameAndPhone(confirm);
        confirm.findViewById(R.id.tv_pay).performClick();
        // The server answers 数据不存在. The tip then offers 取消订单 or 重新创建, and tv_right (重新创建) fails
        // the same way while the screen stays open.
        assertTrue(Ui.toasted("数据不存在"));
        View tip = Ui.dialog(confirm, "common_tip_dialog");
        assertEquals("提示 | 订单创建失败，是否重新创建？ | 取消订单 | 重新创建 | ", Ui.texts(tip));
        tip.findViewById(R.id.tv_right).performClick();
        assertTrue(Ui.toasted("数据不存在"));
        assertTrue(!confirm.isFinishing());
    }

    @Test
    public void thePayableAmountNeverDropsBelowOneYuan() throws Exception {
        // the confirm screen as the teacher chooser opens it, for a course priced below the student's ¥50 coupon (满500减50)
        ConfirmOrderActivity.start(main, "12", "24", "33", "思进书法学堂", "硬笔书法", "孙老师", "", "16", "60", "30.00");
        Activity confirm = Ui.next(3000);
        assertTrue(Ui.until(5000, () -> Ui.text(confirm, R.id.tv_discount).equals("¥50.00")));
        // 30.00 minus the 50.00 coupon would go below zero, so the amount to pay is held at 1.00.
        assertEquals("¥1.00", Ui.text(confirm, R.id.tv_after_price));
        assertEquals("待支付¥1.00", Ui.text(confirm, R.id.tv_wait_price));
    }
}
