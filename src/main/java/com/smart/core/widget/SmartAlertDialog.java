/*
 * A generic confirm dialog built on a caller-supplied layout that must contain the four alert_*
 * ids. The constructor binds those views, wires the buttons to the OkCancel listener and sets the
 * window to 80% of the screen width. The setters only change text and rely on the constructor
 * having run. OK always closes the dialog, while cancel leaves closing to the listener when there
 * is one.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.listener.OnOkCancelListener;

/**
 * 提示对话框，内容来自给定布局（须含 alert_title、alert_message、alert_ok、alert_cancel）。
 * 确定：关闭后回调 onOk；取消：回调 onCancel（由调用方决定是否关闭）。
 */
public class SmartAlertDialog extends Dialog {

    private OnOkCancelListener mListener;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mOk;
    private TextView mCancel;

    public SmartAlertDialog(Context context, int layoutId, OnOkCancelListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        // findViewById returns null for an id missing from the layout, and setOnClickListener
        // below would then throw a NullPointerException. Every layout passed here must therefore
        // contain all four ids.
        setContentView(layoutId);
        mTitle = findViewById(R.id.alert_title);
        mMessage = findViewById(R.id.alert_message);
        mOk = findViewById(R.id.alert_ok);
        mCancel = findViewById(R.id.alert_cancel);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onOk, so the callback can open another dialog without
                // stacking.
                dismiss();
                if (mListener != null) {
                    mListener.onOk();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, cancel does not dismiss; the listener must call dismiss itself
                // if it wants the dialog closed.
                if (mListener != null) {
                    mListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // For example, a 1080 px wide screen gives an 864 px dialog.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            getWindow().setAttributes(params);
        }
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's title view, not the window
     * title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setOKText(String text) {
        mOk.setText(text);
    }

    public void setCancelText(String text) {
        mCancel.setText(text);
    }
}
