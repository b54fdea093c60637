/*
 * Shows rows of heart-rate descriptions. getResId gives the row layout, buildHolder wraps a row
 * view in a HeartDesViewHolder, and init copies one HeartDesModel into that holder. The name,
 * value and description go to text views, and the dot image is built from the item's dot color.
 * The constructor stores context and themeColor; init reads context for the image helper.
 */
package com.torravel.health.wristband.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.wristband.model.HeartDesModel;

public class HeartRateMaxSetAdapter extends SimpleAdapter<HeartDesModel,HeartRateMaxSetAdapter.HeartDesViewHolder>{
    Context context;
    int themeColor;

    public HeartRateMaxSetAdapter(Context context,int themeColor){
        this.context=context;
        this.themeColor=themeColor;
    }

    @Override
    protected HeartDesViewHolder buildHolder(View view) {
        return new HeartDesViewHolder(view);
    }

    @Override
    protected void init(HeartDesViewHolder holder, HeartDesModel item) {
        holder.titleName.setText(item.getTitleName());
        // The bitmap is rebuilt from the dot drawable and the current item's dot color on every
        // init call. A reused holder therefore shows the color of the model now bound, not the one
        // it held before.
        Bitmap temp=ImageUtils.replaceColorPix(context,R.drawable.round_dot_indicator,item.getTitleDotColor());
        holder.titleIv.setImageBitmap(temp);
        holder.titleValue.setText(item.getTitleValue());
        holder.des.setText(item.getDes());

    }

    @Override
    protected int getResId() {
        return R.layout.item_heart_max_rv;
    }

    class HeartDesViewHolder extends SimpleViewHolder{

        @Bind(R.id.titleIv)
        ImageView titleIv;

        @Bind(R.id.titleName)
        TextView titleName;

        @Bind(R.id.titleValue)
        TextView titleValue;

        @Bind(R.id.des)
        TextView des;

        public HeartDesViewHolder(View convertView){
            super(convertView);
            // Fills the four @Bind fields through the generated ViewBinder. This must run before
            // init touches any of them, or they are still null.
            ButterKnife.bind(this,convertView);
        }
    }
}
