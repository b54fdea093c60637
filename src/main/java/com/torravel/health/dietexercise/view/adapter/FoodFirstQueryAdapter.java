/*
 * Shows food categories as rows drawn by FoodLevelItemView, which each holder builds in code, so
 * the row view passed in is used only for its Context. The theme color reaches a row once, when
 * its holder is created, so initThemeColor must be called before rows exist. The category type is
 * handed over on every bind, so a setType change shows once rows are bound again.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;

import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.widget.FoodLevelItemView;

public class FoodFirstQueryAdapter extends SimpleAdapter<FoodCategoryDataModel,FoodFirstQueryAdapter.FoodFirstQueryViewHolder> {

    /**
     * Passed to each row's initData at bind time, not stored in the row.
     */
    private int categoryType;
    private int themeColor;

    public void setType(int categoryType){
        this.categoryType = categoryType;
    }

    public int getType(){
        return categoryType;
    }

    public void initThemeColor(int color){
        this.themeColor = color;
    }

    @Override
    protected FoodFirstQueryViewHolder buildHolder(View view) {
        FoodLevelItemView itemView = new FoodLevelItemView(view.getContext());
        itemView.setOnClickListener(this);
        return new FoodFirstQueryViewHolder(itemView);
    }

    @Override
    protected void init(FoodFirstQueryViewHolder holder, FoodCategoryDataModel model) {
        holder.foodLevelItemView.initData(model,categoryType);
    }

    @Override
    protected int getResId() {
        return 0;
    }

    /**
     * Inner class so the constructor can read the adapter's current themeColor.
     */
    class FoodFirstQueryViewHolder extends SimpleViewHolder {
        FoodLevelItemView foodLevelItemView;
        public FoodFirstQueryViewHolder(View view) {
            super(view);
            foodLevelItemView = (FoodLevelItemView) view;
            foodLevelItemView.initThemeColor(themeColor);
        }
    }
}
