/*
 * Drives the complaint screen from two entry points, a school page's title-bar button and a course
 * page's more button, and checks the object type and id that the complaint screen receives as
 * intent extras. Both tests reach the school through SchoolDetailTest.openSchool(). They read
 * views only after Steps.until sees the type container shown. The course path meets the login
 * screen first while logged out, then repeats the same click after AppRunner.loginAs.
 */
package com.velroto.sijin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Complaints about a school or a course. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @Before
    public void freshInstall() throws Exception {
        // Each test starts from Steps.fresh() and logs in itself where it needs to, so the two
        // tests do not rely on each other's order.
        Steps.fresh();
    }

    @Test
    public void complainAboutASchool() throws Exception {
        AppRunner.loginAs(AppRunner.STUDENT, 1);
        Activity school = SchoolDetailTest.openSchool();
        school.findViewById(R.id.title_detail).findViewById(R.id.ll_right).performClick();
        Activity complaint = Steps.next();
        // getIntExtra falls back to 0 when the extra is absent, so this also fails if the
        // title-bar button opens the screen without saying what is complained about.
        assertEquals(ComplaintActivity.COMPLAINT_OBJECT_SCHOOL, complaint.getIntent().getIntExtra("object", 0));
        // The school id travels as a string extra named id; 11 is the same school that
        // SchoolDetailTest sees as stores_id.
        assertEquals("11", complaint.getIntent().getStringExtra("id"));
        Steps.until("the complaint types", () -> complaint.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        AppRunner.idle(300);
        String texts = AppRunner.texts(complaint);
        assertTrue(texts, texts.contains("思进艺术中心(万达校区)") && texts.contains("虚假宣传") && texts.contains("服务态度差"));
        View submit = complaint.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled()); // a type first
        // Choosing type row 1 is what turns submit on, since it is checked before any text is
        // typed into the complaint field.
        Steps.tapRow(complaint.findViewById(R.id.rv_list), 1);
        assertTrue(submit.isEnabled());
        ((TextView) complaint.findViewById(R.id.et_complaint)).setText("前台说可以试听，到了又要收费。");
        submit.performClick();
        // The complaint screen finishing marks the end of the submission, and the toast is read
        // only after that.
        Steps.until("the answer", complaint::isFinishing);
        assertEquals("投诉已提交", Steps.toast());
    }

    @Test
    public void complainAboutACourseAsksToLogInFirst() throws Exception {
        Activity school = SchoolDetailTest.openSchool();
        Steps.tapRow(school.findViewById(R.id.rv_hot_course), 0);
        Activity course = Steps.next();
        Steps.until("the course", () -> course.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        course.findViewById(R.id.ll_more).performClick();
        // Logged out, the more button opens LoginActivity in place of the complaint screen, while
        // the course page stays open so its view can be clicked again below.
        assertTrue(Steps.next() instanceof LoginActivity);

        // Login goes through AppRunner, not through the login screen just opened, and the earlier
        // course activity is reused without reopening it.
        AppRunner.loginAs(AppRunner.STUDENT, 1);
        course.findViewById(R.id.ll_more).performClick();
        Activity complaint = Steps.next();
        assertEquals(ComplaintActivity.COMPLAINT_OBJECT_COURSE, complaint.getIntent().getIntExtra("object", 0));
        // 21 is this first hot course's id, the same value CourseDetailTest reads as courseId.
        assertEquals("21", complaint.getIntent().getStringExtra("id"));
        Steps.until("the complaint types", () -> complaint.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.texts(complaint).contains("钢琴启蒙课"));
    }
}
