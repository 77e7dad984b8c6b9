/*
 * Signs in as the seed school, opens the album categories from its hub and drives one category's
 * photo screen: two picks fill it to nine photos, nine deletes empty it, and reopening the
 * category shows the server kept none. The category list stays open behind the photo screen, so
 * the test can check that it refreshes its cover after an upload. Each check waits with
 * eventually, since the network answers off the main looper.
 */
package com.velroto.sijin.manage;

import static com.velroto.sijin.manage.School.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.AlbumManageUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The store's album: its categories, the photos of one, adding up to nine, deleting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumManageTest {

    @Test
    public void addUpToNinePhotosThenDeleteThem() throws Exception {
        Activity album = entry(signIn(), R.id.ll_me_album_manage);
        RecyclerView types = album.findViewById(R.id.rv_album);
        // The seed school has exactly three album categories.
        assertTrue(eventually(() -> types.getAdapter().getItemCount() == 3));
        assertEquals("校区环境", text(row(types, 0), R.id.tv_album_type));
        assertEquals("学员作品", text(row(types, 2), R.id.tv_album_type));
        // listed serializes the adapter data with fastjson, so an empty image field means this
        // category has no cover before anything is uploaded.
        assertTrue(listed(types).contains("\"image\":\"\",\"name\":\"学员作品\""));
        row(types, 2).performClick();
        Activity photos = started();
        assertTrue(photos instanceof AlbumManageUploadActivity);
        // Tapping the third row (position 2) hands the photo screen the type 3.
        assertEquals(3, photos.getIntent().getIntExtra("type", 0));
        RecyclerView grid = photos.findViewById(R.id.rv_album);
        // The upload button shows once the empty photo list has loaded.
        assertTrue(eventually(() -> photos.findViewById(R.id.tv_upload).getVisibility() == View.VISIBLE));
        assertEquals("[]", listed(grid));

        photos.findViewById(R.id.tv_upload).performClick();
        pick(Color.RED, Color.GREEN);
        assertTrue(eventually(() -> grid.getAdapter().getItemCount() == 2));
        // the categories heard update_album: 学员作品 has a cover now
        assertTrue(listed(types), eventually(() -> !listed(types).contains("\"image\":\"\",\"name\":\"学员作品\"")));

        photos.findViewById(R.id.tv_upload).performClick();
        // Two earlier plus these seven makes nine, the most the screen takes, so the upload button
        // must then be gone.
        pick(Color.BLACK, Color.BLUE, Color.CYAN, Color.GRAY, Color.MAGENTA, Color.YELLOW, Color.WHITE);
        assertTrue(eventually(() -> grid.getAdapter().getItemCount() == 9));
        assertEquals(View.GONE, photos.findViewById(R.id.tv_upload).getVisibility());
        AppRunner.shot(photos, "manage-album-photos");

        // Always deletes the first row; now copies left because the lambda needs an effectively
        // final value, so after each delete the count drops 8, 7, down to 0.
        for (int left = 8; left >= 0; left--) {
            int now = left;
            row(grid, 0).findViewById(R.id.rl_delete).performClick();
            assertTrue(eventually(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == now));
        }
        // what the server keeps: none of them
        photos.finish();
        // A fresh photo screen reloads from the server, so an empty list here shows the deletes
        // were saved, not just removed from the adapter.
        row(types, 2).performClick();
        Activity again = started();
        assertTrue(eventually(() -> again.findViewById(R.id.tv_upload).getVisibility() == View.VISIBLE));
        assertEquals("[]", listed(again.findViewById(R.id.rv_album)));
    }
}
