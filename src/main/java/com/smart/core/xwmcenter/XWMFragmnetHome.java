/*
 * Creates an XWMFragment subclass with the banner flag fixed at 1, so its first load fetches the
 * banner along with the list.
 */
package com.smart.core.xwmcenter;

/**
 * The volunteer centre's home column: its banner and news list (an XWMFragment with the banner).
 */
public class XWMFragmnetHome extends XWMFragment {

    public static XWMFragmnetHome newInstance(int lmid, boolean islazyload) {
        XWMFragmnetHome fragment = new XWMFragmnetHome();
        fragment.setArgs(lmid, islazyload, 1);
        return fragment;
    }
}
