/*
 * Boxes the int paramsKey and stores it in the map under the key paramsValue. It then returns the
 * application's current user, which is null when nobody is logged in.
 */
package com.smart.chuzhou.activity;

import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.User;

import java.util.HashMap;

public final class UserInfoStore {

	public static User.UserInfo putValueAndGetCurrentUser(int paramsKey, HashMap m, String paramsValue) {
		int value = paramsKey;
		m.put(paramsValue, value);
		return MyApplication.getInstance().getCurrentUser();
	}
}
