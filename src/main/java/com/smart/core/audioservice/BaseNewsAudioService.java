/*
 * Streams one audio address at a time through a single MediaPlayer. The player is created on the
 * first start and reset on each later start, so a new address replaces the one that is playing.
 * Preparation runs asynchronously: onPrepared starts playback, and a player error or a bad address
 * ends the service through close. The instance is registered in MyApplication in onCreate and
 * unregistered in onDestroy.
 */
package com.smart.core.audioservice;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.smart.chuzhou.app.MyApplication;

import java.io.IOException;

/**
 * Plays a news item's audio in the background (start it with the address in {@link #EXTRA_URL}).
 * While it runs it is known to the app as {@link MyApplication#getAudioService()}, so a screen
 * that plays video can {@link #close()} it first.
 */
public class BaseNewsAudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final String EXTRA_URL = "url";

    private MediaPlayer mPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.setAudioService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an address leaves any current playback as it is and plays nothing new.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            return START_NOT_STICKY;
        }
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
        } else {
            // reset puts a used player back in its idle state; setDataSource throws on a player
            // that already holds a source.
            mPlayer.reset();
        }
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            close();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        close();
        // Returning true marks the error as handled, so the player does not go on to call an
        // OnCompletionListener.
        return true;
    }

    /**
     * Stops the audio and ends the service.
     */
    public void close() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Clears the registration only while it still points at this instance, so a different
        // instance registered meanwhile is kept.
        if (MyApplication.getAudioService() == this) {
            MyApplication.setAudioService(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
