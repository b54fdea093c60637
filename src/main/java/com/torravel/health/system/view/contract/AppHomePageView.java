/*
 * Marker contract for the home page that adds nothing to NavigableView.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface AppHomePageView extends NavigableView {
}
