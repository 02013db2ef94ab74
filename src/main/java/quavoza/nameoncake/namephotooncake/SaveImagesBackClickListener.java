/*
 * Routes the saved-images screen's back button through onBackPressed, so it acts the same as the
 * system back key.
 */
package quavoza.nameoncake.namephotooncake;

import android.view.View;

class SaveImagesBackClickListener implements View.OnClickListener {
    final BdaySave_Images_ShowActivity activity;

    SaveImagesBackClickListener(BdaySave_Images_ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
