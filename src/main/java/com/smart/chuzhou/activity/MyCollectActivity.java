/*
 * Shows four list fragments in a pager driven by a tab bar, with one shared edit toggle. initViews
 * builds the fragments in tab order, fills the tab bar from R.array.my_strs2 and opens the tab
 * given in the intent. setEdit is the only place that changes edit mode: the toggle flips it, and
 * switching tabs turns it off. Every fragment must implement EditListener, because setEdit casts
 * each one whose view exists.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.chuzhou.R;
import com.smart.chuzhou.fragment.MyCollectFragment;
import com.smart.chuzhou.fragment.MyCommnetFragment;
import com.smart.chuzhou.fragment.MyHistoryFragment;
import com.smart.chuzhou.fragment.MyZanFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.TabEntity;
import com.smart.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites, comments, likes and history, one tab each (titles R.array.my_strs2). The
 * "send_int" extra picks the first tab: 0 favourites, 1 comments, 2 likes, 3 history. collect_edit
 * switches the shown list into edit mode, where rows are marked and deleted.
 */
public class MyCollectActivity extends RxBaseActivity {

    /** A list that has an edit mode (check boxes and the delete bar). */
    public interface EditListener {
        void setEdit(boolean edit);
    }

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    public CommonTabLayout mSlidingTab;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.collect_edit)
    public TextView collect_edit;

    private String[] mTitles;
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Edit mode of the shown tab; only setEdit changes it.
     */
    private boolean isEdit = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        int index = getIntent().getIntExtra("send_int", 0);
        mTitles = getResources().getStringArray(R.array.my_strs2);
        fragments.add(MyCollectFragment.newInstance());
        fragments.add(MyCommnetFragment.newInstance());
        fragments.add(MyZanFragment.newInstance());
        fragments.add(MyHistoryFragment.newInstance());
        // getPageTitle indexes mTitles by pager position, so the array needs at least as many
        // entries as there are fragments.
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        mSlidingTab.setTabData(mTabEntities);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16);

        mViewPager.setAdapter(new CollectPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 keeps all four fragments alive, so switching tabs does not destroy them or
        // their state.
        mViewPager.setOffscreenPageLimit(4);
        mSlidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Edit mode is turned off before the switch so that no list stays in edit mode off
                // screen.
                setEdit(false);
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // An index outside the titles leaves the pager on its first tab; for example, send_int 7
        // shows favourites.
        if (index >= 0 && index < mTitles.length) {
            mSlidingTab.setCurrentTab(index);
            mViewPager.setCurrentItem(index);
        }
        // The toggle goes through setEdit so that the button text and the fragments change
        // together.
        collect_edit.setOnClickListener(v -> setEdit(!isEdit));
        back.setOnClickListener(v -> finish());
    }

    /** Puts the shown list in or out of edit mode. */
    private void setEdit(boolean edit) {
        isEdit = edit;
        collect_edit.setText(edit ? "完成" : "编辑");
        for (Fragment fragment : fragments) {
            // Fragments without a view yet are skipped; only the current pager item can enter edit
            // mode, and all others are told false.
            if (fragment.getView() != null) {
                ((EditListener) fragment).setEdit(edit && fragment == fragments.get(mViewPager.getCurrentItem()));
            }
        }
    }

    /**
     * getItem returns the instances already held in fragments, the same objects setEdit talks to,
     * rather than creating new ones.
     */
    public class CollectPagerAdapter extends FragmentStatePagerAdapter {

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
