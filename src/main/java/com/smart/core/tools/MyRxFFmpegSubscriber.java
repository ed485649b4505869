/*
 * Forwards an FFmpeg run's callbacks to a NormalProgressDialog: progress percentages while it
 * runs, then the output path when it finishes or the message when it fails. Each callback reads
 * the weak reference again, and does nothing once the dialog has been collected.
 */
package com.smart.core.tools;

import com.smart.core.videocut.NormalProgressDialog;

import java.lang.ref.WeakReference;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Reports a video transcoding run to its progress dialog: the percentage while it runs, then the
 * output file on success or the error message. The dialog is held weakly, so a closed screen is
 * not kept alive; disposing the subscriber stops the run.
 */
public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

    private final String mOutPath;
    private final WeakReference<NormalProgressDialog> mDialog;

    public MyRxFFmpegSubscriber(String outPath, NormalProgressDialog dialog) {
        this.mOutPath = outPath;
        this.mDialog = new WeakReference<>(dialog);
    }

    @Override
    public void onFinish() {
        NormalProgressDialog dialog = mDialog.get();
        if (dialog != null) {
            // The output path given to the constructor is passed on as it is. Nothing here checks
            // that the file exists.
            dialog.onFinish(mOutPath);
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        NormalProgressDialog dialog = mDialog.get();
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    @Override
    public void onError(String message) {
        NormalProgressDialog dialog = mDialog.get();
        if (dialog != null) {
            dialog.onError(message);
        }
    }
}
