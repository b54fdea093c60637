/*
 * Connects a pull-to-refresh frame layout to the MVCHelper loading helper. The constructor wraps
 * the layout in PtrViewWrapper, an IRefreshView that installs a PtrHandler on it. A pull is
 * allowed only when the content view cannot scroll further up, and a started refresh is passed to
 * the OnRefreshListener set on the wrapper. showRefreshing and showRefreshComplete map onto the
 * layout's autoRefresh and refreshComplete, and attachAdapter supplies the data source.
 */
package com.torravel.health.other.widget.recyclerview.refresh;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.IRefreshView;
import com.shizhefei.mvc.MVCHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * <P>下拉刷新的LoadMoreWrapperAdapter</P>
 */
public class PtrLoadMoreAdapter<DATA> extends MVCHelper<DATA> {
    public PtrLoadMoreAdapter(PtrClassicFrameLayout ptrLayout) {
        // The layout must already be attached to a parent, or the PtrViewWrapper constructor
        // throws a RuntimeException.
        super(new PtrViewWrapper(ptrLayout));
    }

    /**
     * 设置数据Adapter
     */
    public void attachAdapter(IAsyncDataSource<DATA> loadMoreAdapterWrapper) {
        setDataSource(loadMoreAdapterWrapper);
    }

    private static class PtrViewWrapper implements IRefreshView {
        private PtrFrameLayout frameLayout;
        /**
         * Stays null until setOnRefreshListener is called; a refresh that begins before then is
         * ignored by the null check in onRefreshBegin.
         */
        private IRefreshView.OnRefreshListener listener;

        public PtrViewWrapper(PtrFrameLayout frameLayout) {
            this.frameLayout = frameLayout;

            // A layout without a parent throws here, before any PtrHandler is installed.
            if (frameLayout.getParent() == null) {
                throw new RuntimeException("PtrClassicFrameLayout 必须有Parent");
            } else {
                frameLayout.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        return PtrLoadMoreAdapter.checkCanDoRefresh(frame, content, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                });
            }
        }


        @Override
        public View getContentView() {
            return frameLayout.getContentView();
        }

        @Override
        public void setOnRefreshListener(IRefreshView.OnRefreshListener l) {
            this.listener = l;
        }

        @Override
        public void showRefreshComplete() {
            frameLayout.refreshComplete();
        }

        @Override
        public void showRefreshing() {
            frameLayout.autoRefresh(true, 10000000);
        }

        @Override
        public View getSwitchView() {
            // The frame layout itself is the switch view, while getContentView returns the content
            // it holds.
            return frameLayout;
        }
    }

    /**
     * @param view the ListView or GridView
     * @return true if view can scroll up, false otherwise
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean canScrollUp(View view) {
        // Below API 14, an AbsListView counts as scrollable up when its first visible position is
        // above 0 or its first child's top lies above the top padding. Example: a first child top
        // of -12 with padding 0 gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // The child-count check guards getChildAt(0), so an empty list reports that it
                // cannot scroll up.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                // Other views fall back to the compat scroll check, or to a positive scrollY.
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            // From API 14 on, ViewCompat.canScrollVertically(view, -1) alone decides.
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    /**
     * Default implement for check can perform pull to refresh
     */
    public static boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // A refresh is allowed only when the content is at its top; frame and header are not used.
        return !canScrollUp(content);
    }
}
