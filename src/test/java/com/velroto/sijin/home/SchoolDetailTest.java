/*
 * Tests the school detail page reached by tapping the first row of the home list, and what it
 * leads to: album, call confirmation, map route, favourite toggle, more teachers, students and
 * courses, and course search. openSchool is package-private and is how the other tests in this
 * package get in; it waits until the page's container is visible. Hand-offs to the phone and to
 * AMap's web navigation are checked through the intents Robolectric records, not through opened
 * apps. Favourite state is read before toggling and toggled back at the end.
 */
package com.velroto.sijin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A school's page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SchoolDetailTest {

    @Before
    public void freshInstall() throws Exception {
        Steps.fresh();
    }

    /** The first school of the home list (思进艺术中心), opened as a person taps it, once its data has come. */
    static Activity openSchool() throws Exception {
        // The home list is taken as loaded by Steps.home(); the idle after the container shows
        // gives the page's lists time to fill before callers read texts.
        View home = Steps.home().getView();
        Steps.tapRow(home.findViewById(R.id.rv_home), 0);
        Activity school = Steps.next();
        Steps.until("the school", () -> school.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        AppRunner.idle(300);
        return school;
    }

    /**
     * Item count of the RecyclerView with the given view id; list is a resource id, not a list.
     */
    private static int count(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void theSchoolPageShowsItsData() throws Exception {
        Activity school = openSchool();
        String texts = AppRunner.texts(school);
        // stores_id 11 is the same school id that the course page's go-to-school button passes.
        assertEquals("11", school.getIntent().getStringExtra("stores_id"));
        assertTrue(texts, texts.contains("营业时间: 09:00-21:00"));
        assertTrue(texts, texts.contains("免费停车") && texts.contains("小班教学")); // its info and its tags
        assertEquals(View.VISIBLE, school.findViewById(R.id.ll_more_coupon).getVisibility());
        assertTrue(texts, texts.contains("明星教师 | 更多 > | 李静老师") && texts.contains("明星学员 | 更多 > | 张小明"));
        // Position in the joined texts stands for position on screen, so the piano course with its
        // price must appear before the dance course.
        assertTrue(texts, texts.indexOf("钢琴启蒙课 | ¥2880.00") < texts.indexOf("少儿街舞 | ¥1980.00")); // hot courses: most sold first
        assertTrue(!texts.contains("创意美术")); // not on sale
        assertEquals(View.VISIBLE, school.findViewById(R.id.tv_evaluation_header).getVisibility());
        boolean replied = false;
        // Replies are looked for in the adapter data via getReply_desc, so a reply in a row that
        // is not laid out still counts.
        for (Object e : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) school.findViewById(R.id.rv_school_detail)).getAdapter()).getData()) {
            replied |= "感谢您的认可！".equals(((com.velroto.sijin.home.javabean.EvaluationBean) e).getReply_desc());
        }
        assertTrue(replied);

        // one album page a picture type, with its count; a page opens its pictures, then another type's
        ViewPager pics = school.findViewById(R.id.vp_pic);
        // Three album pages, one for each picture type.
        assertEquals(3, pics.getAdapter().getCount());
        View page = (View) pics.getAdapter().instantiateItem(pics, 0);
        // The page's own count label is parsed and kept as the size the picture list must reach
        // once opened; a label that is not a number throws here.
        int shown = Integer.parseInt(((TextView) page.findViewById(R.id.tv_pic_num)).getText().toString());
        page.performClick();
        Activity album = Steps.next();
        Steps.until("the pictures", () -> count(album, R.id.rv_pics) == shown);
        // The album opens on the type of the tapped page, whose tab text comes first in the joined
        // texts.
        assertTrue(AppRunner.texts(album).startsWith("校区环境"));
        // Tab 1 switches to another type; only at least one picture is required there, since no
        // count label is read for it.
        Steps.tapRow(album.findViewById(R.id.rv_tab), 1);
        Steps.until("the teaching pictures", () -> AppRunner.texts(album).startsWith("教学风采"));
        assertTrue(count(album, R.id.rv_pics) >= 1);
    }

    @Test
    public void callAndTheAddressOnTheMapHandOverToThePhoneAndAMap() throws Exception {
        Activity school = openSchool();
        school.findViewById(R.id.ll_call).performClick();
        AppRunner.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String phone = ((TextView) dialog.findViewById(R.id.tv_tip_title)).getText().toString();
        // The number in the dialog title must be digits and dashes only, and the dial intent must
        // carry exactly that number after tel:.
        assertTrue(phone, phone.matches("[0-9-]+"));
        dialog.findViewById(R.id.tv_right).performClick();
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        school.findViewById(R.id.ll_address).performClick();
        Activity map = Steps.next();
        assertTrue(AppRunner.texts(map).contains("思进艺术中心(万达校区)"));
        map.findViewById(R.id.btn_view_route).performClick();
        // no map app here: the web map, to the school's position
        Intent route = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Only the start of the URL is pinned, up to the destination's coordinates; the parameters
        // after them are not checked.
        assertTrue(route.getDataString(), route.getDataString().startsWith("https://uri.amap.com/navigation?to=116.316,39.9834,"));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesAndIsKept() throws Exception {
        Activity school = openSchool();
        school.findViewById(R.id.ll_collection).performClick();
        // Logged out, the favourite tap opens the login screen without changing any state.
        assertTrue(Steps.next() instanceof LoginActivity);

        AppRunner.loginAs(AppRunner.STUDENT, 1);
        // After loginAs the school is opened anew from home, so the page is built for the
        // logged-in user.
        school = openSchool();
        View star = school.findViewById(R.id.iv_collection);
        // The starting state is read instead of assumed, and the expected toast is chosen from it.
        boolean was = star.isSelected();
        school.findViewById(R.id.ll_collection).performClick();
        Steps.until("the answer", () -> star.isSelected() != was);
        assertEquals(was ? "已取消收藏" : "收藏成功", Steps.toast());
        // Reopening from home shows that the state was stored, not only drawn on the old page.
        Activity again = openSchool();
        assertEquals(!was, again.findViewById(R.id.iv_collection).isSelected());
        again.findViewById(R.id.ll_collection).performClick();
        Steps.until("the answer", () -> again.findViewById(R.id.iv_collection).isSelected() == was);
    }

    /**
     * Names of the courses in one level tab's adapter, in adapter order, each followed by a
     * semicolon; tab.getView() must not be null when this is called.
     */
    private static String courseNames(Activity screen, com.velroto.sijin.home.fragment.SchoolCourseFragment tab) {
        StringBuilder out = new StringBuilder();
        for (Object c : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) tab.getView().findViewById(R.id.rv_list)).getAdapter()).getData()) {
            out.append(((com.velroto.sijin.me.organization.javabean.CourseManageBean) c).getName()).append(';');
        }
        return out.toString();
    }

    @Test
    public void moreTeachersStudentsAndCoursesByLevel() throws Exception {
        Activity school = openSchool();
        school.findViewById(R.id.tv_more_teacher).performClick();
        Activity teachers = Steps.next();
        Steps.until("the teachers", () -> AppRunner.texts(teachers).contains("李静老师"));
        school.findViewById(R.id.tv_more_student).performClick();
        Activity students = Steps.next();
        Steps.until("the star students", () -> AppRunner.texts(students).contains("张小明"));
        assertTrue(!AppRunner.texts(students).contains("刘洋")); // not a star

        // courses on sale, by level: 全部, 初级, 中级, 高级
        school.findViewById(R.id.tv_more_course).performClick();
        Activity courses = Steps.next();
        // One SchoolCourseFragment per level tab, in tab order, so index 2 is the third tab.
        java.util.List<com.velroto.sijin.home.fragment.SchoolCourseFragment> tabs = Steps.fragments(courses, com.velroto.sijin.home.fragment.SchoolCourseFragment.class);
        // Matching the joined names also pins the order: piano before dance, with nothing between
        // them.
        Steps.until("all courses on sale", () -> courseNames(courses, tabs.get(0)).contains("钢琴启蒙课;少儿街舞;"));
        assertTrue(!courseNames(courses, tabs.get(0)).contains("创意美术"));
        Steps.tapRow(courses.findViewById(R.id.rv_tab), 2);
        assertEquals(2, ((ViewPager) courses.findViewById(R.id.vp_course)).getCurrentItem());
        // Waits for the third tab's view to exist and its refresh layout to stop opening, so its
        // load is over; AppRunner.settle then lets the list update before it is read.
        Steps.until("the middle level", () -> tabs.get(2).getView() != null
                && !((com.scwang.smart.refresh.layout.SmartRefreshLayout) tabs.get(2).getView().findViewById(R.id.srl_list)).getState().isOpening);
        AppRunner.settle();
        assertTrue(!courseNames(courses, tabs.get(2)).contains("钢琴启蒙课")); // 初级

        courses.findViewById(R.id.ll_search).performClick();
        Activity search = Steps.next();
        ((TextView) search.findViewById(R.id.et_search)).setText("街舞");
        search.findViewById(R.id.tv_search).performClick();
        Steps.until("the dance course", () -> AppRunner.texts(search).contains("少儿街舞"));
        assertTrue(!AppRunner.texts(search).contains("钢琴启蒙课"));
    }
}
