/*
 * Builds a horizontal audio player bar in code: a play/pause image, a seek bar that takes the
 * spare width, and a time label. The audio at the URL from setData is loaded only on the first
 * play tap, through an asynchronous MediaPlayer prepare. After that, start and pause reuse the
 * same player. The flags mPrepared and mPreparing are shared by the click handler, the seek
 * listener and the player callbacks, and they guard every player call; release resets them
 * together. While audio plays, mTick repeats every 500 ms on the main thread to update the seek
 * bar and the time text.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.core.tools.ToastHelper;

import java.util.Locale;

/**
 * 音频播放条：播放/暂停按钮、进度条、时间。setData 设置音频地址，第一次点播放时才加载。
 */
public class VoiceView extends LinearLayout {

    private ImageView mPlay;
    private SeekBar mSeekBar;
    private TextView mTime;
    private MediaPlayer mPlayer;
    private String mUrl;
    /**
     * Set only in onPrepared. Every getCurrentPosition, seekTo or start on mPlayer is gated on it,
     * because those calls need a prepared player.
     */
    private boolean mPrepared;
    /**
     * True from prepareAsync until the prepared callback, so a second tap while loading does not
     * build another player.
     */
    private boolean mPreparing;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Refreshes the progress once and re-posts itself only while the player is playing, so after a
     * pause or the end of the audio the loop stops by itself.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared) {
                updateProgress();
                if (mPlayer.isPlaying()) {
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    };

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 8 dp padding converted to pixels; at density 2.0 this is 16 px.
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.parseColor("#F5F5F5"));

        mPlay = new ImageView(context);
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        mPlay.setBackgroundColor(Color.parseColor("#D32F2F"));
        // A 36 dp square for the button; at density 2.0 this is 72 px.
        int size = (int) (36 * density);
        addView(mPlay, new LayoutParams(size, size));

        mSeekBar = new SeekBar(context);
        LayoutParams seekParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mSeekBar, seekParams);

        mTime = new TextView(context);
        mTime.setTextColor(Color.parseColor("#666666"));
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTime.setText("00:00/00:00");
        addView(mTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides on the real player state, so a tap while preparing, or with no player
                // yet, goes to play().
                if (isplaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress calls in updateProgress fire this listener
                // with fromUser false and must not seek back. Progress is in milliseconds because
                // the max is set to the duration.
                if (fromUser && mPlayer != null && mPrepared) {
                    mPlayer.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 设置音频地址；换地址时停止并释放之前的播放
     */
    public void setData(String url) {
        // The same non-null URL keeps the current player and position. A new URL or null always
        // releases the old player and resets the display to zero.
        if (url != null && url.equals(mUrl)) {
            return;
        }
        release();
        mUrl = url;
        mSeekBar.setProgress(0);
        mTime.setText("00:00/00:00");
    }

    public boolean isplaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public void pause() {
        if (isplaying()) {
            mPlayer.pause();
        }
        // The icon and the tick loop are reset even when nothing was playing, so pause() can be
        // called at any time to bring the UI back in line.
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        mHandler.removeCallbacks(mTick);
    }

    private void play() {
        if (mUrl == null || mUrl.length() == 0) {
            ToastHelper.showToastShort("暂无音频");
            return;
        }
        // Already prepared, so playback resumes from the current position without loading again.
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            mPlay.setImageResource(android.R.drawable.ic_media_pause);
            mHandler.post(mTick);
            return;
        }
        // A load is in progress, so the tap is ignored; onPrepared will start playback.
        if (mPreparing) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mUrl);
            // Runs when loading ends. It stores the duration as the seek bar max and starts at
            // once, so the first tap plays without a second tap.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPreparing = false;
                    mPrepared = true;
                    mSeekBar.setMax(mp.getDuration());
                    mp.start();
                    mPlay.setImageResource(android.R.drawable.ic_media_pause);
                    mHandler.post(mTick);
                }
            });
            // At the end, rewinds to 0 and shows 00:00/duration. The prepared player stays ready
            // for the next play().
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlay.setImageResource(android.R.drawable.ic_media_play);
                    mHandler.removeCallbacks(mTick);
                    mSeekBar.setProgress(0);
                    mp.seekTo(0);
                    updateProgress();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastHelper.showToastShort("音频播放失败");
                    // Drops the player so the next tap builds and prepares a new one. Returning
                    // true marks the error as handled.
                    release();
                    return true;
                }
            });
            mPreparing = true;
            mPlayer.prepareAsync();
        } catch (Exception e) {
            ToastHelper.showToastShort("音频播放失败");
            release();
        }
    }

    private void updateProgress() {
        // Reached only with a non-null, prepared mPlayer; both values are in milliseconds.
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        mSeekBar.setProgress(position);
        mTime.setText(format(position) + "/" + format(duration));
    }

    private static String format(int ms) {
        // Negative times become 0, and the result is whole minutes and seconds: 125400 ms gives
        // 125 s, shown as 02:05. Minutes are not capped, so 3725000 ms shows as 62:05.
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void release() {
        // The tick is removed first so it cannot run against a player that is being released.
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPreparing = false;
        mPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the view leaves the window, so neither the audio nor the handler
        // loop outlives it.
        release();
        super.onDetachedFromWindow();
    }
}
