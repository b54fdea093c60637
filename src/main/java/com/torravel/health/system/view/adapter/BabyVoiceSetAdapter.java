/*
 * Lists voice options as rows that show each voice name. Only the row whose model is the one
 * passed to setSelected gets a theme-tinted mark. The class supplies the row layout, the holder
 * factory and the per-item binding that SimpleAdapter asks for, and setSelected stores the choice
 * and then redraws every row.
 */
package com.torravel.health.system.view.adapter;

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
import com.torravel.health.system.model.VoiceDataModel;

public class BabyVoiceSetAdapter extends SimpleAdapter<VoiceDataModel,BabyVoiceSetAdapter.BabyVoiceSetViewHolder>{
    int themeColor;
    VoiceDataModel choice;
    Context context;
    public BabyVoiceSetAdapter(Context context, int themeColor) {
        this.context = context;
        this.themeColor = themeColor;
    }

    /**
     * Returns this for chaining; the redraw is what hides the mark on the previously chosen row.
     */
    public BabyVoiceSetAdapter setSelected(VoiceDataModel choice){
        this.choice = choice;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected BabyVoiceSetViewHolder buildHolder(View itemView) {
        return new BabyVoiceSetViewHolder(itemView);
    }

    @Override
    protected void init(BabyVoiceSetViewHolder holder, VoiceDataModel model) {
        holder.voiceNameTv.setText(model.voiceName);
        // Compares references, not equals: the choice must be the very instance held in the list,
        // or no row is marked, and a null choice marks no non-null model.
        if(choice==model){
            // The tinted bitmap is rebuilt from the drawable and themeColor on every bind of the
            // selected row.
            Bitmap srcBitmap = ImageUtils.replaceColorPix(context, R.drawable.system_set_voice, themeColor);
            holder.selectViewIv.setImageBitmap(srcBitmap);
            holder.selectViewIv.setVisibility(View.VISIBLE);
        }else{
            // Hiding is needed because a recycled row may still show the mark from the model it
            // held before.
            holder.selectViewIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.system_voice_set_baby_item;
    }

    class BabyVoiceSetViewHolder extends SimpleViewHolder{
        @Bind(R.id.voiceNameTv)
        TextView voiceNameTv;
        @Bind(R.id.selectViewIv)
        ImageView selectViewIv;
        public BabyVoiceSetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
