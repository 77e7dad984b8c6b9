package com.velroto.sijin.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A person using the app: reads the codes the server "sends" (its log), picks pictures, taps dialogs. */
public final class Person {
    private Person() {
    }

    /**
     * The server on; a fresh start of the app, freshly installed, on a phone with its storage mounted. Tests share one
     * JVM: screens an earlier test started are dropped; static state a new
     * process would not have is reset (utilcode's cached preferences; LoginActivity's startNeedBack lock, released by
     * a timer an earlier test's looper may have dropped).
     */
    public static void start() throws Exception {
        AppRunner.startServer();
        AppRunner.idle(1000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppRunner.idle(100);
        }
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
        java.lang.reflect.Field lock = LoginActivity.class.getDeclaredField("canGoLogin");
        lock.setAccessible(true);
        lock.setBoolean(null, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppRunner.grantPermissions();
    }

    /** Lets the app run (the network answers) until the condition holds, at most the given time: on the looper's clock and the real one. */
    public static boolean await(BooleanSupplier condition, long millis) throws Exception {
        for (long t = 0, end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && (t < millis || System.currentTimeMillis() < end); t += 100) {
            AppRunner.idle(100);
        }
        return condition.getAsBoolean();
    }

    /** The code of the server's last log line "WORD key code" (for that key, if given). */
    private static String fromLog(String word, String key) {
        try {
            Matcher m = Pattern.compile("(?m)^" + word + " (\\S+) (\\S+)$").matcher(new String(Files.readAllBytes(new File("target/stub-server.log").toPath())));
            String found = null;
            while (m.find()) {
                found = key == null || key.equals(m.group(1)) ? m.group(2) : found;
            }
            return found;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * On a screen with picture code, "get code" and SMS code (login, password, identity): types the code the picture
     * shows, asks for the SMS and types what the phone received.
     */
    public static void smsCode(Activity a, String phone) throws Exception {
        String before = fromLog("SMS", phone);
        await(() -> ((ImageView) a.findViewById(R.id.iv_img_captcha)).getDrawable() != null, 10000);
        type(a, R.id.et_img_captcha, fromLog("CAPTCHA", null));
        a.findViewById(R.id.tv_get_captcha).performClick();
        await(() -> !Objects.equals(before, fromLog("SMS", phone)) && !a.findViewById(R.id.tv_get_captcha).isEnabled(), 10000);
        type(a, R.id.et_captcha, fromLog("SMS", phone));
    }

    /** Logs in on the SMS login screen: the role, the agreement, the codes; returns the screen opened (Main). */
    public static Activity codeLogin(Activity login, int roleId, String phone) throws Exception {
        login.findViewById(roleId).performClick();
        if (!login.findViewById(R.id.iv_read).isSelected()) {
            login.findViewById(R.id.ll_read).performClick();
        }
        type(login, R.id.et_phone, phone);
        smsCode(login, phone);
        login.findViewById(R.id.btn_login).performClick();
        return AppRunner.next(10000);
    }

    /** The person picks these photos in the picture selector the app opened (cropped when it asks so). */
    public static void pick(String... paths) throws Exception {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (opened == null || !opened.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
            throw new AssertionError("the picture selector was not opened: " + opened);
        }
        List<LocalMedia> picked = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setRealPath(path);
            media.setCut(PictureSelectionConfig.getInstance().enableCrop);
            media.setCutPath(path);
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
        Thread.sleep(850); // the library ignores a second opening within 800 ms
    }

    /** A photo in the phone's storage: one colour, or the QR code of a text. */
    public static String picture(int color, String qrText) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (qrText != null) {
            BitMatrix m = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 400, 400,
                    java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
            bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The screen finished with its result: the result goes back to the screen that asked for it. */
    public static void handBack(Activity child, Activity parent) throws Exception {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish: " + lastToast());
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRunner.idle(300);
    }

    /** The dialog fragment shown last (not the loading one), or null. */
    public static DialogFragment dialog(Activity a) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) a).getSupportFragmentManager().getFragments());
        DialogFragment last = null;
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (all.get(i) instanceof DialogFragment && all.get(i).isAdded() && !all.get(i).getClass().getSimpleName().equals("DialogLoading")) {
                last = (DialogFragment) all.get(i);
            }
        }
        return last;
    }

    public static View find(DialogFragment d, int id) {
        View v = d.getDialog() != null ? d.getDialog().findViewById(id) : null;
        return v != null ? v : d.getView().findViewById(id);
    }

    public static void tap(DialogFragment d, int id) throws Exception {
        find(d, id).performClick();
        AppRunner.idle(300);
    }

    /** Taps the right-hand word of a screen's title bar (TitleBarNormal). */
    public static void titleRight(Activity a, int titleId) {
        a.findViewById(titleId).findViewById(com.velroto.projectres.R.id.ll_right).performClick();
    }

    /** The app shows this toast (once it has answered, at most 10 s). */
    public static void toastIs(String expected) throws Exception {
        if (!await(() -> expected.equals(lastToast()), 10000)) {
            throw new AssertionError("toast expected: " + expected + " but was: " + lastToast());
        }
    }

    /** utilcode's ToastUtils shows its text in a view of its own. */
    private static String lastToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || ShadowToast.getTextOfLatestToast() != null ? String.valueOf(ShadowToast.getTextOfLatestToast())
                : texts(t.getView()).replaceAll(" \\| $", "");
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** A row of a list on the screen, laid out. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a dialog shows. */
    public static String texts(DialogFragment d) {
        return texts(d.getDialog() != null ? d.getDialog().getWindow().getDecorView() : d.getView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append(" | ");
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
