/*
 * Marker contract for the settings screen that adds nothing to NavigableView.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface SettingView extends NavigableView {
}
