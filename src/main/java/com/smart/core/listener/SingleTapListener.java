/*
 * Callback fired for a single tap on a zoomable picture.
 */
package com.smart.core.listener;

/**
 * A single tap on a zoomable picture.
 */
public interface SingleTapListener {
    void singleTap();
}
