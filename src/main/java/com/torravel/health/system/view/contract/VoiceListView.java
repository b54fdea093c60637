/*
 * View contract that receives the list of voice options to display.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.system.model.VoiceOption;

import java.util.List;

public interface VoiceListView {
    void showVoiceList(List<VoiceOption> voiceList);
}
