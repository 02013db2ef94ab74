/*
 * Exercises the card picker from both editors. The sample card zips are unpacked into the app's
 * external .Card folder as if downloaded, and the network is switched off. Picking the grid's last
 * position must return RESULT_OK and restyle the editor's texts as the card's layout says. Picking
 * the same card again after its JSON is deleted must leave the texts as they were. A separate test
 * gives extractZip an archive with a parent-directory entry and expects only the in-folder entry
 * to be written.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import norsalix.adapter.ImageItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CardPickerTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder that pick fills and that the picker lists as offline cards.
     */
    File cards = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/.Card");

    @Test
    public void nameEditorAppliesDownloadedNameCardListedAfterBundled() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.btnname).performClick();
        Activity editor = AppHost.start(AppHost.nextStarted(home).intent);
        TextView wish = editor.findViewById(R.id.tvhbd), name = editor.findViewById(R.id.tvname);
        // The name already typed; the card must move and restyle it but keep its text.
        String typed = name.getText().toString();
        // pick checks that the grid holds 41 items, with bundled ones before the downloaded card
        // at 40.
        pick(editor, 40, "CakeName01");
        // 150, 300 are layout coordinates on the 720x1280 frame, which assertPlaced scales to the
        // display.
        AppHost.assertPlaced(wish, "Happy Birthday", 150, 300, "#3f51b5", 24, "font.ttf");
        AppHost.assertPlaced(name, typed, 250, 420, "#3f51b5", 24, "font.ttf");
        pickWithoutLayout(editor, 40, "CakeName01");
        AppHost.assertPlaced(name, typed, 250, 420, "#3f51b5", 24, "font.ttf");
    }

    @Test
    public void photoEditorAppliesDownloadedCardAndBackCancels() throws Exception {
        Activity editor = AppHost.start(new Intent(app, BdayPhotoEditActivity.class));
        ((TextView) editor.findViewById(R.id.add_text)).setText("Hi Bo");
        // After done, the typed text is expected on tvscale, which the card then styles.
        editor.findViewById(R.id.btndone).performClick();
        // The photo editor's grid has 30 bundled cards, so the downloaded card sits at 30.
        pick(editor, 30, "Cake01");
        AppHost.assertPlaced(editor.findViewById(R.id.tvscale), "Hi Bo", 200, 900, "#ff5722", 30, "font.ttf");
        pickWithoutLayout(editor, 30, "Cake01");
        AppHost.assertPlaced(editor.findViewById(R.id.tvscale), "Hi Bo", 200, 900, "#ff5722", 30, "font.ttf");

        editor.findViewById(R.id.btnmore).performClick();
        Activity picker = AppHost.start(AppHost.nextStarted(editor).intent);
        picker.findViewById(R.id.btnback).performClick();
        // Back must finish the picker with RESULT_CANCELED, so the editor receives no card.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void extractZipSkipsEntriesLeavingTheFolder() throws Exception {
        BdaySelectCardActivity picker = (BdaySelectCardActivity) AppHost.start(new Intent(app, BdaySelectCardActivity.class));
        File dir = new File(cards, "t");
        dir.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "t.zip")))) {
            // This entry's name leads out of dir. extractZip must still return true and write
            // nothing outside the folder.
            zip.putNextEntry(new ZipEntry("../evil"));
            // Both entries are empty: putNextEntry closes the previous entry, so no data needs to
            // be written.
            zip.putNextEntry(new ZipEntry("ok"));
        }
        assertTrue(picker.extractZip(dir + "/", "t.zip"));
        assertTrue(new File(dir, "ok").exists());
        assertFalse(new File(cards, "evil").exists());
    }

    /** Picks the downloaded card again with its layout file gone: the texts stay as they were. */
    private void pickWithoutLayout(Activity editor, int position, String card) throws Exception {
        // Only the JSON is deleted, so the jpg and png remain and the card is still listed and
        // applied, without a layout.
        new File(cards, card + "/" + card + ".json").delete();
        editor.findViewById(R.id.btnmore).performClick();
        ShadowActivity.IntentForResult sent = AppHost.nextStarted(editor);
        ((AdapterView<?>) AppHost.start(sent.intent).findViewById(R.id.gvcard)).performItemClick(null, position, position);
        // The editor is handed RESULT_OK with no data, the same way pick does it.
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, null);
    }

    /** Unpacks both sample cards as downloads, opens the editor's picker offline, taps position. */
    private void pick(Activity editor, int position, String card) throws Exception {
        for (String n : new String[] {"Cake01", "CakeName01"}) {
            // The relative path resolves against the working directory, so the test must run from
            // the folder that holds stubs.
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/service/cards/BCake/" + n + ".zip"))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    File f = new File(cards, e.getName());
                    f.getParentFile().mkdirs();
                    // Files.copy reads only the current entry from the zip stream, and it throws
                    // if the target file already exists.
                    if (!e.isDirectory()) Files.copy(zip, f.toPath());
                }
            }
        }
        // With no active network, the expected items are the 'Assets' ones followed by the
        // 'offline' one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.btnmore).performClick();
        ShadowActivity.IntentForResult sent = AppHost.nextStarted(editor);
        Activity picker = AppHost.start(sent.intent);
        AdapterView<?> grid = picker.findViewById(R.id.gvcard);
        assertEquals(position + 1, grid.getCount());
        AppHost.assertOnScreen(grid);
        // Child views exist only if the grid was laid out with room to show items, which
        // assertOnScreen checks as well.
        assertTrue(grid.getChildCount() > 0);
        assertEquals("Assets", ((ImageItem) grid.getItemAtPosition(position - 1)).source);
        ImageItem item = (ImageItem) grid.getItemAtPosition(position);
        assertEquals("offline", item.source);
        assertEquals(new File(cards, card + "/" + card + ".jpg").getPath(), item.path);
        grid.performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result reaches the editor here by hand, with no data intent.
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, null);
        Field path = FileInputStream.class.getDeclaredField("path");
        path.setAccessible(true);
        ImageView cake = editor.findViewById(R.id.imgcard);
        // The stream that Robolectric recorded when the bitmap was decoded; it must be a
        // FileInputStream on the card's png, and the reflected path field shows which file that
        // was.
        Object png = shadowOf(((BitmapDrawable) cake.getDrawable()).getBitmap()).getCreatedFromStream();
        assertEquals(new File(cards, card + "/" + card + ".png").getPath(), path.get(png));
    }
}
