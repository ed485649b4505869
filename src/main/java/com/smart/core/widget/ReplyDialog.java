/*
 * Lets a user write a title and a body for a message to the person named in the fragment
 * arguments. The two buttons are reported to an OnOkCancelListener. The name is kept in the
 * arguments and so survives recreation, but the listener is a plain field set by newInstance. A
 * rebuilt instance therefore has no listener and removes itself in onCreate. The input fields are
 * public, so the listener can read them when OK is pressed.
 */
package com.smart.core.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.listener.OnOkCancelListener;

/**
 * 给用户发消息：标题和内容两个输入框。发送回调 onOk、取消回调 onCancel，
 * 调用方读取 reply_title / reply_content 并决定何时关闭。
 */
public class ReplyDialog extends DialogFragment {

    /**
     * Assigned in onCreateView, so both fields are null until the view has been created.
     */
    public EditText reply_title;
    public EditText reply_content;

    private String mName;
    private OnOkCancelListener mListener;

    /**
     * This is the only creation path that sets the listener; the name is stored in the arguments
     * under "name" and read back in onCreateView.
     */
    public static ReplyDialog newInstance(String name, OnOkCancelListener listener) {
        ReplyDialog dialog = new ReplyDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        dialog.setArguments(args);
        // Assigned after setArguments and saved nowhere, so it is gone when the system rebuilds
        // the fragment.
        dialog.mListener = listener;
        return dialog;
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
        if (getArguments() != null) {
            // If the "name" argument is missing, mName stays null and the label below shows the
            // prefix with nothing after it.
            mName = getArguments().getString("name");
        }
        View root = inflater.inflate(R.layout.dialog_reply, container, false);
        TextView title = root.findViewById(R.id.reply_to);
        // The name is appended directly to the prefix; with mName null the null check swaps in "",
        // so the label never ends in the word "null".
        title.setText("发送给：" + (mName == null ? "" : mName));
        reply_title = root.findViewById(R.id.reply_title);
        reply_content = root.findViewById(R.id.reply_content);
        root.findViewById(R.id.reply_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK never dismisses the dialog here; closing after a successful send is left to
                // the listener.
                if (mListener != null) {
                    mListener.onOk();
                }
            }
        });
        root.findViewById(R.id.reply_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also defers to the listener when there is one, and it dismisses directly
                // only when there is none.
                if (mListener != null) {
                    mListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The width is 85% of the screen width in pixels, cut down to an int: on a screen 1080
            // pixels wide, 1080 × 0.85 gives 918 pixels.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
            getDialog().getWindow().setAttributes(params);
        }
    }
}
