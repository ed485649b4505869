/*
 * Puts one set of Glide options on a request: the given disk cache strategy, a placeholder
 * resource shown until the load finishes, and no transition animation.
 */
package com.smart.chuzhou.activity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideRequest;

public final class GlideRequestHelper {

	/**
	 * This version takes Drawable requests only, as used by the adapters' image loads, and returns
	 * the same chained request, ready for into().
	 */
	public static GlideRequest<android.graphics.drawable.Drawable> applyCacheOptions(GlideRequest<android.graphics.drawable.Drawable> request, DiskCacheStrategy diskCacheAll, int defautId) {
		GlideRequest<android.graphics.drawable.Drawable> request1 = request.diskCacheStrategy(diskCacheAll)
				.placeholder(defautId).dontAnimate();
		return request1;
	}

	/**
	 * The same cache strategy, placeholder and no transition, for a request of any resource type.
	 */
	public static <T> GlideRequest<T> applyCacheAndPlaceholder(GlideRequest<T> request, DiskCacheStrategy diskCacheAll, int defautId) {
		return request.diskCacheStrategy(diskCacheAll).placeholder(defautId).dontAnimate();
	}
}
