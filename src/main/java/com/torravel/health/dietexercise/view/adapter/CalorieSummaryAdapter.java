/*
 * Feeds a RecyclerView a fixed ten-row calorie summary: a header at row 0, six category rows, a
 * header at row 7, then two more category rows. getItemViewType picks header or item by position.
 * onCreateViewHolder builds either a styled TextView or a FoodCategoryView in code.
 * onBindViewHolder maps an adapter row back to an index in items by subtracting the headers above
 * it. setItems must supply at least eight categories before item rows bind, and heatMode and the
 * click listener are read at bind time, so they should be set before the list draws.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.dietexercise.model.DietCategory;
import com.torravel.health.dietexercise.widget.FoodCategoryView;
import com.torravel.health.other.util.DensityUtil;
import com.dravanex.health.R;

import java.util.List;

public class CalorieSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DietCategory> items;
    private OnItemClickListener listener;
    /**
     * Passed unchanged to every category row's setLabelColor on each bind, so a new value only
     * shows on rows bound afterwards.
     */
    private int heatMode;

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private int typeHeader = 0;
    private int typeItem = 1;

    public void setHeatMode(int heatMode) {
        this.heatMode = heatMode;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
            // Width fills the parent and height is 34dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(34));
            titleView.setLayoutParams(params);
            titleView.setBackgroundColor(itemView.getResources().getColor(R.color.color_gray_e6e6e6));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setPaddingRelative(DensityUtil.dpToPx(20),0,0,0);
            titleView.setTextColor(itemView.getResources().getColor(R.color.color_gray_666666));
        }
    }

    class CalorieViewHolder extends RecyclerView.ViewHolder {
        FoodCategoryView itemView;

        public CalorieViewHolder(FoodCategoryView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public void setItems(List<DietCategory> items) {
        // Kept by reference. notifyDataSetChanged rebinds all rows because the row count never
        // depends on this list.
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so only rows 0 and 7 get a TextView.
        if (viewType == typeHeader) {
            TextView titleView = new TextView(parent.getContext());

            holder = new HeaderViewHolder(titleView);
        } else {
            FoodCategoryView itemView = new FoodCategoryView(parent.getContext());

            holder = new CalorieViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            // There are only two header rows, so any header not at row 0 is the exercise header at
            // row 7.
            if (position == 0) {
                ((HeaderViewHolder) holder).titleView.setText("饮食摄入热量");
            } else {
                ((HeaderViewHolder) holder).titleView.setText("运动消耗热量");
            }

        } else {

            ((CalorieViewHolder) holder).itemView.setLabelColor(heatMode);
            // positions 0 and 7 are headers, so items before 7 shift by one and after by two
            if (position < 7) {
                ((CalorieViewHolder) holder).itemView.setItem(items.get(position - 1));
            } else {
                ((CalorieViewHolder) holder).itemView.setItem(items.get(position - 2));
            }
            ((CalorieViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so a tap on row 8 reports index 6,
                    // the same category the row displays.
                    if (position < 7) {
                        listener.onItemClick(position - 1);
                    } else {
                        listener.onItemClick(position - 2);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at two headers plus eight categories, whatever the size of items.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 7) {
            return typeHeader;
        } else {
            return typeItem;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
