package com.velroto.sijin.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.velroto.sijin.AppRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The school's manager at work: signed in as the seed school, its hub's entries, pictures picked, results handed back. */
final class School {
    private School() {
    }

    /** Signs in as the seed school (type 6) and returns the main screen with the first store's hub. */
    static Activity signIn() throws Exception {
        AppRunner.startServer();
        AppRunner.grantPermissions();
        Activity main = AppRunner.loginAs(AppRunner.SCHOOL, 6);
        AppRunner.settle();
        return main;
    }

    /** Taps an entry of the store hub (SchoolFragment) and opens the screen it starts. */
    static Activity entry(Activity main, int id) throws Exception {
        main.findViewById(id).performClick();
        return started();
    }

    /** Switches the hub to the store of that tab and taps an entry of its page. */
    static Activity storeEntry(Activity main, int store, int id) throws Exception {
        row(main.findViewById(com.velroto.sijin.R.id.rv_change_store), store).performClick();
        AppRunner.settle();
        androidx.viewpager.widget.ViewPager pages = main.findViewById(com.velroto.sijin.R.id.vp_store);
        ((androidx.fragment.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(store).getView().findViewById(id).performClick();
        return started();
    }

    /** Opens the screen the app started last, after the network answered. */
    static Activity started() throws Exception {
        Activity next = AppRunner.next(5000);
        AppRunner.settle();
        return next;
    }

    /**
     * The person picks (and crops) pictures in PictureSelector, which the app opened: the library hands the
     * files to the listener the app gave it, as its own picture screen does.
     */
    static void pick(int... colors) throws Exception {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (opened == null || !opened.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
            throw new AssertionError("the picture selector was not opened: " + opened);
        }
        List<LocalMedia> picked = new ArrayList<>();
        for (int color : colors) {
            LocalMedia media = new LocalMedia();
            String path = picture(color);
            media.setPath(path);
            media.setRealPath(path);
            if (PictureSelectionConfig.getInstance().enableCrop) {
                media.setCut(true);
                media.setCutPath(path);
            }
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
        // the library ignores a second opening within 800 ms of the first
        Thread.sleep(850);
    }

    private static String picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color == 0 ? Color.BLUE : color);
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The screen finished with its result: the result goes back to the screen that asked for it. */
    static void handBack(Activity child, Activity parent) throws Exception {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish: " + toast());
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRunner.idle(300);
    }

    /** Taps the right-hand word of a screen's title bar (TitleBarNormal). */
    static void titleRight(Activity a, int titleId) {
        a.findViewById(titleId).findViewById(com.velroto.sijin.R.id.ll_right).performClick();
    }

    /** Taps a view of a dialog fragment. */
    static void tap(DialogFragment d, int id) throws Exception {
        find(d, id).performClick();
        AppRunner.idle(300);
    }

    /** Turns a wheel of a picker dialog to the given row. */
    static void wheel(DialogFragment d, int id, int row) {
        ((com.velroto.projectres.components.wheelview.view.WheelView) find(d, id)).setCurrentItem(row);
    }

    /** A view of a dialog fragment. */
    static View find(DialogFragment d, int id) {
        View v = d.getDialog() != null ? d.getDialog().findViewById(id) : null;
        return v != null ? v : d.getView().findViewById(id);
    }

    /** Taps the view and returns the toast it leads to, once shown (the network may answer first). */
    static String tapToast(View v) throws Exception {
        ShadowToast.reset();
        v.performClick();
        eventually(() -> ShadowToast.getLatestToast() != null);
        AppRunner.idle(300);
        return toast();
    }

    /** Whether the condition holds within 10 s, the main looper running meanwhile. */
    static boolean eventually(java.util.function.BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            AppRunner.idle(100);
        }
        return condition.getAsBoolean();
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in a view of its own). */
    static String toast() {
        android.widget.Toast last = ShadowToast.getLatestToast();
        if (last == null || ShadowToast.getTextOfLatestToast() != null || last.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        return texts(last.getView()).replaceAll(" \\| $", "");
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** A row of a list on the screen, laid out. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** What a list holds (its adapter's data, as JSON), whether or not the rows are laid out. */
    static String listed(RecyclerView rv) {
        return com.alibaba.fastjson.JSON.toJSONString(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData());
    }

    /** The list of a page of a ViewPager of BaseLazyLoadAdapter. */
    static RecyclerView page(Activity a, int pagerId, int page, int listId) {
        androidx.viewpager.widget.ViewPager pager = a.findViewById(pagerId);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(listId);
    }

    /** The row of a list that shows the text, once the list holds it. */
    static int at(RecyclerView list, String text) throws Exception {
        eventually(() -> listed(list).contains(text));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && texts(row).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + listed(list));
    }

    /** The dialog fragment shown last (tip, chooser), or null. */
    static DialogFragment dialog(Activity a) {
        DialogFragment last = null;
        for (Fragment f : all(((FragmentActivity) a).getSupportFragmentManager().getFragments())) {
            if (f instanceof DialogFragment && f.isAdded() && !f.getClass().getSimpleName().equals("DialogLoading")) {
                last = (DialogFragment) f;
            }
        }
        return last;
    }

    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f);
            out.addAll(all(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    /** The texts shown in a view. */
    static String texts(View v) {
        return com.velroto.sijin.guide.Person.texts(v);
    }

    /** The texts shown by a dialog fragment. */
    static String texts(DialogFragment d) {
        return com.velroto.sijin.guide.Person.texts(d);
    }
}
