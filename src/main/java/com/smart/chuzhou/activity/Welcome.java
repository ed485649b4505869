/*
 * Shows a guide of three splash images in an ImageSwitcher that the user swipes through, and opens
 * MainActivity on a tap on the last image. onCreate sets the layout and resets the position to the
 * first image before InitPics wires up the switcher. The switcher builds its image views through
 * makeView and sends its touches to onTouch, which compares the x position at press and release
 * either to step between images or to treat the gesture as a tap.
 */
package com.smart.chuzhou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.smart.chuzhou.R;

/**
 * 引导界面
 */
public class Welcome extends Activity implements ViewSwitcher.ViewFactory, View.OnTouchListener {
	/**
	 * Builds its two child views through makeView and animates from one to the other whenever the
	 * image resource changes.
	 */
	private ImageSwitcher mImageSwitcher;

	/**
	 * Index into imgIds of the image on screen, kept between 0 and imgIds.length - 1 by the checks
	 * in onTouch.
	 */
	private int currentPosition;

	// 按下时的横坐标
	private float downX;

	// 引导界面所需要的背景图片
	private int[] imgIds;

	/**
	 * Must run after setContentView, because it looks the switcher up in the layout. setFactory
	 * comes before setImageResource because the switcher needs its views before it can show an
	 * image.
	 */
	private void InitPics() {
		imgIds = new int[] { R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3 };
		mImageSwitcher = (ImageSwitcher) this.findViewById(R.id.welcome_images);
		// 设置ImageSwitcher的ViewFactory
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setOnTouchListener(this);
		// 初始化ImageSwitcher的当前的图片
		mImageSwitcher.setImageResource(imgIds[currentPosition]);
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setScaleType(ImageView.ScaleType.FIT_START);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_welcome);
		currentPosition = 0;
		InitPics();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true for ACTION_DOWN keeps the gesture, so the matching ACTION_UP reaches this
		// listener with downX already set.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float newX = event.getX();

			// 从左至右方向滑动
			if (newX - downX > 10) {
				// Reaching here means a move of more than 10 pixels to the right, for example down
				// at 100 and up at 150, which steps back one image. At index 0 the gesture is
				// ignored.
				if (currentPosition <= 0)
					return true;
				// Both animations are set before setImageResource, since the switcher applies them
				// when the image changes.
				mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_left_in));

				mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_right_out));

				currentPosition--;

				mImageSwitcher.setImageResource(imgIds[currentPosition]);

			}
			// 从右左方向滑动
			else if (downX - newX > 10) {

				// A move of more than 10 pixels to the left steps forward one image and stops at
				// the last index, which is 2 with three images.
				if (currentPosition >= (imgIds.length - 1))
					return true;

				mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_right_in));

				mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_left_out));

				currentPosition++;

				mImageSwitcher.setImageResource(imgIds[currentPosition]);

			} else {
				// 在最后一张图片上点击时进入主界面
				if (currentPosition == imgIds.length - 1) {
					// Moves of 10 pixels or less either way count as a tap, and only a tap on the
					// last image leaves this screen. finish removes this screen, so Back does not
					// return to the guide.
					Intent intent = new Intent(Welcome.this, MainActivity.class);
					this.startActivity(intent);
					this.finish();
				}
			}
			break;
		}
		return true;
	}

}
