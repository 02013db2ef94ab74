/*
 * Drives the name-on-cake path with Robolectric, always entering through the private editor()
 * helper: home's btnname starts an editor, and the test starts that editor from the recorded
 * intent. In the editor, btndone writes the add_text field into whichever text view was last
 * touched, and an empty field changes nothing. btnmore opens a card picker whose result restyles
 * both texts. btnsave writes a JPEG into a folder named after the app, registers it in the
 * MediaStore and closes the editor.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameEditorTest {

    @Test
    public void doneSetsWishThenTouchedNameAndPickedCardKeepsName() throws Exception {
        Activity editor = editor();
        TextView wish = editor.findViewById(R.id.tvhbd), name = editor.findViewById(R.id.tvname);
        TextView input = editor.findViewById(R.id.add_text);
        AppHost.assertPlaced(wish, "Happy Birthday", 160, 386, "#92278f", 14, "fonts/1_embosst3.ttf");
        AppHost.assertPlaced(name, name.getText().toString(), 260, 446, "#92278f", 14, "fonts/1_embosst3.ttf");
        input.setText("Our Wish");
        editor.findViewById(R.id.btndone).performClick();
        assertEquals("Our Wish", wish.getText().toString());

        // Touching the name view makes it the target of btndone and copies its current text into
        // add_text, which the next assertion checks.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        String old = name.getText().toString();
        assertEquals(old, input.getText().toString());
        input.setText("");
        editor.findViewById(R.id.btndone).performClick();
        assertEquals(old, name.getText().toString());
        input.setText("Ann");
        editor.findViewById(R.id.btndone).performClick();
        assertEquals("Ann", name.getText().toString());
        assertEquals("Our Wish", wish.getText().toString());

        // With no active network the picker is expected to list only its 40 bundled cards, so
        // nothing waits on a download.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.btnmore).performClick();
        ShadowActivity.IntentForResult sent = AppHost.nextStarted(editor);
        Activity picker = AppHost.start(sent.intent);
        AdapterView<?> grid = picker.findViewById(R.id.gvcard);
        assertEquals(40, grid.getCount());
        // Item 5 restyles both texts: the wish text gains a line break and both move and take the
        // card's colour, size and font, while the typed name Ann survives.
        grid.performItemClick(null, 5, 5);
        assertTrue(picker.isFinishing());
        // The result carries null data, so the editor has to find the chosen card without reading
        // the result intent.
        shadowOf(editor).receiveResult(sent.intent, shadowOf(picker).getResultCode(), null);
        AppHost.assertPlaced(wish, "  Happy \n Birthday", 160, 286, "#32004b", 25, "fonts/6_KeeponTruckin_1.ttf");
        AppHost.assertPlaced(name, "Ann", 205, 406, "#32004b", 25, "fonts/6_KeeponTruckin_1.ttf");
    }

    @Test
    public void saveWritesRegisteredJpegAndCloses() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.btnsave).performClick();
        // The click alone does not finish the save, so the test settles before it reads the
        // folder.
        AppHost.settle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg") && saved[0].length() > 0);
        // The newest MediaStore row has to point at the same absolute path with a JPEG MIME type.
        ContentValues row = AppHost.mediaStore.rows.get(AppHost.mediaStore.rows.size() - 1);
        assertEquals(saved[0].getAbsolutePath(), row.getAsString("_data"));
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        assertEquals("Photo Saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    private static Activity editor() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.btnname).performClick();
        return AppHost.start(AppHost.nextStarted(home).intent);
    }
}
