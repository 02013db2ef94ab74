/*
 * Downloads a card's zip archive in the background while a horizontal progress dialog shows the
 * percentage done, then unpacks it into the card cache and marks the tapped grid item as offline.
 * The archive URL comes from the card's preview URL by swapping its extension for .zip. The
 * archive is written under the app's folder on external storage, extracted there by the activity
 * and then deleted. The background step returns whether extraction succeeded, and the UI step
 * either reports failure or rewrites the item at the activity's selectedPosition and refreshes the
 * adapter.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadZipTask extends AsyncTask {
    final BdaySelectCardActivity activity;
    String cacheDir;
    /**
     * Created in onPreExecute and dismissed in onDownloaded on both outcomes.
     */
    ProgressDialog progressDialog;
    private final String url;

    DownloadZipTask(BdaySelectCardActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @SuppressLint({"NewApi", "SdCardPath"})
    protected Boolean downloadInBackground(Void... params) {
        // Every exception is swallowed. The result tells onPostExecute whether the card was
        // downloaded and unpacked.
        try {
            // A URL ending in /Card1.jpg becomes one ending in /Card1, and /Card1.zip is then
            // fetched.
            String zipUrl = this.url.substring(0, this.url.lastIndexOf('.'));
            URL zipFileUrl = new URL(zipUrl + ".zip");
            URLConnection conexion = zipFileUrl.openConnection();
            // This connection is used only to read the content length; the data itself comes from
            // a second stream that openStream opens on the same URL.
            conexion.connect();
            int lenghtOfFile = conexion.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            InputStream input = new BufferedInputStream(zipFileUrl.openStream());
            this.cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getClass().getPackage().getName() + "/.Card";
            File cacheDirectory = new File(this.cacheDir);
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }
            // The zip is named after the last path segment, for example Card1.zip, and the same
            // name is later passed to extractZip.
            File zipFile = new File(cacheDirectory, new File(zipUrl).getName() + ".zip");
            OutputStream output = new FileOutputStream(zipFile);
            byte[] data = new byte[1024];
            long total = 0;
            while (true) {
                int count = input.read(data);
                if (count == -1) {
                    break;
                }
                total += count;
                // Long arithmetic keeps 100 * total from overflowing int beyond about 21 MB. For
                // example, 51200 of 204800 bytes publishes "25". An unknown length (-1) publishes
                // none.
                if (lenghtOfFile > 0) {
                    publishProgress(new String[]{String.valueOf((int) (100 * total / lenghtOfFile))});
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // The zip is deleted whether or not extraction succeeded; only the unpacked files
            // stay.
            boolean extracted = this.activity.extractZip(this.cacheDir + "/", new File(zipUrl).getName() + ".zip");
            zipFile.delete();
            return extracted;
        } catch (Exception e) {
        }
        return false;
    }

    protected void onDownloaded(Boolean result) {
        // On failure the item keeps its online source, so tapping it again starts the download
        // again.
        if (!result) {
            this.progressDialog.dismiss();
            Toast.makeText(this.activity.getApplicationContext(), "Download Failed", Toast.LENGTH_LONG).show();
            return;
        }
        norsalix.adapter.ImageItem item = this.activity.cardItems.get(this.activity.selectedPosition);
        File file = new File(this.url);
        // The path is rebuilt in the layout LoadCardsTask reads: for a card named Card1 it is
        // cardDir/Card1/Card1.jpg.
        String cardName = file.getName().substring(0, file.getName().lastIndexOf('.'));
        item.source = "offline";
        item.path = this.activity.cardDir.getAbsolutePath() + "/" + cardName + "/" + cardName + ".jpg";
        this.activity.cardItems.set(this.activity.selectedPosition, item);
        this.progressDialog.dismiss();
        this.activity.cardAdapter.notifyDataSetChanged();
        Toast.makeText(this.activity.getApplicationContext(), "Download Completed", Toast.LENGTH_LONG).show();
    }

    @SuppressLint({"NewApi"})
    protected void onProgress(String... values) {
        super.onProgressUpdate(values);
        Log.v("TAG", "Progress: " + values[0] + "%");
        // Parses the percentage string published by the background loop.
        this.progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity);
        // The max of 100 matches the percentages published.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMessage("Downloading file..");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgress(0);
        this.progressDialog.setMax(100);
        this.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return downloadInBackground((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onDownloaded((Boolean) obj);
    }

    @Override
    protected void onProgressUpdate(Object... objArr) {
        onProgress((String[]) objArr);
    }
}
