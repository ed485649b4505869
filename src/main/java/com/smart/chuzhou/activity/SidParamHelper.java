/*
 * Puts the current user's sid into the map under paramsKey4, so a current user must exist when it
 * is called.
 */
package com.smart.chuzhou.activity;

import com.smart.chuzhou.app.MyApplication;

import java.util.HashMap;

public final class SidParamHelper {

	public static void putSid(HashMap m, String paramsKey4) {
		String sid = MyApplication.getInstance().getCurrentUser().getSid();
		m.put(paramsKey4, sid);
	}
}
