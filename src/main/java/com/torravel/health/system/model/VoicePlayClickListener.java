/*
 * Handles clicks on a chat voice-message bubble, playing the message's local audio with
 * MediaPlayer while animating the bubble icon. Listeners share one VoiceMsgObject whose isPlaying
 * and listener fields record the active player, so a click first stops whichever listener is
 * playing. setMessage must be called before any click or animation, because every method
 * dereferences the message. Playing a received message also sends a read acknowledgement for
 * non-group chats and marks the message as listened.
 */
package com.torravel.health.system.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.torravel.health.R;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
    ImageView voiceIconView;
    ImageView statusIv;
    /**
     * Assigned only by showAnimation; stopPlayVoice dereferences it, so stopping requires a prior
     * successful start.
     */
    AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer = null;
    VoiceMsgObject voiceMsgObject;
    EMMessage message;

    public VoicePlayClickListener(ImageView voiceIconView, ImageView statusIv, VoiceMsgObject voiceMsgObject) {
        this.voiceIconView = voiceIconView;
        this.statusIv = statusIv;
        this.voiceMsgObject = voiceMsgObject;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    public void showAnimation() {
        // play voice, and start animation
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chat_voice_received);
        } else {
            voiceIconView.setImageResource(R.drawable.chat_voice_send);
        }
        // The drawables set just above must be animation-list resources for this cast to succeed.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    public void stopPlayVoice() {
        voiceAnimation.stop();
        // stop play voice
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chat_received_voice_3);
        } else {
            voiceIconView.setImageResource(R.drawable.chat_send_voice_3);
        }
        // The player may already be null after the completion callback, which releases it first.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clearing the shared state lets the next click on any bubble start without stopping
        // anything.
        voiceMsgObject.isPlaying = false;
        voiceMsgObject.listener = null;
    }

    @Override
    public void onClick(View v) {
        if (voiceMsgObject.isPlaying) {
            // Clicking the bubble that is playing toggles it off. Clicking another bubble stops
            // that one and then falls through to play this message.
            if (voiceMsgObject.listener == this) {
                voiceMsgObject.listener.stopPlayVoice();
                return;
            } else {
                voiceMsgObject.listener.stopPlayVoice();
            }
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // 接收的语音需下载成功后才能播放，下载失败时重新下载
        if (message.direct() == EMMessage.Direct.SEND) {
            playVoice(body.getLocalUrl());
        } else {
            if (message.status() == EMMessage.Status.SUCCESS) {
                playVoice(body.getLocalUrl());
            } else if (message.status() == EMMessage.Status.FAIL) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        EMClient.getInstance().chatManager().downloadAttachment(message);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                    }
                }.execute();
            }
        }
    }

    public void playVoice(String filePath) {
        File file = new File(filePath);
        // A missing path or a directory returns silently, leaving the shared state as it was.
        if (!(file.exists() && file.isFile()))
            return;
        AudioManager audioManager = (AudioManager) voiceMsgObject.activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Audio is routed to the speakerphone in normal mode and played on the ring stream.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The callback releases and nulls the player before calling stopPlayVoice, so its null
            // check prevents a second release.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice(); // stop animation
                }

            });
            // Shared state is set before start so other listeners see this one as active.
            voiceMsgObject.isPlaying = true;
            voiceMsgObject.listener = this;
            mediaPlayer.start();
            showAnimation();

            // 如果是接收的消息
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                try {
                    //将消息变成已读
                    if (!message.isAcked()) {
                        message.setAcked(true);
                        // 告知对方已读这条消息
                        if (message.getChatType() != EMMessage.ChatType.GroupChat)
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    }
                } catch (Exception e) {
                    message.setAcked(false);
                }

                // 把语音消息设置为已读
                if (!message.isListened()) {
                    EMClient.getInstance().chatManager().setMessageListened(message); // 设置成已听过
                    if (statusIv != null) {
                        statusIv.setVisibility(View.GONE);
                    }
                }

            }


        } catch (Exception e) {
            Log.e("VoicePlayClickListener", "play voice failed: " + filePath, e);
            // Failures in setDataSource or prepare happen before this listener registers itself,
            // so the player is released here. After registration, it is left for stopPlayVoice to
            // release.
            if (voiceMsgObject.listener != this && mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
