/*
 * Static fields shared across screens as global picker and editor state; CardAdapter reads
 * useNamedThumbs and FontCatalog reads sampleText. Fields stay null or false until assigned.
 */
package norsalix.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class PickerState {

    public static String tempFileName ="tmp.png";
    public static String sampleText = "Name" ;
    public static InputStream imageStream;
    public static String imagePath;
    public static Uri imageUri ;
    public static File imageFile;
    public static TextOverlay currentFont ;
    public static String currentFontPath;
    public static Bitmap imageBitmap;
    public static boolean isEditing;
    public static boolean isSaved;
    public static boolean useNamedThumbs;

}
