package com.velroto.sijin.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** What a person does on the browsing screens, shared by this package's tests. */
final class Steps {
    private Steps() {
    }

    /** Lets the app run until the condition holds (the network and AMap answer from their own threads). */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppRunner.idle(100);
        }
        assertTrue("waited for " + what + " (last toast: " + toast() + ")", condition.getAsBoolean());
    }

    /** A fresh install, logged out (utilcode caches its preferences statically), the server on, permissions granted. */
    static void fresh() throws Exception {
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
        AppRunner.startServer();
        AppRunner.grantPermissions();
    }

    /** The app's start screen with its home tab, permissions granted, once its list has come. */
    static HomeFragment home() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = fragments(main, HomeFragment.class).get(0);
        RecyclerView list = home.getView().findViewById(com.velroto.sijin.R.id.rv_home);
        RecyclerView types = home.getView().findViewById(com.velroto.sijin.R.id.rv_home_type);
        until("the home list and ads", () -> list.getAdapter().getItemCount() > 1 && types.getAdapter().getItemCount() > 0);
        startedActivities();
        return home;
    }

    /** The ids of the schools a school list shows, in order ("11;12;13;"). */
    static String ids(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (Object item : ((com.velroto.sijin.home.adapter.HomeAdapter) list.getAdapter()).getData()) {
            out.append(((com.velroto.sijin.home.javabean.HomeListBean) item).getStores_id()).append(';');
        }
        return out.toString();
    }

    /** Whether the list holds all three schools, most sold ("已售") first. */
    static boolean bySales(RecyclerView list) {
        java.util.List<com.velroto.sijin.home.javabean.HomeListBean> data = ((com.velroto.sijin.home.adapter.HomeAdapter) list.getAdapter()).getData();
        for (int i = 1; i < data.size(); i++) {
            if (data.get(i - 1).getPay_nums() < data.get(i).getPay_nums()) {
                return false;
            }
        }
        return data.size() == 3;
    }

    /** Taps the row at the adapter position. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        AppRunner.idle(100);
        list.scrollToPosition(position);
        AppRunner.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next screen the app started, opened (null if none). */
    static Activity next() throws InterruptedException {
        return AppRunner.next(3000);
    }

    /** Drops the screens started so far (each test looks only at what its own step starts). */
    static void startedActivities() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // discard
        }
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in a view of its own). */
    static String toast() {
        android.widget.Toast last = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (last == null || last.getView() == null) {
            return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return texts(last.getView()).replaceAll(" \\| $", "");
    }

    /** The fragments of that class on the screen, in the order they were added. */
    static <T extends Fragment> java.util.List<T> fragments(Activity screen, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
        }
        return out;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append(" | ");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
