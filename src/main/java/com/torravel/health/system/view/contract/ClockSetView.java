/*
 * Marker contract for clock settings that adds nothing to NavigableView.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface ClockSetView extends NavigableView {
}
