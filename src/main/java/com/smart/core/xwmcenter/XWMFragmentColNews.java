/*
 * Provides the generic news list under its own class; all loading and banner behaviour comes
 * unchanged from XWMFragment.
 */
package com.smart.core.xwmcenter;

/**
 * A plain news column of the volunteer centre (an XWMFragment).
 */
public class XWMFragmentColNews extends XWMFragment {

    public static XWMFragmentColNews newInstance(int lmid, boolean islazyload, int hasbanner) {
        XWMFragmentColNews fragment = new XWMFragmentColNews();
        fragment.setArgs(lmid, islazyload, hasbanner);
        return fragment;
    }
}
