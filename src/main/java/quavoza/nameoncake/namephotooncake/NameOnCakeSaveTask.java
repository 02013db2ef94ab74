/*
 * Saves the name-on-cake card image in the background behind a progress dialog that cannot be
 * cancelled, then reports the outcome on the UI thread. On success it finishes the editor and
 * shows the interstitial ad only if one has finished loading. On failure it only shows a toast.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

public class NameOnCakeSaveTask extends AsyncTask {
    final BdayNameonCakeActivity activity;
    ProgressDialog progressDialog;

    public NameOnCakeSaveTask(BdayNameonCakeActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    protected Boolean saveInBackground(Void... params) {
        // The activity's saveCardImage does the rendering and writing; its boolean goes straight
        // to onPhotoSaved.
        return this.activity.saveCardImage();
    }

    protected void onPhotoSaved(Boolean result) {
        this.progressDialog.dismiss();
        // A failed save keeps the editor open, so the card is not lost.
        if (!result) {
            Toast.makeText(this.activity.getApplicationContext(), "Photo not saved.", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), "Photo Saved.", Toast.LENGTH_LONG).show();
        this.activity.finish();
        try {
            // The ad is shown only once loaded, and any error from it is ignored, so the save
            // still counts as done.
            if (this.activity.interstitialAd.isLoaded()) {
                this.activity.interstitialAd.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.progressDialog = ProgressDialog.show(this.activity, "", "Photo Saving...", true, false);
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return saveInBackground((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onPhotoSaved((Boolean) obj);
    }
}
