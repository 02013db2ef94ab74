/*
 * Builds the card picker's item list in the background, then binds it to the grid. Bundled
 * thumbnails from one of two asset folders come first. They are followed by cards already
 * downloaded into cardDir, filtered by whether the folder name contains Name, so only cards of the
 * current mode appear. Once the list is bound, the dialog is dismissed and, if the network is up,
 * AppendCardsTask adds more items after these.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;

public class LoadCardsTask extends AsyncTask {
    final BdaySelectCardActivity activity;
    ProgressDialog progressDialog;

    public LoadCardsTask(BdaySelectCardActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    protected Void loadCardsInBackground(Void... params) {
        try {
            // A fresh list replaces any earlier one, so a reload does not duplicate items; the
            // adapter is rebuilt over this new list afterwards.
            this.activity.cardItems = new ArrayList<>();
            String[] fileList;
            if (!norsalix.adapter.PickerState.useNamedThumbs) {
                // Asset cards are added first so their grid positions line up with the font and
                // overlay lists that CardItemClickListener indexes by position.
                fileList = this.activity.getAssets().list("Magazine_thumb");
            } else {
                fileList = this.activity.getAssets().list("Magazine_thumb_Name");
            }
            for (String file : fileList) {
                norsalix.adapter.ImageItem imageItem = new norsalix.adapter.ImageItem();
                imageItem.path = file;
                imageItem.source = "Assets";
                this.activity.cardItems.add(imageItem);
            }
            String[] cardFolders = this.activity.cardDir.list();
            // list() returns null when cardDir does not exist or is not a directory; the asset
            // cards are then the whole list.
            if (cardFolders == null) {
                return null;
            }
            for (String fileName : cardFolders) {
                if (!norsalix.adapter.PickerState.useNamedThumbs) {
                    if (!fileName.contains("Name")) {
                        norsalix.adapter.ImageItem imageItem = new norsalix.adapter.ImageItem();
                        // Each downloaded card lives in a folder of its own name, so the folder
                        // Card1 gives cardDir/Card1/Card1.jpg.
                        imageItem.path = this.activity.cardDir.getAbsolutePath() + "/" + fileName + "/" + fileName + ".jpg";
                        imageItem.source = "offline";
                        this.activity.cardItems.add(imageItem);
                    }
                } else if (fileName.contains("Name")) {
                    norsalix.adapter.ImageItem imageItem = new norsalix.adapter.ImageItem();
                    imageItem.path = this.activity.cardDir.getAbsolutePath() + "/" + fileName + "/" + fileName + ".jpg";
                    imageItem.source = "offline";
                    this.activity.cardItems.add(imageItem);
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onCardsLoaded(Void result) {
        this.activity.cardAdapter = new norsalix.adapter.CardAdapter(this.activity.getApplicationContext(), this.activity.cardItems);
        this.activity.cardGrid.setAdapter(this.activity.cardAdapter);
        this.progressDialog.dismiss();
        if (this.activity.isNetworkAvailable()) {
            // On API 11 and later the task is put on the thread pool explicitly, because execute()
            // there runs tasks one at a time on a serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                new AppendCardsTask(this.activity).executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new AppendCardsTask(this.activity).execute(new Void[0]);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activity, "", "Processing...", true, false);
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadCardsInBackground((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onCardsLoaded((Void) obj);
    }
}
