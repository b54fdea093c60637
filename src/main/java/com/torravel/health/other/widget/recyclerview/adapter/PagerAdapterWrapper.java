/*
 * Wraps another RecyclerView adapter and forwards view creation, item count, view types, ids and
 * observer registration to it. After each bind, it stretches the bound item to fill the pager's
 * inner width (horizontal layouts) or inner height (vertical layouts), so one item fills one page.
 * Observers registered on the wrapper are also registered on the inner adapter, so change
 * notifications raised on the inner adapter reach the RecyclerView.
 */
package com.torravel.health.other.widget.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.other.widget.recyclerview.RecyclerViewPager;

/**
 * {@link RecyclerView.Adapter} 的包装器，会调整宽高以满足Pager
 */
public class PagerAdapterWrapper<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public RecyclerView.Adapter<VH> innerAdapter;
    private final RecyclerViewPager pager;

    public PagerAdapterWrapper(RecyclerViewPager pager, RecyclerView.Adapter<VH> adapter) {
        this.innerAdapter = adapter;
        this.pager = pager;

        // innerAdapter must already be assigned here, because the overridden setHasStableIds
        // forwards to it; the call copies the inner adapter's flag onto the wrapper and back onto
        // the inner adapter.
        setHasStableIds(innerAdapter.hasStableIds());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return innerAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);

        // Registering the same observer on the inner adapter lets notify calls made directly on
        // the inner adapter reach the RecyclerView, even though the RecyclerView only holds the
        // wrapper.
        innerAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);

        innerAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        innerAdapter.onBindViewHolder(viewHolder, position);

        View itemView = viewHolder.itemView;

        // An item without layout params gets a new MATCH_PARENT pair; existing params are changed
        // in place, and only the scroll-axis dimension is overwritten below.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams() == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : itemView.getLayoutParams();

        if (pager.getLayoutManager().canScrollHorizontally()) {
            // The pager's current size is used, so before the pager is laid out this gives 0 minus
            // padding. Example: a pager 1080 wide with 40 padding on each side gives items a width
            // of 1000.
            layoutParams.width = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        } else {
            layoutParams.height = pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom();
        }

        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        innerAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return innerAdapter.getItemId(position);
    }
}
