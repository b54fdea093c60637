/*
 * Shared state for voice playback: the playing flag, the owning listener and the Activity.
 */
package com.torravel.health.system.model;

import android.app.Activity;

public class VoiceHolder {

    public VoiceMessageClickListener currentListener;
    public boolean playing;
    public Activity activity;

}
