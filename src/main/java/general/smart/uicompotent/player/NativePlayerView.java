/*
 * Wraps the platform VideoView. setVideoInfo or immediatelyPlay store the address through
 * setSource, and play hands it to the VideoView. The VideoView's listeners then switch the cover,
 * spinner, centre button and play icon. mStarted records whether a playback has begun, so the
 * bar's button knows whether to resume or start anew. A Runnable on the main-thread Handler
 * refreshes the seek bar and time while the video plays. Touches toggle the bar on a tap, or set
 * brightness through OnLightSetCallBack on a vertical drag in the left half.
 */
package general.smart.uicompotent.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.general.R;

import java.util.Locale;

/**
 * A video player over the platform's VideoView: a cover picture with a play button until playing
 * starts, a control bar (play/pause, time and seek bar for recordings, full screen), and a
 * vertical drag on the left half to set the window's brightness. Full screen is asked of the
 * host through {@link OnFullScreenCallBack}, which resizes the view.
 */
public class NativePlayerView extends FrameLayout {

    private final VideoView mVideoView;
    private final ImageView mThumbnail;
    private final ImageView mCenterPlay;
    private final ProgressBar mLoading;
    private final TextView mTitle;
    private final TextView mMessage;
    private final View mControlBar;
    private final ImageView mPlayPause;
    private final TextView mTime;
    private final SeekBar mSeekBar;
    private final ImageView mFullScreen;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Distance in pixels a finger must move before a touch counts as a drag rather than a tap.
     */
    private final int mTouchSlop;

    private String mUrl;
    /**
     * When true, the seek bar is hidden and a fixed label replaces the time.
     */
    private boolean mLive;
    /**
     * True from play until completion, an error, release or a new setVideoInfo. It lets the
     * play/pause button tell a paused video from one not yet started.
     */
    private boolean mStarted;
    private boolean mIsFullScreen;
    /**
     * Whether the last prepared video was at least as wide as high. It starts true and is passed
     * to the full-screen callback.
     */
    private boolean mHorizontal = true;
    private float mDownX;
    private float mDownY;
    /**
     * Brightness at touch down, taken from the callback, or 0 without one; the drag adds to it.
     */
    private float mDownLight;
    private boolean mDragging;

    private OnFullScreenCallBack mFullScreenCallBack;
    private ShowThumbnailCallBack mThumbnailCallBack;
    private OnLightSetCallBack mLightSetCallBack;

    /**
     * Refreshes the seek bar and time, then posts itself again every 500 ms while playing. Once
     * playback stops it stops too, and onPrepared or resume start it again.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            int position = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            // Live streams and unknown durations leave the seek bar and time untouched.
            if (!mLive && duration > 0) {
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(position);
                mTime.setText(format(position) + "/" + format(duration));
            }
            if (mVideoView.isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public NativePlayerView(Context context) {
        this(context, null);
    }

    public NativePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_native_player, this, true);
        mVideoView = findViewById(R.id.player_video);
        mThumbnail = findViewById(R.id.player_thumbnail);
        mCenterPlay = findViewById(R.id.player_center_play);
        mLoading = findViewById(R.id.player_loading);
        mTitle = findViewById(R.id.player_title);
        mMessage = findViewById(R.id.player_message);
        mControlBar = findViewById(R.id.player_control_bar);
        mPlayPause = findViewById(R.id.player_play_pause);
        mTime = findViewById(R.id.player_time);
        mSeekBar = findViewById(R.id.player_seek);
        mFullScreen = findViewById(R.id.player_fullscreen);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mCenterPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing video pauses and a started but paused one resumes. One not started,
                // finished or failed plays the address from the start again.
                if (mVideoView.isPlaying()) {
                    pause();
                } else if (mStarted) {
                    resume();
                } else {
                    play();
                }
            }
        });
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFullScreen) {
                    ExitFullScreen();
                } else {
                    // This only flips the state and icon and tells the host; the host must resize
                    // the view, and ExitFullScreen undoes the state.
                    mIsFullScreen = true;
                    mFullScreen.setImageResource(R.drawable.player_shrink);
                    if (mFullScreenCallBack != null) {
                        mFullScreenCallBack.OnFullScream(true, mHorizontal);
                    }
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the periodic setProgress from mProgress never calls
                // seekTo.
                if (fromUser) {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoading.setVisibility(GONE);
                mThumbnail.setVisibility(GONE);
                // The orientation is taken only when the video size is known; otherwise the
                // previous value stays.
                if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                    mHorizontal = mp.getVideoWidth() >= mp.getVideoHeight();
                }
                // Starts the progress refresher now that duration and position are available.
                mHandler.post(mProgress);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion counts as not started, so the next tap plays the address from the
                // beginning.
                mStarted = false;
                mPlayPause.setImageResource(R.drawable.player_start);
                mCenterPlay.setVisibility(VISIBLE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mStarted = false;
                mLoading.setVisibility(GONE);
                mPlayPause.setImageResource(R.drawable.player_start);
                mMessage.setText("视频播放失败");
                mMessage.setVisibility(VISIBLE);
                mCenterPlay.setVisibility(VISIBLE);
                // Returning true marks the error as handled, so the VideoView shows no dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering shows the spinner; its end or the first rendered frame hides it.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mLoading.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mLoading.setVisibility(GONE);
                }
                return false;
            }
        });
    }

    /**
     * Plays the address at once.
     *
     * @param isLive a live stream, shown without time and seek bar
     */
    public void immediatelyPlay(String url, boolean isLive) {
        setSource(url, isLive);
        play();
    }

