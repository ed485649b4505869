/*
 * Dialog fragment that shows the full text of one of two agreements. The choice comes from the
 * "data" argument, which SecretDialog's links supply. onCreateView fills the title and body and
 * wires the single OK button to dismiss. onStart then sizes the window, because the dialog window
 * exists by that point.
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
import android.widget.TextView;

import com.smart.chuzhou.R;

import java.io.Serializable;

/**
 * 显示协议全文。参数 "data"：1 用户服务协议，0（或不传）隐私政策。
 */
public class ProtocolDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // A window feature must be requested before the dialog's content is set, and
            // DialogFragment sets that content only after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.dialog_protocol, container, false);
        // Starts at 0, so missing arguments or a missing key show the privacy policy.
        int type = 0;
        if (getArguments() != null) {
            Serializable data = getArguments().getSerializable("data");
            // Any value that is not an Integer, such as a String "1", is ignored and the default
            // of 0 stays.
            if (data instanceof Integer) {
                type = (Integer) data;
            }
        }
        TextView title = root.findViewById(R.id.protocol_title);
        TextView content = root.findViewById(R.id.protocol_content);
        // Only exactly 1 selects the user agreement. Any other number, for example 2 or -1, falls
        // through to the privacy policy.
        if (type == 1) {
            title.setText("用户服务协议");
            content.setText(R.string.protocol_user_content);
        } else {
            title.setText("隐私政策");
            content.setText(R.string.protocol_privacy_content);
        }
        root.findViewById(R.id.protocol_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The window is 90% of the screen width and 70% of its height; for example, a
            // 1080×1920 screen gives 972×1344.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
            getDialog().getWindow().setAttributes(params);
        }
    }
}
