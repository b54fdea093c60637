/*
 * Shows report items as rows of icon, name and value text for SimpleAdapter, which gets the row
 * layout from getResId, the holder from buildHolder and the per-item binding from init. A row's
 * value text and color depend only on the item's validity, whether it is standard, and its type.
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

/**
 * 应用场景:简单的报告的历史详情
 */
public class HistoryDataAdapter extends SimpleAdapter<ReportItemData,HistoryDataAdapter.HistoryItemViewHolder> {
    private int themeColor;

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    @Override
    protected HistoryItemViewHolder buildHolder(View view) {
        return new HistoryItemViewHolder(view);
    }

    @Override
    protected void init(HistoryItemViewHolder holder, ReportItemData item) {
        
        holder.nameTv.setText(item.name);
        String valueStr;
        int valueTvColor;
        if (item.valid) {
            if (item.isStand()) {
            	valueTvColor = Color.rgb(32, 165, 88);
            } else {
                valueTvColor = Color.RED;
            }
            if (item.type == 0) {
                valueStr = item.levelName();
            } else {
                valueStr = item.valueStringWithUnit();
            }
        } else {
        	valueTvColor = Color.GRAY;
            if (item.type == 0) {
                valueStr = "无法判断";
            } else {
                valueStr = "- -";
            }
        }
        holder.valueTv.setText(valueStr);
        holder.logoIv.setImageResource(item.logoResId);
        holder.valueTv.setTextColor(valueTvColor);
    }

    @Override
    protected int getResId() {
        return R.layout.measure_history_data_item;
    }

    /**
     * The generated HistoryItemViewHolder binder fills these fields by id.
     */
    class HistoryItemViewHolder extends SimpleAdapter.SimpleViewHolder{
        @Bind(R.id.logoIv)
        ImageView logoIv;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.valueTv)
        TextView valueTv;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
