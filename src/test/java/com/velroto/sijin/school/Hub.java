package com.velroto.sijin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.fragment.SchoolMeFragment;
import com.velroto.sijin.utils.component.CommonTipDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What a school's (or organization's) manager does on the hub screens, shared by this package's tests. */
final class Hub {
    /** The seed's school: its admin (type 6) and its organization (type 8) share the phone. */
    static final int SCHOOL = 6, ORGANIZATION = 8;
    /** The seed's stores of that account: 思进艺术中心(万达校区) and 思进书法学堂. */
    static final String ART = "11", WRITING = "12";

    private Hub() {
    }

    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            AppRunner.idle(100);
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** Logs in with that role and returns its Me tab once the stores have come. */
    static SchoolMeFragment me(int type) throws Exception {
        AppRunner.startServer();
        AppRunner.grantPermissions();
        FragmentActivity main = (FragmentActivity) AppRunner.loginAs(AppRunner.SCHOOL, type);
        SchoolMeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolMeFragment) {
                me = (SchoolMeFragment) f;
            }
        }
        assertNotNull("the school Me tab", me);
        ViewPager pager = me.getView().findViewById(R.id.vp_store);
        until("the stores", () -> pager.getAdapter().getCount() > 0);
        AppRunner.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }

    /** The hub page of that store (SchoolFragment), shown as a person picks its tab. */
    static View page(SchoolMeFragment me, String storesId) throws Exception {
        ViewPager pager = me.getView().findViewById(R.id.vp_store);
        com.velroto.sijin.me.organization.adapter.SchoolViewPagerAdapter pages =
                (com.velroto.sijin.me.organization.adapter.SchoolViewPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (storesId.equals(pages.getItem(i).getArguments().getString("stores_id"))) {
                pager.setCurrentItem(i, false);
                AppRunner.idle(300);
                return pages.getItem(i).getView();
            }
        }
        throw new AssertionError("no page for store " + storesId);
    }

    /** Taps the view and opens the screen the app starts. */
    static Activity open(View view) throws Exception {
        view.performClick();
        Activity next = AppRunner.next(5000);
        assertNotNull("a screen opened from " + view, next);
        return next;
    }

    /** The row view at the adapter position, laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppRunner.idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The right button of the app's two-button tip dialog, after checking its question. */
    static void confirm(FragmentManager fm, String question) throws InterruptedException {
        AppRunner.idle(200);
        DialogFragment tip = (DialogFragment) fm.findFragmentByTag(CommonTipDialog.TAG);
        assertNotNull("the tip dialog", tip);
        assertTrue(texts(tip.getDialog().getWindow().getDecorView()), texts(tip.getDialog().getWindow().getDecorView()).contains(question));
        tip.getDialog().findViewById(R.id.tv_right).performClick();
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in a view of its own). */
    static String toast() {
        android.widget.Toast last = ShadowToast.getLatestToast();
        if (last == null) {
            return "";
        }
        return last.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : texts(last.getView()).replaceAll(" \\| $", "");
    }

    /** Waits for a toast with that text. */
    static void toasted(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !text.equals(toast()); ) {
            AppRunner.idle(100);
        }
        assertEquals(text, toast());
    }

    /** The visible texts under a view. */
    static String texts(View view) {
        return com.velroto.sijin.guide.Person.texts(view);
    }

    /** The Intent of the next screen the app started, without opening it. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
