/*
 * An image view that plays a frame animation built from drawable resource IDs. init builds a
 * FrameAnimation and registers a listener that shows each loaded frame and passes the end event on
 * to the caller's AnimationListener. start and stop only delegate to that animation. They do
 * nothing until an init call with a non-empty array has built it.
 */
package com.smart.core.FrameAnimation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameAnimView extends RecyclingImageView {

    private int[] mRes = null;
    /**
     * The default of 100 is replaced by whatever duration init receives.
     */
    private int mDuration = 100;
    private boolean mLoop;
    /**
     * Null until init gets a non-empty array; start and stop check this before they delegate.
     */
    public FrameAnimation animation;
    private AnimationListener animationListener = null;

    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化动画
     * @param path1
     * @param duration
     * @param loop
     */
    public void init(int[] path1, int duration, boolean loop,AnimationListener listener) {
        setScaleType(ImageView.ScaleType.FIT_START);
        this.mRes = path1;
        this.mDuration = duration;
        this.mLoop = loop;
        this.animationListener = listener;

        // On a null or empty array the new settings are stored but no animation is built, so an
        // animation from an earlier init call, if any, stays in place.
        if(mRes == null || mRes.length == 0) {
            return;
        }
        animation = new FrameAnimation.FrameAnimationBuilder(getResources()).setLoop(mLoop).setResIds(mRes).setDuration(mDuration).build();
        animation.setOnImageLoadListener(new OnImageLoadListener() {
            @Override
            public void onImageLoad(BitmapDrawable bitmapDrawable) {
                // Each frame the animation loads replaces the image shown in this view.
                setImageDrawable(bitmapDrawable);
            }

            @Override
            public void onFinish() {
                // The listener may be null, because init accepts null, so it is checked before the
                // finish event is forwarded.
                if(getAnimationListener(FrameAnimView.this) != null) {
                    getAnimationListener(FrameAnimView.this).onAnimationFinsh();
                }
            }
        });
    }

    public static AnimationListener getAnimationListener(FrameAnimView view) {
        return view.animationListener;
    }

    /**
     * 开始播放动画
     */
    public void start() {
        if(animation != null) {
            animation.start();
        }
    }

    /**
     * 停止播放动画
     */
    public void stop() {
        if(animation != null) {
            animation.stop();
        }
    }

    public interface AnimationListener {
        void onAnimationFinsh();
    }

}
