/*
 * Offers a choice between uploading an image and uploading a video, in a full-width dialog at the
 * bottom of the screen. The choice is reported to a ClickListener as a number. The listener and
 * the image flag are set only by the two-argument constructor, so an instance the system rebuilds
 * has neither and removes itself in onCreate. One onClick handles all three buttons: each click
 * closes the dialog, and only the image and video choices reach the listener.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.smart.chuzhou.R;

/**
 * 选择上传类型：1 图片（showImage 为 false 时不显示），2 视频。点选后关闭并回调 ClickType。
 */
@SuppressLint("ValidFragment")
public class UploadTypeDialog extends DialogFragment implements View.OnClickListener {

    private ClickListener mListener;
    /**
     * This is false with the no-argument constructor; when false, the image row and its divider
     * are hidden.
     */
    private boolean mShowImage;

    public interface ClickListener {
        /**
         * Receives 1 for image and 2 for video; a cancel click never calls it.
         */
        void ClickType(int type);
    }

    public UploadTypeDialog() {
    }

    public UploadTypeDialog(ClickListener listener, boolean showImage) {
        mListener = listener;
        mShowImage = showImage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, the dialog comes back without its caller's listener: it closes.
        if (mListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.dialog_upload_type, container, false);
        View image = root.findViewById(R.id.upload_type_image);
        // The divider is hidden together with the image row, so when images are not offered no
        // stray line is left above the video option.
        image.setVisibility(mShowImage ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.upload_type_image_line).setVisibility(mShowImage ? View.VISIBLE : View.GONE);
        // All three views share this fragment as their click listener, and onClick tells them
        // apart by view id.
        image.setOnClickListener(this);
        root.findViewById(R.id.upload_type_video).setOnClickListener(this);
        root.findViewById(R.id.upload_type_cancel).setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so every click closes the dialog, including cancel and any
        // unknown id, before the type is worked out.
        dismiss();
        int id = v.getId();
        int type;
        if (id == R.id.upload_type_image) {
            type = 1;
        } else if (id == R.id.upload_type_video) {
            type = 2;
        } else {
            // Cancel ends up here: the dialog is closed, but the listener is not told.
            return;
        }
        if (mListener != null) {
            mListener.ClickType(type);
        }
    }
}
