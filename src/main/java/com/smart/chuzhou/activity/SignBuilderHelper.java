/*
 * Appends the API token to the builder, hashes the text with StringUtil.md5 using apptoken, and
 * stores the hash under paramsKey5 and sid under paramsValue1. It returns a new, empty builder for
 * the next signature.
 */
package com.smart.chuzhou.activity;

import com.smart.chuzhou.app.MyApplication;
import com.smart.core.tools.StringUtil;

import java.util.HashMap;

public final class SignBuilderHelper {

	public static StringBuilder signAndReturnBuilder(StringBuilder sb, String apptoken, HashMap m, String paramsKey5, String paramsValue1, String sid) {
		String sid1 = MyApplication.getInstance().getApitoken();
		sb.append(sid1);
		String signedSid = StringUtil.md5(sb.toString(), apptoken);
		m.put(paramsKey5, signedSid);
		m.put(paramsValue1, sid);
		sb = new StringBuilder();
		return sb;
	}
}
