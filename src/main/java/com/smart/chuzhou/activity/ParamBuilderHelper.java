/*
 * Stores one key-value pair in the caller's map, then returns a new, empty StringBuilder for the
 * next step.
 */
package com.smart.chuzhou.activity;

import java.util.HashMap;

public final class ParamBuilderHelper {

	public static StringBuilder putAndReturnBuilder(HashMap m, String paramsKey7, String did) {
		m.put(paramsKey7, did);
		StringBuilder sb = new StringBuilder();
		return sb;
	}
}
