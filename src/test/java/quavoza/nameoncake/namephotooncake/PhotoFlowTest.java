/*
 * Walks the photo-on-cake path. The popup from home's btnphotoname leads to the gallery or the
 * camera, the chosen picture opens in the crop activity, and cropping opens the photo editor or
 * returns to it. The editor's card, draggable text, two-finger photo gestures, card picker and
 * save are then checked. The helpers play the outside apps: pick inserts a JPEG row into the
 * MediaStore and answers the ACTION_PICK request, and capture writes a JPEG with an EXIF
 * orientation into the file the camera request names. Each step starts the next activity from the
 * intent the previous one recorded, so helpers must run in the order the app issues its requests.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** Photo on cake: gallery or camera, crop, photo editor, save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh home activity is made before every test, and popup() always clicks through it.
     */
    private Activity home;

    @Before
    public void home() throws Exception {
        home = AppHost.home();
    }

    @Test
    public void galleryAndCameraPhotosOpenCropUpright() throws Exception {
        popup(R.id.btnGallery);
        // A 40x20 picture with a 90 degree orientation column has to reach the crop screen
        // upright, as 20x40.
        pick(home, 40, 20, 90);
        assertEquals("20x40", size(cropped(AppHost.start(AppHost.nextStarted(home).intent))));
        popup(R.id.btnCamera);
        // The camera path reads the orientation from EXIF instead, so a 60x30 capture turned 90
        // degrees shows as 30x60.
        capture(home, 60, 30, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals("30x60", size(cropped(AppHost.start(AppHost.nextStarted(home).intent))));
        popup(R.id.btnGallery);
        pick(home, 40, 20, 0);
        // The MediaStore row stays but its file is deleted, so the crop activity cannot load a
        // picture and finishes at once.
        new File(Environment.getExternalStorageDirectory(), "DCIM/40.jpg").delete();
        assertTrue(AppHost.start(AppHost.nextStarted(home).intent).isFinishing());
    }

    @Test
    public void cropRotatesThenOpensEditorWithCroppedPhoto() throws Exception {
        popup(R.id.btnGallery);
        pick(home, 40, 20, 0);
        Activity crop = AppHost.start(AppHost.nextStarted(home).intent);
        AppHost.assertOnScreen(crop.findViewById(R.id.cropImageView));
        AppHost.assertOnScreen(crop.findViewById(R.id.Button_crop));
        // One left turn makes the 40x20 picture 20x40. The two right turns pass back through 40x20
        // and end at 20x40 again, a net quarter turn right.
        crop.findViewById(R.id.Button_left).performClick();
        assertEquals("20x40", size(cropped(crop)));
        crop.findViewById(R.id.Button_right).performClick();
        crop.findViewById(R.id.Button_right).performClick();
        assertEquals("20x40", size(cropped(crop)));
        // Started from home, cropping finishes the crop activity and starts the editor with the
        // turned crop.
        crop.findViewById(R.id.Button_crop).performClick();
        assertTrue(crop.isFinishing());
        Activity editor = AppHost.start(AppHost.nextStarted(crop).intent);
        assertEquals("20x40", size(shown(editor, R.id.imggallery)));
    }

    @Test
    public void changePhotoFromEditorCropsBackIntoEditor() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.btngallery).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Select Image From...", dialog.getTitle());
        assertArrayEquals(new CharSequence[] {"Take Photo", "Choose from Gallery", "Cancel"}, dialog.getItems());
        // Cancel is item 2; it closes the dialog and starts no activity.
        dialog.clickOnItem(2);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(AppHost.nextStarted(editor));

        editor.findViewById(R.id.btngallery).performClick();
        // Item 0 (Take Photo) leads through the camera to the crop activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        capture(editor, 60, 30, ExifInterface.ORIENTATION_NORMAL);
        assertEquals(BdayMyCropActivity.class.getName(), AppHost.nextStarted(editor).intent.getComponent().getClassName());

        editor.findViewById(R.id.btngallery).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(editor, 50, 30, 0);
        ShadowActivity.IntentForResult toCrop = AppHost.nextStarted(editor);
        Activity crop = AppHost.start(toCrop.intent);
        // Started from the editor, cropping only sets RESULT_OK and starts nothing, so the editor
        // receives the new photo as a result.
        crop.findViewById(R.id.Button_crop).performClick();
        assertNull(AppHost.nextStarted(crop));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result carries null data, yet the editor shows the 50x30 crop, so it gets the photo
        // without reading the result intent.
        shadowOf(editor).receiveResult(toCrop.intent, Activity.RESULT_OK, null);
        assertEquals("50x30", size(shown(editor, R.id.imggallery)));
    }

    @Test
    public void editorShowsDefaultCardAndTextThatDragsAndTakesTypedText() throws Exception {
        Activity editor = editor();
        AppHost.assertOnScreen(editor.findViewById(R.id.btnsave));
        // The default card is compared with the asset Magazine/01.png at one pixel.
        assertEquals(asset("Magazine/01.png").getPixel(20, 320), shown(editor, R.id.imgcard).getPixel(20, 320));
        TextView text = editor.findViewById(R.id.tvscale);
        AppHost.assertPlaced(text, norsalix.adapter.PickerState.sampleText, 93, 585, "#3f056a", 25, "fonts/01.ttf");

        float x = text.getX(), y = text.getY();
        // Dragging moves the text by the pointer's delta: from (100,100) to (150,130) gives +50
        // and +30. The touch also shows the lltxtadtext panel.
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        assertEquals(x + 50, text.getX(), 0);
        assertEquals(y + 30, text.getY(), 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lltxtadtext).getVisibility());

        EditText field = editor.findViewById(R.id.add_text);
        assertEquals(text.getText().toString(), field.getText().toString());
        field.setText("Anna");
        editor.findViewById(R.id.btndone).performClick();
        assertEquals("Anna", text.getText().toString());
        // An empty field leaves the text as it was.
        field.setText("");
        editor.findViewById(R.id.btndone).performClick();
        assertEquals("Anna", text.getText().toString());
    }

    @Test
    public void twoFingersScaleAndTurnPhoto() throws Exception {
        ImageView photo = editor().findViewById(R.id.imggallery);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down at (200,100); its pointer index 1 is shifted into the action
        // bits.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        // The second finger moves to (100,300), so the line between the fingers turns from (100,0)
        // to (0,200).
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // span 100 -> 200 and a quarter turn: scale 2 by 90 degrees
        assertEquals(0, values[Matrix.MSCALE_X], 1e-3);
        // With scale s and angle a, MSCALE_X is s times cos a and MSKEW_Y is s times sin a; with s
        // 2 and a 90 degrees these give 0 and 2.
        assertEquals(2, values[Matrix.MSKEW_Y], 1e-3);
    }

    @Test
    public void pickedCardAppliesItsCatalogEntry() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.btnmore).performClick();
        ShadowActivity.IntentForResult more = AppHost.nextStarted(editor);
        Activity picker = AppHost.start(more.intent);
        ((GridView) picker.findViewById(R.id.gvcard)).performItemClick(null, 4, 4);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Unlike the crop result, this one hands over the picker's result intent.
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(asset("Magazine/05.png").getPixel(20, 320), shown(editor, R.id.imgcard).getPixel(20, 320));
        AppHost.assertPlaced(editor.findViewById(R.id.tvscale), norsalix.adapter.PickerState.sampleText, 428, 505, "#c82a3f", 32, "fonts/05.ttf");
    }

    @Test
    public void saveWritesJpegRegistersItAndCloses() throws Exception {
        Activity editor = editor();
        View card = editor.findViewById(R.id.rlfinal);
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // A plain file now sits where the save folder should be, so the save fails and the editor
        // stays open until the file is deleted.
        folder.createNewFile();
        editor.findViewById(R.id.btnsave).performClick();
        AppHost.settle();
        assertEquals("Photo not saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        folder.delete();
        editor.findViewById(R.id.btnsave).performClick();
        AppHost.settle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        // The JPEG has the size of the rlfinal layout, so the save renders that view.
        assertEquals(card.getWidth() + "x" + card.getHeight(), size(BitmapFactory.decodeFile(saved[0].getPath())));
        ContentValues row = AppHost.mediaStore.rows.get(AppHost.mediaStore.rows.size() - 1);
        assertEquals(saved[0].getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Photo Saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    private Activity editor() throws Exception {
        popup(R.id.btnGallery);
        pick(home, 40, 20, 0);
        Activity crop = AppHost.start(AppHost.nextStarted(home).intent);
        crop.findViewById(R.id.Button_crop).performClick();
        return AppHost.start(AppHost.nextStarted(crop).intent);
    }

    private void popup(int button) {
        // btnphotoname opens a popup window, and the button is found inside its content view.
        home.findViewById(R.id.btnphotoname).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The gallery hands back a new MediaStore row: a JPEG with that orientation column. */
    private void pick(Activity caller, int width, int height, int orientation) throws Exception {
        // Checking the action first makes a wrong request fail here, before any row is made.
        ShadowActivity.IntentForResult pick = AppHost.nextStarted(caller);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues row = new ContentValues();
        // The file is named after the width, so two picks with the same width overwrite one file.
        row.put(MediaStore.MediaColumns.DATA, jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + width + ".jpg"), width, height).getPath());
        row.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        Uri uri = AppHost.mediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The result's data is the new row's uri, which the app resolves back through the
        // MediaStore.
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The camera writes a JPEG with that EXIF orientation into the file it was given. */
    private void capture(Activity caller, int width, int height, int orientation) throws Exception {
        ShadowActivity.IntentForResult capture = AppHost.nextStarted(caller);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The EXTRA_OUTPUT uri is looked up among the test's MediaStore rows to find the file the
        // app expects.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(AppHost.mediaStore.row(output).getAsString(MediaStore.MediaColumns.DATA));
        // The app must have pointed that row at tmp.png in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tmp.png"), jpeg(file, width, height));
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation is written after ImageIO has written the pixels, so the rotation the app
        // applies comes only from this tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        shadowOf(caller).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open(path));
    }

    /**
     * Creates missing folders, writes a blank RGB image of that size and returns the same file.
     */
    private static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Takes x,y pairs, one per pointer, with pointer ids 0 upward; a trailing odd value is dropped
     * by the integer division.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Bitmap cropped(Activity crop) {
        // Reads the bitmap the crop view was last given, not a cropped copy.
        return ((CropImageView) crop.findViewById(R.id.cropImageView)).getBitmap();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException
        // here.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
