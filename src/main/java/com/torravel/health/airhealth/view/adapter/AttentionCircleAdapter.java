/*
 * Shows circles as list rows with a name and a bracketed member count, and tints each row's
 * container from a six-colour palette chosen by position. onBindViewHolder sets the tint, then
 * hands over to the superclass binding; init fills the text fields for one model, and getResId
 * names the row layout.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;

public class AttentionCircleAdapter extends SimpleAdapter<CircleModel, AttentionCircleAdapter.CircleViewHolder> {
    /**
     * Palette indexed by position modulo its length, so the colours repeat every six rows.
     */
    int[] colorRes={R.color.air_health_circle_bg_1,
            R.color.air_health_circle_bg_2,
            R.color.air_health_circle_bg_3,
            R.color.air_health_circle_bg_4,
            R.color.air_health_circle_bg_5,
            R.color.air_health_circle_bg_6};

    @Override
    protected CircleViewHolder buildHolder(View root) {
        return new CircleViewHolder(root);
    }

    class CircleViewHolder extends SimpleViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.peopleNumberTv)
        TextView peopleNumberTv;
        @Bind(R.id.itemLy)
        ViewGroup itemLy;
        public CircleViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(CircleViewHolder viewHolder, int i) {
        // Example: position 7 gives 7 % 6 = 1, the second colour. The tint is set on every bind
        // because recycled rows keep their old background.
        viewHolder.itemLy.setBackgroundColor(viewHolder.itemView.getResources().getColor(colorRes[i%colorRes.length]));
        super.onBindViewHolder(viewHolder, i);
    }

    @Override
    protected void init(CircleViewHolder viewHolder, CircleModel circleModel) {
        viewHolder.nameTv.setText(circleModel.getName());
        viewHolder.peopleNumberTv.setVisibility(View.VISIBLE);
        viewHolder.peopleNumberTv.setText("("+circleModel.getPeopleNumber()+")");
        viewHolder.nameTv.setTextSize(13f);
    }

    @Override
    protected int getResId() {
        return R.layout.friend_attention_circle_item_activity;
    }


}
