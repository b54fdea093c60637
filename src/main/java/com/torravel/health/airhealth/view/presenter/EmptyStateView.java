/*
 * View that combines BaseView and navigation and adds one callback for showing an empty state.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.base.ui.contract.BaseView;
import com.torravel.health.base.contract.NavigableView;

public interface EmptyStateView extends BaseView, NavigableView {
    void showEmpty();
}
