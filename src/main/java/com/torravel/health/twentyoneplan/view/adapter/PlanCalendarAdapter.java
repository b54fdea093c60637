/*
 * Feeds day models into the calendar grid. Each cell is a PlanCalendarItemView built in code, not
 * inflated, so getResId returns 0 and onCreateViewHolder goes straight to buildHolder. buildHolder
 * makes the adapter the click listener of every cell, and init pushes each day model into its
 * cell.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.widget.PlanCalendarItemView;

public class PlanCalendarAdapter extends SimpleAdapter<TwentyOnePlanPerDayDataModel,
        PlanCalendarAdapter.CalendarViewHolder>{
    @Override
    protected int getResId() {
        return 0;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(new PlanCalendarItemView(parent.getContext()));
    }

    @Override
    protected CalendarViewHolder buildHolder(View view) {
        // Every cell reports clicks to this adapter, which is where the item click listener set by
        // the activity is expected to be reached.
        view.setOnClickListener(this);
        // The cast holds because onCreateViewHolder only ever passes a PlanCalendarItemView.
        return new CalendarViewHolder((PlanCalendarItemView) view);
    }

    @Override
    protected void init(CalendarViewHolder holder, TwentyOnePlanPerDayDataModel model) {
        holder.calendarItemView.initData(model);
    }

    class CalendarViewHolder extends SimpleViewHolder{

        /**
         * A typed reference, so init can call initData without casting itemView.
         */
        private PlanCalendarItemView calendarItemView;

        public CalendarViewHolder(PlanCalendarItemView itemView) {
            super(itemView);
            this.calendarItemView = itemView;
        }
    }
}
