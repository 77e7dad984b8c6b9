/*
 * Checks the teacher and star-student pages reached from the first school's page, and the more
 * lists for each. A teacher page shows profile, tags, courses and evaluations, leads to a list of
 * only that teacher's evaluations and opens a course from its course list. The student test opens
 * a star student directly and then through the more list. It also opens the second teacher from
 * the teachers list to see that sections with no data are hidden. Each opened screen is read only
 * after Steps.until sees its expected text or container.
 */
package com.velroto.sijin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teachers and star students of a school. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void freshInstall() throws Exception {
        Steps.fresh();
    }

    @Test
    public void aTeacherWithCoursesEvaluationsAndAllHisEvaluations() throws Exception {
        Activity school = SchoolDetailTest.openSchool();
        Steps.tapRow(school.findViewById(R.id.rv_star_teacher), 0);
        Activity teacher = Steps.next();
        // The first star teacher's id is passed as the extra id, the same name the complaint
        // screen uses.
        assertEquals("31", teacher.getIntent().getStringExtra("id"));
        Steps.until("the teacher", () -> AppRunner.texts(teacher).contains("李静老师"));
        AppRunner.idle(300);
        String texts = AppRunner.texts(teacher);
        assertTrue(texts, texts.contains("钢琴教师") && texts.contains("音乐学院钢琴专业毕业，教龄8年。"));
        assertTrue(texts, texts.contains("钢琴十级") && texts.contains("幼儿教学"));
        assertTrue(texts, texts.contains("钢琴启蒙课") && texts.contains("李老师讲解细致。"));
        // This teacher has album pictures, so the section is visible; the second teacher opened
        // later has none and its section is GONE.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.ll_album).getVisibility());

        teacher.findViewById(R.id.tv_more_evaluation).performClick();
        Activity all = Steps.next();
        Steps.until("his evaluations", () -> AppRunner.texts(all).contains("李老师讲解细致。"));
        // Another teacher's evaluation is absent, so the list holds this teacher's evaluations
        // only and not the whole school's.
        assertTrue(!AppRunner.texts(all).contains("赵老师很有活力。"));

        // The teacher page is used again after the evaluations screen opened over it; its first
        // course is the one with courseId 21.
        Steps.tapRow(teacher.findViewById(R.id.rv_course), 0);
        assertEquals("21", Steps.next().getIntent().getStringExtra("courseId"));
    }

    @Test
    public void aStarStudentAndTheMoreListsOpenTheirDetails() throws Exception {
        Activity school = SchoolDetailTest.openSchool();
        Steps.tapRow(school.findViewById(R.id.rv_star_student), 0);
        Activity student = Steps.next();
        // sv_container turning visible is taken as the sign that the student data has loaded.
        Steps.until("the student", () -> student.findViewById(R.id.sv_container).getVisibility() == View.VISIBLE);
        String texts = AppRunner.texts(student);
        assertTrue(texts, texts.contains("张小明") && texts.contains("教师 李静老师") && texts.contains("课程 钢琴启蒙课"));
        assertTrue(texts, texts.contains("学琴两年，获区少儿钢琴比赛二等奖。"));
        assertEquals(View.VISIBLE, student.findViewById(R.id.ll_album).getVisibility());

        school.findViewById(R.id.tv_more_student).performClick();
        Activity students = Steps.next();
        RecyclerView more = students.findViewById(R.id.rv_more);
        Steps.until("the star students", () -> AppRunner.texts(students).contains("陈小红"));
        // Row 1 is the second star student; waiting for its name above makes sure the rows exist
        // before the tap.
        Steps.tapRow(more, 1);
        Activity second = Steps.next();
        Steps.until("the student", () -> second.findViewById(R.id.sv_container).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.texts(second).contains("陈小红"));

        // The school page opened at the start is used again to reach the teachers list.
        school.findViewById(R.id.tv_more_teacher).performClick();
        Activity teachers = Steps.next();
        Steps.until("the teachers", () -> AppRunner.texts(teachers).contains("赵老师"));
        Steps.tapRow(teachers.findViewById(R.id.rv_more), 1);
        Activity teacher = Steps.next();
        // Waiting for this teacher's name also lets the page finish hiding the parts it has no
        // data for.
        Steps.until("the teacher", () -> AppRunner.texts(teacher).contains("赵老师"));
        // no evaluation or album there: those parts are hidden
        assertEquals(View.GONE, teacher.findViewById(R.id.ll_album).getVisibility());
    }
}
