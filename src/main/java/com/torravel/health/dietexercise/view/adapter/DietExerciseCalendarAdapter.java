/*
 * Builds calendar cells for SimpleAdapter. Each holder wraps a FoodCalendarItemView created in
 * code, and each bind pushes the stored theme color and then the row's
 * DietExerciseCalendarDataModel into that view. Call initThemeColor before rows bind, or cells
 * receive the default color 0.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;

import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.dietexercise.widget.FoodCalendarItemView;

public class DietExerciseCalendarAdapter extends SimpleAdapter<DietExerciseCalendarDataModel,DietExerciseCalendarAdapter.DietExerciseCalendarViewHolder>{

    private int themeColor;
    public void initThemeColor(int color){
        themeColor=color;
    }
    @Override
    protected int getResId() {
        return 0;
    }

    @Override
    protected DietExerciseCalendarViewHolder buildHolder(View view) {
        FoodCalendarItemView foodCalendarItemView=new FoodCalendarItemView(view.getContext());
        foodCalendarItemView.setOnClickListener(this);
        return new DietExerciseCalendarViewHolder(foodCalendarItemView);
    }

    @Override
    protected void init(DietExerciseCalendarViewHolder holder,DietExerciseCalendarDataModel data) {
        holder.foodCalendarItemView.initThemeColor(themeColor);
        holder.foodCalendarItemView.initData(data);
    }

    class DietExerciseCalendarViewHolder extends SimpleAdapter.SimpleViewHolder {
        FoodCalendarItemView foodCalendarItemView;
        public DietExerciseCalendarViewHolder(View itemView) {
            super(itemView);
            foodCalendarItemView=(FoodCalendarItemView)itemView;
        }
    }
}
