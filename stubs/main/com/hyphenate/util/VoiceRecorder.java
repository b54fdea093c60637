// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.VoiceRecorder: records a voice message
// with android.media.MediaRecorder and reports the volume level to the given handler.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into a new file named after the chat id; returns its path, or null if recording can't start. */
    public String startRecording(String appKey, String chatId, Context context) {
        discardRecording();
        file = new File(PathUtil.getInstance().getVoicePath(), chatId + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = SystemClock.elapsedRealtime();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (recording) {
                        try {
                            MediaRecorder r = recorder;
                            int level = r == null ? 0 : r.getMaxAmplitude() * 13 / 0x7FFF;
                            Message msg = new Message();
                            msg.what = Math.max(0, Math.min(13, level));
                            handler.sendMessage(msg);
                            Thread.sleep(100);
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            release();
            file = null;
            return null;
        }
        return file.getAbsolutePath();
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            release();
        }
        if (file != null && file.exists()) file.delete();
    }

    /** Stops recording; returns the length in seconds, or 401 when nothing could be recorded (no permission). */
    public int stopRecoding() {
        if (recorder == null) return 401;
        recording = false;
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        release();
        if (file == null || !file.exists() || file.length() == 0) return 401;
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void release() {
        recording = false;
        if (recorder != null) recorder.release();
        recorder = null;
    }
}
