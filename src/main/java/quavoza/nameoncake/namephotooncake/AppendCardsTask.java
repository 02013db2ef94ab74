package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

public class AppendCardsTask extends AsyncTask {
    final BdaySelectCardActivity activity;
    ArrayList<norsalix.adapter.ImageItem> imageItems;

    public AppendCardsTask(BdaySelectCardActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    protected Void loadMoreInBackground(Void... params) {
        this.imageItems = this.activity.loadCards();
        return null;
    }

    protected void onMoreLoaded(Void result) {
        // Items are appended after the existing ones, so asset positions stay fixed. The adapter's
        // list changes only here, on the UI thread.
        this.activity.cardItems.addAll(this.imageItems);
        this.activity.cardAdapter.notifyDataSetChanged();
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadMoreInBackground((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onMoreLoaded((Void) obj);
    }
}
