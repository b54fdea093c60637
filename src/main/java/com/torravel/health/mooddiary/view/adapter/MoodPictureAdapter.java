/*
 * Shows an array of drawable resource ids as image items. It inflates mood_picture_item only when
 * no row is recycled and sets each row's moodIv to the id at that position.
 */
package com.torravel.health.mooddiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravanex.health.R;

public class MoodPictureAdapter extends BaseAdapter{
    private Context context;
    private int[] pictures;
    private LayoutInflater inflater;

    public MoodPictureAdapter(Context context,int[] pictures) {
        this.context = context;
        this.pictures=pictures;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.pictures.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id itself, boxed as an Integer.
        return this.pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated with attachToRoot false so the list itself attaches and recycles the row.
            convertView=inflater.inflate(R.layout.mood_picture_item,parent,false);
        }
        ImageView moodIv= (ImageView) convertView.findViewById(R.id.moodIv);
        moodIv.setImageResource(pictures[position]);
        return convertView;
    }
}
