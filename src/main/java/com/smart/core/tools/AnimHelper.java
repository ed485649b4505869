package com.smart.core.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ListView;

import general.smart.nineoldandroids.ViewHelper;

public class AnimHelper {


	/**
	 * the duration of the show animation
	 */
	public final static int ANIMATION_DURATION = 200;

	/**
	 * Rotates a view around the Y axis and moves it along Z (depth) while it turns, so the view
	 * appears to swing in 3D.
	 */
	public static class Rotate3dAnimation extends Animation {

		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private final boolean mReverse;
		private Camera mCamera;

		/**
		 * Creates a new 3D rotation on the Y axis. The rotation is defined by its
		 * start angle and its end angle. Both angles are in degrees. The rotation
		 * is performed around a center point on the 2D space, definied by a pair
		 * of X and Y coordinates, called centerX and centerY. When the animation
		 * starts, a translation on the Z axis (depth) is performed. The length of
		 * the translation can be specified, as well as whether the translation
		 * should be reversed in time.
		 * 
		 * @param fromDegrees
		 *            the start angle of the 3D rotation
		 * @param toDegrees
		 *            the end angle of the 3D rotation
		 * @param centerX
		 *            the X center of the 3D rotation
		 * @param centerY
		 *            the Y center of the 3D rotation
		 * @param reverse
		 *            true if the translation should be reversed, false otherwise
		 */
		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY, float depthZ, boolean reverse) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
			mDepthZ = depthZ;
			mReverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created here, so applyTransformation depends on initialize having run
			// first, which the Animation framework does before drawing.
			mCamera = new Camera();
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear blend of the two angles; for example, from -90 to 0 at interpolatedTime 0.5
			// gives -45 degrees.
			float degrees = (mToDegrees - fromDegrees) * interpolatedTime + fromDegrees;

			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final Matrix matrix = t.getMatrix();

			// save/restore keep each frame's translate and rotate from piling onto the previous
			// frame's camera state.
			camera.save();
			// With reverse the depth grows from 0 to mDepthZ; otherwise it shrinks from mDepthZ to
			// 0. A depthZ of 0 means no Z movement either way.
			if (mReverse) {
				camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
			} else {
				camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
			}
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// Shifting to the origin before the rotation and back after it makes the view turn
			// around (centerX, centerY) instead of its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
	/**
	 * Starts the animation immediately and returns the running set. A firstAnimationTime of -1
	 * means the stagger is measured from this call.
	 */
	public static AnimatorSet buildShowAnimatorList(final ViewGroup root,
			ListView listView, View view, long firstAnimationTime, int index,
			int headerCount) {
		if (firstAnimationTime == -1) {
			firstAnimationTime = System.currentTimeMillis();
		}
		// The view is hidden up front so it stays invisible during the start delay instead of
		// showing at full opacity and then fading in.
		ViewHelper.setAlpha(view, 0.0f);

		int from = -90;
		int to = 0;

		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
		ObjectAnimator rotationx = ObjectAnimator.ofFloat(view, "rotationX",
				from, to);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(alpha, rotationx);
		long time = calculateAnimationDelay(listView, index, headerCount,
				firstAnimationTime);
		animSet.setStartDelay(time);
		// 150 ms, the same step used to space items in calculateAnimationDelay.
		animSet.setDuration(ANIMATION_DURATION - 50);
		animSet.start();
		return animSet;

	}

	/**
	 * Calculate the animation delay depending on the view position.
	 */
	private static long calculateAnimationDelay(ListView listView, int index,
			int headerCount, long firstAnimationTime) {
		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		// default animation delay for items beyond the visible range
		long minimumDelay = ANIMATION_DURATION - 50;
		int remainItemNumber;
		int visibleCount = lastVisiblePos - firstVisiblePos + 1;
		remainItemNumber = index - headerCount;
		// Items within the visible range are staggered one after another
		if (visibleCount >= remainItemNumber) {
			long targetTime = firstAnimationTime + (ANIMATION_DURATION - 50)
					+ (ANIMATION_DURATION - 50) * (remainItemNumber + 1L);
			long currentTime = System.currentTimeMillis();
			minimumDelay = targetTime - currentTime;
		}

		// A target that has already passed gives a negative delay, which is clamped to start at
		// once.
		return Math.max(0, minimumDelay);

	}

