/*
 * Lists voice options as rows with a checkbox, checked only for the model passed to setSelected.
 * setSelected returns this for chaining and redraws every row, so the previously checked box
 * clears.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.system.model.VoiceDataModel;

public class NormalVoiceSetAdapter extends SimpleAdapter<VoiceDataModel,NormalVoiceSetAdapter.BaByVoiceViewHolder>{
    VoiceDataModel choice;
    public NormalVoiceSetAdapter setSelected(VoiceDataModel choice) {
        this.choice = choice;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected BaByVoiceViewHolder buildHolder(View itemView) {
        return new BaByVoiceViewHolder(itemView);
    }

    @Override
    protected void init(BaByVoiceViewHolder holder, VoiceDataModel model) {
        holder.voiceNameTv.setText(model.voiceName);
        // Compares references: the choice must be the same instance as the list entry, and a null
        // choice leaves every box empty. Both icons are set explicitly, so recycled rows never
        // keep an old state.
        holder.selectViewIv.setImageResource(choice==model?R.drawable.common_icon_checkbox_checked:R.drawable.common_icon_checkbox_none);
    }

    @Override
    protected int getResId() {
        return R.layout.sys_set_voice_normal_item;
    }

    class BaByVoiceViewHolder extends SimpleViewHolder{
        @Bind(R.id.voiceName)
        TextView voiceNameTv;
        @Bind(R.id.selectView)
        ImageView selectViewIv;
        public BaByVoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
