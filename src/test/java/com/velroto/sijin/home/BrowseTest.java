/*
 * Tests browsing schools from the home screen: a category's list, its fallback to all schools, and
 * the two search screens. Before each test a fresh install is set up. tapCategory clicks a row of
 * the home category list and returns the screen it starts. Lists are compared through Steps.ids as
 * ids each followed by a semicolon. Steps.until polls them, since the rows arrive from the server.
 */
package com.velroto.sijin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's schools and the two searches. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void freshInstall() throws Exception {
        // Runs before every test so that no state carries over.
        Steps.fresh();
    }

    private static Activity tapCategory(int position) throws Exception {
        View home = Steps.home().getView();
        // Steps.home() gives the home fragment, and its category list is clicked by row position.
        Steps.tapRow(home.findViewById(R.id.rv_home_type), position);
        return Steps.next();
    }

    @Test
    public void aCategoryListsItsSchools() throws Exception {
        Activity type = tapCategory(0); // 艺术: its children 钢琴, 舞蹈, 美术 count too
        RecyclerView list = type.findViewById(R.id.rv_list);
        // Only school 11 matches, although the category has children.
        Steps.until("the art schools", () -> Steps.ids(list).equals("11;"));
        assertTrue(AppRunner.texts(type).startsWith("艺术"));
    }

    @Test
    public void aCategoryWithoutSchoolsSaysSoAndListsAll() throws Exception {
        Activity type = tapCategory(3); // 体育: no school
        RecyclerView list = type.findViewById(R.id.rv_list);
        // "11;12;13;".split(";") gives 3 parts, because the trailing empty part is dropped.
        Steps.until("all schools", () -> Steps.ids(list).split(";").length == 3);
        assertTrue(AppRunner.texts(type).contains("暂无该分类的校区，为您推荐全部校区"));
        // the sort still works on the fallback, over all schools
        type.findViewById(R.id.ll_filter2).performClick();
        AppRunner.idle(300);
        // The sort options are shown in a popup window, found as the latest one the application
        // shadow saw.
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Steps.tapRow(popup.findViewById(R.id.rv_normal_filter), 2); // 销量
        // The order must move away from the plain id order, and Steps.bySales must confirm the new
        // order.
        Steps.until("by sales", () -> !Steps.ids(list).equals("11;12;13;") && Steps.bySales(list));
    }

    @Test
    public void searchFindsSchoolsWithTheirMatchingCourses() throws Exception {
        View home = Steps.home().getView();
        home.findViewById(R.id.ll_search).performClick();
        Activity search = Steps.next();
        ((TextView) search.findViewById(R.id.et_search)).setText("钢琴");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.rv_school_search);
        Steps.until("the piano school", () -> Steps.ids(list).equals("11;"));
        // Lets the course list nested in the first row lay out before it is read.
        AppRunner.idle(300);
        // The first school row holds its own list of matching courses.
        RecyclerView courses = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_course);
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(1, courses.getAdapter().getItemCount());
        Steps.tapRow(courses, 0);
        // Clicking the course opens a screen whose intent carries the course id as a string.
        assertEquals("21", Steps.next().getIntent().getStringExtra("courseId"));
        // a school by its name (the bar says 搜索校区、课程)
        ((TextView) search.findViewById(R.id.et_search)).setText("小桔灯");
        search.findViewById(R.id.tv_search).performClick();
        // The same search field also matches a school by its name.
        Steps.until("the school by its name", () -> Steps.ids(list).equals("13;"));
    }

    @Test
    public void theTwoTabSearchListsSchoolsAndCourses() throws Exception {
        // nothing opens it: through its own start, from the main screen
        HomeSearchActivity.start(Steps.home().getActivity(), 0, 0);
        Activity search = Steps.next();
        ((TextView) search.findViewById(R.id.et_search)).setText("少儿");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView schools = search.findViewById(R.id.rv_school_search), courses = search.findViewById(R.id.rv_course_search);
        // Waits until both adapters hold two items, because the two lists load separately.
        Steps.until("both lists", () -> schools.getAdapter().getItemCount() == 2 && courses.getAdapter().getItemCount() == 2);
        assertEquals("11;13;", Steps.ids(schools));
        // The second tab shows the course list and hides the school list.
        Steps.tapRow(search.findViewById(R.id.rv_tab), 1);
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(View.GONE, schools.getVisibility());
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(search), AppRunner.texts(search).contains("少儿街舞"));
        Steps.tapRow(courses, 1);
        // The second course row opens the detail screen with its own id.
        assertEquals("25", Steps.next().getIntent().getStringExtra("courseId"));
    }
}
