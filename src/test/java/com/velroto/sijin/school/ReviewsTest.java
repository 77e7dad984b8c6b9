/*
 * Tests the art store's review screen, with a pending tab 0 and a replied tab 1, and the reply
 * screen opened from a pending row. It follows one seeded order, held in ORDER. The order is found
 * in the pending list, answered first in the course block and then in the school block through
 * reply, and checked to move to the replied tab. rows and has read a tab's adapter data through
 * the pager's fragment, so that fragment's view must already exist.
 */
package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.EvaluationBean;
import com.velroto.sijin.me.organization.ReplyEvaluationActivity;
import com.velroto.sijin.me.organization.adapter.SchoolEvaluationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Reviews: pending and replied, the school's replies to a course review and to the school review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    /** The seed's review of 陈小红's dance order, not yet answered by the school. */
    private static final String ORDER = "74";

    private static SchoolEvaluationAdapter rows(ViewPager pager, int tab) {
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_list);
        return (SchoolEvaluationAdapter) list.getAdapter();
    }

    /**
     * Matches by order id rather than position, since the list order is whatever the server
     * returns.
     */
    private static boolean has(ViewPager pager, int tab) {
        List<EvaluationBean> data = rows(pager, tab).getData();
        return data.stream().anyMatch(e -> ORDER.equals(e.getOrder_id()));
    }

    /** Taps a block's reply button twice: it opens the box, the text is typed, it sends. */
    private static void reply(Activity screen, int block, String text) throws Exception {
        // The same tv_reply button first reveals the edit box and relabels itself, then sends on
        // the second tap.
        View box = screen.findViewById(block);
        TextView button = box.findViewById(R.id.tv_reply);
        button.performClick();
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_edit).getVisibility());
        assertEquals("确定回复", button.getText().toString());
        ((TextView) box.findViewById(R.id.et_reply)).setText(text);
        button.performClick();
        // The button disappearing and the field becoming disabled are the signs the reply was
        // saved and is now read-only.
        Hub.until("the reply shown", () -> button.getVisibility() == View.GONE);
        assertEquals(text, ((TextView) box.findViewById(R.id.et_reply)).getText().toString());
        assertFalse(box.findViewById(R.id.et_reply).isEnabled());
    }

    @Test
    public void replyToTheCourseReviewThenTheSchoolReview() throws Exception {
        Activity reviews = Hub.open(Hub.page(Hub.me(Hub.SCHOOL), Hub.ART).findViewById(R.id.ll_me_evaluation));
        ViewPager pager = reviews.findViewById(R.id.vp_evaluation);
        Hub.until("the pending review", () -> has(pager, 0));
        for (EvaluationBean e : rows(pager, 0).getData()) {
            // Every row in the pending tab must carry is_reply 0.
            assertEquals(0, e.getIs_reply());
        }
        RecyclerView pending = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_list);
        int at = 0;
        // The wait above guarantees ORDER is in the data, so the scan stops at its row.
        while (!ORDER.equals(rows(pager, 0).getData().get(at).getOrder_id())) {
            at++;
        }
        Activity reply = Hub.open(Hub.row(pending, at));
        assertTrue(reply instanceof ReplyEvaluationActivity);
        assertEquals(ORDER, reply.getIntent().getStringExtra("order_id"));
        Hub.until("the review", () -> reply.findViewById(R.id.sv_container).getVisibility() == View.VISIBLE);
        String texts = AppRunner.texts(reply);
        assertTrue(texts, texts.contains("少儿街舞 | 教师: ") && texts.contains("动作编排有趣。") && texts.contains("上课时间灵活。"));

        // an empty reply sends nothing: the box stays open
        View school = reply.findViewById(R.id.ll_reply_school);
        // Two taps with nothing typed: the first opens the box, the second tries to send.
        school.findViewById(R.id.tv_reply).performClick();
        school.findViewById(R.id.tv_reply).performClick();
        AppRunner.idle(500);
        // The field stays enabled, which means no reply was accepted.
        assertTrue(school.findViewById(R.id.et_reply).isEnabled());

        // The data reference is kept so the reload after the course reply can be detected by
        // identity.
        Object before = rows(pager, 0).getData();
        reply(reply, R.id.ll_reply_course, "谢谢，我们会继续打磨课程。");
        // the school's own review is still unanswered: the review stays pending
        Hub.until("the pending list again", () -> rows(pager, 0).getData() != before);
        assertTrue(has(pager, 0));
        reply(reply, R.id.ll_reply_school, "欢迎常来校区。");
        // update_my_order reloads both tabs: now it is among the replied ones, with the school's reply
        Hub.until("the review to move", () -> !has(pager, 0));
        pager.setCurrentItem(1, false);
        Hub.until("the replied review", () -> has(pager, 1));
        // The replied row's reply_desc holds the school block's text, not the course reply.
        EvaluationBean replied = rows(pager, 1).getData().stream().filter(e -> ORDER.equals(e.getOrder_id())).findFirst().get();
        assertEquals(1, replied.getIs_reply());
        assertEquals("欢迎常来校区。", replied.getReply_desc());
    }
}
