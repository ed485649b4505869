/*
 * Reuses NewsBannerItemView unchanged; only the class differs, and the layout resource passes
 * straight through.
 */
package com.smart.chuzhou.banner;

import android.content.Context;

/**
 * One banner page of the home columns: the banner's first picture with its title, as
 * {@link NewsBannerItemView}.
 */
public class HomeBannerItemView extends NewsBannerItemView {

    public HomeBannerItemView(Context context, int layoutRes) {
        super(context, layoutRes);
    }
}
