/*
 * A signed-in student opens order 177 from the to-evaluate tab, lowers the course and teacher
 * ratings, writes the three comments and submits, after which the order leaves that tab. The
 * evaluation is then found under my evaluations and opened to check the saved stars. It is edited
 * once and reopened through EditEvaluationActivity.start to check that editing is no longer
 * offered. Course 22's detail page then shows the resulting star count.
 */
package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.student.EditEvaluationActivity;
import com.velroto.sijin.me.student.javabean.MyEvaluationBean;
import com.velroto.sijin.me.student.javabean.OrderListBean;
import com.velroto.sijin.utils.component.StarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 6: evaluating a paid course (three ratings, three texts), then viewing and editing it from my evaluations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluationTest {

    /**
     * Reads how many stars a StarLayout currently shows; used for both the editable and the
     * display layouts.
     */
    static int stars(Activity a, int id) {
        return ((StarLayout) a.findViewById(id)).getStarNum();
    }

    @Test
    public void writeViewAndEditAnEvaluation() throws Exception {
        startServer();
        grantPermissions();
        Activity main = Ui.login(STUDENT, 1);
        Ui.meTab(main);
        main.findViewById(R.id.ll_me_order).performClick();
        Activity orders = Ui.next(3000);
        Ui.tap(orders.findViewById(R.id.ctl_order).findViewById(R.id.rv_tab), 2, 0);
        RecyclerView toEvaluate = Ui.loaded(Ui.page(orders, R.id.vp_order, 2));
        Ui.tap(toEvaluate, Ui.row(toEvaluate, OrderListBean.class, o -> o.getOrder_id().equals("177")), R.id.tv_evaluation);

        Activity write = Ui.next(3000);
        assertTrue(write instanceof EditEvaluationActivity);
        assertEquals("少儿街舞", Ui.text(write, R.id.tv_course_name));
        // The course rating starts at 5. Tapping child 2 sets it to 3, and child 3 of the teacher
        // layout sets 4, which the view screen checks later.
        assertEquals(5, stars(write, R.id.star_layout_course_edit));
        Ui.tap(write.findViewById(R.id.star_layout_course_edit), 2, 0);
        Ui.tap(write.findViewById(R.id.star_layout_teacher_edit), 3, 0);
        ((TextView) write.findViewById(R.id.et_course_comment)).setText("节奏感练得不错");
        ((TextView) write.findViewById(R.id.et_teacher_comment)).setText("赵老师很耐心");
        ((TextView) write.findViewById(R.id.et_school_comment)).setText("场地宽敞");
        shot(write, "evaluation-write");
        write.findViewById(R.id.tv_comment).performClick();
        assertTrue(Ui.toasted("评价成功"));
        // Submitting closes the writing screen, so the tab behind it is checked next.
        assertTrue(write.isFinishing());
        // the order is evaluated: gone from the tab
        assertTrue(Ui.until(5000, () -> Ui.row(toEvaluate, OrderListBean.class, o -> o.getOrder_id().equals("177")) < 0));

        // my evaluations: the school's side of it, then the whole of it
        Ui.meTab(main);
        main.findViewById(R.id.ll_me_evaluation).performClick();
        Activity mine = Ui.next(3000);
        RecyclerView list = Ui.loaded(mine.findViewById(R.id.rv_list));
        // The score of 5 belongs to a rating left unchanged here, since the course and teacher
        // were set to 3 and 4.
        int row = Ui.row(list, MyEvaluationBean.class, e -> e.getOrder_id().equals("177") && e.getDescription().equals("场地宽敞") && e.getScore() == 5);
        assertTrue(row >= 0);
        assertTrue(Ui.row(list, MyEvaluationBean.class, e -> e.getOrder_id().equals("71")) >= 0); // the one the school replied to, too
        Ui.tap(list, row, 0);
        Activity view = Ui.next(3000);
        assertTrue(Ui.until(5000, () -> Ui.text(view, R.id.et_course_comment).equals("节奏感练得不错")));
        assertEquals(3, stars(view, R.id.start_layout_course_show));
        assertEquals(4, stars(view, R.id.start_layout_teacher_show));
        // tv_comment, the submit button, stays hidden while viewing until iv_edit_course starts an
        // edit.
        assertEquals(View.GONE, view.findViewById(R.id.tv_comment).getVisibility());
        shot(view, "evaluation-view");

        // edited once, it can no longer be edited
        view.findViewById(R.id.iv_edit_course).performClick();
        assertTrue(view.findViewById(R.id.et_course_comment).isEnabled());
        // Child 0 sets the course rating to 1 star.
        Ui.tap(view.findViewById(R.id.star_layout_course_edit), 0, 0);
        ((TextView) view.findViewById(R.id.et_course_comment)).setText("孩子每周都盼着上课");
        view.findViewById(R.id.tv_comment).performClick();
        assertTrue(Ui.toasted("评价成功"));
        EditEvaluationActivity.start(main, "11", "177");
        Activity edited = Ui.next(3000);
        assertTrue(Ui.until(5000, () -> Ui.text(edited, R.id.et_course_comment).equals("孩子每周都盼着上课")));
        assertEquals(View.GONE, edited.findViewById(R.id.iv_edit_course).getVisibility());
        // the course's score follows its reviews: the other student's 4 stars and this 1
        CourseDetailActivity.start(main, "22");
        Activity course = Ui.next(3000);
        // star_layout may not be inflated yet, so the null check comes before reading it; (4 + 1)
        // / 2 = 2.5, shown as 3 stars.
        assertTrue(Ui.until(5000, () -> course.findViewById(R.id.star_layout) != null && stars(course, R.id.star_layout) == 3));
    }
}
