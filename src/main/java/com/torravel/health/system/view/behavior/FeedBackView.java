package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.view.adapter.itemadapter.Visitable;

import java.util.List;

public interface FeedBackView extends INavigateView {

    /**
     * A page of the feedback list; the flags say whether it replaces the list (pull to refresh)
     * or is appended to it (reached the bottom).
     */
    void sendModels(List<Visitable> models, boolean isRefresh, boolean hasMoreData);

    void sendFeedBackSuccess();
}
