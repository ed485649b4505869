/*
 * Shows msg as a short toast and returns an empty Intent for the caller to point at a screen and
 * start.
 */
package com.smart.chuzhou.activity;

import android.content.Intent;

import com.smart.core.tools.ToastHelper;

public final class ToastIntentHelper {

	public static Intent showToastAndNewIntent(String msg) {
		ToastHelper.showToastShort(msg);
		Intent i = new Intent();
		return i;
	}
}
