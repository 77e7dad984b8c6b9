package com.velroto.sijin.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginWithPwdActivity;
import com.velroto.sijin.utils.net.OkGoStringCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What a person does on these screens: waits for an answer, taps a row, taps inside a dialog. */
public final class Ui {
    private Ui() {
    }

    /**
     * Each test starts the app anew, whose bus has no receivers yet; but BusUtils is a static of the library, and the
     * screens of earlier tests (never destroyed) would still receive, so they are let go here.
     */
    @SuppressWarnings("unchecked")
    public static void freshBus() throws Exception {
        java.lang.reflect.Method instance = BusUtils.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        java.lang.reflect.Field buses = BusUtils.class.getDeclaredField("mClassName_BusesMap");
        buses.setAccessible(true);
        for (java.util.Set<Object> receivers : new ArrayList<>(((Map<String, java.util.Set<Object>>) buses.get(instance.invoke(null))).values())) {
            for (Object receiver : new ArrayList<>(receivers)) {
                BusUtils.unregister(receiver);
            }
        }
    }

    /** Lets the app run until the condition holds (the network answers on its own threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return;
            }
            AppRunner.idle(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Signs in on the password screen as AppRunner.loginAs does, but waits for the answer by the clock: the first request
     * of a test JVM on a busy machine can take longer than loginAs's looper-time budget.
     */
    public static Activity signIn(String phone, int type) throws InterruptedException {
        Activity login = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), LoginWithPwdActivity.class).putExtra("loginType", type));
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(AppRunner.PASSWORD);
        return open(login, R.id.btn_login);
    }

    /** Taps the view and opens the screen the app starts. */
    public static Activity open(Activity screen, int id) throws InterruptedException {
        return open(screen.findViewById(id));
    }

    public static Activity open(View view) throws InterruptedException {
        view.performClick();
        return next();
    }

    /** Waits for the next screen the app starts, and opens it. */
    public static Activity next() throws InterruptedException {
        Intent[] started = new Intent[1];
        try {
            waitFor("a screen opened", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && started[0].getComponent() != null);
        } catch (AssertionError e) {
            throw new AssertionError("nothing opened, toast: " + toast());
        }
        return AppRunner.open(started[0]);
    }

    /** Runs a request of the app (OkGoUtils) and waits for its answer's data; an error answer fails. */
    public static String request(Consumer<OkGoStringCallback> call) throws InterruptedException {
        String[] answer = new String[2];
        call.accept(new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String message) {
                answer[0] = String.valueOf(data);
            }

            @Override
            public void onFailed(int code, String message, String data) {
                answer[1] = message;
            }
        });
        waitFor("an answer", () -> answer[0] != null || answer[1] != null);
        if (answer[1] != null) {
            throw new AssertionError(answer[1]);
        }
        return answer[0];
    }

    /** The text of the toast shown last (ToastUtils puts it into the toast's own view), or null. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits until a toast with the text shows. */
    public static void waitToast(String text) throws InterruptedException {
        waitFor("toast '" + text + "', last: " + toast(), () -> text.equals(toast()));
    }

    /** The texts a person sees in a part of the screen. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Waits until the screen shows the text. */
    public static void waitText(Activity screen, String text) throws InterruptedException {
        try {
            waitFor("'" + text + "'", () -> AppRunner.texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + screen.getClass().getSimpleName() + ": " + AppRunner.texts(screen) + ", toast: " + toast());
        }
    }

    /** The row at the adapter position, laid out as on the screen. */
    public static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1280), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + Math.max(list.getHeight(), 1280));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list that shows the text, or null. */
    public static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        return null;
    }

    /** Waits for the row of the list that shows the text, and returns it. */
    public static View rowWith(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor("a row with '" + text + "'", () -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    /** The window of the dialog fragment shown under the tag, in the screen or any of its fragments. */
    public static View dialog(Activity screen, String tag) throws InterruptedException {
        View[] found = new View[1];
        waitFor("dialog " + tag, () -> (found[0] = find(((FragmentActivity) screen).getSupportFragmentManager(), tag)) != null);
        return found[0];
    }

    private static View find(FragmentManager manager, String tag) {
        Fragment f = manager.findFragmentByTag(tag);
        if (f instanceof DialogFragment && f.isAdded()) {
            Dialog d = ((DialogFragment) f).getDialog();
            if (d != null && d.isShowing()) {
                return d.getWindow().getDecorView();
            }
        }
        for (Fragment child : manager.getFragments()) {
            View v = child.isAdded() ? find(child.getChildFragmentManager(), tag) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
