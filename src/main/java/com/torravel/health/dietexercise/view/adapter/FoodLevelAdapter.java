/*
 * Lists FoodItem rows as FoodLevelItemView views built in code, each bound with the adapter-wide
 * level. BaseRecyclerAdapter calls onCreateItemHolder and onBindItem, which hand off to
 * createHolder and bindItem with the casts this adapter needs. setPosition and setLevel should be
 * called before rows are created or bound.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;

import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.dietexercise.model.FoodItem;
import com.torravel.health.dietexercise.widget.FoodLevelItemView;

public class FoodLevelAdapter extends BaseRecyclerAdapter {
    private int level;
    /**
     * Read when a holder is constructed, not when it is bound, so only views created after
     * setPosition get its arrow colour.
     */
    private int position;

    @Override
    protected void onBindItem(BaseViewHolder holder, Object item) {
        bindItem((FoodLevelViewHolder) holder, (FoodItem) item);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateItemHolder(View v) {
        return createHolder(v);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected FoodLevelViewHolder createHolder(View view) {
        FoodLevelItemView itemView = new FoodLevelItemView(view.getContext());
        itemView.setOnClickListener(this);
        return new FoodLevelViewHolder(itemView);
    }

    class FoodLevelViewHolder extends BaseViewHolder {
        FoodLevelItemView levelView;

        public FoodLevelViewHolder(View itemView) {
            super(itemView);
            levelView = (FoodLevelItemView) itemView;
            levelView.setArrowColor(position);
        }
    }

    protected void bindItem(FoodLevelViewHolder holder, FoodItem item) {
        // The level is passed with each item, so a new level reaches existing rows once they are
        // rebound.
        holder.levelView.setItem(item, level);
    }

}
