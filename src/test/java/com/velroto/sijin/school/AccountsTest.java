/*
 * Checks that the school account figures agree with each other and with their lists, using Hub to
 * open screens and wait. The first test walks from the organization's total account to one store's
 * account, then to its settled amounts and one settlement's logs. Sums are compared with
 * BigDecimal compareTo, so scale differences such as 1.0 and 1.00 do not matter. The second test
 * opens the store's money flow, rejects an end date before the start, and picks January to
 * December of this year. It checks each row's time and the in and out totals, then checks the
 * waiting and expected flows against the account.
 */
package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.SchoolAccountActivity;
import com.velroto.sijin.me.organization.SchoolAccountDetailActivity;
import com.velroto.sijin.me.organization.SchoolAccountPaidDetailLogsActivity;
import com.velroto.sijin.me.organization.adapter.SchoolAccountAdapter;
import com.velroto.sijin.me.organization.adapter.SchoolAccountDetailAdapter;
import com.velroto.sijin.me.organization.adapter.SchoolAccountPaidAdapter;
import com.velroto.sijin.me.organization.dialog.DialogCouponTime;
import com.velroto.sijin.me.organization.javabean.SchoolAccountBean;
import com.velroto.sijin.me.organization.javabean.SchoolAccountDetailBean;
import com.velroto.sijin.me.organization.javabean.SchoolAccountPaidBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;

