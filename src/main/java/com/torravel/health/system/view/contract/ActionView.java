/*
 * Navigable view contract with a single onAction callback for its presenter.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface ActionView extends NavigableView {
    void onAction();
}
