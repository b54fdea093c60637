/*
 * Binds PlanDayRecord items to PlanDayView cells in a RecyclerView. Both createHolder and
 * onCreateViewHolder route to createPlanItemViewHolder, which builds a PlanDayView and passes it
 * to createViewHolder, where the adapter registers itself as the cell's click listener. The
 * generic bindItem casts the holder and item and hands them to the typed overload, which gives the
 * record to the view.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;
import com.torravel.health.twentyoneplan.widget.PlanDayView;

public class StartPlanAdapter extends BaseRecyclerAdapter {

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return createPlanItemViewHolder(parent, viewType);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected PlanItemViewHolder createViewHolder(View itemView) {
        itemView.setOnClickListener(this);
        // The cast holds because the only caller in this class passes a freshly built PlanDayView.
        return new PlanItemViewHolder((PlanDayView) itemView);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item) {
        // The casts assume the adapter's list holds only PlanDayRecord items; any other item type
        // fails here with a ClassCastException.
        bindItem((PlanItemViewHolder) holder, (PlanDayRecord) item);
    }

    protected void bindItem(PlanItemViewHolder holder, PlanDayRecord item) {
        holder.planView.setItem(item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanItemViewHolder(parent, viewType);
    }

    // items are views built in code, no layout is inflated
    public PlanItemViewHolder createPlanItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(new PlanDayView(parent.getContext()));
    }

    class PlanItemViewHolder extends BaseViewHolder {
        private PlanDayView planView;

        public PlanItemViewHolder(PlanDayView itemView) {
            super(itemView);
            this.planView = itemView;
        }
    }
}
