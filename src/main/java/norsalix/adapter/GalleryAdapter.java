/*
 * Shows image files from a list of paths as a grid of 128 px square thumbnails. Each getView call
 * decodes the whole file and crops a thumbnail from it; nothing is cached between calls.
 */
package norsalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quavoza.nameoncake.namephotooncake.R;

public class GalleryAdapter extends BaseAdapter {

    ArrayList<String> paths = new ArrayList<String>();
    /**
     * Edge length in pixels of the square thumbnails made by ThumbnailUtils.
     */
    LayoutInflater inflater;final int thumbSize=128;

    Context context;

    public GalleryAdapter(Context context, ArrayList<String> paths) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.paths=paths;
    }


    public String getPath(int position) {
        return paths.get(position);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        if(convertView == null){
            holder = new GalleryViewHolder(this);
            convertView = inflater.inflate(R.layout.bdaycustom_gallery_grid, null);
            // The title view is looked up and kept but not filled here.
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.image=(ImageView)convertView.findViewById(R.id.grid_item);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        }else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        // Decodes at full resolution on the calling thread; decodeFile returns null for an
        // unreadable path.
        Bitmap bitmap=BitmapFactory.decodeFile(paths.get(position));
        try {
            // extractThumbnail scales and center-crops to a square, so a 400x300 photo becomes
            // 128x128 from its middle 300x300 area.
            Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbSize); //convert to thumb
            holder.image.setImageBitmap(thumbImage);

        }catch (Exception e){
            // On failure the row keeps the image it showed before being recycled.
            e.printStackTrace();
        }
        return convertView;
    }


}
