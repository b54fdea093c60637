/*
 * Holds playback state shared across voice bubbles: the active listener, its playing flag, and the
 * activity.
 */
package com.torravel.health.system.model;

import android.app.Activity;
import android.widget.ImageView;

public class VoiceMsgObject {
    public ImageView contentIv;
    public boolean isPlaying;
    public VoicePlayClickListener listener;
    public Activity activity;
}
