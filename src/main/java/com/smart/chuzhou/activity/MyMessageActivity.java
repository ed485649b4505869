/*
 * Shows received comments and received replies as two tabs, each backed by a fragment in a view
 * pager. initViews builds the fragment list, creates one tab entity per title, styles the tab
 * strip, sizes the indicator for the first tab, attaches the adapter and links tab selection to
 * the pager. mTitles and fragments share index order, so tab i, title i and fragment i belong
 * together. Only tab selection moves the pager; no listener here moves the tabs when the page
 * changes.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.chuzhou.R;
import com.smart.chuzhou.fragment.CommnetMessageFragment;
import com.smart.chuzhou.fragment.CommnetreplyFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.TabEntity;
import com.smart.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends RxBaseActivity {

    @BindView(R.id.sliding_tabs)
    public CommonTabLayout mSlidingTab;

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;

    @BindView(R.id.back)
    public View back;

    /**
     * Order must match the fragments added in InitFragments; the array length also sets the
     * adapter's page count.
     */
    private String[] mTitles = {"已收到评论", "已收到回复"};
    /**
     * Filled once in InitFragments and read by position in the adapter's getItem.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CommnetMessageFragment mMyCommnetFragment;
    private CommnetreplyFragment mMyReplyFragment;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Must run before the adapter is attached, because getItem indexes this list; calling it again
     * would append duplicates behind the first two.
     */
    private void InitFragments() {
        mMyCommnetFragment = CommnetMessageFragment.newInstance();
        fragments.add(mMyCommnetFragment);

        mMyReplyFragment = CommnetreplyFragment.newInstance();
        fragments.add(mMyReplyFragment);
    }

    /**
     * Measures the title with the tab's own Paint, so the result reflects the text size set on the
     * strip, and sets the indicator to a third of it: a title measuring 96 gives a width of 32.
     * Needs setTabData to have run so the title view at index exists.
     */
    private void MeasureTabLayoutTextWidth(int index) {
        String title = mTitles[index];
        float w = mSlidingTab.getTitleView(index).getPaint().measureText(title);
        mSlidingTab.setIndicatorWidth(w / 3);
    }


    /**
     * These base-class hooks are left empty; all setup happens in initViews.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        InitFragments();

        // One tab entity per title, so the strip shows exactly mTitles.length tabs.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }

        mSlidingTab.setTabData(mTabEntities);
        final MessagePagerAdapter mAdapter = new MessagePagerAdapter(getSupportFragmentManager(), mTitles);

        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        // Set before measuring so the first indicator width uses the final text size.
        mSlidingTab.setTextsize(16);

        // Sizes the indicator for tab 0, the tab shown first.
        MeasureTabLayoutTextWidth(0);

        mViewPager.setAdapter(mAdapter);
        // A limit of 4 exceeds the two pages, so both fragments stay alive once created.
        mViewPager.setOffscreenPageLimit(4);
        mSlidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager first, then resizes the indicator to match the newly selected
                // title.
                mViewPager.setCurrentItem(position);
                //修改指示器的宽度
                updateTabIndicatorWidth(MyMessageActivity.this, position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        back.setOnClickListener(v -> finish());
    }

    /**
     * Page count and titles come from the title array, while page content comes from the
     * activity's fragment list, so both must stay the same length.
     */
    public class MessagePagerAdapter extends FragmentStatePagerAdapter {
        private String[] colList;

        public MessagePagerAdapter(FragmentManager fm, String[] mCols) {
            super(fm);
            this.colList = mCols;
        }

        @Override
        public int getCount() {
            if (colList != null) {
                return colList.length;
            }
            return 0;
        }

        @Override
        public Fragment getItem(int postion) {
            // The helper returns a raw List, hence the cast; the fragment instance is the one
            // created in InitFragments.
            return (Fragment) MyMessageActivity.getFragments(MyMessageActivity.this).get(postion);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (colList != null) {
                return colList[position];
            }
            return "";
        }
    }

    /**
     * Static helper that forwards to the private width measurement for the given instance and tab
     * index.
     */
    public static void updateTabIndicatorWidth(MyMessageActivity instance, int index) {
        instance.MeasureTabLayoutTextWidth(index);
    }

    /**
     * Returns the activity's own list, not a copy, so changes made through it affect the adapter.
     */
    public static List getFragments(MyMessageActivity instance) {
        return instance.fragments;
    }
}
