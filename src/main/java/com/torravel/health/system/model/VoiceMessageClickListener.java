/*
 * Plays a chat voice message when its view is clicked, and works with other bubbles through a
 * shared VoiceHolder so one clip plays at a time. A click on the playing bubble stops it, and a
 * click on another bubble first stops the current clip. A received message that is not available
 * locally either waits or has its attachment downloaded. Playback claims the holder, starts the
 * icon animation and, for received messages, sends a read ack and marks the message listened.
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
import com.dravanex.health.R;

import java.io.File;

public class VoiceMessageClickListener implements View.OnClickListener {

    /**
     * setMessage must be called before a click or either animation method, since all of them read
     * message.
     */
    EMMessage message;

    ImageView leftIcon;
    VoiceHolder holder;
    ImageView rightIcon;

    AnimationDrawable animation = null;
    MediaPlayer player = null;

    public VoiceMessageClickListener(ImageView leftImage, ImageView rightImage, VoiceHolder voiceHolder) {
        this.leftIcon = leftImage;
        this.rightIcon = rightImage;
        this.holder = voiceHolder;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    public void startAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            leftIcon.setImageResource(R.drawable.chat_voice_received);
        } else {
            leftIcon.setImageResource(R.drawable.chat_voice_send);
        }
        // The drawable set just above must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) leftIcon.getDrawable();
        animation.start();
    }

    public void stopAnimation() {
        // Requires an earlier startAnimation call, because animation is only assigned there.
        animation.stop();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            leftIcon.setImageResource(R.drawable.chat_received_voice_3);
        } else {
            leftIcon.setImageResource(R.drawable.chat_send_voice_3);
        }
        // On natural completion, player is already null, so this stop and release are skipped.
        if (player != null) {
            player.stop();
            player.release();
        }
        holder.playing = false;
        holder.currentListener = null;
    }

    @Override public void onClick(View view) {
        // A second click on the playing bubble only stops it. A click on a different bubble stops
        // that bubble's clip and then goes on to play this message.
        if (holder.playing) {
            if (holder.currentListener == this) {
                holder.currentListener.stopAnimation();
                return;
            }
            holder.currentListener.stopAnimation();
        }

        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        //如果是发送的消息
        if (message.direct() == EMMessage.Direct.SEND) {
            //播放本地文件
            playLocalFile(voiceBody.getLocalUrl());
        } else {
            // SUCCESS plays the local file, INPROGRESS does nothing, FAIL starts a download, and
            // any other status also does nothing.
            if (message.status() == EMMessage.Status.SUCCESS) {
                playLocalFile(voiceBody.getLocalUrl());
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                //正在下载，什么都不处理
            } else if (message.status() == EMMessage.Status.FAIL) {
                //下载
                new AsyncTask<Void,Void,Void>(){
                    @Override protected Void doInBackground(Void... params) {
                        // downloadAttachment runs in doInBackground, off the main thread, and this
                        // task starts no playback.
                        downloadMessage();
                        return null;
                    }

                    @Override protected void onPostExecute(Void aVoid) {
                        handleResult();
                    }

                    protected void downloadMessage(){
                        EMClient.getInstance().chatManager().downloadAttachment(message);
                    }

                    protected void handleResult(){

                    }
                }.execute();
            }
        }
    }


    public void playLocalFile(String path) {
        boolean downloaded = true;
        File file = new File(path);
        // A missing path, or one naming a directory, ends the method with no playback and no
        // change to the holder.
        if (!file.exists() || !file.isFile()) {
            downloaded = false;
        }

        if (downloaded) {
            AudioManager am = (AudioManager) holder.activity.getSystemService(Context.AUDIO_SERVICE);
            player = new MediaPlayer();
            // Audio goes through the speaker in normal mode on the ring stream.
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(true);
            player.setAudioStreamType(AudioManager.STREAM_RING);

            try {
                player.setDataSource(path);
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mediaPlayer) {
                        player.release();
                        // Setting player to null before stopAnimation keeps that method from
                        // releasing the player a second time.
                        player = null;
                        stopAnimation();
                    }
                });
                // The holder is claimed before start, so any later click sees this listener as the
                // current one.
                holder.playing = true;
                holder.currentListener = VoiceMessageClickListener.this;
                player.start();
                startAnimation();
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    //判断消息是否发了已读回执，没有就发送一个
                    try {
                        // The message is marked acked before the receipt is sent. If sending
                        // throws, the flag goes back to false so a later playback tries again.
                        // Group chats get the flag but no receipt.
                        if (!message.isAcked()) {
                            message.setAcked(true);
                            if (message.getChatType() != EMMessage.ChatType.GroupChat) {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            }
                        }
                    } catch (Exception e) {
                        message.setAcked(false);
                    }
                    if (!message.isListened()) {
                        EMClient.getInstance().chatManager().setMessageListened(message);
                        // rightIcon is optional, and it is hidden only when the message is first
                        // marked listened.
                        if (rightIcon != null) {
                            rightIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("VoiceMessageClick", "voice playback failed", e);
                // On any failure the player is released. The holder is cleared only when this
                // listener had already claimed it.
                if (player != null) {
                    player.release();
                    player = null;
                }
                if (holder.currentListener == this) {
                    holder.playing = false;
                    holder.currentListener = null;
                }
            }
        }
    }
}
