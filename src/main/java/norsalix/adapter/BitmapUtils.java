/*
 * Loads photos as bitmaps within a size bound and turns them upright. loadRotatedBitmap gets the
 * angle from the media store through getExifOrientation, then decodes twice: once for bounds and
 * once for pixels with a sample size. It rotates the result last. decodeSampledFile does the same
 * two-pass decode for a plain file with a power-of-two sample. rotateBitmapByExif rotates an
 * already decoded bitmap by its file's EXIF tag and records its size in the static fields.
 */
package norsalix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Width and height of the last bitmap given to rotateBitmapByExif, taken before rotation, on
     * every call that gets past reading the EXIF data.
     */
    static int imageHeight=0,imageWidth=0;

    /**
     * Returns the media-store orientation in degrees for the URI, or -1 when the query does not
     * yield exactly one row.
     */
    public static int getExifOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    public static Bitmap loadRotatedBitmap(Context context, Uri photoUri, int maxSize)
            throws IOException {
        // first get the size and orientation
        InputStream in = context.getContentResolver().openInputStream(photoUri);
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; that stream
        // is then used up, so a second one is opened for the real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        int orientation = getExifOrientation(context, photoUri);
        // swap the sizes if we are also going to rotate the bitmap below
        int width, height;
        if (orientation == 90 || orientation == 270) {
            width = opts.outHeight;
            height = opts.outWidth;
        } else {
            width = opts.outWidth;
            height = opts.outHeight;
        }
        // now read the image, subsampling it if needed
        in = context.getContentResolver().openInputStream(photoUri);
        Bitmap bitmap;
        if (width <= maxSize && height <= maxSize) {
            bitmap = BitmapFactory.decodeStream(in);
        } else {
            // The larger scale factor is truncated to int: 4000x3000 with maxSize 1000 gives ratio
            // 4 and sample 4, while 2500x1000 gives ratio 2.5 and sample 2, about 1250 px wide.
            float ratio = Math.max((float)width / (float)maxSize, (float)height / (float)maxSize);
            opts = new BitmapFactory.Options();
            opts.inSampleSize = (int)ratio;
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        in.close();
        // finally rotate the bitmap, if need be
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Takes height before width, unlike the usual order; returns null if reading the file fails.
     */
    public static Bitmap decodeSampledFile(File photo,int requiredHeight,int requiredWidth){


            Bitmap cropImg = null;
            int sample = 1;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = new FileInputStream(photo);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                // Doubling stops once halving again would drop a side below target: 4000x3000 with
                // 500x500 goes 1, 2, 4 and stops at 3000/4/2 = 375, decoding 1000x750.
                while (options.outWidth / sample / 2 >= requiredWidth
                        && options.outHeight / sample / 2 >= requiredHeight) {
                    sample = sample * 2;
                }
                BitmapFactory.Options o1 = new BitmapFactory.Options();
                o1.inSampleSize = sample;
                in = new FileInputStream(photo);
                cropImg = BitmapFactory.decodeStream(in, null, o1);
                in.close();
            } catch (IOException e) {
            }
            return cropImg;
        }


    /**
     * Returns a mutable ARGB_8888 copy turned by the EXIF angle, or the input itself if EXIF
     * cannot be read.
     */
    public static Bitmap rotateBitmapByExif(File file, Bitmap bitmap) {
        Bitmap purifiedBitmap = null;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            int orientationDegrees = 0;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientationDegrees = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    // Normal maps to 1, not 0, so the check below skips rotation for it just as
                    // for an undefined tag.
                    orientationDegrees =  1;
                    break;
                default:
                    break;
            }
            Matrix matrix = new Matrix();
             imageWidth = bitmap.getWidth();
             imageHeight = bitmap.getHeight();
            if (orientationDegrees > 1) {
                matrix.preRotate(orientationDegrees);
               bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, false);
            }

            purifiedBitmap =  bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            // Without EXIF data the picture is kept as it is.
            purifiedBitmap = bitmap;
        }
        return purifiedBitmap;
    }
}
