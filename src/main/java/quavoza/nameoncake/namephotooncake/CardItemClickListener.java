/*
 * Handles a tap on a card in the picker grid by branching on the tapped item's source. A bundled
 * asset or an already downloaded card is opened as an image stream and stored with its font or
 * overlay in the shared PickerState, after which the picker finishes with RESULT_OK. An online
 * card is downloaded instead, and the picker stays open. The tapped item and its position are
 * recorded on the activity first, because the download task later uses that position to update the
 * list.
 */
package quavoza.nameoncake.namephotooncake;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;

class CardItemClickListener implements AdapterView.OnItemClickListener {
    final BdaySelectCardActivity activity;

    CardItemClickListener(BdaySelectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long rowId) {
        this.activity.selectedCard = (norsalix.adapter.ImageItem) adapter.getItemAtPosition(position);
        this.activity.selectedPosition = position;
        try {
            if (this.activity.selectedCard.source.equals("Assets")) {
                norsalix.adapter.PickerState.isSaved = false;
                if (!norsalix.adapter.PickerState.useNamedThumbs) {
                    // The font is looked up by grid position, so bundled cards rely on asset items
                    // taking the first positions, in the same order as the font list.
                    norsalix.adapter.PickerState.currentFont = new norsalix.adapter.FontCatalog().fonts.get(position);
                    norsalix.adapter.PickerState.imageStream = this.activity.getAssets().open("Magazine/" + this.activity.selectedCard.path);
                } else {
                    norsalix.adapter.PickerState.currentFont = new norsalix.adapter.TextOverlayList().overlays.get(position);
                    norsalix.adapter.PickerState.imageStream = this.activity.getAssets().open("Magazine_Name/" + this.activity.selectedCard.path);
                }
                // RESULT_OK tells the caller that PickerState now holds the choice.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else if (this.activity.selectedCard.source.equals("offline")) {
                norsalix.adapter.PickerState.isSaved = true;
                // Strips the extension, so for example .../Card1/Card1.jpg becomes
                // .../Card1/Card1, and the preview PNG next to it is opened as the image stream.
                norsalix.adapter.PickerState.currentFontPath = this.activity.selectedCard.path.substring(0, this.activity.selectedCard.path.lastIndexOf('.'));
                norsalix.adapter.PickerState.imageStream = new FileInputStream(norsalix.adapter.PickerState.currentFontPath + ".png");
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else if (this.activity.selectedCard.source.equals("online")) {
                if (this.activity.isNetworkAvailable()) {
                    this.activity.downloadZip(this.activity.selectedCard.path);
                } else {
                    Toast.makeText(this.activity.getApplicationContext(), "No Internet Connection Found", Toast.LENGTH_LONG).show();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
