// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout (not served by any registry
// here): a row of equal-width tabs built from CustomTabEntity items (optional icon above a title),
// with selected/unselected text colours and icons, a line under the selected tab, and an
// OnTabSelectListener told of taps. Tab padding is in dp, text size in sp, indicator width in px.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private final ArrayList<ImageView> mIconViews = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mTextSelectColor = 0xFF333333;
    private int mTextUnselectColor = 0xFF888888;
    private float mTextSizeSp = 13f;
    private float mTabPaddingPx;
    /** Negative: as wide as the tab. */
    private float mIndicatorWidth = -1f;
    private final float mIndicatorHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFF3F51B5);
        mIndicatorHeight = dp(2);
        mTabPaddingPx = dp(10);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // An empty list just leaves the row without tabs here. The library's setTabData throws
        // IllegalStateException for a null or empty list.
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        removeAllViews();
        mTitleViews.clear();
        mIconViews.clear();
        int iconSize = (int) dp(24);
        for (int i = 0; i < mTabEntities.size(); i++) {
            CustomTabEntity entity = mTabEntities.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = null;
            if (entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0) {
                icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tab.addView(icon, new LayoutParams(iconSize, iconSize));
            }
            TextView title = new TextView(getContext());
            title.setText(entity.getTabTitle());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTitleViews.add(title);
            mIconViews.add(icon);
        }
        if (mCurrentTab >= mTabEntities.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Selects a tab as a tap on it would, telling the listener when the selection changes. */
    public void setCurrentTab(int currentTab) {
        // This setter calls onTabSelect when the selection changes. In the library only a tap
        // reports the selection, and setCurrentTab calls no listener.
        if (currentTab < 0 || currentTab >= mTabEntities.size()) {
            return;
        }
        boolean changed = currentTab != mCurrentTab;
        mCurrentTab = currentTab;
        updateTabStyles();
        if (changed && mListener != null) {
            mListener.onTabSelect(currentTab);
        }
    }

    public TextView getTitleView(int tab) {
        return mTitleViews.get(tab);
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    /**
     * The value is kept as pixels here. The library's setIndicatorWidth takes dp and converts it.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        mIndicatorWidth = indicatorWidth;
        invalidate();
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

    public void setTabPadding(float tabPadding) {
        mTabPaddingPx = dp(tabPadding);
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTitleViews.size(); i++) {
            boolean selected = i == mCurrentTab;
            TextView title = mTitleViews.get(i);
            title.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            View tab = getChildAt(i);
            tab.setPadding((int) mTabPaddingPx, 0, (int) mTabPaddingPx, 0);
            ImageView icon = mIconViews.get(i);
            if (icon != null) {
                CustomTabEntity entity = mTabEntities.get(i);
                icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentTab);
        float width = mIndicatorWidth < 0 ? tab.getWidth() : mIndicatorWidth;
        if (width <= 0) {
            return;
        }
        float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + width, getHeight(), mIndicatorPaint);
    }
}
