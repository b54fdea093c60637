/*
 * Voice settings view with loading and navigation support. Its presenter can show one record, put
 * a record at a given position, or refresh the whole list.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.system.model.SoundRecord;

public interface VoiceSetView extends LoadingView, NavigableView {
    void showVoice(SoundRecord record);
    void showVoiceAt(SoundRecord record, int pos);
    void refreshVoices();
}
