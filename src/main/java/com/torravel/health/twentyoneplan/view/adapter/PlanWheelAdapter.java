/*
 * Shows recorded foods in a RecyclerView followed by one extra row for manual entry, and reports
 * taps to a PlanWheelAdapterListener. The list and the listener are set through chained setters.
 * getItemViewType picks the row kind by position, and onCreateViewHolder builds the matching
 * holder from the same row layout. Only food rows get data in onBindViewHolder; the manual-entry
 * row sets its own label and click handler once, in its constructor.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodModel;

import java.util.List;

public class PlanWheelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FoodModel> foodModelList;//数据源
    private PlanWheelAdapterListener listener;

    /**
     * Replaces the list and redraws every row, then returns this so the call can chain with
     * listener().
     */
    public PlanWheelAdapter foodModelList(List<FoodModel> foodModelList){
        this.foodModelList=foodModelList;
        notifyDataSetChanged();
        return this;
    }

    private final int ITEM_VIEW=0;
    private final int HANDLE_INPUT_VIEW=1;



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ( viewType == ITEM_VIEW ) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_detail_item, parent, false);
            return new ItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_detail_item, parent, false);
        return new HandleInputViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if ( holder instanceof ItemViewHolder ) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The name is followed by recordVal and a "g" suffix, so name "Rice" with recordVal
            // 150 shows "Rice150g".
            itemHolder.nameTv.setText(foodModelList.get(position).name + foodModelList.get(position).recordVal + "g");
            itemHolder.caloryTv.setText("" + foodModelList.get(position).recordCal);
            itemHolder.foodItemFly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A serverId of 0 sends the tap to the quick-record callback, and any other
                    // value sends it to the regular record callback. Both receive the row
                    // position, which equals the list index because food rows come first.
                    if ( foodModelList.get(position).serverId == 0 ) {
                        listener.onClickQuickRecordFood(position);
                    } else {
                        listener.onClickRecordFood(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one to the list size for the trailing manual-entry row, so a list of 3 gives 4 rows
        // with the extra one at position 3.
        return foodModelList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are food rows; position size is the manual-entry row.
        if ( position < foodModelList.size() ) {
            return ITEM_VIEW;
        }
        return HANDLE_INPUT_VIEW;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.caloryTv)
        TextView caloryTv;
        @Bind(R.id.foodItemFly)
        FrameLayout foodItemFly;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    class HandleInputViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.caloryTv)
        TextView caloryTv;
        @Bind(R.id.foodItemFly)
        FrameLayout foodItemFly;

        public HandleInputViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The label and click handler are set here because onBindViewHolder does nothing for
            // this holder type.
            nameTv.setText("手动添加");

            foodItemFly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickHandAdd();
                }
            });
        }
    }

    public interface PlanWheelAdapterListener{
        void onClickHandAdd();
        void onClickRecordFood(int position);
        void onClickQuickRecordFood(int position);
    }

    /**
     * This setter returns this for chaining. The listener is read only at tap time, inside the
     * click handlers.
     */
    public PlanWheelAdapter listener(PlanWheelAdapterListener listener){
        this.listener=listener;
        return this;
    }

}
