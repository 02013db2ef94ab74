/*
 * Covers the saved-creations grid and its viewer. JPEGs are written into the app-named folder on
 * external storage, and home's creations button opens the grid. Tapping an item must start
 * BdayImage_Activity with the file's absolute path as the imageID extra. The viewer tests then
 * check the shown bitmap, the share chooser's SEND intent, deletion from disk and from
 * DeviceMediaStore, and that back finishes the viewer.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The creations grid and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A JPEG saved in <external storage>/<app_name>, as the editors save them. */
    private File saved(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A 40x30 picture, so the viewer test can check a decoded width of 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static GridView grid() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.btncreation).performClick();
        // AppHost.home leaves the home activity's queue empty, so the first queued start is the
        // creations screen.
        return AppHost.start(shadowOf(home).getNextStartedActivity()).findViewById(R.id.gridView1);
    }

    /** Taps the grid's item and opens the screen the tap starts. */
    private static Activity tap(GridView grid, int position) throws Exception {
        grid.performItemClick(null, position, position);
        Activity gallery = (Activity) grid.getContext();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BdayImage_Activity.class.getName(), next.getComponent().getClassName());
        // Each grid item is the path string itself, which must equal the extra.
        assertEquals(grid.getItemAtPosition(position), next.getStringExtra("imageID"));
        return AppHost.start(next);
    }

    @Test
    public void gridShowsEverySavedFileAndTapOpensTheViewer() throws Exception {
        File one = saved("Image-1.jpg");
        File two = saved("Image-2.jpg");
        GridView grid = grid();
        Set<Object> shown = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(grid.getItemAtPosition(i));
        }
        // Compared as sets, because the test does not fix the grid's order.
        assertEquals(new HashSet<>(Arrays.asList(one.getAbsolutePath(), two.getAbsolutePath())), shown);
        assertEquals(2, grid.getCount());
        AppHost.assertOnScreen(grid);
        // Both items must have child views, so the grid has room to show two.
        assertEquals(2, grid.getChildCount());
        tap(grid, 1);
    }

    @Test
    public void viewerShowsAndSharesTheImage() throws Exception {
        File file = saved("Image-1.jpg");
        Activity viewer = tap(grid(), 0);
        AppHost.assertOnScreen(viewer.findViewById(R.id.displayimage));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) viewer.findViewById(R.id.displayimage)).getDrawable();
        // 40 is the width saved above, so the viewer shows the file undecimated.
        assertEquals(40, shown.getBitmap().getWidth());
        viewer.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        // The stream is a file Uri of the saved path, not a content Uri.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesFileAndMediaStoreRowAndCloses() throws Exception {
        File file = saved("Image-1.jpg");
        Activity viewer = tap(grid(), 0);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The row is inserted with DATA set to the absolute path, because DeviceMediaStore.delete
        // matches its first selection argument against DATA.
        Uri uri = AppHost.mediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        viewer.findViewById(R.id.btn_delete).performClick();
        assertFalse(file.exists());
        // DeviceMediaStore empties a deleted row rather than removing it, so an empty row means
        // the delete happened.
        assertEquals(0, AppHost.mediaStore.row(uri).size());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backCloses() throws Exception {
        saved("Image-1.jpg");
        Activity viewer = tap(grid(), 0);
        viewer.findViewById(R.id.btn_back_gallary).performClick();
        assertTrue(viewer.isFinishing());
    }
}
