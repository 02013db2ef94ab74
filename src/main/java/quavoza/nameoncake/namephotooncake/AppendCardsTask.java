package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

public class AppendCardsTask extends AsyncTask {
    final BdaySelectCardActivity activity;

    public AppendCardsTask(BdaySelectCardActivity activity2) {
        this.activity = activity2;
    }

    @SuppressLint({"NewApi"})
    protected Void loadMoreInBackground(Void... params) {
        ArrayList<norsalix.adapter.ImageItem> imageItems = this.activity.loadCards();
        // Items are appended after the existing ones, so asset positions stay fixed. The adapter
        // learns of them only in onMoreLoaded.
        this.activity.cardItems.addAll(imageItems);
        return null;
    }

    protected void onMoreLoaded(Void result) {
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
