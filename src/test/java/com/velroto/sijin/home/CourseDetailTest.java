/*
 * Exercises a course page reached from the first school in the home list: its data, evaluations,
 * picture viewer, link back to the school, phone call, favourite toggle and coupon receiving.
 * openCourse taps a hot-course row and waits for the bottom bar before anything is read. The
 * coupon helpers look inside the fragment tagged more_coupon, find a coupon by title in its
 * adapter data and click the receive button in that row's view. One test takes a logged-out user
 * through login with a new phone number, then receives coupons from both the school and a course.
 */
package com.velroto.sijin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.guide.Person;
import com.velroto.sijin.home.javabean.GetCouponBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A course's page, receiving coupons, complaints. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Before
    public void freshInstall() throws Exception {
        Steps.fresh();
    }

    /** The school page's first hot course (钢琴启蒙课, the most sold), once its data has come. */
    private static Activity openCourse(Activity school) throws Exception {
        // Row 0 of the hot courses; SchoolDetailTest checks that these are listed most sold first.
        Steps.tapRow(school.findViewById(R.id.rv_hot_course), 0);
        Activity course = Steps.next();
        // The bottom bar turning visible is taken as the sign that the course data has arrived.
        Steps.until("the course", () -> course.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        AppRunner.idle(300);
        return course;
    }

    @Test
    public void theCoursePageShowsItsDataTeachersEvaluationsAndPictures() throws Exception {
        Activity course = openCourse(SchoolDetailTest.openSchool());
        // Here the id extra is named courseId, while the complaint screen uses id and the school
        // page stores_id.
        assertEquals("21", course.getIntent().getStringExtra("courseId"));
        String texts = AppRunner.texts(course);
        assertTrue(texts, texts.contains("钢琴启蒙课") && texts.contains("钢琴启蒙") && texts.contains("已售:36"));
        assertTrue(texts, texts.contains("45分钟/节") && texts.contains("共24节") && texts.contains("12个月") && texts.contains("班级人数:6人"));
        assertTrue(texts, texts.contains("体验课价格: ") && texts.contains("单次体验时长: 30分钟"));
        assertTrue(texts, texts.contains("思进艺术中心(万达校区)") && texts.contains("李静老师"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.ll_more_coupon).getVisibility());
        boolean evaluated = false;
        // Evaluations are looked for in the adapter's data rather than on screen, so a row that is
        // not laid out still counts; each item is cast to EvaluationBean.
        for (Object e : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) course.findViewById(R.id.rv_course_detail)).getAdapter()).getData()) {
            evaluated |= "孩子很喜欢。".equals(((com.velroto.sijin.home.javabean.EvaluationBean) e).getDescription());
        }
        assertTrue(evaluated);

        // its picture, full screen
        ViewPager banner = course.findViewById(R.id.asvp_detail);
        // The counter reads current page over total; 1/1 matches the single URL in picList below.
        assertEquals("1/1", ((TextView) course.findViewById(R.id.tv_page_num)).getText().toString());
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Activity pictures = Steps.next();
        // toString of the list extra gives the bracketed form, so this pins both the count and the
        // one URL.
        assertEquals("[http://api.service.example/files/seed-course-21a.png]", pictures.getIntent().getStringArrayListExtra("picList").toString());
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.vp_pic)).getAdapter().getCount());

        // the school it belongs to, and a call to it
        course.findViewById(R.id.btn_go_school).performClick();
        // The school opened from the course carries stores_id 11, the school the course was opened
        // from.
        assertEquals("11", Steps.next().getIntent().getStringExtra("stores_id"));
        course.findViewById(R.id.ll_call).performClick();
        AppRunner.idle(300);
        // The call button first shows a dialog; only clicking its tv_right side starts the dial
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded instead of opening a
        // dialler.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:010-62345678", dial.getDataString());
    }

    @Test
    public void favouriteACourseIsKept() throws Exception {
        AppRunner.loginAs(AppRunner.STUDENT, 1);
        Activity course = openCourse(SchoolDetailTest.openSchool());
        View star = course.findViewById(R.id.iv_collection);
        // The starting state is read instead of assumed, so the test holds whether or not the
        // course is already a favourite, and the expected toast is picked from it.
        boolean was = star.isSelected();
        course.findViewById(R.id.ll_collection).performClick();
        Steps.until("the answer", () -> star.isSelected() != was);
        assertEquals(was ? "已取消收藏" : "收藏成功", Steps.toast());
        // Opening the course again from the home list loads it anew, which shows the new state was
        // kept and not only drawn on the old screen.
        Activity again = openCourse(SchoolDetailTest.openSchool());
        assertEquals(!was, again.findViewById(R.id.iv_collection).isSelected());
        // Toggling once more brings the favourite back to the state read at the start.
        again.findViewById(R.id.ll_collection).performClick();
        Steps.until("the answer", () -> again.findViewById(R.id.iv_collection).isSelected() == was);
    }

    private static RecyclerView coupons(Activity screen) throws Exception {
        // The coupon list lives in a fragment tagged more_coupon; idling first lets the fragment
        // transaction run so that getView() is not null.
        AppRunner.idle(300);
        View dialog = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("more_coupon").getView();
        RecyclerView list = dialog.findViewById(R.id.rv_coupon);
        // Waits until at least one coupon is loaded; a screen offering none would never meet this
        // condition.
        Steps.until("the coupons", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Linear search by title through the adapter's data, returning the first match or null; the
     * tests use null to assert that a coupon is not offered.
     */
    private static GetCouponBean coupon(RecyclerView list, String title) {
        for (Object c : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (title.equals(((GetCouponBean) c).getTitle())) {
                return (GetCouponBean) c;
            }
        }
        return null;
    }

    /**
     * Unlike coupon(), this clicks a view, so the row is scrolled to and laid out first, because
     * findViewHolderForAdapterPosition returns null for a row with no view. A title not in the
     * list does nothing.
     */
    private static void receive(RecyclerView list, String title) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(((GetCouponBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(i)).getTitle())) {
                list.scrollToPosition(i);
                AppRunner.idle(100);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_get_coupon).performClick();
                return;
            }
        }
    }

    @Test
    public void receiveACouponAfterLoggingInFromTheSchoolAndTheCourse() throws Exception {
        Activity school = SchoolDetailTest.openSchool();
        school.findViewById(R.id.ll_more_coupon).performClick();
        RecyclerView list = coupons(school);
        String title = "钢琴课立减200"; // for 钢琴启蒙课 only
        // isReceived() is true before the user takes the coupon and false after a successful
        // receive, as the waits below show, so true here means it can still be taken.
        assertTrue(coupon(list, title).isReceived());
        receive(list, title);
        // logged out: the login screen; a new phone becomes a new student
        Activity login = Steps.next();
        assertTrue(login instanceof LoginActivity);
        // The current milliseconds minus their first five digits follow 139; with a 13-digit count
        // that is 8 digits, an 11-digit phone number that changes on each run, so a new student is
        // created.
        String phone = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
        // Logs in by code as a student on the login screen that the receive tap opened; that
        // screen finishing returns to the school page.
        Person.codeLogin(login, R.id.ll_student, phone);
        assertTrue(login.isFinishing()); // back to the school

        school.findViewById(R.id.ll_more_coupon).performClick();
        // The coupon dialog is opened again after login so its list is read anew for the logged-in
        // user.
        RecyclerView again = coupons(school);
        receive(again, title);
        Steps.until("the coupon received", () -> coupon(again, title) != null && !coupon(again, title).isReceived());
        assertEquals("领取成功", Steps.toast());

        // from a course: the coupons it may use; one of them received there
        Steps.tapRow(school.findViewById(R.id.rv_hot_course), 1); // 少儿街舞: not that coupon's course
        Activity dance = Steps.next();
        Steps.until("the course", () -> dance.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        dance.findViewById(R.id.ll_more_coupon).performClick();
        RecyclerView its = coupons(dance);
        // A course page offers only coupons usable for that course: the piano-only coupon is
        // missing here, while the any-course one is offered.
        assertTrue(coupon(its, title) == null);
        String anyCourse = "满1000减100";
        assertTrue(coupon(its, anyCourse).isReceived());
        receive(its, anyCourse);
        Steps.until("the coupon received", () -> coupon(its, anyCourse) != null && !coupon(its, anyCourse).isReceived());
        assertEquals("领取成功", Steps.toast());
        AppRunner.idle(300);
        // Once received, the row shows a validity label right after the coupon title.
        assertTrue(Steps.texts(its).contains(anyCourse + " | 有效期:"));
    }
}
