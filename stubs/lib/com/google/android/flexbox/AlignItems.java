// Stand-in for flexbox's com.google.android.flexbox.AlignItems (not served by any registry here):
// where a FlexboxLayoutManager puts items across a line.
package com.google.android.flexbox;

public final class AlignItems {
    /** At the top of the line. */
    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
