/*
 * Consumes the back key on the dialog it is set on, so the dialog stays open; every other key
 * returns false and is handled as usual.
 */
package com.smart.core.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps a progress dialog open against the back key while its work runs.
 */
public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
