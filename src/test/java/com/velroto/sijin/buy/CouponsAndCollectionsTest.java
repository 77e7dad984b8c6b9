/*
 * Covers two student screens reached from the Me tab. The coupon list is opened after confirmOrder
 * has collected course 21's coupons. A coupon bound to one course opens CouponCourseListActivity
 * listing just that course, while a coupon for a whole school opens the page of store 12. The
 * collections test collects course 23 and school 13 through collect(). It then removes each from
 * its tab on the collections screen and checks that its row is gone.
 */
package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.home.javabean.HomeListBean;
import com.velroto.sijin.me.organization.CouponCourseListActivity;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 7 and 8: my coupons with what each applies to, and my collections of courses and schools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponsAndCollectionsTest {
    private Activity main;

    @Before
    public void signIn() throws Exception {
        startServer();
        grantPermissions();
        main = Ui.login(STUDENT, 1);
    }

    @Test
    public void myCouponsLeadToTheirCoursesOrTheirSchool() throws Exception {
        // a coupon for one course, received on the course's page (if not received before)
        BuyCourseTest.confirmOrder(main, "21", true).finish();
        Ui.meTab(main);
        main.findViewById(R.id.ll_me_coupon).performClick();
        Activity coupons = Ui.next(3000);
        RecyclerView list = Ui.loaded(coupons.findViewById(R.id.rv_card));
        shot(coupons, "my-coupons");
        // Rows are found by title through Ui.row over the list's beans rather than by position, so
        // the order the server returns them in does not matter.
        Ui.tap(list, Ui.row(list, CouponManageBean.class, c -> c.getTitle().equals("钢琴课立减200")), R.id.ll_look_all_course);
        Activity courses = Ui.next(3000);
        assertTrue(courses instanceof CouponCourseListActivity);
        RecyclerView applies = Ui.loaded(courses.findViewById(R.id.rv_coupon_course));
        assertEquals(1, applies.getAdapter().getItemCount());
        assertEquals("钢琴启蒙课", Ui.text(applies.findViewHolderForAdapterPosition(0).itemView, R.id.tv_course_name));
        // a coupon for all courses of a school leads to the school
        Ui.tap(list, Ui.row(list, CouponManageBean.class, c -> c.getTitle().equals("新人券50元")), R.id.ll_look_all_course);
        Activity school = Ui.next(3000);
        assertTrue(school instanceof SchoolDetailActivity);
        // The school is identified by the stores_id extra that the coupon row put on the Intent.
        assertEquals("12", school.getIntent().getStringExtra("stores_id"));
    }

    /** Taps collect on a detail screen until it shows collected (it may have been collected before). */
    static void collect(Activity detail) throws InterruptedException {
        View icon = detail.findViewById(R.id.iv_collection);
        // A selected icon means the item was collected earlier; it is uncollected first, so the
        // following tap must produce the 收藏成功 toast rather than a removal.
        if (icon.isSelected()) {
            detail.findViewById(R.id.ll_collection).performClick();
            assertTrue(Ui.until(5000, () -> !icon.isSelected()));
        }
        detail.findViewById(R.id.ll_collection).performClick();
        assertTrue(Ui.toasted("收藏成功"));
        assertTrue(icon.isSelected());
    }

    @Test
    public void collectACourseAndASchoolThenUnfavouriteThemFromMyCollections() throws Exception {
        CourseDetailActivity.start(main, "23");
        Activity course = Ui.next(3000);
        assertTrue(Ui.until(8000, () -> course.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE));
        collect(course);
        SchoolDetailActivity.start(main, "13");
        Activity school = Ui.next(3000);
        assertTrue(Ui.until(8000, () -> school.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE));
        collect(school);

        Ui.meTab(main);
        main.findViewById(R.id.ll_me_collection).performClick();
        Activity mine = Ui.next(3000);
        RecyclerView courses = Ui.loaded(Ui.page(mine, R.id.vp_collection, 0));
        shot(mine, "my-collections");
        Ui.tap(courses, Ui.row(courses, CourseManageBean.class, c -> c.getId().equals("23")), R.id.fl_collection);
        assertTrue(Ui.toasted("已取消收藏"));
        // Ui.row gives -1 when no row matches, so the uncollected course has left the list.
        assertEquals(-1, Ui.row(courses, CourseManageBean.class, c -> c.getId().equals("23")));

        // The tab strip is a RecyclerView; tapping its row 1 moves the pager to page 1, the
        // schools.
        Ui.tap(mine.findViewById(R.id.tab_layout).findViewById(R.id.rv_tab), 1, 0);
        RecyclerView schools = Ui.loaded(Ui.page(mine, R.id.vp_collection, 1));
        // School rows are HomeListBean items matched on stores_id, whereas course rows were
        // CourseManageBean items matched on id.
        Ui.tap(schools, Ui.row(schools, HomeListBean.class, s -> s.getStores_id().equals("13")), R.id.fl_collection);
        assertTrue(Ui.toasted("已取消收藏"));
        assertEquals(-1, Ui.row(schools, HomeListBean.class, s -> s.getStores_id().equals("13")));
    }
}
