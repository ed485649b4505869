/*
 * Callback with one method for each way a transcoding run can end.
 */
package com.smart.core.listener;

/**
 * The end of a video transcoding run: the output file, an error message, or a cancel.
 */
public interface FFmpegCompleteListener {
    void onOk(String outPath);

    void onError(String message);

    void onCancel();
}
