/*
 * Navigable view contract with one onChecked callback for measurement voice.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface MeasureVoiceView extends NavigableView {
    void onChecked();
}
