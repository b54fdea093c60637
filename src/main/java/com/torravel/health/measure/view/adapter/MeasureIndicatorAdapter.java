/*
 * Shows report items as rows of a name, a value and an optional up or down arrow. Valid values and
 * arrow backgrounds are tinted in the theme color, while invalid items show a gray placeholder. It
 * overrides SimpleAdapter's getResId, buildHolder and init to give the row layout, the holder and
 * the row content.
 */
package com.torravel.health.measure.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.measure.model.ReportItemData;

public class MeasureIndicatorAdapter extends SimpleAdapter<ReportItemData, MeasureIndicatorAdapter.IndicatorViewHold> {

    /**
     * Zero until setThemeColor is called; setting it rebinds every row so the colors update.
     */
    private int themeColor;

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        this.notifyDataSetChanged();
    }

    @Override
    protected IndicatorViewHold buildHolder(View view) {
        return new IndicatorViewHold(view);
    }

    @Override
    protected void init(IndicatorViewHold viewHold, ReportItemData data) {
        viewHold.indexNameTv.setText(data.name);
        // Invalid items show a gray dash placeholder and no arrow, whatever their type.
        if (!data.valid) {
            viewHold.indexValueTv.setText("- -");
            viewHold.indexValueTv.setTextColor(Color.GRAY);
            viewHold.arrowIv.setVisibility(View.GONE);
        } else {
            // Type 0 items show their level name with no arrow; any other type shows the value
            // with its unit.
            if (data.type == 0) {//等级表示
                viewHold.indexValueTv.setText(data.levelName());
                viewHold.arrowIv.setVisibility(View.GONE);
            } else {
                viewHold.indexValueTv.setText(data.valueStringWithUnit());
                // isHigh is checked first, so an item reporting both gets the up arrow; an item
                // reporting neither gets no arrow.
                if (data.isHigh()) {
                    viewHold.arrowIv.setVisibility(View.VISIBLE);
                    viewHold.arrowIv.setBackgroundColor(themeColor);
                    viewHold.arrowIv.setImageResource(R.drawable.arrow_inner_up);
                } else if (data.isLower()) {
                    viewHold.arrowIv.setVisibility(View.VISIBLE);
                    viewHold.arrowIv.setBackgroundColor(themeColor);
                    viewHold.arrowIv.setImageResource(R.drawable.arrow_inner_down);
                } else {
                    viewHold.arrowIv.setVisibility(View.GONE);
                }
            }
            viewHold.indexValueTv.setTextColor(themeColor);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.measure_indicator_item;
    }

    /**
     * Field names must match those that the ViewBinder for this holder assigns.
     */
    class IndicatorViewHold extends SimpleViewHolder {

        @Bind(R.id.indexNameTv)
        TextView indexNameTv;
        @Bind(R.id.indexValueTv)
        TextView indexValueTv;
        @Bind(R.id.arrowIv)
        ImageView arrowIv;

        public IndicatorViewHold(View itemView) {
            super(itemView);
        }
    }
}
