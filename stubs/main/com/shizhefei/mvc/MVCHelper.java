// Stand-in for MVCHelper's com.shizhefei.mvc.MVCHelper (no registry serves MVCHelper).
package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Connects a data source, an adapter and a refresh view: a pull (or refresh()) asks the source
 * for fresh data, scrolling to the end of a RecyclerView content asks it for more while it has
 * more; each answer goes to the adapter.
 */
public class MVCHelper<DATA> {

    protected final IRefreshView refreshView;
    protected IAsyncDataSource<DATA> dataSource;
    protected IDataAdapter<DATA> adapter;
    private RequestHandle requestHandle;
    private boolean loading;
    private boolean autoLoadMore = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MVCHelper(IRefreshView refreshView) {
        this.refreshView = refreshView;
        refreshView.setOnRefreshListener(new IRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        View content = refreshView.getContentView();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!autoLoadMore || dy <= 0) return;
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                        if (last >= lm.getItemCount() - 1) {
                            loadMore();
                        }
                    }
                }
            });
        }
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAsyncDataSource(IAsyncDataSource<DATA> dataSource) {
        setDataSource(dataSource);
    }

    public IAsyncDataSource<DATA> getDataSource() {
        return dataSource;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
        View content = refreshView.getContentView();
        if (content instanceof RecyclerView && adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView) content).setAdapter((RecyclerView.Adapter) adapter);
        }
    }

    public IDataAdapter<DATA> getAdapter() {
        return adapter;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Shows the refreshing state and asks the source for fresh data, once: a refresh view whose
     * showRefreshing already calls its listener (ultra-ptr's autoRefresh at once) has asked it.
     */
    public void refresh() {
        refreshAsked = false;
        refreshView.showRefreshing();
        if (!refreshAsked) doRefresh();
    }

    private boolean refreshAsked;

    private void doRefresh() {
        refreshAsked = true;
        if (dataSource == null) {
            refreshView.showRefreshComplete();
            return;
        }
        cancel();
        loading = true;
        try {
            requestHandle = dataSource.refresh(new Sender(true));
        } catch (Exception e) {
            finish();
        }
    }

    /** Asks the source for the next page, when it has more and nothing is loading. */
    public void loadMore() {
        if (dataSource == null || loading || !dataSource.hasMore()) return;
        loading = true;
        try {
            requestHandle = dataSource.loadMore(new Sender(false));
        } catch (Exception e) {
            finish();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    private void cancel() {
        if (requestHandle != null && requestHandle.isRunning()) {
            requestHandle.cancle();
        }
        requestHandle = null;
    }

    private void finish() {
        loading = false;
        refreshView.showRefreshComplete();
    }

    public void destory() {
        cancel();
        loading = false;
    }

    private class Sender implements ResponseSender<DATA> {
        private final boolean isRefresh;

        Sender(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void sendData(final DATA data) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) adapter.notifyDataChanged(data, isRefresh);
                    finish();
                }
            });
        }

        @Override
        public void sendError(Exception exception) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // An error here only ends the loading state, whereas the library's helper also
                    // shows its failure view.
                    finish();
                }
            });
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }
}
