/*
 * Plays the video at a given path in a dialog that opens at 90% of the screen width with a 4:3
 * height, and starts playback as soon as the dialog is created. When the player reports a
 * full-screen change, its callback resizes the window and asks the host activity for landscape or
 * portrait. On dismiss, the dialog puts the activity back in portrait if landscape had been
 * requested, then releases the player. The activity passed to the constructor supplies both the
 * display size and the orientation requests.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.smart.chuzhou.R;

import general.smart.uicompotent.player.NativePlayerView;

public class PlayVideoDialog extends Dialog {

    /**
     * Host activity, read by the full-screen callback and the dismiss listener for display size
     * and orientation.
     */
    private Activity mContext;
    private NativePlayerView mPlayerView;
    private String mPath;

    public PlayVideoDialog(Activity context, String path) {
        super(context, R.style.Dialog_FS);
        mPath = path;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.player_dialog, null);
        setContentView(root);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取屏幕的宽度和高度
        Display display = mContext.getWindowManager().getDefaultDisplay();
        // 设置对话框宽度为屏幕宽度的90%，高度为宽度的3/4，居中显示
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Example: a display 1080 wide gives a width of 972 and a height of 729, since 2916 / 4 is
        // truncated.
        layoutParams.width = (int) (display.getWidth() * 0.9);
        layoutParams.height = (layoutParams.width * 3) / 4;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);


        mPlayerView = (NativePlayerView) root.findViewById(R.id.test_player);
        // Playback begins while the dialog is still being created, so showing the dialog starts
        // the video.
        mPlayerView.immediatelyPlay(mPath, false);

        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscreen, boolean isHorizontal) {
                try {
                    if (isFullscreen) {
                        // 获取屏幕的宽度和高度
                        Display display = mContext.getWindowManager().getDefaultDisplay();
                        // 设置对话框布局的宽度为全屏

                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        // Landscape swaps the reported display sides, so a 1080x1920 reading gives
                        // a 1920x1080 window.
                        if (isHorizontal) {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            layoutParams.width = display.getHeight();
                            layoutParams.height = display.getWidth();
                        } else {
                            layoutParams.width = display.getWidth();
                            // Portrait full screen keeps the full width and 98% of the height, and
                            // the bottom gravity below pins the window to the lower edge.
                            layoutParams.height = (int) (display.getHeight() * 0.98);
                        }
                        layoutParams.gravity = Gravity.BOTTOM;
                        getWindow().setAttributes(layoutParams);
                    } else {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        // 获取屏幕的宽度和高度
                        Display display = mContext.getWindowManager().getDefaultDisplay();
                        // 恢复对话框宽度为屏幕宽度的90%，高度为宽度的3/4

                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        // The display may still report the landscape size, so the short side is used.
                        layoutParams.width = (int) (Math.min(display.getWidth(), display.getHeight()) * 0.9);
                        // Example: a 1920x1080 reading uses the short side 1080, giving 972x729,
                        // the same size as on creation.
                        layoutParams.height = (layoutParams.width * 3) / 4;
                        layoutParams.gravity = Gravity.CENTER;
                        getWindow().setAttributes(layoutParams);
                    }
                } catch (Exception e) {
                    // Any failure while resizing is only printed, and the window keeps its
                    // previous size.
                    e.printStackTrace();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a landscape request is undone, so any other requested orientation on the
                // activity is left as it was.
                if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Clearing the field after release means a later dismiss does not release the
                // player a second time.
                if (mPlayerView != null) {
                    mPlayerView.release();
                    mPlayerView = null;
                }
            }
        });
    }

}