/** The organization's total account, a school's account, its money in and out by dates, the settled amounts and their logs. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static BigDecimal money(Activity screen, int id) {
        // Drops the first character before parsing, so "¥12.50" becomes 12.50; a text that is
        // empty or not a number after that throws.
        return new BigDecimal(((TextView) screen.findViewById(id)).getText().toString().substring(1));
    }

    private static BigDecimal money(String price) {
        return new BigDecimal(price);
    }

    /** The sum of a flow screen's rows. */
    private static BigDecimal listed(Activity flow) {
        // Each row's double goes through BigDecimal.valueOf, which uses the double's shortest
        // decimal string, so 0.1 stays 0.1 rather than its binary expansion.
        BigDecimal sum = BigDecimal.ZERO;
        for (SchoolAccountDetailBean row : ((SchoolAccountDetailAdapter) ((RecyclerView) flow.findViewById(R.id.rv_list)).getAdapter()).getData()) {
            sum = sum.add(BigDecimal.valueOf(row.getShow_amount()));
        }
        return sum;
    }

    @Test
    public void organizationTotalToSchoolAccountToSettlementLogs() throws Exception {
        Activity total = Hub.open(Hub.me(Hub.ORGANIZATION).getView().findViewById(R.id.btn_total_account));
        RecyclerView stores = total.findViewById(R.id.rv_account);
        SchoolAccountAdapter rows = (SchoolAccountAdapter) stores.getAdapter();
        Hub.until("the stores' accounts", () -> rows.getData().size() > 0);
        // the total is the sum of the organization's stores
        BigDecimal sum = BigDecimal.ZERO;
        // Index of the row whose store id equals Hub.ART, or -1 if there is none; -1 would make
        // get(art) below throw.
        int art = -1;
        for (int i = 0; i < rows.getData().size(); i++) {
            sum = sum.add(money(rows.getData().get(i).getTotal_amount()));
            art = Hub.ART.equals(rows.getData().get(i).getStores_id()) ? i : art;
        }
        // Exactly two stores are expected, and their totals must add up to the turnover shown
        // above the list.
        assertEquals(2, rows.getData().size());
        assertEquals(0, sum.compareTo(money(total, R.id.tv_turnover)));
        assertEquals("思进教育", ((TextView) total.findViewById(R.id.tv_account_name)).getText().toString());

        SchoolAccountBean.ListStoresBean store = rows.getData().get(art);
        // The adapter's header count is added because RecyclerView positions are offset by any
        // headers, while art indexes the data list.
        Activity account = Hub.open(Hub.row(stores, art + rows.getHeaderLayoutCount()));
        assertTrue(account instanceof SchoolAccountActivity);
        assertEquals(Hub.ART, account.getIntent().getStringExtra("stores_id"));
        Hub.until("the store's account", () -> account.findViewById(R.id.sv_container).getVisibility() == View.VISIBLE);
        BigDecimal turnover = money(account, R.id.tv_turnover), paid = money(account, R.id.tv_paid_money);
        // The store's account must show the same turnover as its row in the total list.
        assertEquals(0, money(store.getTotal_amount()).compareTo(turnover));
        // the turnover is what was paid in, what the settlements still owe, and the course money kept back:
        // earned and waiting to be paid in, or paid and not yet earned
        BigDecimal remain = money(account, R.id.tv_remain_money), deposit = money(account, R.id.tv_course_deposit);
        // For example, a turnover of 1000 must equal paid 600 + remain 300 + deposit 100, and that
        // deposit must split into wait money and now-wait money.
        assertEquals(0, turnover.compareTo(paid.add(remain).add(deposit)));
        assertEquals(0, deposit.compareTo(money(account, R.id.tv_wait_money).add(money(account, R.id.tv_now_wait_money))));

        // the settled amounts: their real amounts make up what the account calls paid in
        Activity settled = Hub.open(account.findViewById(R.id.ll_paid));
        RecyclerView list = settled.findViewById(R.id.rv_detail);
        SchoolAccountPaidAdapter paidRows = (SchoolAccountPaidAdapter) list.getAdapter();
        Hub.until("the settlements", () -> paidRows.getData().size() > 0);
        // real totals the real amounts and should the amounts due. real must equal the account's
        // paid figure, and should minus real its remaining figure; for example, should 900 and
        // real 600 leave remain 300.
        BigDecimal real = BigDecimal.ZERO, should = BigDecimal.ZERO;
        for (SchoolAccountPaidBean p : paidRows.getData()) {
            real = real.add(money(p.getReal_amount()));
            should = should.add(money(p.getShould_amount()));
        }
        assertEquals(0, real.compareTo(paid));
        assertEquals(0, should.subtract(real).compareTo(remain));

        SchoolAccountPaidBean first = paidRows.getData().get(0);
        Activity logs = Hub.open(Hub.row(list, 0));
        assertTrue(logs instanceof SchoolAccountPaidDetailLogsActivity);
        String shown = AppRunner.texts(logs);
        // The logs screen must show the first settlement's title, its amounts as ¥real/¥should,
        // and each log's remark and creation time.
        assertTrue(shown, shown.contains(first.getTitle()) && shown.contains("¥" + first.getReal_amount() + "/¥" + first.getShould_amount()));
        for (SchoolAccountPaidBean.LogsBean log : first.getLogs()) {
            assertTrue(shown, shown.contains(log.getRemark()) && shown.contains(log.getCreated_at()));
        }
    }

    /** Sets the dialog's start and end wheels (year index, month index, day index) and confirms. */
    private static void chooseDates(FragmentActivity screen, int[] start, int[] end) throws Exception {
        screen.findViewById(R.id.ll_change_date).performClick();
        AppRunner.idle(300);
        // The dialog is looked up by DialogCouponTime.TAG after a 300 ms idle; if it has not
        // appeared, findFragmentByTag returns null and getView() below throws
        // NullPointerException.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(DialogCouponTime.TAG);
        View view = dialog.getView();
        int[] wheels = {R.id.wheelView1, R.id.wheelView2, R.id.wheelView3, R.id.wheelView4, R.id.wheelView5, R.id.wheelView6};
        // Wheels 1 to 3 take the start's year, month and day indexes, and wheels 4 to 6 take the
        // end's, so both arrays need at least three entries.
        for (int i = 0; i < 6; i++) {
            ((WheelView) view.findViewById(wheels[i])).setCurrentItem(i < 3 ? start[i] : end[i - 3]);
        }
        view.findViewById(R.id.ll_confirm).performClick();
        AppRunner.idle(300);
    }

    @Test
    public void moneyInAndOutBetweenChosenDates() throws Exception {
        Activity account = Hub.open(Hub.page(Hub.me(Hub.SCHOOL), Hub.ART).findViewById(R.id.ll_me_wallet));
        Hub.until("the account", () -> account.findViewById(R.id.sv_container).getVisibility() == View.VISIBLE);
        FragmentActivity flow = (FragmentActivity) Hub.open(account.findViewById(R.id.ll_turnover));
        // The flow opens on the current month, so the date text must begin with that month's first
        // day in ISO form.
        TextView dates = flow.findViewById(R.id.tv_date);
        LocalDate today = LocalDate.now();
        // first this month
        Hub.until("this month's flow", () -> dates.getText().toString().startsWith(today.withDayOfMonth(1).toString()));

        // an end before the start is refused with the dialog's own message
        chooseDates(flow, new int[]{0, 11, 0}, new int[]{0, 0, 0});
        // Month index 11 for the start and 0 for the end, on the same year index, put the end
        // first, so the dialog shows its message and stays open until cancelled.
        Hub.toasted("结束时间须晚于开始时间");
        DialogFragment refused = (DialogFragment) flow.getSupportFragmentManager().findFragmentByTag(DialogCouponTime.TAG);
        assertTrue(refused.getDialog().isShowing());
        refused.getView().findViewById(R.id.ll_cancel).performClick();
        AppRunner.idle(300);

        // 1 January to 1 December of this year
        LocalDate from = today.withDayOfYear(1), to = from.withMonth(12);
        // Year index 0 must mean this year, so the shown text equals from + 至 + to.
        chooseDates(flow, new int[]{0, 0, 0}, new int[]{0, 11, 0});
        Hub.until("the chosen dates", () -> dates.getText().toString().equals(from + "至" + to));
        SchoolAccountDetailAdapter rows = (SchoolAccountDetailAdapter) ((RecyclerView) flow.findViewById(R.id.rv_list)).getAdapter();
        AppRunner.settle();
        // Both bounds are midnight in the system zone, and each row's end time must lie in [start,
        // end); a row on 1 December itself fails the check.
        long start = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), end = to.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        boolean seedOrder = false;
        for (SchoolAccountDetailBean row : rows.getData()) {
            assertTrue(row.getEnd_time() >= start && row.getEnd_time() < end);
            BigDecimal amount = BigDecimal.valueOf(row.getShow_amount());
            in = amount.signum() >= 0 ? in.add(amount) : in;
            out = amount.signum() < 0 ? out.subtract(amount) : out;
            // Records whether one seeded order number is among the listed rows.
            seedOrder |= "SJ202400074".equals(row.getOrder_no());
        }
        // the seed's order paid 40 days ago is there when that day falls in the range
        long paidAt = today.minusDays(40).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // The seeded order must be listed exactly when its paid day, 40 days before today, falls
        // in the range. For example, if today is mid-January, that day falls in the previous year,
        // outside the range, so the flag must be false.
        assertEquals(paidAt >= start && paidAt < end, seedOrder);
        // setScale(2) forces two decimals, so 12.5 shows as 12.50; it throws ArithmeticException
        // if a sum has more than two decimals.
        assertEquals("收入 ¥" + in.setScale(2), ((TextView) flow.findViewById(R.id.tv_in)).getText().toString());
        assertEquals("支出 ¥" + out.setScale(2), ((TextView) flow.findViewById(R.id.tv_out)).getText().toString());

        // what waits to be paid in has no dates to choose
        Activity waiting = Hub.open(account.findViewById(R.id.ll_last_wait));
        // The waiting flow is opened with type 1; its date chooser is disabled and its arrow is
        // hidden.
        assertEquals(1, waiting.getIntent().getIntExtra("type", -1));
        Hub.until("the waiting flow", () -> waiting.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE);
        assertFalse(waiting.findViewById(R.id.ll_change_date).isEnabled());
        assertEquals(View.GONE, waiting.findViewById(R.id.iv_date_arrow).getVisibility());
        assertTrue(waiting instanceof SchoolAccountDetailActivity);
        // its orders add up to the account's figure, and so do those paid and not yet earned
        assertEquals(0, listed(waiting).compareTo(money(account, R.id.tv_wait_money)));
        Activity expected = Hub.open(account.findViewById(R.id.ll_now_wait));
        Hub.until("the expected flow", () -> expected.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE);
        assertEquals(0, listed(expected).compareTo(money(account, R.id.tv_now_wait_money)));
    }
}
