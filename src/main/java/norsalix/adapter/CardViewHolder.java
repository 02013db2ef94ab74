/*
 * Keeps the thumbnail view of one card row so recycled rows skip findViewById.
 */
package norsalix.adapter;

import android.widget.ImageView;

class CardViewHolder{
	final CardAdapter adapter;
    CardViewHolder(CardAdapter adapter){
        this.adapter = adapter;
    }
    public ImageView thumbnail;
}
