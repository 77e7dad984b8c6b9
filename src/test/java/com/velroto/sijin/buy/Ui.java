package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What a person does on these screens beyond AppRunner: dialogs, list rows, waiting for an answer. */
final class Ui {
    private Ui() {
    }

    /** Lets the app run until the condition holds (or that much real time has passed); returns the condition. */
    static boolean until(long millis, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** AppRunner.next, waiting that much real time for the Activity the app starts (the server may be busy). */
    static Activity next(long millis) throws InterruptedException {
        until(millis, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRunner.next(100);
    }

    /** AppRunner.loginAs, given more time when the server answers slowly (the first answers of a JVM, a busy server). */
    static Activity login(String phone, int type) throws Exception {
        try {
            return AppRunner.loginAs(phone, type);
        } catch (IllegalStateException slow) {
            Activity main = next(20000);
            if (main == null) {
                throw slow;
            }
            return main;
        }
    }

    /** The window of the dialog shown under that tag, once it is up. */
    static View dialog(FragmentManager manager, String tag) throws InterruptedException {
        until(3000, () -> manager.findFragmentByTag(tag) != null);
        DialogFragment f = (DialogFragment) manager.findFragmentByTag(tag);
        if (f == null || f.getDialog() == null) {
            throw new AssertionError("no dialog " + tag + " in " + manager.getFragments());
        }
        return f.getDialog().getWindow().getDecorView();
    }

    static View dialog(FragmentActivity activity, String tag) throws InterruptedException {
        return dialog(activity.getSupportFragmentManager(), tag);
    }

    /** Taps a row of the list (childId 0) or a view inside it. */
    static void tap(RecyclerView list, int position, int childId) throws InterruptedException {
        list.scrollToPosition(position);
        until(3000, () -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position + " of " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
        }
        (childId == 0 ? row.itemView : row.itemView.findViewById(childId)).performClick();
    }

    /** The items of a list (of the app's BaseQuickAdapter). */
    static List<?> items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The list, once the server's answer has filled it. */
    static RecyclerView loaded(RecyclerView list) throws InterruptedException {
        if (!until(8000, () -> list.getAdapter() != null && !items(list).isEmpty())) {
            throw new AssertionError("empty list " + toast());
        }
        return list;
    }

    /** The position of the first row whose item passes the test, or -1. */
    static <T> int row(RecyclerView list, Class<T> type, Predicate<T> test) {
        List<?> data = items(list);
        for (int i = 0; i < data.size(); i++) {
            if (test.test(type.cast(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The list of a page of the screen's pager (the page's fragment holds it as rv_list). */
    static RecyclerView page(Activity activity, int pagerId, int index) {
        return pageFragment(activity, pagerId, index).getView().findViewById(R.id.rv_list);
    }

    static Fragment pageFragment(Activity activity, int pagerId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The student's Me tab of the main screen, once it shows the account. */
    static void meTab(Activity main) throws InterruptedException {
        main.findViewById(R.id.ll_main_tab3).performClick();
        if (!until(8000, () -> main.findViewById(R.id.tv_mid) != null && text(main, R.id.tv_mid).startsWith("MID"))) {
            throw new AssertionError("no Me tab: " + AppRunner.texts(main));
        }
    }

    /** The texts a person sees in that part of the screen. */
    static String texts(View view) {
        return com.velroto.sijin.guide.Person.texts(view);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The answer of the tip dialog on screen: its right (confirming) button. */
    static void confirmTip(FragmentActivity activity) throws InterruptedException {
        dialog(activity, "common_tip_dialog").findViewById(R.id.tv_right).performClick();
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in a view of its own). */
    static String toast() {
        Toast last = ShadowToast.getLatestToast();
        if (last == null) {
            return "";
        }
        return ShadowToast.getTextOfLatestToast() != null || last.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast())
                : texts(last.getView()).replaceAll(" \\| $", "");
    }

    /** Waits for a new toast (the answer of a request just sent) with that text. */
    static boolean toasted(String text) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        return until(8000, () -> ShadowToast.shownToastCount() > shown && toast().equals(text));
    }
}
