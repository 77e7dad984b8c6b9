/*
 * Tests a store's teacher management. It adds a teacher through every sub-screen, then checks the
 * list row, detail, timetable link and edit, and deletes teachers singly and in bulk. fillRequired
 * walks the add form through its required fields, including the refusals for missing ID card
 * photos and sex, and leaves the form ready to save. Each test names its teachers with a millis
 * suffix, so the rows it adds can be found and deleted apart from seeded ones like 李静.
 */
package com.velroto.sijin.manage;

import static com.velroto.sijin.manage.School.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.AddSchoolTagActivity;
import com.velroto.sijin.me.organization.AddTeacherActivity;
import com.velroto.sijin.me.organization.ChooseTeacherCourseActivity;
import com.velroto.sijin.me.organization.SearchTeacherManageActivity;
import com.velroto.sijin.me.organization.TeacherManageDetailActivity;
import com.velroto.sijin.me.teacher.CourseTimeTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Teachers of a store: adding and editing one, its detail and timetable, search, deleting several. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherManageTest {

    @Test
    public void addTeacherWithCoursesSkillsAndAlbumThenDetailAndEdit() throws Exception {
        Activity teachers = entry(signIn(), R.id.ll_me_teacher_manage);
        // For example, millis ending in 42817 gives 吴42817.
        String name = "吴" + System.currentTimeMillis() % 100000;
        titleRight(teachers, R.id.title_teacher);
        Activity add = started();
        fillRequired(add, name);
        add.findViewById(R.id.item_level).performClick();
        AppRunner.idle(300);
        DialogFragment level = dialog(add);
        // Level wheel row 1 is chosen; the list row later labels it 明星教师.
        wheel(level, R.id.wheelView1, 1);
        tap(level, R.id.ll_confirm);

        add.findViewById(R.id.item_course).performClick();
        Activity choose = started();
        assertTrue(choose instanceof ChooseTeacherCourseActivity);
        RecyclerView courses = choose.findViewById(R.id.rv_course);
        // Tapping the 钢琴启蒙 row chooses it, and then its price field gets 300. Saving hands back
        // one chosen course, shown as 已选择1门课程.
        int piano = at(courses, "钢琴启蒙");
        row(courses, piano).performClick();
        type(row(courses, piano), R.id.et_course_teacher_price, "300");
        titleRight(choose, R.id.title_choose_course);
        handBack(choose, add);
        assertTrue(AppRunner.texts(add).contains("已选择1门课程"));

        add.findViewById(R.id.ll_skills).performClick();
        Activity skills = started();
        assertTrue(skills instanceof AddSchoolTagActivity);
        type(skills, R.id.et_add_tag, "指弹");
        // Two added tags make the counter read 2/5.
        skills.findViewById(R.id.tv_add).performClick();
        type(skills, R.id.et_add_tag, "乐理");
        skills.findViewById(R.id.tv_add).performClick();
        assertEquals("2/5", text(skills, R.id.tv_tag_count));
        titleRight(skills, R.id.title_add_tag);
        handBack(skills, add);

        type(add, R.id.et_teacher_intro, "吉他专业毕业");
        // The album's first row is the add tile, answered with a cyan image.
        row(add.findViewById(R.id.rv_teacher_album), 0).findViewById(R.id.ll_add).performClick();
        pick(Color.CYAN);
        AppRunner.shot(add, "manage-teacher-add");
        assertEquals("教师已添加", tapToast(add.findViewById(R.id.btn_save)));
        assertTrue(add.isFinishing());
        // the list heard update_teacher and loaded again
        RecyclerView list = teachers.findViewById(R.id.rv_teacher);
        int at = at(list, name);
        // The row index is looked up once and reused for the star label and the tap.
        assertEquals("明星教师", text(row(list, at), R.id.tv_teacher_star));
        row(list, at).performClick();
        Activity detail = started();
        assertTrue(detail instanceof TeacherManageDetailActivity);
        assertTrue(eventually(() -> AppRunner.texts(detail).contains(name)));
        String shown = AppRunner.texts(detail);
        // 男 comes from the sex picker that fillRequired confirms at its initial value.
        assertTrue(shown, shown.contains(name) && shown.contains("吉他专业毕业") && shown.contains("明星教师") && shown.contains("男"));
        String detailData = listed(detail.findViewById(R.id.rv_skills)) + listed(detail.findViewById(R.id.rv_courses));
        // The course line carries the 300 typed as the teacher's price; the 2880.00 figure is not
        // entered by this test.
        assertTrue(detailData, detailData.contains("指弹") && detailData.contains("钢琴启蒙课     300元    2880.00元"));
        AppRunner.shot(detail, "manage-teacher-detail");
        detail.findViewById(R.id.btn_go_time_table).performClick();
        Activity timetable = started();
        assertTrue(timetable instanceof CourseTimeTableActivity);
        // The timetable receives the teacher's name as an extra.
        assertEquals(name, timetable.getIntent().getStringExtra("teacher_name"));

        titleRight(detail, R.id.title_detail);
        Activity edit = started();
        assertTrue(eventually(() -> text(edit, R.id.et_real_name).equals(name)));
        type(edit, R.id.et_teacher_position, "吉他主教");
        assertEquals("保存成功", tapToast(edit.findViewById(R.id.btn_save)));
        // the detail heard update_teacher with its id and loaded again
        assertTrue(eventually(() -> AppRunner.texts(detail).contains("吉他主教")));
    }

    @Test
    public void searchAndDeleteSeveralTeachers() throws Exception {
        Activity teachers = entry(signIn(), R.id.ll_me_teacher_manage);
        String prefix = "删" + System.currentTimeMillis() % 100000;
        for (String name : new String[]{prefix + "甲", prefix + "乙"}) {
            titleRight(teachers, R.id.title_teacher);
            Activity add = started();
            fillRequired(add, name);
            assertEquals("教师已添加", tapToast(add.findViewById(R.id.btn_save)));
        }

        // a teacher with a running class stays
        RecyclerView list = teachers.findViewById(R.id.rv_teacher);
        // Checking 李静 shows the delete button, and the confirm dialog counts one teacher.
        // Confirming is refused because 李静 still has an unfinished class.
        int li = at(list, "李静");
        row(list, li).findViewById(R.id.rl_choose).performClick();
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.tv_delete).getVisibility());
        teachers.findViewById(R.id.tv_delete).performClick();
        AppRunner.idle(300);
        DialogFragment tip = dialog(teachers);
        assertTrue(texts(tip).contains("确定删除1位教师吗?"));
        assertEquals("李静还有未结班的班级，不能删除", tapToast(find(tip, R.id.tv_right)));
        // A second tap unchecks 李静, so delete with nothing chosen asks for a teacher instead.
        row(list, li).findViewById(R.id.rl_choose).performClick();
        teachers.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择教师", toast());

        teachers.findViewById(R.id.ll_search).performClick();
        Activity search = started();
        assertTrue(search instanceof SearchTeacherManageActivity);
        type(search, R.id.et_search, prefix);
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.rv_teacher);
        assertTrue(eventually(() -> found.getAdapter().getItemCount() == 2));
        // Row 0 is checked before all-choose, and the confirm still counts 2, so all-choose ends
        // with both rows chosen.
        row(found, 0).findViewById(R.id.rl_choose).performClick();
        search.findViewById(R.id.tv_all_choose).performClick();
        search.findViewById(R.id.tv_delete).performClick();
        AppRunner.idle(300);
        DialogFragment sure = dialog(search);
        assertTrue(texts(sure).contains("确定删除2位教师吗?"));
        assertEquals("删除成功", tapToast(find(sure, R.id.tv_right)));
        assertTrue(eventually(() -> listed(found).equals("[]")));
        // the manage list heard update_teacher
        assertTrue(eventually(() -> !listed(list).contains(prefix) && listed(list).contains("李静")));
    }

    /** The fields AddTeacherActivity requires: names, phone, ID card number and both its photos, sex, position. */
    private static void fillRequired(Activity add, String name) throws Exception {
        // Save is tried twice in order: first it is refused for the ID card photos, then, after
        // both photos are picked, for the sex. The sex dialog is then confirmed at its initial
        // choice.
        assertTrue(add instanceof AddTeacherActivity);
        type(add, R.id.et_real_name, name);
        type(add, R.id.et_nick_name, name + "老师");
        // 139 plus the first eight digits of nanoTime makes an eleven-digit number, e.g.
        // 1234567890123 gives 13912345678.
        type(add, R.id.et_phone, "139" + String.valueOf(System.nanoTime()).substring(0, 8));
        type(add, R.id.et_id_card, "110101199202021234");
        type(add, R.id.et_teacher_position, "吉他教师");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传身份证照片", toast());
        add.findViewById(R.id.iv_idcard_front).performClick();
        pick(Color.LTGRAY);
        add.findViewById(R.id.iv_idcard_back).performClick();
        pick(Color.DKGRAY);
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择性别", toast());
        add.findViewById(R.id.item_sex).performClick();
        AppRunner.idle(300);
        tap(dialog(add), R.id.ll_confirm);
    }
}
