/*
 * Makes a random UUID string, stores it in the map under paramsKey8, and returns it so the caller
 * can use the same value again.
 */
package com.smart.chuzhou.activity;

import java.util.HashMap;
import java.util.UUID;

public final class UuidParamHelper {

	public static String putRandomUuid(HashMap m, String paramsKey8) {
		String uuid = UUID.randomUUID().toString();
		m.put(paramsKey8, uuid);
		return uuid;
	}
}
