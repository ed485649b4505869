/*
 * Appends the news item's id to the caller's builder and returns the builder's whole text,
 * including anything already in it.
 */
package com.smart.chuzhou.activity;

import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;

public final class NewsIdFormatter {

	public static String appendNewsId(NewsDetailInfo.DetailInfo data, StringBuilder sb) {
		sb.append(data.getId());
		return sb.toString();
	}
}
