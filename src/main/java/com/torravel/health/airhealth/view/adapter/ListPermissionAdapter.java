/*
 * Renders a list of permissions as rows with a name and a check icon. getResId names the row
 * layout, buildHolder wraps a row view and init fills it from one model. Rows marked must show a
 * fixed icon, and the others show a checkbox driven by value.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;

public class ListPermissionAdapter extends SimpleAdapter<ListPermissionModel, ListPermissionAdapter.ListPermissionViewHolder> {
    ListPermissionModel choice;

    /**
     * Stores the chosen permission and redraws every row, then returns this so calls can be
     * chained.
     */
    public ListPermissionAdapter setSelected(ListPermissionModel choice){
        this.choice = choice;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected ListPermissionViewHolder buildHolder(View view) {
        return new ListPermissionViewHolder(view);
    }

    class ListPermissionViewHolder extends SimpleViewHolder {
        @Bind(R.id.selectIv)
        ImageView selectIv;
        @Bind(R.id.permissionTv)
        TextView permissionTv;

        public ListPermissionViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void init(ListPermissionViewHolder holder, ListPermissionModel model) {
        holder.permissionTv.setText(model.getShowName());
        // Required permissions get the fixed icon whatever their value. For the rest, value 1
        // means checked, and any other value, including 0, shows an empty box.
        if(model.must){
            holder.selectIv.setImageResource(R.drawable.individuation_select_normal2);
        }else{
            holder.selectIv.setImageResource(model.value == 1 ? R.drawable.common_icon_checkbox_checked : R.drawable.common_icon_checkbox_none);
        }

    }

    @Override
    protected int getResId() {
        return R.layout.dialog_permission_item;
    }
}
