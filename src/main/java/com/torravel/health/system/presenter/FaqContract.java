package com.torravel.health.system.presenter;

import com.torravel.health.system.view.contract.VoiceListView;

/**
 * Loads the list of frequently asked questions into a VoiceListView.
 */
public interface FaqContract {

    void loadItems();

    void setView(VoiceListView view);
}
