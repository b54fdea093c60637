package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.model.VoiceDataModel;
import com.torravel.health.system.view.behavior.IVoiceSetView;

/**
 * Lists the scale's voices and saves the chosen one per voice type.
 */
public interface VoiceSetPresenter extends InitDataPresenter, SetViewPresenter<IVoiceSetView> {

    void saveVoice(int voiceType, VoiceDataModel voiceDataModel);
}
