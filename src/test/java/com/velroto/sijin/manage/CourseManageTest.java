/*
 * Drives the course screens of the signed-in seed school through School's helpers: adding a full
 * course with a trial and fixed times, previewing, saving and editing it; reading the list by
 * status, searching, closing and reopening a course; and the form's checks in the order it makes
 * them. Child screens such as the text editor and the time picker finish with a result that
 * handBack passes to the screen that started them. Saved courses are found again through
 * SearchActivity, and the course list left open is checked for its reload.
 */
package com.velroto.sijin.manage;

import static com.velroto.sijin.manage.School.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.organization.AddCourseActivity;
import com.velroto.sijin.me.organization.EditTextActivity;
import com.velroto.sijin.me.organization.ScheduleTimeActivity;
import com.velroto.sijin.me.organization.SearchActivity;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Courses of a store: the list by status, search, closing and opening, detail; adding, previewing and editing a course. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseManageTest {

    /**
     * Builds a complete course, checks the preview, saves it, then edits the price and confirms
     * both the search results and the open course list show the change.
     */
    @Test
    public void addCourseWithTrialAndFixedTimesPreviewAndSave() throws Exception {
        Activity main = signIn();
        Activity courses = entry(main, R.id.ll_me_lesson_manage);
        titleRight(courses, R.id.title_lesson_manage);
        Activity add = started();
        assertTrue(add instanceof AddCourseActivity);

        add.findViewById(R.id.rl_upload).performClick();
        pick(Color.RED);
        // The time suffix keeps the name unique from run to run, so the later search finds this
        // course alone; a clock ending in 12345 gives 尤克里里12345.
        String name = "尤克里里" + System.currentTimeMillis() % 100000;
        type(add, R.id.et_course_name, name + "入门");
        type(add, R.id.et_course_short_name, name);
        type(add, R.id.et_course_price, "980");
        type(add, R.id.et_course_duration, "45");
        type(add, R.id.et_course_number, "12");
        type(add, R.id.et_student_num, "6");
        type(add, R.id.et_course_term, "3");
        write(add, R.id.item_course_detail, "四弦入门，弹唱十首儿歌");
        write(add, R.id.item_need_know, "自备乐器");
        // Row 0 of the course album holds the add button; the two picked pictures join the album.
        row(add.findViewById(R.id.rv_course_album), 0).findViewById(R.id.ll_add).performClick();
        pick(Color.GREEN, Color.YELLOW);

        add.findViewById(R.id.item_course_level).performClick();
        AppRunner.idle(300);
        DialogFragment level = dialog(add);
        // Wheel row 1 is the level the screen then shows as 中级.
        wheel(level, R.id.wheelView1, 1);
        tap(level, R.id.ll_confirm);
        assertTrue(AppRunner.texts(add).contains("中级"));

        // Tapping the trial switch turns the trial on and lets its price, length and times be
        // filled.
        add.findViewById(R.id.ll_can_experience).performClick();
        type(add, R.id.et_experience_price, "39");
        type(add, R.id.et_experience_duration, "30");
        add.findViewById(R.id.ll_experience_time).performClick();
        Activity trial = started();
        // For the trial the two wheels are the start and end hours, shown as 09:00~11:00.
        addHour(trial, 9, 11);
        titleRight(trial, R.id.title_choose_time);
        handBack(trial, add);

        add.findViewById(R.id.ll_fixed_open).performClick();
        add.findViewById(R.id.ll_fixed_time).performClick();
        Activity fixed = started();
        // The fixed-time screen gets the 45 minutes typed as the lesson length, so a start of
        // 10:30 becomes 10:30~11:15.
        assertEquals(45, fixed.getIntent().getIntExtra("duration", 0));
        addHour(fixed, 10, 30);
        titleRight(fixed, R.id.title_choose_time);
        handBack(fixed, add);
        String shown = AppRunner.texts(add);
        assertTrue(shown, shown.contains("09:00~11:00") && shown.contains("10:30~11:15"));

        // The title bar's right word opens a preview of the course, not yet saved, in
        // CourseDetailActivity.
        titleRight(add, R.id.title_add_course);
        Activity preview = started();
        assertTrue(preview instanceof CourseDetailActivity);
        assertTrue(AppRunner.texts(preview).contains(name));
        shot(add, "manage-course-add");

        // tapToast clears old toasts first, so this is the toast of the submit alone, shown after
        // the server answered.
        assertEquals("课程已添加", tapToast(add.findViewById(R.id.btn_submit)));
        assertTrue(add.isFinishing());

        // what was saved: the edit screen loads it back
        Activity found = search(courses, name);
        View row = row(found.findViewById(R.id.rv_list), 0);
        assertEquals("¥980.00", text(row, R.id.tv_course_price));
        row.findViewById(R.id.tv_edit).performClick();
        Activity edit = started();
        // The edit screen fills its fields from the server, so the name is waited for; it cannot
        // be changed when editing.
        assertTrue(eventually(() -> text(edit, R.id.et_course_name).equals(name + "入门")));
        assertFalse(edit.findViewById(R.id.et_course_name).isEnabled());
        assertTrue(AppRunner.texts(edit).contains("中级"));
        RecyclerView album = edit.findViewById(R.id.rv_course_album);
        // The second album entry is a server file URL, so the picked picture was uploaded rather
        // than kept as a local path.
        assertTrue(((String) ((BaseQuickAdapter<?, ?>) album.getAdapter()).getData().get(1)).startsWith("http://api.service.example/files/"));
        type(edit, R.id.et_course_price, "990");
        assertEquals("保存成功", tapToast(edit.findViewById(R.id.btn_submit)));
        assertTrue(edit.isFinishing());
        // A new search reloads from the server, so the new price shows it was saved.
        assertEquals("¥990.00", text(row(search(courses, name).findViewById(R.id.rv_list), 0), R.id.tv_course_price));

        // the list left open heard update_course and loaded again
        assertTrue(eventually(() -> listed(page(courses, R.id.vp_course, 0, R.id.rv_list)).contains(name)));
    }

    /**
     * Reads the third-status page, then closes and reopens one course from the search results and
     * opens its detail.
     */
    @Test
    public void listByStatusSearchCloseOpenAndDetail() throws Exception {
        Activity main = signIn();
        Activity courses = entry(main, R.id.ll_me_lesson_manage);
        ViewPager pages = courses.findViewById(R.id.vp_course);
        // Page 3 is selected before its list is fetched, so that page's list can load its data.
        pages.setCurrentItem(3);
        RecyclerView failed = page(courses, R.id.vp_course, 3, R.id.rv_list);
        assertTrue(eventually(() -> listed(failed).contains("美术")));
        shot(courses, "manage-course-list");
        String names = "";
        for (Object c : ((BaseQuickAdapter<?, ?>) failed.getAdapter()).getData()) {
            names += ((CourseManageBean) c).getShort_name() + ((CourseManageBean) c).getStatus() + " ";
        }
        // Each course adds its short name and status followed by a space; the page should hold 美术
        // with status 3 and no course of status 1 or 2.
        assertTrue(names, names.contains("美术3") && !names.contains("1 ") && !names.contains("2 "));

        Activity found = search(courses, "街舞");
        RecyclerView list = found.findViewById(R.id.rv_list);
        View row = row(list, 0);
        assertEquals("街舞", text(row, R.id.tv_course_name));
        assertEquals("已开课", text(row, R.id.tv_course_status));
        // Closing asks first in a tip dialog whose right button confirms.
        row.findViewById(R.id.tv_delete_close).performClick();
        AppRunner.idle(300);
        DialogFragment tip = dialog(found);
        assertTrue(texts(tip).contains("街舞将会关闭"));
        tap(tip, R.id.tv_right);
        // The row is looked up again each time, because the list rebinds after the server answers.
        assertTrue(eventually(() -> text(row(list, 0), R.id.tv_course_status).equals("已关课")));
        row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open_course).getVisibility());
        row.findViewById(R.id.tv_open_course).performClick();
        AppRunner.idle(300);
        tap(dialog(found), R.id.tv_right);
        assertTrue(eventually(() -> text(row(list, 0), R.id.tv_course_status).equals("已开课")));

        // Tapping the picture opens the detail, which loads the course's full name.
        row(list, 0).findViewById(R.id.iv_course).performClick();
        Activity detail = started();
        assertTrue(detail instanceof CourseDetailActivity);
        assertTrue(eventually(() -> AppRunner.texts(detail).contains("少儿街舞")));
    }

    /**
     * Submits an incomplete form step by step, each toast naming the next missing or wrong field,
     * then checks time clashes on the fixed-time screen and a trial period that ends when it
     * starts.
     */
    @Test
    public void courseFormChecksAndTimeConflicts() throws Exception {
        Activity main = signIn();
        titleRight(entry(main, R.id.ll_me_lesson_manage), R.id.title_lesson_manage);
        Activity add = started();
        // With nothing filled the form stops at the required fields.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写必填项", toast());

        add.findViewById(R.id.item_course_detail).performClick();
        Activity edit = started();
        type(edit, R.id.et_edit, "课程详情");
        // The confirm button is enabled for the text 课程详情 as well as for other text.
        assertTrue(edit.findViewById(R.id.btn_confirm).isEnabled());
        type(edit, R.id.et_edit, "小班授课");
        assertTrue(edit.findViewById(R.id.btn_confirm).isEnabled());
        edit.findViewById(R.id.btn_confirm).performClick();
        handBack(edit, add);
        write(add, R.id.item_need_know, "自备乐器");
        type(add, R.id.et_course_name, "长笛入门");
        type(add, R.id.et_course_short_name, "长笛");
        type(add, R.id.et_course_price, "0.5");
        type(add, R.id.et_course_duration, "45");
        type(add, R.id.et_course_number, "12");
        type(add, R.id.et_student_num, "6");
        // A term of 0 months is refused before the price is looked at.
        type(add, R.id.et_course_term, "0");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("课程有效期不得小于1个月", toast());
        type(add, R.id.et_course_term, "3");
        add.findViewById(R.id.btn_submit).performClick();
        // 0.5 is below the one yuan minimum.
        assertEquals("价格不能低于1元", toast());
        type(add, R.id.et_course_price, "880");
        // With the trial on but its fields empty, the form asks for the trial; tapping again at
        // 389 turns it off.
        add.findViewById(R.id.ll_can_experience).performClick();
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写体验课信息", toast());
        add.findViewById(R.id.ll_can_experience).performClick();
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择开班方式", toast());
        add.findViewById(R.id.ll_fixed_open).performClick();
        // Fixed opening needs times; switching to full opening at 395 drops that need, leaving
        // only the cover missing.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写上课时间", toast());
        add.findViewById(R.id.ll_full_open).performClick();
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传课程封面", toast());

        // a fixed time closer to another than the lesson's length is refused
        type(add, R.id.et_course_duration, "");
        // Without a lesson length the fixed-time screen is not opened and a toast asks for the
        // length.
        add.findViewById(R.id.ll_fixed_open).performClick();
        add.findViewById(R.id.ll_fixed_time).performClick();
        assertEquals("请填写正确的课时", toast());
        type(add, R.id.et_course_duration, "45");
        add.findViewById(R.id.ll_fixed_time).performClick();
        Activity fixed = started();
        addHour(fixed, 10, 0);
        addHour(fixed, 10, 30);
        // With 45 minute lessons 10:00 runs to 10:45, so 10:30 falls inside it and a conflict
        // dialog appears; only the first time stays in the list.
        assertTrue(texts(dialog(fixed)).contains("与10:00~10:45的上课时间冲突"));
        // an edited time takes the old one's place and does not clash with it
        RecyclerView times = fixed.findViewById(R.id.rv_time);
        // Editing the only time to 10:15 replaces it, so it is not checked against its own old
        // value and the list holds just 10:15~11:00.
        row(times, 0).findViewById(R.id.ll_edit_hour).performClick();
        AppRunner.idle(300);
        DialogFragment editTime = dialog(fixed);
        wheel(editTime, R.id.wheelView1, 10);
        wheel(editTime, R.id.wheelView2, 15);
        tap(editTime, R.id.ll_confirm);
        assertEquals("[\"10:15~11:00\"]", listed(times));
        // a trial period must end after it starts
        add.findViewById(R.id.ll_can_experience).performClick();
        add.findViewById(R.id.ll_experience_time).performClick();
        Activity trial = started();
        RecyclerView hours = trial.findViewById(R.id.rv_time);
        ((BaseQuickAdapter<?, ?>) hours.getAdapter()).getFooterLayout().getChildAt(0).performClick();
        AppRunner.idle(300);
        DialogFragment picker = dialog(trial);
        // Start and end both at 12 give an empty period, which the picker refuses.
        wheel(picker, R.id.wheelView1, 12);
        wheel(picker, R.id.wheelView2, 12);
        tap(picker, R.id.ll_confirm);
        assertEquals("结束时间须晚于开始时间", toast());
    }

    /** Types into EditTextActivity opened by the item, confirms, and hands the text back. */
    private static void write(Activity add, int item, String text) throws Exception {
        // The screen opened must be EditTextActivity, and its result goes back to the form through
        // handBack.
        add.findViewById(item).performClick();
        Activity edit = started();
        assertTrue(edit instanceof EditTextActivity);
        type(edit, R.id.et_edit, text);
        edit.findViewById(R.id.btn_confirm).performClick();
        handBack(edit, add);
    }

    /** Adds one time on the first weekday of ScheduleTimeActivity through its picker (trial: from-to hours; fixed: hour and minute). */
    private static void addHour(Activity times, int first, int second) throws Exception {
        // The footer's first child is the add button; the picker's two wheels mean start and end
        // hours for a trial and hour and minute for fixed times.
        assertTrue(times instanceof ScheduleTimeActivity);
        RecyclerView hours = times.findViewById(R.id.rv_time);
        ((BaseQuickAdapter<?, ?>) hours.getAdapter()).getFooterLayout().getChildAt(0).performClick();
        AppRunner.idle(300);
        DialogFragment picker = dialog(times);
        wheel(picker, R.id.wheelView1, first);
        wheel(picker, R.id.wheelView2, second);
        tap(picker, R.id.ll_confirm);
    }

    /**
     * Returns the search screen once its results contain the text, so callers read rows that are
     * already loaded.
     */
    private static Activity search(Activity from, String text) throws Exception {
        from.findViewById(R.id.ll_search).performClick();
        Activity search = started();
        assertTrue(search instanceof SearchActivity);
        type(search, R.id.et_search, text);
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(eventually(() -> listed(search.findViewById(R.id.rv_list)).contains(text)));
        return search;
    }

    /**
     * Keeps a screenshot of the screen under that name through AppRunner.
     */
    static void shot(Activity a, String name) throws Exception {
        AppRunner.shot(a, name);
    }
}
