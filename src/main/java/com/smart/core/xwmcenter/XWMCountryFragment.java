/*
 * Builds a tabbed pager of news lists from a town list fetched once from the server.
 * finishCreateView marks the view ready, and lazyLoad sends the single request only after that.
 * When islazyload is set, it also waits until the page is visible, and isInit stops later
 * visibility changes from loading again. The response goes to buildPages whether it succeeded or
 * not. buildPages always adds an all-towns first tab, adds one town-filtered XWMFragment per town,
 * and wires the tabs to the pager.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A volunteer centre column by town: one tab for the whole column (with its banner) and one per town
 * of the centre's town list, each a news list of that town.
 */
public class XWMCountryFragment extends RxLazyFragment {

    @BindView(R.id.sliding_tabs)
    public TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;

    private int mLmID;
    /**
     * When true, the town request waits until the user can see the fragment.
     */
    private boolean islazyload = true;
    /**
     * Passed only to the first tab; the town tabs always get 0, so at most one banner is shown.
     */
    private int hasbanner = 1;
    /**
     * Set on the first request, so the town list is fetched only once per fragment instance.
     */
    private boolean isInit = false;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public static XWMCountryFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        XWMCountryFragment fragment = new XWMCountryFragment();
        fragment.mLmID = lmid;
        fragment.islazyload = islazyload;
        fragment.hasbanner = hasbanner;
        fragment.setMulti(true);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_circle_tab_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        hasLoaded = true;
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Returns early if the view is not built yet, if the load already ran, or if lazy loading
        // applies and the page is hidden.
        if (!hasLoaded || isInit || (islazyload && !userVisible)) {
            return;
        }
        isInit = true;
        loadData();
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        RetrofitHelper.getXWMAPI().gettownlist(params)
                .compose(this.<XWMGettownlist>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMGettownlist>() {
                    @Override
                    public void accept(XWMGettownlist list) throws Exception {
                        if (list.getStatus() != 1) {
                            ToastHelper.showToastShort("" + list.getMessage());
                        }
                        // A status other than 1 shows the message and still builds the pager, with
                        // only the all-towns tab.
                        buildPages(list.getStatus() == 1 ? list.getData() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network failure the all-towns tab is still built, so the page gets
                        // content as well as the failure state.
                        buildPages(null);
                        showLoadFail();
                    }
                });
    }

    private void buildPages(List<XWMGettownlist.Town> towns) {
        // Both lists are cleared and refilled in step, because the adapter reads them by the same
        // index: titles[i] must name fragments[i].
        titles.clear();
        fragments.clear();
        titles.add("全部");
        fragments.add(XWMFragment.newInstance(mLmID, true, hasbanner));
        if (towns != null) {
            for (XWMGettownlist.Town town : towns) {
                // Town pages load lazily and have no banner. Each is filtered by the town name,
                // which is also its tab title.
                XWMFragment page = XWMFragment.newInstance(mLmID, true, 0);
                page.setTown(town.getName());
                titles.add(town.getName());
                fragments.add(page);
            }
        }
        // A new adapter on the child fragment manager keeps the pages nested in this fragment.
        // setupWithViewPager then creates one tab per page, using getPageTitle.
        mViewPager.setAdapter(new TownPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class TownPagerAdapter extends FragmentPagerAdapter {

        TownPagerAdapter(FragmentManager fm) {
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
            return titles.get(position);
        }
    }
}