	/**
	 * 旋转
	 * 
	 * @param view
	 */
	public static void playRotateAnimation(View view, long duration, int fillAfter, int repeatMode) {
		AnimationSet animationSet = new AnimationSet(true);
		// Pivot is the view's own center (0.5 of width and height).
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(duration);

		rotateAnimation.setRepeatMode(repeatMode);
		rotateAnimation.setInterpolator(view.getContext(),
				android.R.anim.decelerate_interpolator);
		animationSet.addAnimation(rotateAnimation);
		view.startAnimation(animationSet);
	}

	/**
	 * 使控件在Y轴上旋转，animationListener为监听
	 * 
	 * @param v                   view控件
	 * @param start               初始角度
	 * @param end                 旋转角度
	 * @param animationListener   监听
	 */
	public static void start3DRotate(View v, float centerX, float centerY, int start, int end, Animation.AnimationListener animationListener, boolean reverse) {

		// 创建3d旋转
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0, reverse);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		if (animationListener != null) {
			rotation.setAnimationListener(animationListener);
		}
		v.startAnimation(rotation);
	}
	public static final int ANIMATION_SPEED_SLOW = 0;
	public static final int ANIMATION_SPEED_FAST = 2;

	 /**
			 * 闪烁
			 * 
			 * @param repeatInfinite
			 *            是否无限循环闪烁
			 */
			public static void startFlashing(final View view, boolean repeatInfinite, int speed) {
				@SuppressWarnings("UnusedAssignment") final Animation animation = new AlphaAnimation(0.0f, 1.0f);

				// Repeat count 0 plays one fade-in. REVERSE only takes effect when the animation
				// repeats, where it alternates fade-in and fade-out.
				animation.setDuration(50);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setRepeatCount(0);
				if(repeatInfinite) {
					animation.setRepeatCount(Animation.INFINITE);
				}
				// 1000 ms applies to any speed other than FAST (200) or SLOW (500).
				animation.setStartOffset(1000);
				if(speed == ANIMATION_SPEED_FAST) {
					animation.setStartOffset(200);
				}
				if(speed == ANIMATION_SPEED_SLOW) {
					animation.setStartOffset(500);
				}

				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.startAnimation(animation);
					}
				}, 100);
			}


	/**
			 * 自旋
			 * 
			 * @param isRight
			 *            是否顺时针旋转
			 * @param speed
			 *            速度(ANIMATION_SPEED_FAST / ANIMATION_SPEED_SLOW)
			 */
			public static void startRotate(final View view, boolean isRight, int speed) {
				// Both directions start and end at the same visual angle, so RESTART loops without
				// a visible jump. LinearInterpolator keeps the speed even across the loop.
				@SuppressWarnings("UnusedAssignment") Animation anim;
				if (isRight) {
					anim = new RotateAnimation(0, 360,
											   Animation.RELATIVE_TO_SELF, 0.5f,
											   Animation.RELATIVE_TO_SELF, 0.5f);
				} else {
					anim = new RotateAnimation(360, 0,
											   Animation.RELATIVE_TO_SELF, 0.5f,
											   Animation.RELATIVE_TO_SELF, 0.5f);
				}
				anim.setRepeatCount(Animation.INFINITE);
				anim.setInterpolator(new LinearInterpolator());
				anim.setStartOffset(0);

				anim.setRepeatMode(Animation.RESTART);
				// 2000 ms per turn for any speed other than FAST (500) or SLOW (1000).
				anim.setDuration(2000);
				if (speed == ANIMATION_SPEED_FAST) {
					anim.setDuration(500);
				}
				if (speed == ANIMATION_SPEED_SLOW) {
					anim.setDuration(1000);
				}
				// An effectively final copy is needed for the anonymous Runnable to capture it.
				final Animation finalAnim = anim;
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.startAnimation(finalAnim);
					}
				}, 100);
			}

}
