/*
 * Appends the app's API token to the builder and hashes the whole text with StringUtil.md5,
 * passing apptoken as the second argument. The hash is stored under paramsKey2, then the pair
 * paramsValue to paramsValue0 is added; the caller's builder keeps the token.
 */
package com.smart.chuzhou.activity;

import com.smart.chuzhou.app.MyApplication;
import com.smart.core.tools.StringUtil;

import java.util.HashMap;

public final class RequestParamSigner {

	public static void signAndPutParams(StringBuilder sb, String apptoken, HashMap m, String paramsKey2, String paramsValue, String paramsValue0) {
		String apptoken0 = MyApplication.getInstance().getApitoken();
		sb.append(apptoken0);
		String appinfo1 = StringUtil.md5(sb.toString(), apptoken);
		m.put(paramsKey2, appinfo1);
		m.put(paramsValue, paramsValue0);
	}
}
