/*
 * Drives a signed-in student through booking a trial lesson at school 11 against the server
 * started by startServer. The school page loads, the course dialog offers a course at ¥49.00, and
 * the time dialog refuses to confirm until a day is chosen. The chosen day and hour then carry
 * onto the confirm screen. Paying goes through Alipay, and the flow ends on the order detail,
 * which must show the same date and price as still to be paid.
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
import com.velroto.sijin.home.ConfirmAppointmentActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 2: booking a trial lesson from a school's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppointmentTest {

    @Test
    public void bookATrialLessonAndPay() throws Exception {
        startServer();
        grantPermissions();
        Activity main = Ui.login(STUDENT, 1);
        SchoolDetailActivity.start(main, "11");
        FragmentActivity school = (FragmentActivity) Ui.next(3000);
        // The container turning visible is taken as the sign that the page's data has arrived, so
        // the order button is tapped only after that.
        assertTrue(Ui.until(8000, () -> school.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE));
        school.findViewById(R.id.tv_order).performClick();
        View courses = Ui.dialog(school, "choose_course");
        RecyclerView courseList = courses.findViewById(R.id.rv_choose_course);
        assertTrue(Ui.until(5000, () -> courseList.getAdapter().getItemCount() > 0));
        // The last argument 0 passes no child view id, unlike the taps elsewhere that pass an R.id
        // value, so the course row itself is tapped.
        Ui.tap(courseList, 0, 0);
        assertEquals("已选择:钢琴启蒙课", Ui.text(courses, R.id.tv_choose_name));
        assertEquals("¥49.00", Ui.text(courses, R.id.tv_experience_price));
        courses.findViewById(R.id.btn_confirm).performClick();

        // the days of the coming week with trial hours (Saturday 09:00~12:00, Sunday 14:00~17:00), an hour of the first
        View time = Ui.dialog(school, "choose_time");
        RecyclerView days = time.findViewById(R.id.rv_choose_week);
        RecyclerView hours = time.findViewById(R.id.rv_choose_hour);
        // Exactly two days are expected, since only the Saturday and Sunday have trial hours;
        // confirming before tapping one must raise the choose-time toast.
        assertTrue(Ui.until(3000, () -> days.getAdapter().getItemCount() == 2));
        time.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择预约时间", Ui.toast());
        Ui.tap(days, 0, 0);
        assertTrue(Ui.until(3000, () -> hours.findViewHolderForAdapterPosition(1) != null));
        // The hour is read as the row's texts joined by " | "; with the separators removed it is
        // the string the confirm screen's date must end with.
        String hour = Ui.texts(hours.findViewHolderForAdapterPosition(1).itemView).replace(" | ", "");
        Ui.tap(hours, 1, 0);
        time.findViewById(R.id.btn_confirm).performClick();

        Activity confirm = Ui.next(3000);
        assertTrue(confirm instanceof ConfirmAppointmentActivity);
        String date = Ui.text(confirm, R.id.tv_experience_date);
        // The message argument shows date and hour if the check fails; the day must also be marked
        // as Saturday or Sunday.
        assertTrue(date + " at " + hour, date.endsWith(hour) && (date.contains("(周六)") || date.contains("(周日)")));
        assertEquals("预约时长:30分钟", Ui.text(confirm, R.id.tv_experience_time));
        assertEquals("待支付¥49.00", Ui.text(confirm, R.id.tv_wait_price));
        ((TextView) confirm.findViewById(R.id.et_name)).setText("张小明");
        ((TextView) confirm.findViewById(R.id.et_phone)).setText(STUDENT);
        shot(confirm, "appointment-confirm");
        confirm.findViewById(R.id.tv_pay).performClick();

        // Alipay answers unpaid; the trial order, as the server keeps it, opens
        Activity order = Ui.next(10000);
        assertTrue(order instanceof OrderDetailActivity);
        assertEquals("支付失败,请重新支付", Ui.toast());
        assertTrue(Ui.until(5000, () -> Ui.text(order, R.id.tv_status).equals("待付款")));
        assertEquals("预约时长:30分钟", Ui.text(order, R.id.tv_course_desc1));
        assertEquals(date, Ui.text(order, R.id.tv_course_desc2));
        assertEquals("订单合计:¥49.00", Ui.text(order, R.id.tv_after_price));
        shot(order, "appointment-order");
    }
}
