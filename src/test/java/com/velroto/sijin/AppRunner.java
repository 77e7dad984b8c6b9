package com.velroto.sijin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/** Runs the app as a person would: the stand-in server on, screens opened by the Intents the app starts. */
public final class AppRunner {
    private static Process server;
    private static Object app;

    private AppRunner() {
    }

    /**
     * Starts the stand-in backend (stubs/server) in a process of its own, once per JVM. The phone has its
     * storage mounted, so what the app saves or downloads stays in Robolectric's files.
     */
    public static synchronized void startServer() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        if (app != RuntimeEnvironment.getApplication()) {
            // a new test is a new process: no screen of an earlier test is on the bus
            app = RuntimeEnvironment.getApplication();
            java.lang.reflect.Method bus = com.blankj.utilcode.util.BusUtils.class.getDeclaredMethod("getInstance");
            bus.setAccessible(true);
            for (String state : new String[]{"mClassName_BusesMap", "mClassName_Tag_Arg4StickyMap"}) {
                java.lang.reflect.Field f = com.blankj.utilcode.util.BusUtils.class.getDeclaredField(state);
                f.setAccessible(true);
                ((java.util.Map<?, ?>) f.get(bus.invoke(null))).clear();
            }
        }
        if (server != null || listening()) {
            return;
        }
        new File("target").mkdirs();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstubserver.truststore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-cp", System.getProperty("java.class.path"), "server.StubServer")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 200; i++) {
            if (listening()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("stand-in server did not start, see target/stub-server.log");
    }

    /** Seed accounts of the stand-in server (stubs/server/seed.json), one per role, all with this password. */
    public static final String PASSWORD = "sijin2024";
    public static final String STUDENT = "13800000001", TEACHER = "13800000002", SCHOOL = "13800000003";

    /**
     * Logs in as a person does on the password screen (LoginWithPwdActivity): phone, password, the role
     * (1 student, 2 teacher, 6 school, 8 organization), the login button; returns the screen it opens (Main).
     */
    public static Activity loginAs(String phone, int type) throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.velroto.sijin.guide.LoginWithPwdActivity.class).putExtra("loginType", type);
        Activity login = open(intent);
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Activity main = next(10000);
        if (main == null) {
            throw new IllegalStateException("login as " + phone + " opened nothing: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return main;
    }

    /** The person accepts every permission the app asks for (the manifest's list). */
    public static void grantPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the main looper run while time passes, as the network answers from its own threads. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the app run until its requests have all been answered and handled (at most 20 s). */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        for (long quiet = 0, end = System.currentTimeMillis() + 20000; quiet < 3 && System.currentTimeMillis() < end; ) {
            idle(100);
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Waits up to the given time (on the clock as on the looper) for the next Activity the app starts, and opens it. */
    public static Activity next(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return open(intent);
            } else if (intent != null) {
                System.out.println("-- handed to another app: " + intent);
            }
            idle(100);
            Thread.sleep(80);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/screens/NAME.png (needs the native graphics mode). */
    public static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
