/*
 * Drives the school's class-management and scheduling screens through the app, signed in as the
 * seed school, with the teacher and student accounts used briefly to set up state. Fixtures are
 * made through the server's API with OkGoUtils: newStudent adds a student waiting for a course,
 * and newClass makes a waiting class holding one such student. tag keeps each run's names apart.
 * Screens, dialogs and list rows are reached with the teacher package's Ui helpers, and rows are
 * found by their text. Several checks depend on screens reloading on bus events, which is why
 * finish settles after every test.
 */
package com.velroto.sijin.classes;

import static com.velroto.sijin.AppRunner.*;
import static com.velroto.sijin.teacher.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PathUtils;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.ChangeStudentProgressActivity;
import com.velroto.sijin.me.organization.ClassDetailActivity;
import com.velroto.sijin.me.organization.ClassManageActivity;
import com.velroto.sijin.me.organization.ClassStudentActivity;
import com.velroto.sijin.me.organization.CreateClassActivity;
import com.velroto.sijin.me.organization.CreateOfflineClassActivity;
import com.velroto.sijin.me.organization.ScheduleClassCourseActivity;
import com.velroto.sijin.me.organization.ScheduleManageActivity;
import com.velroto.sijin.me.organization.ScheduleTimeActivity;
import com.velroto.sijin.me.organization.SendMessageActivity;
import com.velroto.sijin.me.organization.ShowQRCodeActivity;
import com.velroto.sijin.me.organization.adapter.ScheduleStudentAdapter;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.utils.net.OkGoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Calendar;

