/*
 * Wraps any adapter that is set in a private FooterAdapter, which adds one extra row while a load
 * is pending. A scroll listener marks a load as pending when the user scrolls down to the last
 * row, redraws so the footer appears, and calls the listener. notifyData clears that state once
 * the caller has its data. The shared loading flag keeps a second load from starting before
 * notifyData.
 */
package com.torravel.health.system.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that asks for more rows when it is scrolled to the end (if load-more is on) and
 * shows a footer row (setFooterResource) below the last item meanwhile.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void loadMoreListener();
    }

    /**
     * Far from ordinary non-negative view types. An inner adapter that returned this same value
     * would get a footer holder.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private boolean loadMoreEnable;
    /**
     * Set when a load is requested and cleared only by notifyData. While it is true, no further
     * load is requested.
     */
    private boolean loading;
    /**
     * Zero means no footer. A pending load then adds no extra row.
     */
    private int footerResource;
    private OnLoadMoreListener onLoadMoreListener;
    private FooterAdapter footerAdapter;

    public RefreshRecyclerView(Context context) {
        super(context);
        init();
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll (dy > 0) can start a load, so a layout pass that reports
                // dy 0 does not.
                if (!loadMoreEnable || loading || onLoadMoreListener == null || dy <= 0) {
                    return;
                }
                LayoutManager manager = getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // loading is false here, so no footer row is counted. With 20 rows, position
                    // 19 must be visible.
                    if (last >= manager.getItemCount() - 1) {
                        // Set before the callback, so a listener that calls notifyData at once
                        // still ends with loading cleared.
                        loading = true;
                        if (footerAdapter != null) {
                            // Redraws so that getItemCount now includes the footer row.
                            footerAdapter.notifyDataSetChanged();
                        }
                        onLoadMoreListener.loadMoreListener();
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is never given to RecyclerView directly. getAdapter returns the
        // wrapper.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setFooterResource(int footerResource) {
        this.footerResource = footerResource;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** New data arrived: the loading footer goes away and the rows are redrawn. */
    public void notifyData() {
        // Must be called after each load, even one that brings nothing. Otherwise loading stays
        // true and scrolling never requests another page.
        loading = false;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Every change in the inner adapter becomes a full refresh of the wrapper, so the
            // footer position stays right without remapping ranges.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean showFooter() {
            // Needs both a pending load and a footer layout. With footerResource 0, the count
            // stays that of the inner adapter.
            return loading && footerResource != 0;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the inner items can only be the footer, for example position 20 with
            // 20 inner rows.
            if (position >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View footer = LayoutInflater.from(parent.getContext()).inflate(footerResource, parent, false);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The footer row is inflated but never bound.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
