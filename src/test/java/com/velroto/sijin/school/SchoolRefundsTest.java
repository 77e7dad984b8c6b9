/*
 * Opens the art store's refund list as the school and checks that every row belongs to the store
 * and has a positive refund status, then picks the row of order 75. That row must show the student
 * block and hide the school block. Whether the refund is open decides whether its button bar
 * shows, and so what is clicked to reach RefundDetailActivity. The detail screen is then checked
 * against the row's bean, with the amount field and the reject button enabled only for statuses 1
 * and 3.
 */
package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;
import com.velroto.sijin.me.student.MyRefundActivity;
import com.velroto.sijin.me.student.RefundDetailActivity;
import com.velroto.sijin.me.student.adapter.MyRefundAdapter;
import com.velroto.sijin.me.student.javabean.RefundListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The school's refunds: the store's list with its students, a refund's detail as the school sees it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRefundsTest {

    @Test
    public void theStoresRefundsAndOneOpenedByItsButton() throws Exception {
        Activity refunds = Hub.open(Hub.page(Hub.me(Hub.SCHOOL), Hub.ART).findViewById(R.id.ll_me_refund_manage));
        assertTrue(refunds instanceof MyRefundActivity);
        RecyclerView list = refunds.findViewById(R.id.rv_list);
        MyRefundAdapter rows = (MyRefundAdapter) list.getAdapter();
        Hub.until("the refunds", () -> rows.getData().size() > 0);
        // Stays -1 if order 75 is not in the list, and get(-1) below then throws; if several rows
        // match, the last one is kept.
        int liu = -1;
        for (int i = 0; i < rows.getData().size(); i++) {
            RefundListBean r = rows.getData().get(i);
            assertEquals(Hub.ART, r.getStores_id());
            assertTrue(r.getRefund_status() > 0);
            liu = "75".equals(r.getOrder_id()) ? i : liu;
        }
        // the school sees who asks, not the school; a refund still open has its button
        RefundListBean refund = rows.getData().get(liu);
        View row = Hub.row(list, liu);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_student).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_school).getVisibility());
        assertEquals("刘洋", ((TextView) row.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals(refund.getRefund_status_msg(), ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        int status = refund.getRefund_status();
        // Statuses 2, 6, 7 and 8 count as closed; any other status, such as 1 or 3, keeps the
        // button bar.
        boolean open = status != 2 && status != 6 && status != 7 && status != 8;
        assertEquals(open ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_btns).getVisibility());

        // An open refund is entered through its confirm button and a closed one through the row
        // itself; both must reach the same detail screen.
        Activity detail = Hub.open(open ? row.findViewById(R.id.tv_confirm) : row);
        assertTrue(detail instanceof RefundDetailActivity);
        assertEquals("75", detail.getIntent().getStringExtra("order_id"));
        // The detail fields are read only after the container becomes visible.
        Hub.until("the refund", () -> detail.findViewById(R.id.sv_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_student).getVisibility());
        assertEquals("刘洋", ((TextView) detail.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("SJ202400075", ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString());
        // The amount shown must equal the bean's text exactly, with no reformatting.
        assertEquals(refund.getRefund_amount(), ((TextView) detail.findViewById(R.id.et_refund_amount)).getText().toString());
        // asked for (1) or renegotiated by the student (3): the school may answer with an amount
        boolean answer = status == 1 || status == 3;
        assertEquals(answer, detail.findViewById(R.id.et_refund_amount).isEnabled());
        assertEquals(answer ? View.VISIBLE : View.GONE, detail.findViewById(R.id.tv_reject_refund).getVisibility());
    }
}
