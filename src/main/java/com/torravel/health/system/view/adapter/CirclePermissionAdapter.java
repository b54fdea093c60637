/*
 * Shows permission options as rows, each with the option's display name and a checkbox icon. The
 * icon's state is read from each model's own value field, and the layout, holder and per-item
 * binding are the hooks SimpleAdapter calls.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;

public class CirclePermissionAdapter extends SimpleAdapter<ListPermissionModel,CirclePermissionAdapter.CirclePermissionViewHolder>{
    ListPermissionModel choice;
    public CirclePermissionAdapter setSelected(ListPermissionModel choice){
        this.choice = choice;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected CirclePermissionViewHolder buildHolder(View itemView) {
        return new CirclePermissionViewHolder(itemView);
    }

    @Override
    protected void init(CirclePermissionViewHolder holder, ListPermissionModel model) {
        holder.voiceNameTv.setText(model.getShowName());
        // Only value 1 shows the checked icon; 0, negative or any other number shows the empty
        // box. Both branches set an image, so a recycled row never keeps a stale state.
        holder.selectViewIv.setImageResource(model.value==1? R.drawable.common_icon_checkbox_checked:R.drawable.common_icon_checkbox_none);
    }

    @Override
    protected int getResId() {
        return R.layout.circle_permission_item;
    }

    class CirclePermissionViewHolder extends SimpleViewHolder{
        @Bind(R.id.voiceNameTv)
        TextView voiceNameTv;
        @Bind(R.id.selectViewIv)
        ImageView selectViewIv;
        public CirclePermissionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
