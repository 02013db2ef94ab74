/*
 * Opens a tapped saved image in BdayImage_Activity, passing the adapter's file path for that
 * position as the imageID extra. It then finishes the gallery, so pressing back does not return to
 * it.
 */
package quavoza.nameoncake.namephotooncake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final LoadImagesTask task;
    private final norsalix.adapter.GalleryAdapter adapter;

    ImageItemClickListener(LoadImagesTask task, norsalix.adapter.GalleryAdapter adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this.task.activity.getApplicationContext(), BdayImage_Activity.class);
        i.putExtra("imageID", this.adapter.getPath(position));
        this.task.activity.startActivity(i);
        this.task.activity.finish();
    }
}
