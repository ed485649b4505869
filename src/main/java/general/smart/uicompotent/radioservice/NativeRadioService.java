/*
 * Runs a started, unbound service that plays one stream at a time. A play intent with an Audio
 * creates the MediaPlayer once or resets the existing one. It then starts asynchronous preparation
 * and goes to the foreground with a notification, and onPrepared starts playback. A stop intent, a
 * failed data source or a player error calls stopSelf. onDestroy then releases the player and
 * removes the notification.
 */
package general.smart.uicompotent.radioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;

/**
 * Plays a radio stream in the background with the platform's MediaPlayer, under a notification
 * that opens the activity given by {@link #setResultActivityClass(Class)}.
 * Start it with {@link #ACTION_PLAY} and an {@link Audio} in {@link #EXTRA_AUDIO}; {@link #ACTION_STOP}
 * ends it.
 */
public class NativeRadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final String ACTION_PLAY = "general.smart.uicompotent.radioservice.PLAY";
    public static final String ACTION_STOP = "general.smart.uicompotent.radioservice.STOP";
    public static final String EXTRA_AUDIO = "audio";

    private static final String CHANNEL_ID = "radio";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Static and so shared by every instance. It must be set before play for the notification to
     * open an activity.
     */
    private static Class<?> sResultActivityClass;

    private MediaPlayer mPlayer;

    public static void setResultActivityClass(Class<?> activityClass) {
        sResultActivityClass = activityClass;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action changes nothing. START_NOT_STICKY keeps the system
        // from recreating the service after it is killed.
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            Audio audio = (Audio) intent.getSerializableExtra(EXTRA_AUDIO);
            if (audio != null) {
                play(audio);
            }
        } else if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(Audio audio) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
        } else {
            // A reused player needs reset, since setDataSource is allowed only in the idle state.
            mPlayer.reset();
        }
        try {
            mPlayer.setDataSource(audio.getUrl());
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // A bad address ends the service before it goes to the foreground.
            stopSelf();
            return;
        }
        // Runs after preparation has been started and keeps the service in the foreground under an
        // ongoing notification. A second play replaces the notification with the same id.
        startForeground(NOTIFICATION_ID, buildNotification(audio));
    }

    private Notification buildNotification(Audio audio) {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "广播", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(audio.getName())
                .setContentText("正在播放")
                .setOngoing(true);
        if (sResultActivityClass != null) {
            Intent intent = new Intent(this, sResultActivityClass);
            // NEW_TASK is needed to start an activity from a service context; SINGLE_TOP reuses
            // the activity when it is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any player error ends the service. Returning true marks it handled, so no completion
        // callback follows.
        stopSelf();
        return true;
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null so the service cannot be bound; only start intents drive it.
        return null;
    }
}
