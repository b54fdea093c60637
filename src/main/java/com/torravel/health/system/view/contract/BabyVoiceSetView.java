/*
 * View contract that shows the full baby voice list and replaces one entry in place by its list
 * index.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.system.model.VoicePlayer;

import java.util.List;

public interface BabyVoiceSetView {
    void showBabyVoices(List<VoicePlayer> babyVoices);

    void updateVoiceAt(int index, VoicePlayer voice);
}
