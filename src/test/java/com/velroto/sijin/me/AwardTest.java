/*
 * Checks the award centre of a signed-in student: the totals, copying and saving the invite, a
 * withdrawal and its effect on the totals, then the record, detail, team and ranking lists. amount
 * parses a shown figure, and open taps an entry and returns the activity that tap starts. shown
 * combines open with a wait for an expected text, so each list is read only after that text
 * appears.
 */
package com.velroto.sijin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.PathUtils;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.guide.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.math.BigDecimal;

/** The award centre: its figures, inviting, withdrawing and the records, details, team and ranking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AwardTest {

    /**
     * Strips everything but digits and dots before parsing, so 86.50元 becomes 86.50.
     */
    static BigDecimal amount(Activity a, int id) {
        return new BigDecimal(Person.text(a, id).replaceAll("[^0-9.]", ""));
    }

    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Callers use what AppRunner.next(1000) returns after the click as the opened screen.
        return AppRunner.next(1000);
    }

    /** The texts of the list behind that entry, once it shows the expected one. */
    static String shown(Activity from, int id, String expected) throws Exception {
        // Person.await gets the check with 10000, and the texts are read again after it returns.
        Activity list = open(from, id);
        Person.await(() -> AppRunner.texts(list).contains(expected), 10000);
        return AppRunner.texts(list);
    }

    @Test
    public void figuresInviteWithdrawAndTheLists() throws Exception {
        Person.start();
        Activity main = AppRunner.loginAs(AppRunner.STUDENT, 1);
        // Opens the third tab before the award entry on main is tapped.
        main.findViewById(R.id.ll_main_tab3).performClick();
        AppRunner.idle(800);
        Activity centre = open(main, R.id.ll_award);
        assertTrue(centre instanceof AwardCenterActivity);
        assertTrue(Person.await(() -> Person.text(centre, R.id.tv_award_amount).length() > 0, 10000));
        AppRunner.shot(centre, "award-centre");
        BigDecimal total = amount(centre, R.id.tv_award_amount), left = amount(centre, R.id.tv_can_out_amount), out = amount(centre, R.id.tv_outed_amount);
        // The total must equal what is left plus what was withdrawn, e.g. 86 = 76 + 10, and be at
        // least 86.
        assertEquals(total, left.add(out));
        assertTrue(total.compareTo(new BigDecimal("86")) >= 0);
        assertTrue(AppRunner.texts(centre).contains("邀请码:SJ100001"));

        Activity invite = open(centre, R.id.ll_invite);
        invite.findViewById(R.id.tv_copy_invite_url).performClick();
        Person.toastIs(Person.string(R.string.copy_success));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("invite?code=SJ100001"));
        invite.findViewById(R.id.tv_save).performClick();
        Person.toastIs(Person.string(R.string.save_success));
        // Saving the invite leaves exactly one file in the external pictures folder.
        assertEquals(1, new File(PathUtils.getExternalPicturesPath()).list().length);

        Activity withdraw = open(centre, R.id.ll_out);
        assertEquals("剩余提现金额" + left.toPlainString() + "元", Person.text(withdraw, R.id.tv_can_out_amount));
        Person.type(withdraw, R.id.et_real_name, "张大明");
        Person.type(withdraw, R.id.et_alipay, "zdm@alipay.example");
        // An amount one more than what is left disables the button and shows the over-limit text
        // in place of the amount line; typing 10 enables the button again.
        Person.type(withdraw, R.id.et_out_amount, left.add(BigDecimal.ONE).toPlainString());
        assertFalse(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        assertEquals("超出可提现金额", Person.text(withdraw, R.id.tv_can_out_amount));
        Person.type(withdraw, R.id.et_out_amount, "10");
        assertTrue(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        Person.toastIs("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        // Waits until the left figure changes, then expects it 10 lower and the withdrawn figure
        // 10 higher, e.g. 76 left becoming 66.
        Person.await(() -> !amount(centre, R.id.tv_can_out_amount).equals(left), 10000);
        assertEquals(left.subtract(BigDecimal.TEN), amount(centre, R.id.tv_can_out_amount));
        assertEquals(out.add(BigDecimal.TEN), amount(centre, R.id.tv_outed_amount));

        String records = shown(centre, R.id.ll_out_record, "审核中");
        assertTrue(records, records.contains("10.00元") && records.contains("张大明(zdm@alipay.example)") && records.contains("审核中"));
        String details = shown(centre, R.id.ll_award_detail, "陈小红");
        assertTrue(details, details.contains("陈小红") && details.contains("50.00") && details.contains("刘洋"));
        String team = shown(centre, R.id.ll_my_team, "陈小红");
        assertTrue(team, team.contains("陈小红") && team.contains("刘洋") && team.contains("一级好友"));
        Activity rank = open(centre, R.id.ll_award_rank);
        assertTrue(Person.await(() -> Person.text(rank, R.id.tv_my_rank).length() > 0, 10000));
        // The rank reads 第<n>名, and the score equals the total read from the centre.
        assertTrue(Person.text(rank, R.id.tv_my_rank).matches("第\\d+名"));
        assertEquals(total.toPlainString() + "元", Person.text(rank, R.id.tv_my_score));
        assertTrue(AppRunner.texts(rank).contains("张小明"));
    }
}
