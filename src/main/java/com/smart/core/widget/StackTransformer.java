/*
 * A page transformer that makes the incoming page sit still under the current page while the
 * current page slides away.
 */
package com.smart.core.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时后一页叠在当前页下方不动、当前页滑走的效果。
 */
public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages at position 0 or to the left move normally. A page to the right is shifted back by
        // width × position; for example, position 0.5 on a 1000 px page gives −500, so it stays
        // under the page sliding off.
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }
}
