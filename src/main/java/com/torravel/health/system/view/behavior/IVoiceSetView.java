/*
 * View for voice settings. renderVoice draws the voice list, and setVoiceSelected marks the chosen
 * voice for a voice type.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.model.VoiceDataModel;

import java.util.List;

public interface IVoiceSetView extends INavigateView {

    void renderVoice(List<VoiceDataModel> models);

    void setVoiceSelected(int voiceType, VoiceDataModel model);
}
