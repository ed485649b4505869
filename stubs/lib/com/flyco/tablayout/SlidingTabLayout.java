// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served by any registry
// here): a horizontally scrolling strip of title tabs bound to a ViewPager (titles from the
// adapter's getPageTitle; a tap switches the page; the selected title is coloured and kept in
// view, and a line under it follows the pager's scrolling). Text size is in sp, indicator width in px.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentTab;
    /** Fraction of the way from mCurrentTab to the next tab while the pager scrolls. */
    private float mScrollOffset;
    private int mTextSelectColor = 0xFF333333;
    private int mTextUnselectColor = 0xFF888888;
    private float mTextSizeSp = 14f;
    /** Negative: as wide as the tab. */
    private float mIndicatorWidth = -1f;
    private final float mIndicatorHeight;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentTab = position;
            mScrollOffset = positionOffset;
            mStrip.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            mScrollOffset = 0f;
            updateTabStyles();
            scrollToCurrentTab();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to the HorizontalScrollView, so colours, text size and indicator settings
     * given in layout XML are ignored here; FlycoTabLayout reads its own tl_ attributes from them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new TabStrip(context);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF3F51B5);
        mIndicatorHeight = dp(2);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager vp) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageListener);
        mStrip.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) dp(12);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tv = new TextView(getContext());
            tv.setText(title == null ? "" : title);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(padding, 0, padding, 0);
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            mStrip.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = count == 0 ? 0 : Math.min(vp.getCurrentItem(), count - 1);
        mScrollOffset = 0f;
        updateTabStyles();
        scrollToCurrentTab();
    }

    /** Switches the bound pager to the page; the tabs follow through the pager's callbacks. */
    public void setCurrentTab(int currentTab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
    }

    public TextView getTitleView(int tab) {
        return (TextView) mStrip.getChildAt(tab);
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorPaint.setColor(indicatorColor);
        mStrip.invalidate();
    }

    /**
     * The width is used as pixels here; FlycoTabLayout's setter takes dp and converts it, so the
     * same number draws a narrower line here on screens denser than one pixel per dp.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        mIndicatorWidth = indicatorWidth;
        mStrip.invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setTextsize(float textsize) {
        mTextSizeSp = textsize;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tv = (TextView) mStrip.getChildAt(i);
            tv.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
        }
        mStrip.invalidate();
    }

    private void scrollToCurrentTab() {
        final View tab = mStrip.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    /** The row of titles; draws the indicator under the current (or scrolling-to) title. */
    private class TabStrip extends LinearLayout {
        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(mCurrentTab);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mCurrentTab + 1);
            if (next != null && mScrollOffset > 0f) {
                left += (next.getLeft() - left) * mScrollOffset;
                right += (next.getRight() - right) * mScrollOffset;
            }
            float width = mIndicatorWidth < 0 ? right - left : mIndicatorWidth;
            if (width <= 0) {
                return;
            }
            float start = left + (right - left - width) / 2f;
            canvas.drawRect(start, getHeight() - mIndicatorHeight, start + width, getHeight(), mIndicatorPaint);
        }
    }
}
