/*
 * The bar's max is 100, so setProgress takes a percentage and shows it in both the bar and the
 * label. The window keeps the screen on while the dialog is open. Each ending call dismisses the
 * dialog first and then tells the listener, which may be null.
 */
package com.smart.core.videocut;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.listener.FFmpegCompleteListener;

/**
 * 视频转码进度框。布局须含 cut_progress（ProgressBar）和 cut_progress_text。
 * 转码订阅者调用 setProgress 更新进度，结束时调用 onFinish / onError / onCancel：
 * 关闭对话框并把结果交给 FFmpegCompleteListener。
 */
public class NormalProgressDialog extends Dialog {

    private FFmpegCompleteListener mListener;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    public NormalProgressDialog(Context context, int layoutId, FFmpegCompleteListener listener) {
        // R.style.dialog gives the window its style.
        super(context, R.style.dialog);
        mListener = listener;
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
        // These views must exist in layoutId; setProgress(0) below uses them at once, so a layout
        // without them makes the constructor throw.
        mProgressBar = findViewById(R.id.cut_progress);
        mProgressText = findViewById(R.id.cut_progress_text);
        // A max of 100 lets setProgress pass percentages straight through.
        mProgressBar.setMax(100);
        setProgress(0);
        if (getWindow() != null) {
            // Keeps the display awake only while this dialog's window is shown, so the screen does
            // not sleep during a long job.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 shows as 100% and -5 as 0%.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        mProgressBar.setProgress(progress);
        mProgressText.setText("视频处理中 " + progress + "%");
    }

    /**
     * 转码完成，outPath 为输出文件
     */
    public void onFinish(String outPath) {
        // The dialog is dismissed before the listener runs; with a null listener it only closes.
        dismiss();
        if (mListener != null) {
            mListener.onOk(outPath);
        }
    }

    public void onError(String message) {
        dismiss();
        if (mListener != null) {
            mListener.onError(message);
        }
    }

    public void onCancel() {
        dismiss();
        if (mListener != null) {
            mListener.onCancel();
        }
    }
}
