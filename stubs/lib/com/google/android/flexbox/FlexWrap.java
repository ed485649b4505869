// Stand-in for flexbox's com.google.android.flexbox.FlexWrap (not served by any registry here):
// whether a FlexboxLayoutManager breaks its items into several lines.
package com.google.android.flexbox;

public final class FlexWrap {
    /** One line; items past the width are clipped. */
    public static final int NOWRAP = 0;
    /** A new line starts where the next item would pass the width. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
