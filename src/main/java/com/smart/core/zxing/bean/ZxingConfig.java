/*
 * Serializable holder of two scanner flags, beep and vibrate. Both start true and can only be
 * changed through the setters.
 */
package com.smart.core.zxing.bean;

import java.io.Serializable;

/**
 * Settings of the QR scanner screen, passed to CaptureActivity as the "zxingConfig" extra: whether a
 * successful scan beeps and vibrates.
 */
public class ZxingConfig implements Serializable {

    /**
     * A config sent without any setter calls keeps both beep and vibration on.
     */
    private boolean isPlayBeep = true;
    private boolean isShake = true;

    public void setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }
}
