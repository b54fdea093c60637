/*
 * Navigable view with a single callback that displays an integer count.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.base.contract.NavigableView;

public interface CountView extends NavigableView {
    void showCount(int count);
}
