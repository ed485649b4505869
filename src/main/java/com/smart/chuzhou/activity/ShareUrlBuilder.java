/*
 * Appends to sb3 the share address that StringUtil.checkUrl builds from url1 and the saved share
 * setting, followed by the id.
 */
package com.smart.chuzhou.activity;

import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;

public final class ShareUrlBuilder {

	public static void appendShareUrl(String url1, StringBuilder sb3, String id) {
		String share = PreferencesHelper.getInstance().getShare();
		String shareUrl = StringUtil.checkUrl(url1, share);
		sb3.append(shareUrl);
		sb3.append(id);
	}
}