    /**
     * Stops what is playing and shows the title and cover picture; the address plays when the
     * play button is tapped.
     */
    public void setVideoInfo(String title, String imageUrl, String url, boolean isLive) {
        // Stops any current playback before the new address is stored.
        mVideoView.stopPlayback();
        mStarted = false;
        setSource(url, isLive);
        mTitle.setText(title);
        mThumbnail.setVisibility(VISIBLE);
        mCenterPlay.setVisibility(VISIBLE);
        mPlayPause.setImageResource(R.drawable.player_start);
        // Loading the picture is left to the host. Without a callback or an address, the thumbnail
        // keeps whatever it showed before.
        if (mThumbnailCallBack != null && !TextUtils.isEmpty(imageUrl)) {
            mThumbnailCallBack.ShowThumbnail(mThumbnail, imageUrl);
        }
    }

    /**
     * Resets the message, time label and seek bar for a new address without starting playback;
     * both public entry points use it.
     */
    private void setSource(String url, boolean isLive) {
        mUrl = url;
        mLive = isLive;
        mMessage.setVisibility(GONE);
        mTime.setText(isLive ? "直播" : "");
        mSeekBar.setVisibility(isLive ? INVISIBLE : VISIBLE);
        mSeekBar.setProgress(0);
    }

    private void play() {
        // Does nothing without an address, so the play buttons stay inert until setVideoInfo or
        // immediatelyPlay supplies one.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mMessage.setVisibility(GONE);
        mCenterPlay.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        // Setting the URI again means each call of play restarts from the beginning.
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
        mStarted = true;
        mPlayPause.setImageResource(R.drawable.player_pause);
    }

    /**
     * Continues a paused video and restarts the refresher, which stopped when playing stopped.
     */
    private void resume() {
        mVideoView.start();
        mPlayPause.setImageResource(R.drawable.player_pause);
        mHandler.post(mProgress);
    }

    public void pause() {
        // Pauses only when playing, but always shows the play icon.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mPlayPause.setImageResource(R.drawable.player_start);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void release() {
        // Removes every pending post of this handler, including the refresher, before stopping
        // playback.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
        mStarted = false;
    }

    /** Whether the full-screen button is offered. */
    public void setOnFullScream(boolean enabled) {
        mFullScreen.setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void ExitFullScreen() {
        // Returns when not in full screen, so the host is not told twice.
        if (!mIsFullScreen) {
            return;
        }
        mIsFullScreen = false;
        mFullScreen.setImageResource(R.drawable.player_fullscreen);
        if (mFullScreenCallBack != null) {
            mFullScreenCallBack.OnFullScream(false, mHorizontal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                // Reads the brightness at the start, so the drag changes it relative to this
                // value.
                mDownLight = mLightSetCallBack != null ? mLightSetCallBack.getWindowLight() : 0;
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - event.getY();
                // Vertical movement beyond the touch slop turns the rest of the gesture into a
                // drag.
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mLightSetCallBack != null && mDownX < getWidth() / 2f && getHeight() > 0) {
                    // A drag over the full height changes brightness by 1, clamped to 0.01 to 1.
                    // Starting at 0.5 and moving up a quarter of the height gives 0.5 + 0.25 =
                    // 0.75.
                    float light = Math.max(0.01f, Math.min(1f, mDownLight + dy / getHeight()));
                    mLightSetCallBack.setWindowLight(light);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without a drag toggles the control bar, and the title follows the bar's
                // new visibility.
                if (!mDragging) {
                    mControlBar.setVisibility(mControlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
                    mTitle.setVisibility(mControlBar.getVisibility());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops only the refresher; playback itself is left to release.
        mHandler.removeCallbacks(mProgress);
        super.onDetachedFromWindow();
    }

    private static String format(int ms) {
        // Formats whole seconds as minutes and seconds, so 125400 ms gives 02:05. Minutes do not
        // wrap into hours, so 3725000 ms gives 62:05.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setOnFullScreenCallBack(OnFullScreenCallBack callBack) {
        this.mFullScreenCallBack = callBack;
    }

    public void setShowThumbnailCallBack(ShowThumbnailCallBack callBack) {
        this.mThumbnailCallBack = callBack;
    }

    public void setOnLightSetCallBack(OnLightSetCallBack callBack) {
        this.mLightSetCallBack = callBack;
    }

    public interface OnFullScreenCallBack {
        /**
         * @param isFullscreen entering (true) or leaving full screen
         * @param isHorizontal the video is wider than high, so full screen wants landscape
         */
        void OnFullScream(boolean isFullscreen, boolean isHorizontal);
    }

    public interface ShowThumbnailCallBack {
        void ShowThumbnail(ImageView thumbnail, String imageUrl);
    }

    public interface OnLightSetCallBack {
        float getWindowLight();

        void setWindowLight(float light);
    }
}
