/*
 * A dialog that collects a phone number and a verification code, checks both, and passes them to
 * onOk. It stays open after onOk, so the caller decides when to dismiss it. Cancel dismisses first
 * and then calls onCancel. The window width is set after the content view, to a share of the
 * screen width.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.smart.chuzhou.R;
import com.smart.core.tools.ToastHelper;

/**
 * 绑定手机号码：输入手机号和验证码，检查后交给 onOk。
 * 绑定请求由调用方发出，成功后由调用方关闭对话框；取消时关闭并回调 onCancel。
 */
public class BindPhoneDialog extends Dialog {

    private BindCallBackListener mListener;
    private EditText mPhone;
    private EditText mCode;

    public interface BindCallBackListener {
        void onCancel();

        void onOk(String phone, String code);
    }

    public BindPhoneDialog(Context context, BindCallBackListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        setContentView(R.layout.dialog_bind_phone);
        mPhone = findViewById(R.id.bind_phone);
        mCode = findViewById(R.id.bind_code);

        findViewById(R.id.bind_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                // After trimming, the number must be a 1 followed by exactly ten digits. A
                // 10-digit entry, or one with a country prefix or spaces inside, shows a toast and
                // keeps the dialog open.
                if (!phone.matches("1\\d{10}")) {
                    ToastHelper.showToastShort("请输入正确的手机号码");
                    return;
                }
                // The code is only checked for being non-empty after trimming. Its length and
                // format are not checked here.
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showToastShort("请输入验证码");
                    return;
                }
                // Unlike cancel, this path never dismisses, so the dialog stays up while the
                // caller handles the request.
                if (mListener != null) {
                    mListener.onOk(phone, code);
                }
            }
        });
        findViewById(R.id.bind_cancel).setOnClickListener(new View.OnClickListener() {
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
            // For example, a 1080-pixel-wide screen gives 918 pixels. The cast drops any fraction.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            getWindow().setAttributes(params);
        }
    }
}
