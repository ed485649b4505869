/*
 * Appends the response's message and then msg2 to the caller's builder, and shows the builder's
 * whole text as a short toast.
 */
package com.smart.chuzhou.activity;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.ToastHelper;

public final class ToastMessageHelper {

	public static void appendMessageAndToast(BaseInfo data, StringBuilder sb, String msg2) {
		sb.append(data.getMessage());
		sb.append(msg2);
		ToastHelper.showToastShort(sb.toString());
	}
}
