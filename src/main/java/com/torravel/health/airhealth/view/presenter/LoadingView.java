/*
 * Navigable view with a single no-argument callback for redrawing itself.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.base.contract.NavigableView;

public interface LoadingView extends NavigableView {
    void refreshView();
}
