package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IChatView extends INavigateView {

    /** Older messages were loaded into the conversation. */
    void moreMsg();
}
