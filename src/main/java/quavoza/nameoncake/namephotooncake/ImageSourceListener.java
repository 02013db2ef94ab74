/*
 * Handles a tap in the photo-source dialog by comparing the tapped entry's label, not its
 * position, so items must hold exactly these label strings. A camera choice starts a capture that
 * writes into PickerState.imageFile under request code 1. A gallery choice starts a pick from
 * external images under code 2, and the activity's result handler carries on from there.
 */
package quavoza.nameoncake.namephotooncake;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

class ImageSourceListener implements DialogInterface.OnClickListener {
    final BdayPhotoEditActivity activity;
    private final CharSequence[] items;

    ImageSourceListener(BdayPhotoEditActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // The request codes match onActivityResult: 1 for the camera, 2 for the gallery.
        if (items[item].equals("Take Photo")) {
            // An index outside items throws before any branch is taken, and a label matching none
            // of the three choices does nothing.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes into PickerState.imageFile, which the crop screen then reads.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(norsalix.adapter.PickerState.imageFile));
            this.activity.startActivityForResult(intent, 1);
        } else if (items[item].equals("Choose from Gallery")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.activity.startActivityForResult(intent, 2);
        } else if (items[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
