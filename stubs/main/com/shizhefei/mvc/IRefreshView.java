// Stand-in for MVCHelper's com.shizhefei.mvc.IRefreshView (no registry serves MVCHelper).
package com.shizhefei.mvc;

import android.view.View;

/** A pull-to-refresh container. */
public interface IRefreshView {
    View getContentView();

    View getSwitchView();

    void setOnRefreshListener(OnRefreshListener listener);

    void showRefreshComplete();

    void showRefreshing();

    interface OnRefreshListener {
        void onRefresh();
    }
}
