/*
 * Runs the teacher role end to end against the test server. Before each test the server is
 * started, permissions are granted and the bus is reset; the test then signs in, usually as the
 * teacher through asTeacher(), which leaves the main screen in main. myClasses(), classRow() and
 * startLesson() form the class-list path. startLesson() reads the class's progress, starts the
 * next lesson through the confirm dialog and returns its number, which later steps expect on the
 * roll call, detail and sign screens. Tests that need other data sign in as the school first,
 * either to create that data through OkGoUtils requests or to view one teacher's and all teachers'
 * timetables.
 */
package com.velroto.sijin.teacher;

import static com.velroto.sijin.AppRunner.*;
import static com.velroto.sijin.teacher.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.ClassDetailActivity;
import com.velroto.sijin.me.organization.ReplyEvaluationActivity;
import com.velroto.sijin.me.organization.SchoolEvaluationActivity;
import com.velroto.sijin.me.organization.StudentManageDetailActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.me.teacher.ClassSignDetailActivity;
import com.velroto.sijin.me.teacher.CourseTimeTableActivity;
import com.velroto.sijin.me.teacher.TeacherClassActivity;
import com.velroto.sijin.me.teacher.TeacherClassStudentListActivity;
import com.velroto.sijin.utils.net.OkGoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The teacher's screens, signed in as the seed teacher 李静 of the store 思进艺术中心, class 钢琴启蒙一班. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherTest {
    /**
     * The main screen from the latest sign-in. It is set by asTeacher() or set directly, and it is
     * read by the open(main, ...) calls.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test starts its own server, permissions and bus.
        startServer();
        grantPermissions();
        freshBus();
    }

    private void asTeacher() throws Exception {
        main = signIn(TEACHER, 2);
        // Waiting for the store name ensures the Me tab has loaded before any of its buttons is
        // clicked.
        waitText(main, "思进艺术中心(万达校区)");
    }

    /** The teacher's class list (from the Me tab); the row of the seed class 钢琴启蒙一班. */
    private Activity myClasses() throws Exception {
        asTeacher();
        Activity classes = open(main, R.id.ll_me_sign);
        assertTrue(classes instanceof TeacherClassActivity);
        // The row is looked up only to make sure the seed class is listed; the view is not kept.
        rowWith(classes.findViewById(R.id.rv_class), "钢琴启蒙一班");
        return classes;
    }

    private static View classRow(Activity classes) {
        // The row is found again on every call rather than held, so callers get the row as the
        // list currently shows it after a reload.
        return find(classes.findViewById(R.id.rv_class), "钢琴启蒙一班");
    }

    /** Starts the next lesson of the class from the list, as the teacher does; returns its number. */
    private static int startLesson(Activity classes) throws Exception {
        // Progress is read before the lesson starts. It must look like 已开班N/..., or parseInt below
        // fails on the unreplaced text.
        String before = text(classRow(classes), R.id.tv_class_progress);
        classRow(classes).findViewById(R.id.tv_start_class).performClick();
        View confirm = dialog(classes, "common_tip_dialog");
        assertEquals("确定开始上课?", text(confirm, R.id.tv_tip_detail));
        confirm.findViewById(R.id.tv_right).performClick();
        // The regex group captures the number of lessons held: 已开班3/24节 gives 3, so the new lesson
        // is 4 and the expected toast is 第4节课已开课.
        int lesson = Integer.parseInt(before.replaceAll("已开班(\\d+)/.*", "$1")) + 1;
        waitToast("第" + lesson + "节课已开课");
        // The wait ends once the reloaded list shows the new lesson count.
        waitFor("the list to show the lesson", () -> text(classRow(classes), R.id.tv_class_progress).startsWith("已开班" + lesson + "/"));
        return lesson;
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsProfileSchoolTodayAndItsButtonsOpenTheirScreens() throws Exception {
        // the school gives 李静 a class with a lesson every day, so today has one
        signIn(SCHOOL, 6);
        StudentManageDetailBean s = new StudentManageDetailBean();
        s.setStores_id("11");
        s.setName("今日学员");
        s.setPhone("13700001010");
        s.setStores_courses_class_id("21");
        s.setTeacher_id("31");
        s.setNow_progress("0");
        // The class created below needs the new student's id, which is taken from the JSON
        // response.
        String id = JSONObject.parseObject(request(cb -> OkGoUtils.getInstance().addStudent(s, true, cb))).getString("id");
        // Keys 1 to 7 each hold the same 07:00~07:45 slot, so the Me tab lists this lesson on any
        // weekday.
        String everyDay = "{\"1\":[\"07:00~07:45\"],\"2\":[\"07:00~07:45\"],\"3\":[\"07:00~07:45\"],\"4\":[\"07:00~07:45\"],"
                + "\"5\":[\"07:00~07:45\"],\"6\":[\"07:00~07:45\"],\"7\":[\"07:00~07:45\"]}";
        request(cb -> OkGoUtils.getInstance().createClass("11", "早课班", "31", "[\"" + id + "\"]", everyDay, 0, cb));

        asTeacher();
        String me = texts(main);
        // The regex requires the course count to be written as a number between bars, whatever
        // that number is.
        assertTrue(me, me.contains("李静老师") && me.contains("MID: SJ100002") && me.matches(".*\\| \\d+个课程 \\|.*"));
        waitText(main, "钢琴启蒙课 早课班");
        shot(main, "teacher-me");
        View today = rowWith(main.findViewById(R.id.rv_today_course), "钢琴启蒙课 早课班");
        assertEquals("07:00~07:45", text(today, R.id.tv_time));
        // Opening today's lesson leads to its class, which is recognised by the class name field.
        Activity lesson = open(today);
        assertTrue(lesson instanceof ClassDetailActivity);
        waitFor("the class", () -> "早课班".equals(((TextView) lesson.findViewById(R.id.et_class_name)).getText().toString()));

        // Screens whose classes are not imported here are compared by simple name.
        assertEquals(TeacherClassActivity.class, open(main, R.id.ll_me_sign).getClass());
        assertEquals(SchoolEvaluationActivity.class, open(main, R.id.ll_me_evaluation).getClass());
        assertEquals(CourseTimeTableActivity.class, open(main, R.id.ll_view_week_class).getClass());
        assertEquals("SchoolDetailActivity", open(main, R.id.ll_school).getClass().getSimpleName());
        assertEquals("UserInfoSettingActivity", open(main, R.id.iv_teacher).getClass().getSimpleName());
        assertEquals("AwardCenterActivity", open(main, R.id.ll_award).getClass().getSimpleName());
        assertEquals("ChangeIdentityActivity", open(main, R.id.ll_change_id).getClass().getSimpleName());
        assertEquals("SettingActivity", open(main, R.id.btn_setting).getClass().getSimpleName());
        assertEquals("ScanActivity", open(main, R.id.btn_scan).getClass().getSimpleName());
    }

    @Test
    public void myClassesStartALessonAndOpenStudentsRollCallAndDetail() throws Exception {
        Activity classes = myClasses();
        shot(classes, "teacher-classes");
        // The returned number is the lesson that each following screen must show.
        int lesson = startLesson(classes);

        Activity students = open(classRow(classes).findViewById(R.id.tv_student_list));
        assertTrue(students instanceof TeacherClassStudentListActivity);
        waitText(students, "刘洋");
        Activity rollCall = open(classRow(classes).findViewById(R.id.tv_class_sign));
        assertTrue(rollCall instanceof ClassSignDetailActivity);
        waitText(rollCall, "第" + lesson + "节课");
        Activity detail = open(classRow(classes));
        assertTrue(detail instanceof ClassDetailActivity);
        waitText(detail, lesson + "/24节    已开班");
        // a teacher reads the class and may message it, but does not edit it
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_send_notify).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_save).getVisibility());
        assertFalse(detail.findViewById(R.id.et_class_name).isEnabled());
    }

    @Test
    public void classStudentsTheirDetailAndSignRecordWhereTheTeacherSignsALesson() throws Exception {
        // every lesson held is on record: the teacher opens the next one, which the student has still to sign
        Activity classes = myClasses();
        startLesson(classes);
        Activity students = open(classRow(classes).findViewById(R.id.tv_student_list));
        waitText(students, "张小明");
        RecyclerView list = students.findViewById(R.id.rv_student);
        // the batch bar of this list is not offered: no edit button, no action bar
        assertEquals(View.GONE, students.findViewById(R.id.ll_btns).getVisibility());
        // Only the first two rows are considered: if row 0 is not the student, row 1 is taken as
        // the student's row.
        int row = text(row(list, 0), R.id.tv_student_name).equals("张小明") ? 0 : 1;
        // Read before signing; the count before the slash is compared after the lesson is signed.
        String progress = text(row(list, row), R.id.tv_progress);
        assertEquals(StudentManageDetailActivity.class, open(row(list, row)).getClass());

        Activity record = open(row(list, row).findViewById(R.id.tv_sign_detail));
        assertTrue(record instanceof StudentSignDetailActivity);
        waitText(record, "钢琴启蒙课");
        shot(record, "teacher-student-sign-record");
        RecyclerView lessons = record.findViewById(R.id.rv_sign_detail);
        // Starts at row 1 and walks down to the first lesson still offering 签课. This relies on
        // such a row existing, which the lesson started above provides.
        int pending = 1;
        while (!text(row(lessons, pending), R.id.tv_sign).equals("签课")) {
            pending++;
        }
        String number = text(row(lessons, pending), R.id.tv_progress);
        row(lessons, pending).findViewById(R.id.tv_sign).performClick();
        waitToast("签课成功");
        // A final copy of pending for use in the lambda.
        int at = pending;
        waitFor("the lesson signed", () -> text(row(lessons, at), R.id.tv_sign).equals("已教师代签"));
        assertEquals(number, text(row(lessons, at), R.id.tv_progress));
        // the list behind hears sign_success and shows one more lesson done
        int done = Integer.parseInt(progress.split("/")[0]);
        waitFor("the list to count the lesson", () -> text(row(list, row), R.id.tv_progress).startsWith((done + 1) + "/"));
    }

    @Test
    public void rollCallStepsLessonsChangesAGroupAndUploadsTheSignInPhoto() throws Exception {
        Activity classes = myClasses();
        int lesson = startLesson(classes);
        Activity rollCall = open(classRow(classes).findViewById(R.id.tv_class_sign));
        waitText(rollCall, "待签");
        RecyclerView groups = rollCall.findViewById(R.id.rv_detail);
        // Both students of the class start in the single pending group.
        assertEquals("2人", text(row(groups, 0), R.id.tv_number));

        // the newest lesson is the last one reachable
        rollCall.findViewById(R.id.tv_next_class).performClick();
        waitToast("没有下一节课了");
        rollCall.findViewById(R.id.tv_last_class).performClick();
        // Stepping back from the newest lesson shows the one before it.
        waitText(rollCall, "第" + (lesson - 1) + "节课");
        rollCall.findViewById(R.id.ll_choose_progress).performClick();
        View picker = dialog(rollCall, "common_choose_dialog");
        ((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(0);
        picker.findViewById(R.id.ll_confirm).performClick();
        waitText(rollCall, "第1节课");
        rollCall.findViewById(R.id.tv_last_class).performClick();
        waitToast("没有上一节课了");
        rollCall.findViewById(R.id.tv_next_class).performClick();
        waitText(rollCall, "第2节课");
        rollCall.findViewById(R.id.ll_choose_progress).performClick();
        picker = dialog(rollCall, "common_choose_dialog");
        // the picker offers lessons up to the one the screen was opened with
        assertEquals(lesson, ((WheelView) picker.findViewById(R.id.wheelView1)).getItemsCount());
        picker.findViewById(R.id.ll_cancel).performClick();
        // Steps forward one lesson per click, idling between clicks, until the newest lesson is
        // shown again.
        while (!texts(rollCall).contains("第" + lesson + "节课")) {
            rollCall.findViewById(R.id.tv_next_class).performClick();
            idle(300);
        }
        waitFor("the pending group", () -> text(row(groups, 0), R.id.tv_sign_type).equals("待签"));

        // a pending student is marked on leave: edit the group, pick one, the leave button, confirm
        row(groups, 0).findViewById(R.id.tv_edit).performClick();
        // For a pending group, edit mode offers leave but not make-up.
        assertEquals(View.VISIBLE, rollCall.findViewById(R.id.ll_vacate).getVisibility());
        assertEquals(View.GONE, rollCall.findViewById(R.id.ll_repair).getVisibility());
        rollCall.findViewById(R.id.ll_vacate).performClick();
        // Clicking leave with nobody selected only gives a prompt.
        waitToast("请选择学员");
        row(row(groups, 0).findViewById(R.id.rv_student), 0).performClick();
        rollCall.findViewById(R.id.ll_vacate).performClick();
        View confirm = dialog(rollCall, "common_tip_dialog");
        assertEquals("是否将1位学员改为请假", text(confirm, R.id.tv_tip_detail));
        confirm.findViewById(R.id.tv_right).performClick();
        waitToast("已设为请假");
        waitFor("a leave group", () -> text(row(groups, 0), R.id.tv_sign_type).equals("请假"));
        // Putting one of two students on leave splits the group into two groups of one, with the
        // leave group first.
        assertEquals("1人", text(row(groups, 0), R.id.tv_number));
        assertEquals("1人", text(row(groups, 1), R.id.tv_number));
        assertEquals(View.GONE, rollCall.findViewById(R.id.ll_btns).getVisibility());

        // the sign-in photo: the camera (PictureSelector) takes it, the teacher confirms, it is uploaded
        assertEquals(View.VISIBLE, rollCall.findViewById(R.id.ll_camera).getVisibility());
        // Installed before the camera button is clicked, so the capture intent can be resolved.
        Camera.install();
        Activity selector = open(rollCall, R.id.ll_camera);
        Camera.shoot(selector);
        confirm = dialog(rollCall, "common_tip_dialog");
        assertEquals("确定上传此签到照片?", text(confirm, R.id.tv_tip_detail));
        confirm.findViewById(R.id.tv_right).performClick();
        waitFor("the photo", () -> rollCall.findViewById(R.id.header_sign_pic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rollCall.findViewById(R.id.ll_camera).getVisibility());
        // The sign time is read from the decor view and must look like yyyy-MM-dd HH:mm.
        assertTrue(text(rollCall.getWindow().getDecorView(), R.id.tv_sign_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        shot(rollCall, "teacher-roll-call");

        // the student on leave makes the lesson up: one lesson more in the class's students, not two
        String who = text(row(row(groups, 0).findViewById(R.id.rv_student), 0), R.id.tv_name);
        // The student's count before the make-up is read from a freshly opened student list.
        int done = Integer.parseInt(text(rowWith(open(classRow(classes).findViewById(R.id.tv_student_list)).findViewById(R.id.rv_student), who),
                R.id.tv_progress).split("/")[0]);
        row(groups, 0).findViewById(R.id.tv_edit).performClick();
        row(row(groups, 0).findViewById(R.id.rv_student), 0).performClick();
        // Make-up is clicked while the student on leave is selected.
        rollCall.findViewById(R.id.ll_repair).performClick();
        dialog(rollCall, "common_tip_dialog").findViewById(R.id.tv_right).performClick();
        waitToast("签课成功");
        View after = rowWith(open(classRow(classes).findViewById(R.id.tv_student_list)).findViewById(R.id.rv_student), who);
        // For example, 5/24节 must become 6/24节.
        assertEquals((done + 1) + "/24节", text(after, R.id.tv_progress));
    }

    @Test
    public void weekTimetableOfTheTeacherPagesWeeksAndACellOpensTheClass() throws Exception {
        asTeacher();
        Activity table = open(main, R.id.ll_view_week_class);
        RecyclerView days = table.findViewById(R.id.rv_day), cells = table.findViewById(R.id.rv_table);
        // The day header holds seven days once the week has loaded.
        waitFor("seven days", () -> days.getAdapter().getItemCount() == 7);
        shot(table, "teacher-week");
        // the seed class meets on Saturdays (10:00~10:45)
        View saturday = row(cells, 5);
        assertEquals("10:00~10:45", text(rowWith(saturday.findViewById(R.id.rv_course), "钢琴启蒙课 钢琴启蒙一班"), R.id.tv_time));
        // On the current week the previous-week button is invisible, so paging cannot go back
        // before this week.
        assertEquals(View.INVISIBLE, table.findViewById(R.id.ll_last_week).getVisibility());
        String monday = text(row(days, 0), R.id.tv_date);
        table.findViewById(R.id.ll_next_week).performClick();
        // Monday's date changes when the next week is shown, and going back must restore the same
        // date.
        waitFor("next week", () -> !text(row(days, 0), R.id.tv_date).equals(monday));
        assertEquals(View.VISIBLE, table.findViewById(R.id.ll_last_week).getVisibility());
        table.findViewById(R.id.ll_last_week).performClick();
        waitFor("this week again", () -> text(row(days, 0), R.id.tv_date).equals(monday));
        Activity detail = open(rowWith(row(cells, 5).findViewById(R.id.rv_course), "钢琴启蒙课 钢琴启蒙一班"));
        assertTrue(detail instanceof ClassDetailActivity);
        waitText(detail, "钢琴启蒙一班");
    }

    @Test
    public void weekTimetableOfOneTeacherAndOfAllTeachersWithTheSwitch() throws Exception {
        // This test signs in as the school, whose Me tab has the teacher management entry.
        main = signIn(SCHOOL, 6);
        waitText(main, "教师管理");
        Activity teachers = open(main, R.id.ll_me_teacher_manage);
        waitText(teachers, "赵敏");
        Activity teacher = open(rowWith(teachers.findViewById(R.id.rv_teacher), "赵敏"));
        waitText(teacher, "舞蹈教师");
        Activity one = open(teacher, R.id.btn_go_time_table);
        waitText(one, "少儿街舞 街舞A班");
        // The header's teacher field names the teacher whose table this is; it is read from the
        // decor view.
        assertEquals("赵敏", text(one.getWindow().getDecorView(), R.id.tv_now_progress));
        // Only that teacher's classes appear, and the seed piano class belongs to another teacher.
        assertFalse(texts(one).contains("钢琴启蒙一班"));

        Activity all = open(main, R.id.ll_me_time_table);
        // The all-teachers table starts with a teacher already chosen; the wait ends when a name
        // is shown.
        waitFor("a teacher chosen", () -> text(all.getWindow().getDecorView(), R.id.tv_now_progress).length() > 0);
        all.findViewById(R.id.tv_now_progress).performClick();
        View choose = dialog(all, "common_list_dialog");
        // Choosing the other teacher in the list dialog switches the table to that teacher's
        // classes.
        rowWith(choose.findViewById(R.id.rv_list), "李静").performClick();
        choose.findViewById(R.id.ll_confirm).performClick();
        waitText(all, "钢琴启蒙课 钢琴启蒙一班");
        assertEquals("李静", text(all.getWindow().getDecorView(), R.id.tv_now_progress));
        assertFalse(texts(all).contains("街舞A班"));
    }

    @Test
    public void evaluationsOfTheTeacherWaitForAReplyAndOpenTheReply() throws Exception {
        asTeacher();
        Activity evaluations = open(main, R.id.ll_me_evaluation);
        waitText(evaluations, "李老师讲解细致。");
        shot(evaluations, "teacher-evaluations");
        // Only evaluations of this teacher are listed; one written for another teacher is absent.
        assertFalse(texts(evaluations).contains("赵老师很有活力。"));
        RecyclerView list = evaluations.findViewById(R.id.rv_list);
        // The first evaluation row opens the reply screen.
        assertTrue(open(row(list, 0)) instanceof ReplyEvaluationActivity);
    }
}
