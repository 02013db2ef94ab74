/*
 * Checks norsalix.adapter.BitmapUtils against real JPEGs written with ImageIO and tagged with an
 * EXIF orientation. A 90-degree tag is expected to swap width and height. Sampled decoding is
 * expected to give fixed fractions of a 400x200 picture for given bounds. The Uri case registers
 * DeviceMediaStore and inserts a row, so loading by Uri finds the file path and the orientation in
 * its columns.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import norsalix.adapter.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void exifOrientationTurnsThePicture() throws Exception {
        File turned = jpeg("turned.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        File upright = jpeg("upright.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL);
        assertEquals("20x40", size(BitmapUtils.rotateBitmapByExif(turned, BitmapFactory.decodeFile(turned.getPath()))));
        assertEquals("40x20", size(BitmapUtils.rotateBitmapByExif(upright, BitmapFactory.decodeFile(upright.getPath()))));
    }

    @Test
    public void largePicturesAreSubsampled() throws Exception {
        File big = jpeg("big.jpg", 400, 200, ExifInterface.ORIENTATION_NORMAL);
        // With the arguments 50 and 100 the expected 100x50 is a quarter of each side. With 51 and
        // 100 the expected size is half, 200x100.
        assertEquals("100x50", size(BitmapUtils.decodeSampledFile(big, 50, 100)));
        assertEquals("200x100", size(BitmapUtils.decodeSampledFile(big, 51, 100)));

        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, big.getPath());
        // The row's orientation column carries the 90-degree turn expected below; the file's own
        // EXIF tag is normal.
        row.put(MediaStore.Images.ImageColumns.ORIENTATION, 90);
        Uri uri = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY)
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // 100 expects 50x100, a quarter-size 100x50 turned. 400 expects 200x400, the full 400x200
        // turned.
        assertEquals("50x100", size(BitmapUtils.loadRotatedBitmap(RuntimeEnvironment.getApplication(), uri, 100)));
        assertEquals("200x400", size(BitmapUtils.loadRotatedBitmap(RuntimeEnvironment.getApplication(), uri, 400)));
    }

    private static File jpeg(String name, int width, int height, int orientation) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An all-black picture of the given size; ExifInterface then rewrites the file to add the
        // orientation tag.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
