/*
 * Shows DietRecord entries as FoodTagView chips built in code, all tinted by one shared position
 * value. BaseRecyclerAdapter drives creation and binding through onCreateItemHolder and
 * onBindItem, which cast to this adapter's holder and record types.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;

import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.dietexercise.model.DietRecord;
import com.torravel.health.dietexercise.widget.FoodTagView;

public class FoodItemAdapter extends BaseRecyclerAdapter {
    /**
     * Shared by every row as the border colour key. Set it before binding, because existing rows
     * keep the old colour until they are rebound.
     */
    private int position;

    @Override
    protected void onBindItem(BaseViewHolder holder, Object item) {
        bindItem((FoodViewHolder) holder, (DietRecord) item);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateItemHolder(View v) {
        return createHolder(v);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected FoodViewHolder createHolder(View view) {
        FoodTagView foodView = new FoodTagView(view.getContext());
        // The adapter itself is the click listener, so item clicks go to this adapter's onClick
        // handling.
        foodView.setOnClickListener(this);
        return new FoodViewHolder(foodView);
    }

    class FoodViewHolder extends BaseViewHolder {
        FoodTagView foodView;

        public FoodViewHolder(View itemView) {
            super(itemView);
            foodView = (FoodTagView) itemView;
        }
    }

    protected void bindItem(FoodViewHolder holder, DietRecord record) {
        holder.foodView.setBorderColor(position);
        holder.foodView.setData(record);
    }

}
