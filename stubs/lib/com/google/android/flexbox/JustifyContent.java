// Stand-in for flexbox's com.google.android.flexbox.JustifyContent (not served by any registry
// here): where a FlexboxLayoutManager puts a line's items along the main axis.
package com.google.android.flexbox;

public final class JustifyContent {
    /** Packed at the start of the line. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
