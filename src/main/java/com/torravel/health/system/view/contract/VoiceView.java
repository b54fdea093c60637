/*
 * Marker contract for a voice screen that adds nothing to NavigableView.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface VoiceView extends NavigableView {
}
