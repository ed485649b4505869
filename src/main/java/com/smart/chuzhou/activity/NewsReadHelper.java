/*
 * Passes the list's data through NewsUtil.isRead and appends whatever comes back to the caller's
 * menu list, which is changed in place.
 */
package com.smart.chuzhou.activity;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.NewsUtil;

import java.util.List;

public final class NewsReadHelper {

	public static void addReadNews(NewsInfoList data, List menuList) {
		menuList.addAll(NewsUtil.isRead(data.getData()));
	}
}
