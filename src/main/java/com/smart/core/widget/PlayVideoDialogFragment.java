/*
 * Plays the video at a path in a support DialogFragment that opens at 90% of the screen width with
 * a 4:3 height. The path travels through the fragment's arguments and is read back once the view
 * exists. The player's full-screen callback switches the window between filling its parent on a
 * black background and the original size on a transparent background, and requests landscape or
 * portrait from the activity. Dismissing the dialog releases the player and always requests
 * portrait.
 */
package com.smart.core.widget;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.smart.chuzhou.R;
import com.smart.core.tools.DisplayUtil;

import general.smart.uicompotent.player.NativePlayerView;

public class PlayVideoDialogFragment extends DialogFragment {

    private NativePlayerView mPlayerView;
    private String mPath;

    /**
     * The path is stored under "path" in the arguments bundle, which onViewCreated reads back and
     * which the framework keeps if it recreates the fragment.
     */
    public static PlayVideoDialogFragment newInstance(String path) {
        PlayVideoDialogFragment fragment = new PlayVideoDialogFragment();

        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video_dialog_fragment_layout, container, false);
        return root;
    }

    /**
     * The player is released before the superclass handles the dismiss, and portrait is requested
     * even if landscape was never set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerView = null;
        }

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // 设置对话框布局的宽度和高度
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // By this point the support DialogFragment has already built its dialog, so getDialog()
        // has a window to size. Example: a width of 720 gives 648x486.
        layoutParams.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.9);
        layoutParams.height = (layoutParams.width * 3) / 4;

        getDialog().getWindow().setAttributes(layoutParams);

        mPath = getArguments().getString("path");

        mPlayerView = (NativePlayerView) view.findViewById(R.id.test_player);
        mPlayerView.immediatelyPlay(mPath, false);

        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {

            @Override
            public void OnFullScream(boolean isFullscreen, boolean isHorizontal) {
                try {
                    if (isFullscreen) {

                        // The black background fills whatever area the video leaves uncovered once
                        // the window matches its parent.
                        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        // 设置对话框布局的宽度和高度
                        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                        getDialog().getWindow().setAttributes(layoutParams);

                        // Landscape is requested only after the window has been resized, and
                        // vertical full screen keeps the current orientation.
                        if (isHorizontal)
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        int orientation = getActivity().getResources().getConfiguration().orientation;
                        // In a landscape configuration the height reading becomes the base for the
                        // width. Example: if the screen reports 1080 as its height, the window is
                        // 972 wide and 729 high.
                        int screenWidth = orientation == Configuration.ORIENTATION_LANDSCAPE ? DisplayUtil.getScreenHeight(getContext()) : DisplayUtil.getScreenWidth(getContext());
                        // 设置对话框布局的宽度和高度
                        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
                        layoutParams.width = (int) (screenWidth * 0.9);
                        layoutParams.height = (layoutParams.width * 3) / 4;

                        getDialog().getWindow().setAttributes(layoutParams);

                        // Portrait is requested after the window has been restored to its smaller
                        // size.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);


    }

}
