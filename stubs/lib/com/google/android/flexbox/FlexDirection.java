// Stand-in for flexbox's com.google.android.flexbox.FlexDirection (not served by any registry
// here): the main axis of a FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexDirection {
    /** Items run left to right, lines top to bottom. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
