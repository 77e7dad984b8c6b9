/*
 * Walks the student's Me tab and the screens it leads to in a single test. Where seed numbers
 * could change, it checks them against each other instead of against fixed values: the sign-in
 * record against the class list's counts, and the timetable's current day against the Me tab's
 * list for today. It also checks that StudentSignDetailActivity stops polling once destroyed,
 * reaching its queryRunnable and BaseActivity's handler through reflection. The teacher first
 * opens class 51's next lesson, so the record has a lesson still to sign.
 */
package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.organization.javabean.SignBean;
import com.velroto.sijin.me.student.MyClassActivity;
import com.velroto.sijin.me.student.javabean.MyClassBean;
import com.velroto.sijin.me.student.javabean.TodayCourseBean;
import com.velroto.sijin.me.student.javabean.WeekTimeTableBean;
import com.velroto.sijin.me.teacher.CourseTimeTableActivity;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.net.OkGoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Job 9: the student's Me tab, his classes, a class's sign-in record and the week timetable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentMeTest {

    @Test
    public void meTabClassesSignRecordAndWeekTimetable() throws Exception {
        startServer();
        grantPermissions();
        // every lesson held is on record: the teacher opens the class's next one, which the student has still to sign
        loginAs(TEACHER, 2);
        // The request goes through the teacher tests' helper, which waits for its answer, so the
        // lesson is open before the student signs in.
        com.velroto.sijin.teacher.Ui.request(cb -> OkGoUtils.getInstance().teacherSign("51", cb));
        Activity main = Ui.login(STUDENT, 1);
        Ui.meTab(main);
        // The Me tab identifies the seed student by this MID and his name.
        assertEquals("MID: SJ100001", Ui.text(main, R.id.tv_mid));
        assertEquals("张小明", Ui.text(main, R.id.tv_student_name));
        RecyclerView progress = Ui.loaded(main.findViewById(R.id.rv_course_progress));
        RecyclerView today = main.findViewById(R.id.rv_today_course);
        // nowPage passing 1 means the adapter has received its first page, so an empty today list
        // is then a real answer and not a pending one.
        assertTrue(Ui.until(5000, () -> ((BaseLoadAdapter<?>) today.getAdapter()).nowPage > 1)); // today's lessons answered
        shot(main, "student-me");
        // Today's course names are kept to compare with the timetable's current day later in the
        // test.
        List<String> todays = Ui.items(today).stream().map(c -> ((TodayCourseBean) c).getCourse_name()).collect(Collectors.toList());

        // all my classes; a class's sign-in record, counted as the class list counts it
        main.findViewById(R.id.ll_view_class).performClick();
        Activity classes = Ui.next(3000);
        assertTrue(classes instanceof MyClassActivity);
        RecyclerView mine = Ui.loaded(classes.findViewById(R.id.rv_class));
        // Class 51 is the class whose lesson the teacher just opened.
        int piano = Ui.row(mine, MyClassBean.class, c -> "51".equals(c.getCourses_class_id()));
        // The bean is kept so that the sign-in record's counts can be derived from the same
        // numbers the class list holds.
        MyClassBean bean = (MyClassBean) Ui.items(mine).get(piano);
        Ui.tap(mine, piano, R.id.tv_go_class);
        // The row's status reads as opened, and the row is still bound after the tap, so its view
        // can be read.
        assertTrue(Ui.text(mine.findViewHolderForAdapterPosition(piano).itemView, R.id.tv_class_status).startsWith("已开班"));
        Activity sign = Ui.next(3000);
        assertTrue(sign instanceof StudentSignDetailActivity);
        RecyclerView records = sign.findViewById(R.id.rv_sign_detail);
        assertTrue(Ui.until(5000, () -> Ui.text(records, R.id.tv_course_name).equals("钢琴启蒙课")));
        // Progress is lessons done plus make-ups over the total; for now 5, replenish 1 and total
        // 24 the text is 6/24节.
        assertEquals((bean.getNow_progress() + bean.getReplenish_nums()) + "/" + bean.getTotal_progress() + "节", Ui.text(records, R.id.tv_progress));
        // The waiting count is the rest of the total: with the same numbers, 24 − 5 − 1 gives 18节.
        assertEquals((bean.getTotal_progress() - bean.getNow_progress() - bean.getReplenish_nums()) + "节", Ui.text(records, R.id.tv_wait));
        // a lesson still to be signed shows the student's sign-in QR code
        int toSign = Ui.row(records, SignBean.class, r -> r.getType() == 6);
        Ui.tap(records, toSign + 1, R.id.tv_sign); // the list's first row is its header
        // The QR code section appears once the tapped lesson's code is shown.
        assertTrue(Ui.until(5000, () -> sign.findViewById(R.id.ll_qrcode).getVisibility() == View.VISIBLE));
        shot(sign, "student-sign-detail");
        // closed while a sign-status request is under way, the screen asks no more
        Field poll = StudentSignDetailActivity.class.getDeclaredField("queryRunnable"), shared = BaseActivity.class.getDeclaredField("handler");
        poll.setAccessible(true);
        shared.setAccessible(true);
        Runnable query = (Runnable) poll.get(sign);
        // One poll is run by hand so that a sign-status request is under way when the screen is
        // destroyed.
        query.run();
        // The screen is destroyed through instrumentation, and settle lets the pending answer
        // arrive; after that the shared handler must hold no repost of the same runnable.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(sign);
        settle();
        assertFalse(((Handler) shared.get(null)).hasCallbacks(query));

        // the week: seven days from Monday, today's lessons as on the Me tab, then the next week
        main.findViewById(R.id.ll_view_week_class).performClick();
        Activity week = Ui.next(3000);
        assertTrue(week instanceof CourseTimeTableActivity);
        RecyclerView table = week.findViewById(R.id.rv_table);
        // Seven rows, one for each day from Monday.
        assertTrue(Ui.until(5000, () -> table.getAdapter().getItemCount() == 7));
        // The previous-week button is hidden while the current week is shown, so the table starts
        // at this week.
        assertEquals(View.INVISIBLE, week.findViewById(R.id.ll_last_week).getVisibility());
        // getDayOfWeek runs from Monday 1 to Sunday 7, so subtracting 1 gives the row index; on a
        // Wednesday, 3 − 1 = 2.
        WeekTimeTableBean day = (WeekTimeTableBean) Ui.items(table).get(LocalDate.now().getDayOfWeek().getValue() - 1);
        assertEquals(todays, day.getList().stream().map(TodayCourseBean::getCourse_name).collect(Collectors.toList()));
        shot(week, "student-week");
        week.findViewById(R.id.ll_next_week).performClick();
        assertTrue(Ui.until(5000, () -> week.findViewById(R.id.ll_last_week).getVisibility() == View.VISIBLE));
        // After moving on, the first row's day_date is next Monday in epoch seconds.
        long monday = ((WeekTimeTableBean) Ui.items(table).get(0)).getDay_date();
        // It must equal the start of next Monday in the system time zone, in epoch seconds, which
        // is the same unit day_date uses.
        assertEquals(LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusWeeks(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond(), monday);
    }
}
