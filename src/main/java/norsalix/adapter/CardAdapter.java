/*
 * Binds a list of ImageItem entries to card rows that each show one thumbnail. The item's source
 * string picks the loader. Bundled assets and local files go through Universal Image Loader, which
 * the constructor configures globally. Network paths go through Glide. Rows are recycled through a
 * CardViewHolder kept in the view's tag.
 */
package norsalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import quavoza.nameoncake.namephotooncake.R;

public class CardAdapter extends BaseAdapter {

    Context context;
    ArrayList<ImageItem> items;

    public CardAdapter(Context context, ArrayList<ImageItem> items){
        this.context = context;
        this.items =items;
        // Initializes the process-wide ImageLoader singleton, which must happen before any getView
        // call; it runs again with every new adapter.
        configureImageLoader(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    /**
     * Images are cached in memory and on disk, decoded as RGB_565 and stretched to the view.
     * Newest requests are served first (LIFO), which favours rows just scrolled into view.
     */
    public static void configureImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    LayoutInflater inflater;

    public ImageItem getItemAt(int position){
        return items.get(position);
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int position){
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position){
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        CardViewHolder holder;
        if(convertView == null){
            holder =new CardViewHolder(this);
            convertView = inflater.inflate(R.layout.bdayadpt_card, null);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbimg);
            convertView.setTag(holder);
        }else {
            holder = (CardViewHolder) convertView.getTag();
        }



        ImageItem item = getItemAt(position);

        // Matching is exact and case-sensitive. A source outside the three values leaves whatever
        // image the recycled row showed, and a null source throws.
        if(item.source.equals("Assets")){

            // PickerState.useNamedThumbs chooses between the two asset thumbnail folders;
            // item.path is the file name inside that folder.
            if(PickerState.useNamedThumbs==false){
                ImageLoader.getInstance().displayImage("assets://Magazine_thumb/"+item.path,holder.thumbnail);
            }else {
                ImageLoader.getInstance().displayImage("assets://Magazine_thumb_Name/"+item.path,holder.thumbnail);
            }

        }else if(item.source.equals("offline")){
            ImageLoader.getInstance().displayImage("file://"+item.path,holder.thumbnail);

        }else if(item.source.equals("online")) {
                 // Online paths load through Glide, with a placeholder shown until the image
                 // arrives.
                 Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.load_icon)
                    .into(holder.thumbnail);
        }
        return convertView;
    }
}
