/*
 * Appends the API token to the builder and hashes the text with StringUtil.md5 using apptoken. The
 * hash goes under paramsKey and phone3 under paramsValue2, then the current user's sid is
 * returned, which needs a logged-in user.
 */
package com.smart.chuzhou.activity;

import com.smart.chuzhou.app.MyApplication;
import com.smart.core.tools.StringUtil;

import java.util.HashMap;

public final class RequestSigner {

	public static String signAndReturnSid(StringBuilder sb, String apptoken, HashMap m, String paramsKey, String paramsValue2, String phone3) {
		String apptoken1 = MyApplication.getInstance().getApitoken();
		sb.append(apptoken1);
		String appinfo = StringUtil.md5(sb.toString(), apptoken);
		m.put(paramsKey, appinfo);
		m.put(paramsValue2, phone3);
		return MyApplication.getInstance().getCurrentUser().getSid();
	}
}
