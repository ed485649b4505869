/*
 * A Dialog for changing the password, with fields for the old, new and confirmed password. The OK
 * handler checks them in order and stops at the first failure, leaving the dialog open. Only when
 * all checks pass does it dismiss and hand the old and new values to the listener, which performs
 * the actual change. Cancel always dismisses and then notifies the listener.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.smart.chuzhou.R;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

/**
 * 修改密码：原密码、新密码、确认新密码。新密码按注册时的规则检查（StringUtil.isPaswordOk 自行提示），
 * 两次须一致；通过后关闭并把原密码和新密码交给 onOk（请求由调用方发出）。
 */
public class UpdatePassword_dialog extends Dialog {

    /**
     * May be null; both buttons still work and simply report nothing.
     */
    private OnUpdatePasswordCallBackListener mListener;
    private EditText mOld;
    private EditText mNew;
    private EditText mConfirm;

    public interface OnUpdatePasswordCallBackListener {
        void onOk(String old, String newPassword);

        void onCancel();
    }

    public UpdatePassword_dialog(Context context, OnUpdatePasswordCallBackListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        setContentView(R.layout.dialog_update_password);
        mOld = findViewById(R.id.password_old);
        mNew = findViewById(R.id.password_new);
        mConfirm = findViewById(R.id.password_confirm);

        findViewById(R.id.password_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = mOld.getText().toString();
                String newPassword = mNew.getText().toString();
                // Only emptiness is checked for the old password; its value is passed on as typed.
                if (TextUtils.isEmpty(old)) {
                    ToastHelper.showToastShort("请输入原密码");
                    return;
                }
                // StringUtil.isPaswordOk is expected to show its own message, so this branch
                // returns without a toast.
                if (!StringUtil.isPaswordOk(newPassword)) {
                    return;
                }
                // Compared exactly, including any spaces, against the new password that has
                // already passed validation.
                if (!newPassword.equals(mConfirm.getText().toString())) {
                    ToastHelper.showToastShort("两次密码输入不一致");
                    return;
                }
                // Dismissing before onOk means a failed request in the caller will not find this
                // dialog still open.
                dismiss();
                if (mListener != null) {
                    mListener.onOk(old, newPassword);
                }
            }
        });
        findViewById(R.id.password_cancel).setOnClickListener(new View.OnClickListener() {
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
            // Width is 85% of the screen, applied in the constructor after setContentView.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            getWindow().setAttributes(params);
        }
    }
}
