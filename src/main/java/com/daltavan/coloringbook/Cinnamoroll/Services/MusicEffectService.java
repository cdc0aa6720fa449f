/*
 * Plays a looping background track as a started service: onCreate builds the player, each start
 * command starts it, and onDestroy stops and releases it.
 */
package com.daltavan.coloringbook.Cinnamoroll.Services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.daltavan.coloringbook.Cinnamoroll.R;

public class MusicEffectService extends Service {

    private MediaPlayer musicPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MediaPlayer.create returns null when the track can't be prepared, so each later use
        // checks for null.
        musicPlayer = MediaPlayer.create(this, R.raw.music);
        if (musicPlayer != null) {
            musicPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (musicPlayer != null) {
            musicPlayer.start();
        }
        // The system won't recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
        }
        super.onDestroy();
    }
}
