package norsalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;

import java.util.ArrayList;

import quavoza.nameoncake.namephotooncake.R;

public class CardAdapter extends BaseAdapter {

    Context context;
    ArrayList<ImageItem> items;

    public CardAdapter(Context context, ArrayList<ImageItem> items){
        this.context = context;
        this.items =items;
        configureImageLoader(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    public static void configureImageLoader(Context context) {
        new f_2()
                .a(true)
                .b(true)
                .a(android.R.drawable.stat_sys_download)
                .b(android.R.drawable.ic_dialog_alert)
                .c(android.R.drawable.stat_notify_error)
                .d(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.b.a.b.a.e.EXACTLY_STRETCHED)
                .a();
        com.b.a.b.h config = new com.b.a.b.j(context)
                .a(3)
                .a()
                .a(new com.b.a.a.a.b.c())
                .a(com.b.a.b.a.h.LIFO)
                .a((d_2) null)
                .b();
        g_2.a().a(config);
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

        if(item.source.equals("Assets")){

            if(PickerState.useNamedThumbs==false){
                g_2.a().a("assets://Magazine_thumb/"+item.path,holder.thumbnail);
            }else {
                g_2.a().a("assets://Magazine_thumb_Name/"+item.path,holder.thumbnail);
            }

        }else if(item.source.equals("offline")){
            g_2.a().a("file://"+item.path,holder.thumbnail);

        }else if(item.source.equals("online")) {
                 com.a.a.f_2.b(context)
                    .a(item.path)
                    .a(R.drawable.load_icon)
                    .a(holder.thumbnail);
        }
        return convertView;
    }
}
