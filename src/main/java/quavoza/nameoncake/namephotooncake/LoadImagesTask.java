/*
 * Loads the list of saved image paths in the background behind a wait dialog, then shows them in
 * the activity's grid. It does this through a GalleryAdapter with a click listener that opens the
 * tapped image. The background result is always false and is not read; the paths travel through
 * the activity's savedPaths field instead.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public class LoadImagesTask extends AsyncTask {
    final BdaySave_Images_ShowActivity activity;
    ProgressDialog progressDialog;

    public LoadImagesTask(BdaySave_Images_ShowActivity activity) {
        this.activity = activity;
    }

    protected Boolean loadInBackground(Void... params) {
        this.activity.savedPaths = this.activity.loadImagePaths();
        return false;
    }

    @SuppressLint({"NewApi"})
    protected void onImagesLoaded(Boolean result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        try {
            // A null list leaves the grid without an adapter; an empty list still gets one and
            // shows no images.
            if (this.activity.savedPaths != null && this.activity.savedPaths.size() >= 0) {
                norsalix.adapter.GalleryAdapter adapter = new norsalix.adapter.GalleryAdapter(this.activity, this.activity.savedPaths);
                this.activity.gridView.setAdapter(adapter);
                // The listener keeps this task to reach the activity, and it keeps the adapter to
                // map a position to a file path.
                this.activity.gridView.setOnItemClickListener(new ImageItemClickListener(this, adapter));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadInBackground((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onImagesLoaded((Boolean) obj);
    }
}
