/*
 * Shows a row of tabs over a pager, one tab per sub-column fetched from the server for the column
 * id lmid. lazyLoad decides whether to request the list through loadData or to rebuild from the
 * cached newsList. A response fills newsList, and finishLoadData then calls RefreshViewPager,
 * which builds a HomeColPagerAdapter, links the TabLayout to the pager and styles the tabs through
 * setimg and setStatus. The adapter picks a page fragment for each column from its type and style,
 * and can nest another SlidingTabFragment. newInstance sets the fields that loadData and the
 * adapter read.
 */
package com.smart.chuzhou.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.circle2.LivingVideoFragment2;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlidingTabFragment extends RxLazyFragment {

    public static final int initialPosition = 0;

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;//用来放置界面的ViewPager

    @BindView(R.id.sliding_tabs)
    public TabLayout mTableLayout;

    public HomeColPagerAdapter pagerAdapter;
    /**
     * Holds the columns of the last successful response; the adapter keeps this same list object
     * as its colList, so clearing or refilling it here changes what the current adapter's getCount
     * returns.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    /**
     * Column id sent as "lmid"; it stays 0 unless newInstance or setLmid sets it.
     */
    private int lmid = 0;
    /**
     * When true, lazyLoad waits for its flags before loading; when false, every lazyLoad call
     * starts a request.
     */
    private boolean islazyload = true;
    /**
     * Handed unchanged to the child pages the adapter builds, except the one type that takes no
     * count.
     */
    private int bannerNub = 0;
    /**
     * Sent as hasbanner 1 or 0; newInstance sets it true only when bannerNub is 1.
     */
    private boolean hasbanner = true;
    /**
     * Becomes true after the first request; from then on the lazy path only rebuilds from
     * newsList.
     */
    private boolean isInit;
    /**
     * Overwritten by each getTabView call, so after setimg it points at the last tab's text view.
     */
    public TextView tabText;

    /**
     * Order matters: setupWithViewPager creates one tab per adapter page, and only then can setimg
     * give each tab the custom layout that setStatus later reads.
     */
    private void RefreshViewPager() {
        pagerAdapter = new HomeColPagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(pagerAdapter);
        mTableLayout.setupWithViewPager(mViewPager);
        setimg();
        mTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles every tab so only the chosen one has white text and the selected
                // background.
                setStatus(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setStatus(tab);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Reads the run of digits right after the first ':' in a url that contains "zone:". For
     * "zone:12abc" the colon is at index 4, the digits "1" and "2" are collected and 12 is
     * returned; for "zone:" or "zone:x" no digit follows, zoneId stays empty and 0 is returned, as
     * for null or empty urls. A digit run too long for an int makes parseInt throw.
     */
    private static int getIdByUrl(String url) {
        String zoneId = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("zone:")) {
                int starIndex = url.indexOf(":");
                if (starIndex >= 0) {
                    for (int i = starIndex + 1; i < url.length(); i++) {
                        if (Character.isDigit(url.charAt(i))) {
                            zoneId += url.charAt(i);
                        } else {
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(zoneId)) {
                    return Integer.parseInt(zoneId);
                }
            }
        }
        return 0;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_slidingtab_layout;
    }

    /**
     * lmid selects the column, bannerNub is kept for child pages and turned into hasbanner (1
     * gives true, any other number false), and issubfragment becomes islazyload, so pages made by
     * the adapter, which pass true, load only when lazyLoad's conditions hold.
     */
    public static SlidingTabFragment newInstance(int lmid, boolean issubfragment, int bannerNub) {
        SlidingTabFragment fragment = new SlidingTabFragment();
        ((SlidingTabFragment) fragment).setLmid(lmid);
        ((SlidingTabFragment) fragment).setBannerNub(bannerNub);
        if (bannerNub == 1) {
            ((SlidingTabFragment) fragment).setHasbanner(true);
        } else {
            ((SlidingTabFragment) fragment).setHasbanner(false);
        }
        fragment.setMulti(true);
        fragment.setIslazyload(issubfragment);
        return fragment;
    }

    /**
     * Assumes every tab already has the custom view installed by setimg, since getCustomView would
     * otherwise be null. Comparing each index with the tab's position gives exactly one tab the
     * selected look.
     */
    private void setStatus(TabLayout.Tab tab) {
        for (int i = 0; i < mTableLayout.getTabCount(); i++) {
            if (i == tab.getPosition()) {
                ((TextView) mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.white));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_select_shape);
            } else {
                ((TextView) mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.gray_88));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_unselect_shape);
            }
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as ready before calling lazyLoad, so the lazy check can pass once the
        // fragment is visible.
        hasLoaded = true;
        lazyLoad();
    }

    /**
     * Rebuilds the pager only when there is at least one column, so an empty or failed response
     * leaves any existing pager as it was.
     */
    public void finishLoadData() {
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }


    //=========================自定义的HomeColPagerAdapter==============================
    public class HomeColPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled completely in the constructor, one fragment per column in colList order, so pager
         * position i shows the page for column i.
         */
        public List<Fragment> fragments = new ArrayList<Fragment>();
        private List<LmInforList.LmData> colList = null;

        public HomeColPagerAdapter(FragmentManager fm, List<LmInforList.LmData> newslist) {
            super(fm);
            this.colList = newslist;
            InitFragments();
        }

        /**
         * Chooses each page first by type, then by style. Type 0 maps styles 1 to 9, 11 and 12 to
         * page classes, with HomeFragment for any other style. Type 1 maps 1, 2 and 100. Type 2
         * depends on turnurl, and type 3 passes turnurl to ShowWapFragment. Any other type falls
         * back to FragmentColNews. Example: type 0 with style 9 nests another SlidingTabFragment
         * for that column id.
         */
        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {
                        switch (colList.get(i).getStyle()) {
                            case 1:
                                fragments.add(ZhengWuFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 2:
                                fragments.add(XiangZhengFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 3:
                                fragments.add(SingleFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 4:
                                fragments.add(TianFuFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 5:
                                fragments.add(ListvodFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 6:
                                fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 7:
                                fragments.add(XWMCountryFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 8:
                                fragments.add(XiangZhengTwoFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 9:
                                fragments.add(SlidingTabFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            case 11:
                                // CountryTabFragment is the only type-0 page built without
                                // bannerNub.
                                fragments.add(CountryTabFragment.newInstance(colList.get(i).getId(), true));
                                break;
                            case 12:
                                fragments.add(FragmentCountryNews.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                            default:
                                fragments.add(HomeFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                                break;
                        }
                    } else if (colList.get(i).getType() == 1) {
                        if (colList.get(i).getStyle() == 1) {
                            fragments.add(HuoDongFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                        } else if (colList.get(i).getStyle() == 2) {
                            fragments.add(LunYingFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                        } else if (colList.get(i).getStyle() == 100) {
                            fragments.add(BigShopFragment.newInstance(colList.get(i).getId(), true, bannerNub));
                        } else {
                            fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, bannerNub));
                        }
                    } else if (colList.get(i).getType() == 2) {
                        // The exact turnurl "zone" maps to the circle list, "zone:<id>" to that zone's circle page.
                        if (colList.get(i).getTurnurl().equals("zone")) {
                            fragments.add(new FragmentCircle());
                        } else if (!colList.get(i).getTurnurl().startsWith("zone:")) {
                            fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, bannerNub));
                        } else {
                            // For turnurl "zone:7", getIdByUrl yields 7, and that number, not the
                            // column id, goes to LivingVideoFragment2.
                            fragments.add(LivingVideoFragment2.newInstance(getIdByUrl(colList.get(i).getTurnurl()), true));
                        }
                    } else if (colList.get(i).getType() == 3) {
                        fragments.add(ShowWapFragment.newInstance(colList.get(i).getTurnurl()));
                    } else {
                        fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, bannerNub));
                    }
                }
            }
        }

        /**
         * Returns the prebuilt instance; nothing is created here.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count follows colList, which is the fragment's newsList object itself.
            if (colList != null) {
                return colList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means this adapter adds nothing to the pager's saved state.
            return null;
        }

        public View getTabView(int position) {
            // Inflated without a parent because setimg hands the view to the tab as its custom
            // view; getActivity is used, so this needs the fragment to be attached.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sliding_tab_view_layout, null);
            tabText = (TextView) view.findViewById(R.id.tab_text);
            tabText.setText(colList.get(position).getName());
            return view;
        }

    }


    @Override
    public void loadData() {
        String key = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // putRandomUuid stores a fresh uuid under "uuid" and returns it. The uuid is then passed
        // to RequestParamSigner together with the date value and the parameter names "apitoken"
        // and "time".
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(key), uuid, params, "apitoken", "time", key);
        params.put("lmid", lmid);//栏目id
        params.put("haslist", 0);
        params.put("hasbanner", hasbanner == true ? 1 : 0);
        // Network work runs on the io scheduler, and results arrive on the main thread, which the
        // view updates in finishLoadData need. bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        RetrofitHelper.getLminfolistAPI().getsublmlist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LmInforList>() {
            @Override
            public void accept(LmInforList bean) throws Exception {
                // Only status 1 touches newsList: null data empties it, a null lmlist leaves it
                // empty, and otherwise it is replaced. Any other status keeps the previous list.
                if (bean != null && bean.getStatus() == 1) {
                    if (bean.getData() != null) {
                        newsList.clear();
                        if (bean.getData().getLmlist() != null) {
                            newsList.addAll(bean.getData().getLmlist());
                        }
                    } else {
                        newsList.clear();
                    }
                }
                // Runs for every response, so the progress bar is hidden even when status is not
                // 1.
                hideProgressBar();
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors take the same path, so a failed request redraws from whatever newsList
                // already holds.
                hideProgressBar();
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });

    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {

        // When lazy, a request starts only if hasLoaded and userVisible are true and isInit is
        // false. If all three are true, the data was fetched before, so the pager is rebuilt from
        // newsList without a new request. Any other case returns and waits for a later call.
        if (islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        loadData();
        // Clearing hasLoaded and setting isInit right after starting the request prevents another
        // request until finishCreateView sets hasLoaded again.
        hasLoaded = false;
        isInit = true;
    }


    public int getBannerNub() {
        return bannerNub;
    }

    public void setBannerNub(int bannerNub) {
        this.bannerNub = bannerNub;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * Gives every tab the custom layout from getTabView and styles tab 0 as selected and the rest
     * as unselected, the same look setStatus applies. It reads pagerAdapter, so it must run after
     * the adapter is set.
     */
    public void setimg() {
        for (int i = 0; i < mTableLayout.getTabCount(); i++) {
            mTableLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
            TextView textView = (TextView) mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            Resources r = getResources();
            if (i == 0) {
                textView.setTextColor(r.getColor(R.color.white));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_select_shape);
            } else {
                textView.setTextColor(r.getColor(R.color.gray_88));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_unselect_shape);
            }
        }
    }
}
