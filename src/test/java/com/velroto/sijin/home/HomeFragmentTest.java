package com.velroto.sijin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.guide.BaseWebActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.home.adapter.HomeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The home tab: what loads after AMap's answer, the ads, the filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void freshInstall() throws Exception {
        Steps.fresh();
    }

    @Test
    public void homeFillsFromTheSeedAfterTheLocationGivesNoFix() throws Exception {
        HomeFragment home = Steps.home();
        View view = home.getView();
        // the location was asked for; AMap here has no cell or wifi data and answers with an error code,
        // so the city stays unknown and the list goes out without a position (no distances)
        assertTrue(home.mlocationClient != null);
        assertEquals("定位中", ((TextView) view.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView list = view.findViewById(R.id.rv_home);
        assertEquals("11;12;13;", Steps.ids(list));
        String texts = Steps.texts(view);
        assertTrue(texts, texts.contains("艺术 | 文化 | 语言 | 体育"));
        assertTrue(texts, texts.contains("小班教学 | 名师授课"));
        assertEquals(3, ((ViewPager) view.findViewById(R.id.vp_home)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) view.findViewById(R.id.ll_points)).getChildCount());
        assertTrue(view.findViewById(R.id.iv_ad1).hasOnClickListeners() && view.findViewById(R.id.iv_ad2).hasOnClickListeners());

        // pull to refresh: a new location attempt, then the list again; load more: the three are all there is
        SmartRefreshLayout srl = view.findViewById(R.id.srl_home);
        Object firstClient = home.mlocationClient;
        srl.autoRefresh(0);
        Steps.until("the refresh to end", () -> srl.getState() == RefreshState.None && home.mlocationClient != firstClient);
        assertEquals(3, ((HomeAdapter) list.getAdapter()).getData().size());
        assertTrue(Steps.texts(view).contains("No More Data"));
    }

    /** Taps banner page i as a person does once the pager shows it. */
    private static Activity tapBanner(View home, int page) throws Exception {
        ViewPager pager = home.findViewById(R.id.vp_home);
        pager.setCurrentItem(page, false);
        AppRunner.idle(200);
        ViewGroup shown = (ViewGroup) pager.getAdapter().instantiateItem(pager, page);
        shown.getChildAt(0).performClick();
        return Steps.next();
    }

    @Test
    public void adsOpenTheirCourseSchoolPageOrTheAwardCentre() throws Exception {
        View home = Steps.home().getView();
        Activity course = tapBanner(home, 0);
        assertEquals("21", course.getIntent().getStringExtra("courseId"));
        Activity school = tapBanner(home, 1);
        assertEquals("11", school.getIntent().getStringExtra("stores_id"));
        home.findViewById(R.id.iv_ad1).performClick();
        assertEquals("12", Steps.next().getIntent().getStringExtra("stores_id"));
        home.findViewById(R.id.iv_ad2).performClick();
        Activity web = Steps.next();
        assertTrue(web instanceof BaseWebActivity);
        assertEquals("用户协议", web.getIntent().getStringExtra("title"));
        assertEquals("http://www.edu-portal.example/User/useragreement.html", web.getIntent().getStringExtra("url"));
        // the award centre: logged out it asks to log in
        Activity login = tapBanner(home, 2);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        AppRunner.idle(1100); // LoginActivity lets the next "log in first" through only after its 1 s timer
    }

    @Test
    public void theAwardAdOpensTheCentreForAStudentAndNothingForATeacher() throws Exception {
        AppRunner.loginAs(AppRunner.TEACHER, 2);
        View home = Steps.home().getView();
        assertNull(tapBanner(home, 2));
        AppRunner.loginAs(AppRunner.STUDENT, 1);
        home = Steps.home().getView();
        assertTrue(tapBanner(home, 2) instanceof AwardCenterActivity);
    }

    /** The filter's drop-down, as shown under the filter bar. */
    private static View openFilter(View home, int column) throws Exception {
        home.findViewById(column == 0 ? R.id.ll_filter1 : R.id.ll_filter2).performClick();
        AppRunner.idle(300);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void filterByCategoryAndSortReloadsTheList() throws Exception {
        View home = Steps.home().getView();
        RecyclerView list = home.findViewById(R.id.rv_home);
        View popup = openFilter(home, 0);
        RecyclerView main = popup.findViewById(R.id.rv_filter_type), sub = popup.findViewById(R.id.rv_filter_type_sub);
        Steps.until("the category tree", () -> main.getAdapter().getItemCount() == 5);
        Steps.tapRow(main, 3); // 语言
        Steps.tapRow(sub, 1); // 少儿英语
        Steps.until("the English schools", () -> Steps.ids(list).equals("13;"));
        assertEquals("少儿英语", ((TextView) home.findViewById(R.id.tv_filter1)).getText().toString());

        popup = openFilter(home, 0);
        RecyclerView main2 = popup.findViewById(R.id.rv_filter_type), sub2 = popup.findViewById(R.id.rv_filter_type_sub);
        Steps.tapRow(main2, 0);
        Steps.tapRow(sub2, 0); // 全部
        Steps.until("all schools", () -> Steps.ids(list).split(";").length == 3);
        popup = openFilter(home, 1);
        Steps.tapRow(popup.findViewById(R.id.rv_normal_filter), 2); // 销量: most sold first
        Steps.until("by sales", () -> !Steps.ids(list).equals("11;12;13;") && Steps.bySales(list));
        popup = openFilter(home, 1);
        Steps.tapRow(popup.findViewById(R.id.rv_normal_filter), 1); // 好评: best average score first
        Steps.until("by score", () -> Steps.ids(list).startsWith("12;")); // 书法学堂: its one course has 5 stars
        assertEquals("好评", ((TextView) home.findViewById(R.id.tv_filter2)).getText().toString());
        popup = openFilter(home, 1);
        Steps.tapRow(popup.findViewById(R.id.rv_normal_filter), 3); // 距离: without a position the server keeps its own order
        Steps.until("by distance", () -> Steps.ids(list).equals("11;12;13;"));
    }
}
