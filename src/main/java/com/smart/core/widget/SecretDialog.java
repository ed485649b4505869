/*
 * A dialog fragment that asks for consent to the user agreement and the privacy policy. The two
 * bracketed titles in the body text become links that open ProtocolDialog as a child fragment.
 * Refuse and agree each dismiss the dialog and then report 0 or 1 to the listener set by
 * setOnCallBackListener. The dialog cannot be cancelled, so one of those two buttons is the only
 * way out.
 */
package com.smart.core.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.chuzhou.R;

/**
 * 首次打开时的用户协议与隐私政策确认框。回调 code：0 不同意，1 同意。
 * 不能点外部或返回键关闭，必须选择其一。
 */
public class SecretDialog extends DialogFragment {

    /**
     * May stay null; the buttons still dismiss the dialog, but the choice is then reported to no
     * one.
     */
    private OnCallBackListener mListener;

    public interface OnCallBackListener {
        void onCallBackListener(int code);
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Blocks both the back key and touches outside the dialog, so a choice is required.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.dialog_secret, container, false);
        TextView content = root.findViewById(R.id.secret_content);
        String text = getString(R.string.secret_dialog_content);
        SpannableString span = new SpannableString(text);
        // The type passed here becomes ProtocolDialog's "data" value: 1 opens the user agreement
        // and 0 the privacy policy.
        setLink(span, text, "《用户服务协议》", 1);
        setLink(span, text, "《隐私政策》", 0);
        content.setText(span);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod; without
        // this line the links would draw but do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        root.findViewById(R.id.secret_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener can safely show
                // other UI or finish the screen.
                dismiss();
                if (mListener != null) {
                    mListener.onCallBackListener(0);
                }
            }
        });
        root.findViewById(R.id.secret_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCallBackListener(1);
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
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
            getDialog().getWindow().setAttributes(params);
        }
    }

    // 文中的书名号部分可点，打开对应的协议（ProtocolDialog 的 data：1 用户服务协议，0 隐私政策）
    private void setLink(SpannableString span, String text, String word, final int type) {
        // indexOf finds only the first occurrence of the word. If the word is absent from the
        // string resource, no link is added and nothing fails.
        int start = text.indexOf(word);
        if (start < 0) {
            return;
        }
        // The end is exclusive. For example, a word at index 10 with 6 characters covers indices
        // 10 to 15.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolDialog protocolDialog = new ProtocolDialog();
                Bundle bundle = new Bundle();
                // The int is boxed to an Integer, which matches ProtocolDialog's instanceof
                // Integer check.
                bundle.putSerializable("data", type);
                protocolDialog.setArguments(bundle);
                // Using the child fragment manager ties the protocol dialog to this dialog's
                // lifecycle and shows it on top of it.
                protocolDialog.show(getChildFragmentManager(), "ProtocolDialog");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099EE"));
                // The link is recolored and its underline removed; this overrides ClickableSpan's
                // default link look.
                ds.setUnderlineText(false);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
