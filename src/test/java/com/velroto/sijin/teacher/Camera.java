/*
 * Gives the Robolectric app a camera for PictureSelector's capture flow. install() registers an
 * activity that answers ACTION_IMAGE_CAPTURE and mounts this class as the MediaStore provider.
 * insert() hands out increasing ids, and file() maps each URI's id to a JPEG in the cache
 * directory, which query() reports as the DATA path and openFile() opens. shoot() writes a small
 * solid-colour JPEG to the URI the capture request named and returns RESULT_OK to the screen that
 * asked, so install() must run before that screen is opened.
 */
package com.velroto.sijin.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Arrays;

/** The phone's camera app and media store, which PictureSelector's camera screen uses: a device the tests bring. */
public class Camera extends ContentProvider {
    /**
     * Last id handed out by insert(). It is static, so ids keep rising across all tests in the
     * same JVM; the first id is 1.
     */
    private static long next;

    public static void install() {
        ComponentName app = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // CATEGORY_DEFAULT is needed for the activity to match an implicit startActivity intent.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, capture);
        // Routes every media-store URI to this class.
        Robolectric.setupContentProvider(Camera.class, MediaStore.AUTHORITY);
    }

    /**
     * The person takes a photo in the camera app that PictureSelector's screen (opened by the app) started:
     * the photo is written where the request says and the camera answers OK to that screen.
     */
    public static void shoot(Activity selector) throws Exception {
        // The capture intent must be the next activity the screen started; any activity started in
        // between would be read here instead.
        Intent request = shadowOf(selector).getNextStartedActivity();
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(40, 160, 90));
        // When out is a media-store URI, this write goes through openFile() and lands in
        // file(out).
        try (OutputStream o = selector.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result intent is empty, so the photo exists only where the request's output URI
        // points.
        shadowOf(selector).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    private static File file(Uri uri) {
        // The same URI always gives the same file, named from its last path segment, which is the
        // id from insert(); for example, id 3 gives DCIM-3.jpg.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM-" + uri.getLastPathSegment() + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are ignored; only the appended id is new.
        return ContentUris.withAppendedId(uri, ++next);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Without a projection, DATA and BUCKET_ID are returned. The cursor has one row, in which
        // DATA holds the file path and every other column is null.
        String[] columns = projection == null ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID} : projection;
        MatrixCursor c = new MatrixCursor(columns);
        c.addRow(Arrays.stream(columns).map(k -> MediaStore.MediaColumns.DATA.equals(k) ? file(uri).getAbsolutePath() : null).toArray());
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Write modes such as "w" include create, so the file need not exist yet.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns 1 only if a file was actually removed.
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
