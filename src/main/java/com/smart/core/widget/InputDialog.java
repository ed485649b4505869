/*
 * A dialog with one text field. It is filled from an optional array of up to four strings and
 * reports the result through OK and Cancel callbacks, each of which dismisses the dialog first.
 * The window is set to a share of the screen width and asks for the soft keyboard when it gains
 * focus.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.tools.ToastHelper;

/**
 * 单行输入对话框。text 依次为：标题、输入框原有内容、输入提示、内容为空时的提示。
 * 确定时内容为空则提示并保持打开；否则关闭并把输入原样交给 onOk。
 */
public class InputDialog extends Dialog {

    private OnInputDialogCallBackListener mListener;
    private EditText mInput;
    private String mEmptyTip;

    public interface OnInputDialogCallBackListener {
        void onOk(String value);

        void onCancel();
    }

    public InputDialog(Context context, String[] text, OnInputDialogCallBackListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        setContentView(R.layout.dialog_input);

        TextView title = findViewById(R.id.input_title);
        mInput = findViewById(R.id.input_content);
        // Each slot is optional, and a shorter array leaves later settings at their defaults. For
        // example, {title, value} gives no hint and uses the built-in empty-field toast.
        if (text != null) {
            if (text.length > 0) title.setText(text[0]);
            if (text.length > 1 && text[1] != null) {
                mInput.setText(text[1]);
                // Puts the cursor after the pre-filled text, so typing continues from its end.
                mInput.setSelection(mInput.getText().length());
            }
            if (text.length > 2) mInput.setHint(text[2]);
            if (text.length > 3) mEmptyTip = text[3];
        }

        findViewById(R.id.input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the emptiness check uses the trimmed text. onOk gets the value untrimmed,
                // for example " ab " with its spaces, while an all-space entry shows the toast.
                String value = mInput.getText().toString();
                if (TextUtils.isEmpty(value.trim())) {
                    // Falls back to the built-in message when the fourth entry is missing or
                    // empty.
                    ToastHelper.showToastShort(TextUtils.isEmpty(mEmptyTip) ? "内容不能为空" : mEmptyTip);
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onOk(value);
                }
            }
        });
        findViewById(R.id.input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // For example, a 720-pixel-wide screen gives 612 pixels.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            getWindow().setAttributes(params);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
