/*
 * Plays a raw sound resource through one MediaPlayer held in the field mp. A caller reaches it
 * either by starting the service with an intent built by getCallIntent, or by binding and calling
 * start and stop on the returned binder. Each play releases the previous player before it creates
 * a new one, so the service holds at most one player at a time, and onDestroy stops and releases
 * whatever remains.
 */
package com.torravel.health.system.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class PlaySoundService extends Service {
    MediaPlayer mp = null;
    static final String KEY_VOICE_RES_ID = "voice_res_id";

    /**
     * The resource id travels as an int extra, and onStartCommand reads it back with a default of
     * 0, which play ignores.
     */
    public static Intent getCallIntent(Context context, int resId){
        return new Intent(context,PlaySoundService.class)
                .putExtra(KEY_VOICE_RES_ID,resId);
    }

    /**
     * Bound clients get this binder, and its calls go straight to the service's own play and stop.
     */
    public class MyBinder extends Binder{
        public void start(int resId){
            play(resId);
        }

        public void stop(){
            PlaySoundService.this.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The first call to play releases and replaces this player.
        mp = new MediaPlayer();
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null) {
            play(intent.getIntExtra(KEY_VOICE_RES_ID,0));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void play(int resId) {
        // 0 is the default when the extra is missing, so an intent without an id plays nothing.
        if (resId==0){
            return;
        }
        try {
            // A previous player is stopped if still playing, and released before a new one replaces it.
            if (mp!=null){
                if (mp.isPlaying()) mp.stop();
                mp.release();
            }
            mp = MediaPlayer.create(getBaseContext(), resId);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            // create() has already prepared the player, so the listener above is never called.
            mp.start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mp != null){
            try {
                mp.stop();
                mp.release();
            } catch(Exception ignored) {
            }
        }
    }

    public void stop() {
        // This stops playback without releasing the player, which stays held until the next play
        // or onDestroy.
        if (mp!=null) mp.stop();
    }
}
