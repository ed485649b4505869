// Stand-in for the youth Banner 1.4 API's com.youth.banner.BannerConfig (not served by any
// registry here): the banner styles Banner.setBannerStyle takes.
package com.youth.banner;

/**
 * Only two of the library's styles are defined here; the library's class also has numbered and
 * titled indicator styles.
 */
public class BannerConfig {
    /** No page indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots under the pictures, the current one highlighted (the default). */
    public static final int CIRCLE_INDICATOR = 1;
}
