package com.torravel.health.base.view.behavior;

/**
 * Called when the selected tab changes.
 */
public interface OnTabChangeListener {
    void onTabChange(int index);
}
