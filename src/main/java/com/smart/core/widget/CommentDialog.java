/*
 * Collects one line of text in a full-width dialog at the bottom of the screen and passes the
 * trimmed, non-empty text to the caller's SendListener. The hint and the listener come only
 * through the two-argument constructor and are kept in plain fields. A copy the system rebuilds
 * through the no-argument constructor therefore has no listener, and onCreate removes it before it
 * shows. onCreateView builds the input and the send handling; onStart then places the window at
 * the bottom, stretches it across the screen and asks for the keyboard.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.smart.chuzhou.R;
import com.smart.core.tools.ToastHelper;

/**
 * 底部评论输入框，hint 为输入提示。点发送时内容为空则提示；否则关闭并把内容交给 sendComment。
 */
@SuppressLint("ValidFragment")
public class CommentDialog extends DialogFragment {

    /**
     * Passed to setHint; it stays null when the no-argument constructor was used, which leaves the
     * input without a hint.
     */
    private String mHint;
    /**
     * Receives the sent text; the null check on it in onCreate decides whether the dialog survives
     * creation.
     */
    private SendListener mListener;

    /**
     * Called at most once per send click, with text that is already trimmed and never empty.
     */
    public interface SendListener {
        void sendComment(String inputText);
    }

    /**
     * Used when the fragment manager re-creates the dialog; it leaves both fields null.
     */
    public CommentDialog() {
    }

    public CommentDialog(String hint, SendListener listener) {
        mHint = hint;
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, the dialog comes back without its caller's listener: it closes.
        if (mListener == null) {
            // Turning the dialog off keeps its window from appearing at all; the state-loss
            // variant removes the fragment without checking whether the host's state was already
            // saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog returns null when the fragment is not shown as a dialog, as after
        // setShowsDialog(false) in onCreate, so the title request is guarded.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.dialog_comment, container, false);
        final EditText input = root.findViewById(R.id.comment_input);
        input.setHint(mHint);
        root.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so input of only spaces counts as empty: "   " becomes "",
                // the toast shows and the dialog stays open.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showToastShort("请输入评论内容");
                    return;
                }
                // Dismissal is requested before the listener runs, so anything the listener opens
                // comes after this dialog is on its way out.
                dismiss();
                if (mListener != null) {
                    mListener.sendComment(text);
                }
            }
        });
        // Focus on the input, together with the always-visible soft input mode set in onStart,
        // brings up the keyboard as the dialog opens.
        input.requestFocus();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // These window settings are applied in onStart because the dialog window exists by
            // then; MATCH_PARENT stretches it across the full width along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
