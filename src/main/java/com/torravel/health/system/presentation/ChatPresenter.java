/*
 * Contract for a chat screen presenter: it receives a conversation through initData, then loads
 * older messages each time the screen's swipe refresh begins.
 */
package com.torravel.health.system.presentation;

import android.support.v4.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMConversation;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IChatView;

public interface ChatPresenter extends SetViewPresenter<IChatView> {
    void initData(EMConversation conversation);

    void onRefreshBegin(SwipeRefreshLayout swipeRefreshLayout);
}
