// Stand-in for the cropper library's CropImageView: an ImageView that keeps the picture it is
// given; its crop window is the whole picture (the library's crop-window handles are not rebuilt).
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private boolean fixedAspectRatio;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        // Only stored here; the library also reshapes its crop window to this ratio.
        this.fixedAspectRatio = fixedAspectRatio;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A new bitmap of the part inside the crop window. */
    public Bitmap getCroppedImage() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
