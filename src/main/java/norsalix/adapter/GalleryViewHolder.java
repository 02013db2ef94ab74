/*
 * Keeps the title and image views of one grid cell so recycled cells skip the lookups.
 */
package norsalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GalleryViewHolder{

    final GalleryAdapter owner;
    public GalleryViewHolder(GalleryAdapter galleryAdapter) {
            this.owner = galleryAdapter;
    }

    TextView title;
        ImageView image;
    }
