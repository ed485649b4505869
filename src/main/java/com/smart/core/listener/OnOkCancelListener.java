/*
 * Callback with one method for each button of a confirm dialog.
 */
package com.smart.core.listener;

/**
 * The two answers of a confirm dialog.
 */
public interface OnOkCancelListener {
    void onOk();

    void onCancel();
}
