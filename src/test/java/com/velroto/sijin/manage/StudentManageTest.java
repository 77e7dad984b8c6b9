/*
 * Exercises a store's student management screens in three Robolectric tests. The first adds a
 * student under a unique name and checks each refusal on the way, then opens the new student's
 * detail, makes them a star student and edits them; it relies on the list and the detail
 * refreshing after each save. The second combines the teacher and status filters, searches,
 * messages one student, and deletes two students it adds for that purpose. The last follows a
 * student's sign-in record and builds the add-student QR code. The choose helper fills the course
 * and teacher pickers, and search runs a query on an open search screen.
 */
package com.velroto.sijin.manage;

import static com.velroto.sijin.manage.School.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.UpStarStudentActivity;
import com.velroto.sijin.me.organization.AddStudentActivity;
import com.velroto.sijin.me.organization.GenerateAddStudentQRCodeActivity;
import com.velroto.sijin.me.organization.SearchStudentActivity;
import com.velroto.sijin.me.organization.SendMessageActivity;
import com.velroto.sijin.me.organization.ShowQRCodeActivity;
import com.velroto.sijin.me.organization.StudentManageDetailActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Students of a store: adding, detail, making a star, editing; filter, search, message, delete; sign-in record; the add-student QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentManageTest {

    @Test
    public void addStudentThenDetailStarAndEdit() throws Exception {
        Activity students = entry(signIn(), R.id.ll_me_student_manage);
        // Millis modulo 100000 gives up to five digits, e.g. 林42817, so that at() can pick the new
        // row out from the others by its name.
        String name = "林" + System.currentTimeMillis() % 100000;
        titleRight(students, R.id.title_student_manage);
        Activity add = started();
        assertTrue(add instanceof AddStudentActivity);
        // Refusals come in order. An empty form asks for the required fields, name, MID and phone
        // without enrolment data ask for the enrolment info, and the teacher picker asks for a
        // course first.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写必填项", toast());
        type(add, R.id.et_real_name, name);
        type(add, R.id.et_mid, "SJ999999");
        type(add, R.id.et_phone, "13600000001");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写报名信息", toast());
        add.findViewById(R.id.item_teacher).performClick();
        assertEquals("请选择课程", toast());
        add.findViewById(R.id.item_choose_course).performClick();
        choose(add, "少儿街舞");
        add.findViewById(R.id.item_teacher).performClick();
        choose(add, "赵敏");
        add.findViewById(R.id.item_sex).performClick();
        AppRunner.idle(300);
        DialogFragment sex = dialog(add);
        // Row 1 of the sex wheel is chosen; the detail later shows it as 女.
        wheel(sex, R.id.wheelView1, 1);
        tap(sex, R.id.ll_confirm);
        add.findViewById(R.id.item_birthday).performClick();
        AppRunner.idle(300);
        // Birthday and sign-up date are both confirmed at the picker's initial values.
        tap(dialog(add), R.id.ll_confirm);
        add.findViewById(R.id.item_sign_up_date).performClick();
        AppRunner.idle(300);
        tap(dialog(add), R.id.ll_confirm);
        type(add, R.id.et_progress, "2");
        type(add, R.id.et_mark, "周末班");
        // MID SJ999999 is refused as not existing, and SJ100005 is accepted on the next save.
        assertEquals("MID不存在", tapToast(add.findViewById(R.id.tv_save)));
        type(add, R.id.et_mid, "SJ100005");
        AppRunner.shot(add, "manage-student-add");
        assertEquals("学员已添加", tapToast(add.findViewById(R.id.tv_save)));
        // A successful add finishes the add screen, returning to the list.
        assertTrue(add.isFinishing());
        // the list heard update_student and loaded again
        RecyclerView list = students.findViewById(R.id.rv_student);
        // at finds the new row by name, which can only succeed after the list has reloaded.
        row(list, at(list, name)).performClick();
        Activity detail = started();
        assertTrue(detail instanceof StudentManageDetailActivity);
        assertTrue(eventually(() -> AppRunner.texts(detail).contains(name)));
        String shown = AppRunner.texts(detail);
        // In 2/20节 the 2 is the progress typed above, and the 20 is not entered by this test. The
        // teacher picked as 赵敏 is shown as 赵老师.
        assertTrue(shown, shown.contains(name) && shown.contains("女") && shown.contains("少儿街舞") && shown.contains("赵老师")
                && shown.contains("2/20节") && shown.contains("待排课") && shown.contains("周末班") && shown.contains("未使用优惠"));
        // The star section stays hidden until the student is made a star.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_star).getVisibility());

        detail.findViewById(R.id.btn_up_star).performClick();
        Activity star = started();
        assertTrue(star instanceof UpStarStudentActivity);
        type(star, R.id.et_intro, "街舞比赛一等奖");
        // The album's first row is the add tile, and pick answers it with two colours.
        row(star.findViewById(R.id.rv_album), 0).findViewById(R.id.ll_add).performClick();
        pick(Color.MAGENTA, Color.BLUE);
        assertEquals("已设为明星学员", tapToast(star.findViewById(R.id.btn_save)));
        // the detail heard update_student with its id
        assertTrue(eventually(() -> detail.findViewById(R.id.ll_star).getVisibility() == View.VISIBLE));
        assertTrue(AppRunner.texts(detail).contains("街舞比赛一等奖"));
        // After the star save, the album lists uploaded file URLs.
        assertTrue(listed(detail.findViewById(R.id.rv_album)).contains("http://api.service.example/files/"));
        AppRunner.shot(detail, "manage-student-detail");

        titleRight(detail, R.id.title_detail);
        Activity edit = started();
        // The edit screen shows the star section and has the intro already filled in.
        assertTrue(eventually(() -> edit.findViewById(R.id.ll_star_student).getVisibility() == View.VISIBLE));
        assertEquals("街舞比赛一等奖", text(edit, R.id.et_intro));
        type(edit, R.id.et_mark, "周日班");
        assertEquals("保存成功", tapToast(edit.findViewById(R.id.tv_save)));
        assertTrue(eventually(() -> AppRunner.texts(detail).contains("周日班")));
    }

    @Test
    public void filterSearchMessageAndDeleteSeveral() throws Exception {
        Activity students = entry(signIn(), R.id.ll_me_student_manage);
        RecyclerView list = students.findViewById(R.id.rv_student);
        assertTrue(eventually(() -> listed(list).contains("陈小红")));
        // Row 0 of the teacher filter is 全部教师. Choosing 李静 keeps 张小明 in the list and drops 陈小红.
        students.findViewById(R.id.ll_teacher).performClick();
        AppRunner.idle(300);
        RecyclerView teachers = dialog(students).getDialog().findViewById(R.id.rv_filter);
        int li = at(teachers, "李静");
        assertEquals("全部教师", text(row(teachers, 0), R.id.tv_filter));
        row(teachers, li).performClick();
        assertEquals("李静", text(students, R.id.tv_filter_teacher));
        assertTrue(eventually(() -> listed(list).contains("张小明") && !listed(list).contains("陈小红")));

        students.findViewById(R.id.ll_search).performClick();
        Activity search = started();
        assertTrue(search instanceof SearchStudentActivity);
        search(search, "刘洋");
        RecyclerView found = search.findViewById(R.id.rv_list);
        assertTrue(eventually(() -> listed(found).contains("刘洋")));
        // Checks the first result's choose box. The message screen then reports one chosen and
        // names the store as sender, and send stays disabled until a message is typed.
        row(found, 0).findViewById(R.id.rl_choose).performClick();
        search.findViewById(R.id.tv_send_message).performClick();
        Activity message = started();
        assertTrue(message instanceof SendMessageActivity);
        assertEquals("已选1人", text(message, R.id.tv_receive_name));
        assertEquals("思进艺术中心(万达校区)", text(message, R.id.tv_send_name));
        assertFalse(message.findViewById(R.id.btn_send).isEnabled());
        type(message, R.id.et_message, "本周六停课一次");
        assertEquals("发送成功", tapToast(message.findViewById(R.id.btn_send)));
        assertTrue(message.isFinishing());

        String prefix = "删" + System.currentTimeMillis() % 100000;
        // Both students share one MID and one phone, and both adds still succeed. The search
        // screen opened above stays open and is reused for the prefix query.
        for (String name : new String[]{prefix + "甲", prefix + "乙"}) {
            titleRight(students, R.id.title_student_manage);
            Activity add = started();
            type(add, R.id.et_real_name, name);
            type(add, R.id.et_mid, "SJ100006");
            type(add, R.id.et_phone, "13600000002");
            add.findViewById(R.id.item_choose_course).performClick();
            choose(add, "钢琴启蒙课");
            add.findViewById(R.id.item_teacher).performClick();
            choose(add, "李静");
            assertEquals("学员已添加", tapToast(add.findViewById(R.id.tv_save)));
        }
        search(search, prefix);
        assertTrue(eventually(() -> found.getAdapter().getItemCount() == 2));
        // All-choose followed by delete asks to delete 2 students, matching the two just added.
        search.findViewById(R.id.tv_all_choose).performClick();
        search.findViewById(R.id.tv_delete).performClick();
        AppRunner.idle(300);
        DialogFragment sure = dialog(search);
        assertTrue(texts(sure).contains("确定删除2位学员吗?"));
        assertEquals("删除成功", tapToast(find(sure, R.id.tv_right)));
        assertTrue(eventually(() -> listed(found).equals("[]")));

        // Status row 1 sets 待排课 while the teacher filter stays 李静, which leaves the list empty.
        // Resetting the teacher to row 0 keeps the status and shows 王一诺 but not 张小明.
        students.findViewById(R.id.ll_status).performClick();
        AppRunner.idle(300);
        RecyclerView statuses = dialog(students).getDialog().findViewById(R.id.rv_status);
        row(statuses, 1).performClick();
        assertEquals("待排课", text(students, R.id.tv_filter_status));
        assertEquals("李静", text(students, R.id.tv_filter_teacher));
        assertTrue(eventually(() -> listed(list).equals("[]")));
        students.findViewById(R.id.ll_teacher).performClick();
        AppRunner.idle(300);
        row(dialog(students).getDialog().findViewById(R.id.rv_filter), 0).performClick();
        assertEquals("待排课", text(students, R.id.tv_filter_status));
        assertTrue(eventually(() -> listed(list).contains("王一诺") && !listed(list).contains("张小明")));
        // a student without an account of the app cannot be messaged
        row(list, at(list, "王一诺")).findViewById(R.id.rl_choose).performClick();
        students.findViewById(R.id.tv_send_message).performClick();
        Activity unregistered = started();
        assertEquals("已选1人", text(unregistered, R.id.tv_receive_name));
        type(unregistered, R.id.et_message, "明天试课");
        // Sending to that student is refused because the student has no registered account.
        assertEquals("所选学员尚未注册账号", tapToast(unregistered.findViewById(R.id.btn_send)));
    }

    @Test
    public void signInRecordAndAddStudentQrCode() throws Exception {
        Activity students = entry(signIn(), R.id.ll_me_student_manage);
        RecyclerView list = students.findViewById(R.id.rv_student);
        row(list, at(list, "刘洋")).performClick();
        Activity detail = started();
        assertTrue(eventually(() -> AppRunner.texts(detail).contains("钢琴启蒙一班")));
        detail.findViewById(R.id.item_sign_detail).performClick();
        Activity signs = started();
        assertTrue(signs instanceof StudentSignDetailActivity);
        // The sign-in screen gets student id 43 for 刘洋 and lists more than one item.
        assertEquals("43", signs.getIntent().getStringExtra("student_id"));
        assertTrue(eventually(() -> AppRunner.texts(signs).contains("钢琴启蒙课")));
        assertTrue(((RecyclerView) signs.findViewById(R.id.rv_sign_detail)).getAdapter().getItemCount() > 1);
        AppRunner.shot(signs, "manage-student-signs");

        // The QR screen is opened directly with store id 11 rather than from the student screens.
        Activity qr = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), GenerateAddStudentQRCodeActivity.class).putExtra("stores_id", "11"));
        // Generation stays disabled until both a course and a teacher are picked, and the teacher
        // picker refuses while no course is chosen.
        assertFalse(qr.findViewById(R.id.btn_generate_qr_code).isEnabled());
        qr.findViewById(R.id.item_choose_teacher).performClick();
        assertEquals("请选择课程", toast());
        qr.findViewById(R.id.item_choose_course).performClick();
        choose(qr, "钢琴启蒙课");
        qr.findViewById(R.id.item_choose_teacher).performClick();
        choose(qr, "李静");
        assertTrue(qr.findViewById(R.id.btn_generate_qr_code).isEnabled());
        // Generating opens the code screen with a file URL and the course name, and finishes the
        // QR screen.
        qr.findViewById(R.id.btn_generate_qr_code).performClick();
        Activity code = started();
        assertTrue(code instanceof ShowQRCodeActivity);
        assertTrue(code.getIntent().getStringExtra("url").startsWith("http://api.service.example/files/"));
        assertEquals("钢琴启蒙课", code.getIntent().getStringExtra("course_name"));
        assertTrue(qr.isFinishing());
        AppRunner.shot(code, "manage-student-qr");
    }

    /** Picks the row showing the name in the list dialog (CommonListDialog) and confirms. */
    private static void choose(Activity a, String name) throws Exception {
        // at() gives the row index for the name. Callers must first tap the item that opens the
        // picker.
        AppRunner.idle(300);
        DialogFragment d = dialog(a);
        RecyclerView rows = d.getDialog().findViewById(R.id.rv_list);
        row(rows, at(rows, name)).performClick();
        tap(d, R.id.ll_confirm);
    }

    /**
     * Callers check the results through eventually.
     */
    private static void search(Activity search, String text) throws Exception {
        type(search, R.id.et_search, text);
        search.findViewById(R.id.tv_search).performClick();
    }
}