/**
 * Classes and scheduling, signed in as the seed school (思进艺术中心, store 11): its courses 钢琴启蒙课 (21,
 * teacher 李静 31, 24 lessons, Saturdays 10:00) and 少儿街舞 (22, teacher 赵敏 32, 20 lessons, classes of 10).
 * What a test needs it makes through the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassesTest {
    /**
     * The last five digits of nanoTime are appended to every name a test makes, so this run's
     * classes and students can be told apart from earlier ones left on the same server.
     */
    private final String tag = String.valueOf(System.nanoTime() % 100000);
    /**
     * The main screen of the account signed in last; a test reassigns it whenever it switches
     * accounts and comes back.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        startServer();
        grantPermissions();
        freshBus();
        main = signIn(SCHOOL, 6);
        // The class-management entry appears only once the school's main screen has loaded, and
        // later taps depend on it.
        waitText(main, "班级管理");
    }

    /** The screens left open reload on bus events: their answers come before the next test starts a new app. */
    @After
    public void finish() throws Exception {
        settle();
    }

    /** A student of the store waiting for a class of the course, added as the school's student screen does. */
    private String newStudent(String name, String course) throws Exception {
        StudentManageDetailBean s = new StudentManageDetailBean();
        s.setStores_id("11");
        s.setName(name);
        // 137 followed by eight digits: 10000000 plus a remainder below 89999999 stays between
        // 10000000 and 99999998, which gives a different number on each call.
        s.setPhone("137" + (10000000 + System.nanoTime() % 89999999));
        s.setStores_courses_class_id(course);
        // Progress 0 marks a student who has had no lesson yet and is therefore waiting to be
        // scheduled.
        s.setNow_progress("0");
        // The server's JSON answer carries the new student's id, which newClass puts in the class.
        return JSONObject.parseObject(request(cb -> OkGoUtils.getInstance().addStudent(s, true, cb))).getString("id");
    }

    /** A class (waiting to open) of a new student of 少儿街舞 with 赵敏, made as the scheduling screens do. */
    private String newClass(String name) throws Exception {
        String student = newStudent("学员" + name, "22");
        // Course 22 with teacher 32; the schedule maps day 1 to a single 08:00~08:45 slot, the
        // Monday time the detail test later copies to every day. The answer's courses_class_id is
        // returned.
        return JSONObject.parseObject(request(cb -> OkGoUtils.getInstance().createClass("11", name, "32", "[\"" + student + "\"]",
                "{\"1\":\"[\\\"08:00~08:45\\\"]\"}", 0, cb))).getString("courses_class_id");
    }

    /** A page of the screen's pager, shown. */
    private static View pageView(Activity screen, int pager, int index) throws InterruptedException {
        ViewPager vp = screen.findViewById(pager);
        vp.setCurrentItem(index);
        // Gives the pager time to attach the page's fragment view before getView is read.
        idle(300);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView();
    }

    /** The list of a page of the screen's pager, shown. */
    private static RecyclerView page(Activity screen, int pager, int index) throws InterruptedException {
        return pageView(screen, pager, index).findViewById(R.id.rv_list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tapRight(View dialog) {
        dialog.findViewById(R.id.tv_right).performClick();
    }

    /** The screen finished with a result: it goes back to the screen that asked for it. */
    private static void handBack(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // Robolectric does not deliver the result by itself, so the child's result code and intent
        // are passed to the parent as it would receive them.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void classesByStatusSearchDeleteAndOpen() throws Exception {
        String name = "待删班" + tag;
        newClass(name);
        Activity classes = open(main, R.id.ll_me_class_manage);
        assertTrue(classes instanceof ClassManageActivity);
        View mine = rowWith(page(classes, R.id.vp_class, 0), name);
        // A new class waits to open and appears on page 0, which lists all classes.
        assertEquals("待开班", text(mine, R.id.tv_class_status));
        rowWith(page(classes, R.id.vp_class, 2), "钢琴启蒙一班");
        // Page 2 holds opened classes: the seed's opened class is there and the new one is not.
        assertFalse(texts(page(classes, R.id.vp_class, 2)).contains(name));
        shot(classes, "classes-manage");

        Activity search = open(classes, R.id.ll_search);
        ((TextView) search.findViewById(R.id.et_search)).setText(name);
        search.findViewById(R.id.tv_search).performClick();
        // The search screen lists the class once its exact name is searched.
        rowWith(search.findViewById(R.id.rv_list), name);

        // Page 1 lists the classes waiting to open, and the delete is done from there.
        RecyclerView waiting = page(classes, R.id.vp_class, 1);
        rowWith(waiting, name).findViewById(R.id.tv_delete_class).performClick();
        View confirm = dialog(classes, "common_tip_dialog");
        // The confirmation names the class, so a deletion can be checked against the right class.
        assertEquals("确定删除班级-" + name + "?", text(confirm, R.id.tv_tip_detail));
        tapRight(confirm);
        waitFor("the class gone", () -> !texts(waiting).contains(name));
        // update_class: the other pages reload without it
        RecyclerView all = page(classes, R.id.vp_class, 0);
        waitFor("the class gone from all", () -> !texts(all).contains(name));

        // Tapping a row of an opened class opens its detail screen.
        assertTrue(open(rowWith(page(classes, R.id.vp_class, 2), "钢琴启蒙一班")) instanceof ClassDetailActivity);
    }

    @Test
    public void anOpenedClassCanBeDeletedOnlyWhileNobodyIsInIt() throws Exception {
        // a class with a join code has nobody in it; its teacher 李静 opens its first lesson
        String name = "空班" + tag;
        // generateClassQRCode makes a class with nobody in it, joined later by code; its schedule
        // key 6 holds the course's 10:00~10:45 slot.
        String id = JSONObject.parseObject(request(cb -> OkGoUtils.getInstance().generateClassQRCode("21", "31", "11", name, 0,
                "{\"6\":[\"10:00~10:45\"]}", cb))).getString("courses_class_id");
        signIn(TEACHER, 2);
        // The teacher's first sign opens the class, which moves it onto the opened page.
        request(cb -> OkGoUtils.getInstance().teacherSign(id, cb));
        // Back to the school, and main now holds the school's new main screen.
        main = signIn(SCHOOL, 6);
        waitText(main, "班级管理");

        Activity classes = open(main, R.id.ll_me_class_manage);
        RecyclerView opened = page(classes, R.id.vp_class, 2);
        // The seed's opened class, which has students, shows neither edit nor delete buttons.
        assertEquals(View.GONE, rowWith(opened, "钢琴启蒙一班").findViewById(R.id.ll_btns).getVisibility());
        View empty = rowWith(opened, name);
        assertEquals("0人", text(empty, R.id.tv_class_num));
        // The empty opened class shows 0人 and no edit button, but it keeps delete.
        assertEquals(View.GONE, empty.findViewById(R.id.tv_edit_class).getVisibility());
        empty.findViewById(R.id.tv_delete_class).performClick();
        tapRight(dialog(classes, "common_tip_dialog"));
        // find returns null once the row is gone; the current toast goes into the message to
        // explain a failure.
        waitFor("the class gone, toast: " + toast(), () -> find(opened, name) == null);
    }

    @Test
    public void classDetailEditsNameStartDateAndTimesAndSaves() throws Exception {
        String name = "编辑班" + tag;
        newClass(name);
        Activity classes = open(main, R.id.ll_me_class_manage);
        Activity detail = open(rowWith(page(classes, R.id.vp_class, 0), name).findViewById(R.id.tv_edit_class));
        waitText(detail, "赵敏");
        TextView className = detail.findViewById(R.id.et_class_name);
        assertEquals(name, className.getText().toString());
        className.setText("");
        detail.findViewById(R.id.tv_save).performClick();
        // An empty name is refused on save, and the toast text comes from the app's string
        // resource.
        waitToast(detail.getString(R.string.plz_input_class_name));
        className.setText(name + "改");

        detail.findViewById(R.id.item_class_open_time).performClick();
        View date = dialog(detail, "choose_date");
        Calendar day = Calendar.getInstance();
        // Three days after today, so the picked date differs from the default.
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((WheelView) date.findViewById(R.id.wheelView1)).setCurrentItem(day.get(Calendar.YEAR) - 1940);
        ((WheelView) date.findViewById(R.id.wheelView2)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) date.findViewById(R.id.wheelView3)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        date.findViewById(R.id.ll_confirm).performClick();
        // %tF formats the date as yyyy-MM-dd, the form the detail shows.
        String opens = String.format("%tF", day);
        waitText(detail, opens);

        // the times: Monday's 08:00 copied to every day, kept with the title's right word
        Activity times = open(detail, R.id.ll_class_time);
        assertTrue(times instanceof ScheduleTimeActivity);
        times.findViewById(R.id.tv_copy_time).performClick();
        tapRight(dialog(times, "common_tip_dialog"));
        // The title's right item keeps the copied times and finishes the screen with a result.
        times.findViewById(R.id.title_choose_time).findViewById(R.id.ll_right).performClick();
        handBack(times, detail);
        // Sunday appearing proves the copy reached the last day of the week.
        waitText(detail, "星期日");
        shot(detail, "classes-detail");

        detail.findViewById(R.id.tv_save).performClick();
        waitToast("保存成功");
        // Saving closes the detail screen.
        assertTrue(detail.isFinishing());
        // update_class: the list shows the new name; the class keeps its date and times
        Activity again = open(rowWith(page(classes, R.id.vp_class, 0), name + "改"));
        waitText(again, opens);
        // Wednesday among the times shows the copied schedule was saved and reloaded, not only
        // shown.
        assertTrue(texts(again).contains("星期三"));
    }

    @Test
    public void classStudentsRemovedAddedOnlineAndTheJoinQrCodeSaved() throws Exception {
        String name = "学员班" + tag;
        newClass(name);
        String waiting = "待排" + tag;
        newStudent(waiting, "22");
        Activity classes = open(main, R.id.ll_me_class_manage);
        Activity detail = open(rowWith(page(classes, R.id.vp_class, 0), name));
        // One student of ten: newClass puts one student in, and this course's classes hold 10.
        waitText(detail, "1/10人");
        Activity students = open(detail, R.id.item_student_list);
        assertTrue(students instanceof ClassStudentActivity);
        RecyclerView list = students.findViewById(R.id.rv_student);
        rowWith(list, "学员" + name);

        // online: the store's waiting students of the course, one chosen, confirmed
        students.findViewById(R.id.title_student).findViewById(R.id.ll_right).performClick();
        // The join dialog's online option opens the scheduling screen in add mode, with its search
        // hidden.
        Activity online = open(dialog(students, "dialog_class_join_student").findViewById(R.id.ll_online_add));
        assertTrue(online instanceof ScheduleManageActivity);
        assertEquals(View.GONE, online.findViewById(R.id.ll_search).getVisibility());
        View all = pageView(online, R.id.vp_schedule, 0);
        rowWith(all.findViewById(R.id.rv_list), waiting).performClick();
        View next = all.findViewById(R.id.tv_next);
        // One chosen out of nine places left, which is 10 minus the student already in the class.
        assertEquals("下一步 (1/9)", ((TextView) next).getText().toString());
        next.performClick();
        View confirm = dialog(online, "common_tip_dialog");
        assertEquals("确定加入1位学员?", text(confirm, R.id.tv_tip_detail));
        tapRight(confirm);
        waitFor("the online screen closed", online::isFinishing);
        // update_class_students: the class's students and its detail reload
        rowWith(list, waiting);
        // The detail counts the added student as well: 2/10人.
        waitText(detail, "2/10人");

        rowWith(list, "学员" + name).findViewById(R.id.tv_remove).performClick();
        tapRight(dialog(students, "common_tip_dialog"));
        waitFor("the student removed", () -> !texts(list).contains("学员" + name));
        // Removing newClass's student leaves only the added one, which brings the count back to
        // 1/10人.
        waitText(detail, "1/10人");

        students.findViewById(R.id.title_student).findViewById(R.id.ll_right).performClick();
        Activity qr = open(dialog(students, "dialog_class_join_student").findViewById(R.id.ll_qrcode_add));
        assertTrue(qr instanceof ShowQRCodeActivity);
        waitFor("the card", () -> qr.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        assertEquals("赵老师", text(qr.getWindow().getDecorView(), R.id.tv_teacher_name));
        assertEquals("少儿街舞", text(qr.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals(name, text(qr.getWindow().getDecorView(), R.id.tv_class_name));
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        waitFor("the code's picture", () -> code.getDrawable() != null);
        shot(qr, "classes-qrcode");
        // the phone's storage is there: the card is saved into its pictures
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(PathUtils.getExternalPicturesPath());
        // Files already there are counted first, since earlier runs may have saved cards.
        int saved = pictures.exists() ? pictures.list().length : 0;
        // A long press on the code saves the card as a picture.
        code.performLongClick();
        waitToast(qr.getString(R.string.save_success));
        assertEquals(saved + 1, pictures.list().length);
    }

    @Test
    public void remainingLessonsOfAStudentWhoJoinedByQrCode() throws Exception {
        String name = "扫码班" + tag;
        String id = newClass(name);
        // a student scans the class's code and joins (the student's own screen sends this)
        signIn(STUDENT, 1);
        StudentManageDetailBean join = new StudentManageDetailBean();
        join.setStores_id("11");
        join.setName("扫码" + tag);
        join.setPhone(STUDENT);
        join.setCourses_class_id(id);
        request(cb -> OkGoUtils.getInstance().joinClassByCode(join, cb));
        main = signIn(SCHOOL, 6);
        waitText(main, "班级管理");

        Activity classes = open(main, R.id.ll_me_class_manage);
        Activity detail = open(rowWith(page(classes, R.id.vp_class, 0), name));
        // 2/10人: newClass's student plus the one who joined by code.
        waitText(detail, "2/10人");
        Activity students = open(detail, R.id.item_student_list);
        RecyclerView list = students.findViewById(R.id.rv_student);
        // 0/20: no lessons done of the course's 20.
        assertEquals("0/20", text(rowWith(list, "扫码" + tag), R.id.tv_progress));
        Activity progress = open(students, R.id.tv_change_student_progress);
        assertTrue(progress instanceof ChangeStudentProgressActivity);
        RecyclerView rows = progress.findViewById(R.id.rv_list);
        View row = rowWith(rows, "扫码" + tag);
        // Only the student who joined by code is listed here, not the class's scheduled student.
        assertFalse(texts(rows).contains("学员" + name));
        TextView remain = row.findViewById(R.id.et_remain_number);
        View change = progress.findViewById(R.id.tv_change_progress);
        // With nothing typed, the change is refused and asks for a progress.
        change.performClick();
        waitToast("请输入要修改的学员进度");
        remain.setText("21");
        change.performClick();
        // 21 remaining is more than the course's 20 lessons and is refused.
        waitToast("扫码" + tag + "的剩余课程进度必须小于20节");
        remain.setText("0");
        change.performClick();
        // 0 remaining is refused as well, so the accepted range runs from 1 to 19.
        waitToast("扫码" + tag + "的剩余课程进度必须大于0节");
        remain.setText("1x");
        change.performClick();
        // Text that is not a number is refused with its own toast.
        waitToast("请输入正确的课程进度");
        // a cleared field is a row left out, not the number typed before
        remain.setText("");
        change.performClick();
        waitToast("请输入要修改的学员进度");
        remain.setText("16");
        change.performClick();
        // 16 remaining is in range and is accepted, which closes the screen.
        waitToast("进度已设置");
        assertTrue(progress.isFinishing());
        // 20 lessons, 16 left: 4 done, shown once the class's students reload (update_class_students)
        waitFor("the progress", () -> "4/20".equals(text(find(list, "扫码" + tag), R.id.tv_progress)));
    }

    @Test
    public void theTeacherSendsTheClassAMessage() throws Exception {
        main = signIn(TEACHER, 2);
        // The teacher's main screen shows its course count once it has loaded.
        waitText(main, "个课程");
        Activity classes = open(main, R.id.ll_me_sign);
        Activity detail = open(rowWith(classes.findViewById(R.id.rv_class), "钢琴启蒙一班"));
        waitText(detail, "钢琴启蒙一班");
        Activity message = open(detail, R.id.tv_send_notify);
        assertTrue(message instanceof SendMessageActivity);
        String header = texts(message);
        // The message screen's header names the class, its course, and the store with the teacher.
        assertTrue(header, header.contains("钢琴启蒙一班") && header.contains("钢琴启蒙课") && header.contains("思进艺术中心(万达校区)-李静老师"));
        View send = message.findViewById(R.id.btn_send);
        // Send stays disabled until some text is typed, and is enabled right after.
        assertFalse(send.isEnabled());
        ((TextView) message.findViewById(R.id.et_message)).setText("本周六照常上课");
        assertTrue(send.isEnabled());
        send.performClick();
        waitToast("发送成功");
        assertTrue(message.isFinishing());
    }

    /**
     * Scheduling from the store hub: 钢琴启蒙课 with its waiting students, the student looked up and chosen, on to the
     * new class (none chosen: the app asks first); returns the course list, the students and the new class's screen.
     */
    private Activity[] toCreateClass(String student, boolean choose) throws Exception {
        // The store's scheduling hub lists each course with its counts of waiting students.
        Activity courses = open(main, R.id.ll_me_create_class_manage);
        assertTrue(courses instanceof ScheduleClassCourseActivity);
        View course = rowWith(courses.findViewById(R.id.rv_course), "钢琴启蒙课");
        // The new-student count must be at least 1, since the calling test has just added one.
        assertTrue(text(course, R.id.tv_new_student), text(course, R.id.tv_new_student).matches("待排课:  [1-9]\\d*人"));
        Activity schedule = open(course.findViewById(R.id.tv_create_schedule));
        assertTrue(schedule instanceof ScheduleManageActivity);
        Activity search = open(schedule, R.id.ll_search);
        ((TextView) search.findViewById(R.id.et_search)).setText(student);
        search.findViewById(R.id.tv_search).performClick();
        rowWith(search.findViewById(R.id.rv_list), student);
        // Once search has found the student it is closed, so the scheduling screen's own pages are
        // checked next.
        search.finish();
        // Page 1 lists newly waiting students and page 2 make-up ones; the fresh student appears
        // only on page 1.
        rowWith(page(schedule, R.id.vp_schedule, 1), student);
        RecyclerView repairs = page(schedule, R.id.vp_schedule, 2);
        assertFalse(texts(repairs).contains(student));
        // The course row's make-up count must equal the make-up page's size, and the check polls
        // until both have loaded.
        waitFor("待补课 counts the 待补课 page", () -> text(course, R.id.tv_old_student).equals("待补课:  " + ((ScheduleStudentAdapter) repairs.getAdapter()).getData().size() + "人"));
        View all = pageView(schedule, R.id.vp_schedule, 0);
        TextView next = all.findViewById(R.id.tv_next);
        if (choose) {
            rowWith(all.findViewById(R.id.rv_list), student).performClick();
            // One chosen of six places, the size of this course's classes.
            assertEquals("下一步 (1/6)", next.getText().toString());
            next.performClick();
        } else {
            // With nobody chosen the app asks before creating an empty class, and the right button
            // continues.
            next.performClick();
            View ask = dialog(schedule, "common_tip_dialog");
            assertEquals("未选择排课学员,是否继续创建班级?\n之后可以在班级管理中添加学员", text(ask, R.id.tv_tip_detail));
            tapRight(ask);
        }
        // Either branch ends on the new class form.
        Activity create = next();
        assertTrue(create instanceof CreateClassActivity);
        return new Activity[]{courses, schedule, create};
    }

    /** Picks 李静 in the teacher list the screen opened. */
    private static void chooseTeacher(Activity screen) throws Exception {
        View choose = dialog(screen, "common_list_dialog");
        rowWith(choose.findViewById(R.id.rv_list), "李静").performClick();
        choose.findViewById(R.id.ll_confirm).performClick();
        // The chosen teacher's name shows on the screen once the dialog closes.
        waitText(screen, "李静");
    }

    @Test
    public void schedulingCreatesAClassOfChosenStudentsAndShowsIt() throws Exception {
        String student = "排课" + tag, name = "新班" + tag;
        newStudent(student, "21");
        Activity[] screens = toCreateClass(student, true);
        Activity create = screens[2];
        // The form fills in the course's Saturday slot on its own.
        waitText(create, "星期六");
        create.findViewById(R.id.btn_create_class).performClick();
        waitToast(create.getString(R.string.plz_input_class_name));
        ((TextView) create.findViewById(R.id.et_class_name)).setText(name);
        create.findViewById(R.id.btn_create_class).performClick();
        // Required fields are checked in order: the name first, then the teacher.
        waitToast(create.getString(R.string.plz_choose_teacher));
        create.findViewById(R.id.item_class_teacher).performClick();
        chooseTeacher(create);
        create.findViewById(R.id.item_class_open_date).performClick();
        // Confirming the date dialog without touching it picks today.
        dialog(create, "choose_date").findViewById(R.id.ll_confirm).performClick();
        waitText(create, String.format("%tF", Calendar.getInstance()));
        shot(create, "classes-create");
        create.findViewById(R.id.btn_create_class).performClick();
        View done = dialog(create, "common_tip_dialog");
        assertEquals("是否查看班级详情", text(done, R.id.tv_tip_detail));
        // The right button opens the new class's detail screen.
        tapRight(done);
        Activity detail = next();
        assertTrue(detail instanceof ClassDetailActivity);
        // One student of six, the one chosen on the scheduling screen.
        waitText(detail, "1/6人");
        waitText(detail, "0/24节    已开班"); // from its start date, today
        assertEquals(name, ((TextView) detail.findViewById(R.id.et_class_name)).getText().toString());
        assertTrue(texts(detail).contains("10:00~10:45"));
        // create_class_success closes the scheduling screens
        for (Activity a : screens) {
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void makeUpStudentsAreScheduledFromTheirTabAndLeaveIt() throws Exception {
        View course = rowWith(open(main, R.id.ll_me_create_class_manage).findViewById(R.id.rv_course), "钢琴启蒙课");
        Activity schedule = open(course.findViewById(R.id.tv_create_schedule));
        View repairs = pageView(schedule, R.id.vp_schedule, 2);
        RecyclerView list = repairs.findViewById(R.id.rv_list);
        // the seed's students of the course who wait for a make-up lesson, as many as the course's row counts
        waitFor("the make-up students", () -> !((ScheduleStudentAdapter) list.getAdapter()).getData().isEmpty());
        // The page's size before scheduling is the count the course row must match now and drop by
        // one later.
        int waiting = ((ScheduleStudentAdapter) list.getAdapter()).getData().size();
        shot(schedule, "classes-make-up");
        assertEquals("待补课:  " + waiting + "人", text(course, R.id.tv_old_student));
        // The first make-up student in the list is the one scheduled.
        String who = ((ScheduleStudentAdapter) list.getAdapter()).getData().get(0).getName();
        rowWith(list, who).performClick();
        repairs.findViewById(R.id.tv_next).performClick();
        Activity create = next();
        ((TextView) create.findViewById(R.id.et_class_name)).setText("补课班" + tag);
        create.findViewById(R.id.item_class_teacher).performClick();
        chooseTeacher(create);
        create.findViewById(R.id.btn_create_class).performClick();
        tapRight(dialog(create, "common_tip_dialog"));
        // On the detail the new class holds the one make-up student.
        waitText(next(), "1/6人");
        View again = rowWith(open(main, R.id.ll_me_create_class_manage).findViewById(R.id.rv_course), "钢琴启蒙课");
        // The course row now counts one make-up student fewer; 3 waiting would become 2.
        assertEquals("待补课:  " + (waiting - 1) + "人", text(again, R.id.tv_old_student));
    }

    @Test
    public void backAfterCreatingClosesTheSchedulingScreensAndTheClassIsListed() throws Exception {
        String student = "排课回" + tag, name = "回班" + tag;
        newStudent(student, "21");
        // a class with nobody yet: its students are added later in the class's screens
        Activity[] screens = toCreateClass(student, false);
        Activity create = screens[2];
        ((TextView) create.findViewById(R.id.et_class_name)).setText(name);
        create.findViewById(R.id.item_class_teacher).performClick();
        chooseTeacher(create);
        create.findViewById(R.id.btn_create_class).performClick();
        // The left button declines to view the detail, and all three scheduling screens still
        // close.
        dialog(create, "common_tip_dialog").findViewById(R.id.tv_left).performClick();
        waitFor("the screens closed", () -> screens[0].isFinishing() && screens[1].isFinishing() && create.isFinishing());
        // Declining starts no detail screen.
        assertNull(next(500));
        Activity classes = open(main, R.id.ll_me_class_manage);
        View listed = rowWith(page(classes, R.id.vp_class, 0), name);
        assertEquals("待开班", text(listed, R.id.tv_class_status));
        // The class made without students is waiting to open and holds 0人.
        assertEquals("0人", text(listed, R.id.tv_class_num));
    }

    @Test
    public void offlineClassWithAJoinQrCode() throws Exception {
        String name = "线下班" + tag;
        Activity courses = open(main, R.id.ll_me_create_class_manage);
        // The hub title's right item opens the offline class form.
        courses.findViewById(R.id.title_schedule).findViewById(R.id.ll_right).performClick();
        Activity offline = next();
        assertTrue(offline instanceof CreateOfflineClassActivity);
        offline.findViewById(R.id.item_class_teacher).performClick();
        // Choosing a teacher first requires a course.
        waitToast(offline.getString(R.string.plz_choose_course));
        offline.findViewById(R.id.btn_create_class).performClick();
        // Creating without a name is refused.
        waitToast(offline.getString(R.string.plz_input_class_name));

        offline.findViewById(R.id.item_class_course).performClick();
        View course = dialog(offline, "common_list_dialog");
        rowWith(course.findViewById(R.id.rv_list), "钢琴启蒙课").performClick();
        course.findViewById(R.id.ll_confirm).performClick();
        // After the course is picked, its Saturday schedule fills in.
        waitText(offline, "星期六");
        offline.findViewById(R.id.item_class_teacher).performClick();
        chooseTeacher(offline);
        ((TextView) offline.findViewById(R.id.et_class_name)).setText(name);
        offline.findViewById(R.id.btn_create_class).performClick();
        Activity qr = next();
        assertTrue(qr instanceof ShowQRCodeActivity);
        // Creating goes straight to the join code card and closes the form.
        assertTrue(offline.isFinishing());
        assertEquals(View.VISIBLE, qr.findViewById(R.id.ll_container).getVisibility());
        assertEquals("李静", text(qr.getWindow().getDecorView(), R.id.tv_teacher_name));
        assertEquals("钢琴启蒙课", text(qr.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals(name, text(qr.getWindow().getDecorView(), R.id.tv_class_name));
        // A second of idling lets the card's picture draw before the screenshot.
        idle(1000);
        shot(qr, "classes-offline-qrcode");
        // the class waits in the store's classes for the students who scan the code
        Activity classes = open(main, R.id.ll_me_class_manage);
        // The new class is on page 1 among the classes waiting to open, with nobody in it until
        // students scan.
        assertEquals("0人", text(rowWith(page(classes, R.id.vp_class, 1), name), R.id.tv_class_num));
    }
}
