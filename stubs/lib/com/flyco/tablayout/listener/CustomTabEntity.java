// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (not served by any
// registry here): one tab of a CommonTabLayout, its title and its selected/unselected icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown while the tab is selected; 0 for a tab without an icon. */
    int getTabSelectedIcon();

    /** Drawable resource shown while the tab is not selected; 0 for a tab without an icon. */
    int getTabUnselectedIcon();
}
