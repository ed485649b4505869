/*
 * Loads three lists from the index API and shows them in one screen: banners in a top carousel,
 * modules in a paged grid of five per page, and columns as tabs of a view pager with one child
 * fragment per column. finishCreateView marks the view as created, clears isInit and calls
 * lazyLoad. lazyLoad checks the lazy flags, then calls loadData and configures both banner views.
 * loadData fires three independent requests that share one signed parameter map. Only the column
 * request ends in finishLoadData, which rebuilds the pager from newsList. The static helpers
 * expose the private lists and methods to the anonymous subscribers and other callers.
 */
package com.smart.chuzhou.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.banner.GirdBannerItemView;
import com.smart.chuzhou.banner.HomeBannerItemView;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickyColFragment extends RxLazyFragment {
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.news_center)
    public BannerGirdView centerbannerView;
    @BindView(R.id.news_head_banner)
    public BannerView bannerView;
    /**
     * Columns from getcolList, one per tab; the adapter receives this same list object, so its
     * count, titles and child fragments follow it.
     */
    private List<ColInfoList.ColInfo> newsList = new ArrayList<>();
    /**
     * Banner entries from get_banners, passed whole to bannerView.build; the item callbacks cast
     * each entry back to BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Module entries from get_moduler, the source that CheckeList splits into grid pages.
     */
    private List<ColInfoList.ColInfo> mlist = new ArrayList<>();
    /**
     * Grid pages built by CheckeList; each element is an ArrayList of at most five module entries.
     */
    private List<Object> girdlist = new ArrayList<>();
    /**
     * When false, lazyLoad skips the hasLoaded/userVisible/isInit check and loads on every call.
     */
    private boolean islazyload = true;
    /**
     * Set after the load for the current view so later visible calls only rebuild the tabs from
     * newsList instead of requesting again.
     */
    private boolean isInit = false;

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * setMulti(true) and the lazy flag are both set before the fragment is returned.
     */
    public static StickyColFragment newInstance(boolean islazyload) {
        StickyColFragment fragment = new StickyColFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sticky_layout;
    }

    // Splits the module list into pages of up to five entries for the grid banner
    private void CheckeList(List<ColInfoList.ColInfo> list) {
        girdlist.clear();
        ArrayList<ColInfoList.ColInfo> one= null;
        // Page count is the size divided by five, rounded up: 12 entries give 12/5+1 = 3 pages, 10
        // give 2, and an empty list gives 0, so the grid is built with no pages.
        int count= list.size()%5== 0 ? list.size() / 5:list.size()/5+1;
        for(int i=0;i<count;i++){
            one= new ArrayList<>();
            // Each page takes indexes i*5 to i*5+4, and each index is bounds-checked, so only the
            // last page can be short: with 12 entries, page 2 holds indexes 10 and 11.
            int index=i*5;
            if(index<list.size()){
                one.add(list.get(index));
            }
            index++;
            if(index<list.size()){
                one.add(list.get(index));
            }
            index++;
            if(index<list.size()){
                one.add(list.get(index));
            }
            index++;
            if(index<list.size()){
                one.add(list.get(index));
            }
            index++;
            if(index<list.size()){
                one.add(list.get(index));
            }
            girdlist.add(one);
        }
        centerbannerView.build(girdlist);

    }

    public static final int ZERO_INDEX = 0;

    @Override
    public void lazyLoad() {
        if (islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit)
                    finishLoadData();
                return;
            }
        }
        // Results come back through the main-thread scheduler, so when this runs on the main
        // thread the view setup below finishes before any build call on the banners or grid.
        loadData();
        // Clearing hasLoaded makes later calls return at the gate above until hasLoaded is set
        // again.
        hasLoaded = false;
        isInit=true;
        bannerView.setPointsRes(R.drawable.shape_dot_hoem, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut750_327);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 2 / 5);
        params.setMargins(30, 0, 30, 10);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object obj) {
                if (null != obj) {
                    // The cast holds because the carousel is built from bannerList, which only
                    // receives BannerInfo entries.
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) obj);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object one) {
                BannerInfoList.BannerInfo entity = (BannerInfoList.BannerInfo) one;
                HomeBannerItemView view = new HomeBannerItemView(bannerView.getContext(), R.layout.home_banner_item);
                view.attachEntity(entity);
                return view;
            }
        });
        centerbannerView.setPointsResGone(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        LinearLayout.LayoutParams centerparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 50);
        centerparams.setMargins(0, 0, 0, 0);
        centerbannerView.setLayoutParams(centerparams);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object one) {
                // Each item is one page from girdlist, a list of up to five module entries.
                List entity = (List) one;
                GirdBannerItemView view = new GirdBannerItemView(centerbannerView.getContext(), R.layout.gird_gallery_item);
                view.attachEntity_Home(entity);
                return view;
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        // hasLoaded is set before lazyLoad so the gate there lets the first load through for this
        // view.
        hasLoaded = true;
        // A new view has unconfigured, empty banner and grid views, so it needs a full load.
        isInit = false;
        lazyLoad();
    }

    @Override
    public void loadData() {
        // All three requests share this map: a random uuid, the current time, and an apitoken that
        // is an MD5 of the time plus the app token, computed with the uuid.
        String date = DateUtil.getTempDate();
        HashMap<String,Object> params= new HashMap<>();
        String uuid= UuidParamHelper.putRandomUuid(params,"uuid");
        params.put("apitoken",StringUtil.md5(date + MyApplication.getInstance().getApitoken(),uuid));
        params.put("time",date);
        Observable<ColInfoList> httpObservable = RetrofitHelper.getIndexAPI().getcolList(params);
        httpObservable.compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ColInfoList>() {
                    @Override
                    public void accept(ColInfoList colInfoList) throws Exception {
                        if (colInfoList != null) {
                            // Only status 1 changes newsList. A null data field empties it, and
                            // any other status or a null response leaves the previous columns in
                            // place.
                            if (colInfoList.getStatus() == 1) {
                                if (colInfoList.getData() != null) {
                                    getNewsList(StickyColFragment.this).clear();
                                    if (colInfoList.getData() != null) {
                                        getNewsList(StickyColFragment.this).addAll(colInfoList.getData());
                                    }
                                } else {
                                    getNewsList(StickyColFragment.this).clear();
                                }
                            }
                        }
                        // finishLoadData runs on both success and error, so the pager is rebuilt
                        // from whatever newsList now holds.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        Observable<BannerInfoList> httpObservabler = RetrofitHelper.getIndexAPI().get_banners(params);
        httpObservabler.compose(this.<BannerInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerInfoList>() {
                    @Override
                    public void accept(BannerInfoList bannerInfoList) throws Exception {
                        if (bannerInfoList != null) {
                            // Banners are replaced only for status 1 with non-null data. Errors
                            // are ignored, so the carousel keeps its last content.
                            if (bannerInfoList.getStatus() == 1) {
                                if (bannerInfoList.getData() != null) {
                                    getBannerList(StickyColFragment.this).clear();
                                    getBannerList(StickyColFragment.this).addAll(bannerInfoList.getData());
                                    bannerView.build(getBannerList(StickyColFragment.this));
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        Observable<ColInfoList> httpObservableo = RetrofitHelper.getIndexAPI().get_moduler(params);
        httpObservableo.compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ColInfoList>() {
                    @Override
                    public void accept(ColInfoList bannerInfoList) throws Exception {
                        // Unlike the other two responses, no status is checked here: any non-null
                        // response replaces mlist and repaginates the grid.
                        if (bannerInfoList != null) {
                            getModuleList(StickyColFragment.this).clear();
                            getModuleList(StickyColFragment.this).addAll(bannerInfoList.getData());
                            CheckeList(getModuleList(StickyColFragment.this));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error and completion callbacks both hide the progress bar, so it is
                        // hidden whichever way the module request ends.
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });
    }

    private void RefreshViewPager(){
        // A new adapter is created on each call, so every child fragment is recreated from the
        // current columns.
        HomeColPagerAdapter pagerAdapter = new HomeColPagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // Sizes the indicator for the first tab; after that, the page listener resizes it for each
        // selected page.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void finishLoadData() {
        hideProgressBar();
        // Nothing is rebuilt when newsList is empty, so an empty or failed column load keeps the
        // pager as it was.
        if(null!=newsList&&newsList.size()>0){
            RefreshViewPager();
        }
    }

    public void finishLoadMoreData() {

    }

    /**
     * These accessors return the fragment's own list objects, not copies, so clear and addAll on
     * the result change the fragment's state directly.
     */
    public static List getNewsList(StickyColFragment fragment) {
        return fragment.newsList;
    }
    public static List getBannerList(StickyColFragment fragment) {
        return fragment.bannerList;
    }
    public static List getModuleList(StickyColFragment fragment) {
        return fragment.mlist;
    }
    /**
     * Repaginates any list into the grid through CheckeList, whether or not it is mlist.
     */
    public static void applyModuleList(StickyColFragment fragment,List list) {
        fragment.CheckeList(list);
    }

    public static void measureTabTitle(StickyColFragment fragment, int position) {
        fragment.MeasureTabLayoutTextWidth(position);
    }

    // Sizes the tab indicator to a third of the selected title's text width
    private void MeasureTabLayoutTextWidth(int position) {
        // The position must be a valid index into both newsList and the tab strip, which holds
        // after RefreshViewPager has built the tabs from a non-empty newsList.
        String title = newsList.get(position).getName();
        TextView tabTitleView = mSlidingTab.getTitleView(position);
        // The text size is set to the 17 that RefreshViewPager gives the tab strip, so the
        // measured width matches the tab's font.
        tabTitleView.setTextSize(17);
        Paint paint = tabTitleView.getPaint();
        float textWidth = paint.measureText(title);
        // The indicator is a third of the title width: a title measured at 120 px gives a 40 px
        // indicator.
        mSlidingTab.setIndicatorWidth(textWidth/3);
    }


    /**
     * Builds all child fragments up front in the constructor. Every column adds exactly one
     * fragment, in list order, so getItem(i) belongs to colList entry i, and getCount matches the
     * fragment count.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<ColInfoList.ColInfo> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<ColInfoList.ColInfo> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();

        }

        /**
         * The column type picks the fragment, and for types 2 and 3 the style picks the variant.
         * Unknown styles fall back to HomeFragment (type 2) or FragmentColNews (type 3), and
         * unknown types fall back to FragmentColNews. For list fragments, content is parsed as a
         * numeric id.
         */
        private void InitFragments() {
            if (null != colList) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {
                        fragments.add(HomePageFragment.newInstance());
                    } else {
                        if (colList.get(i).getType() == 1) {
                            // A web column gets the user's sid appended only when it needs
                            // registration and a user is logged in; otherwise its content is used
                            // unchanged.
                            if (colList.get(i).getNeedreg() == 1 && MyApplication.getInstance().getCurrentUser() != null) {
                                // Appends with '&' when the content already has a query and with
                                // '?' otherwise: "page?id=2" becomes "page?id=2&sid=…".
                                if (colList.get(i).getContent().contains("?")) {
                                    fragments.add(ShowWapFragment.newInstance(colList.get(i).getContent() + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid()));
                                } else {
                                    fragments.add(ShowWapFragment.newInstance(colList.get(i).getContent() + "?sid=" + MyApplication.getInstance().getCurrentUser().getSid()));
                                }
                            } else {
                                fragments.add(ShowWapFragment.newInstance(colList.get(i).getContent()));
                            }
                        } else {
                            if (colList.get(i).getType() == 2) {
                                switch (colList.get(i).getStyle()) {
                                    case 1:
                                        fragments.add(ZhengWuFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    case 2:
                                        fragments.add(XiangZhengFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    case 3:
                                        fragments.add(SingleFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    case 4:
                                        fragments.add(TianFuFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    case 5:
                                        fragments.add(ListvodFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    case 6:
                                        fragments.add(XWMFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    case 7:
                                        fragments.add(XWMCountryFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                    default:
                                        fragments.add(HomeFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        break;
                                }
                            } else {
                                if (colList.get(i).getType() == 3) {
                                    if (colList.get(i).getStyle() == 1) {
                                        fragments.add(HuoDongFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                    } else if (colList.get(i).getStyle() == 2) {
                                        fragments.add(LunYingFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                    } else if (colList.get(i).getStyle() == 100) {
                                        fragments.add(BigShopFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                    } else {
                                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                    }
                                } else {
                                    if (colList.get(i).getType() == 5) {
                                        fragments.add(SubjectListFragment.newInstance(true, 1));
                                    } else if (colList.get(i).getType() == 6) {
                                        // For type 6, the content is compared as a string: "5" and
                                        // "6" select dedicated fragments, and anything else is
                                        // parsed as a column id.
                                        if (colList.get(i).getContent().equals("5")) {
                                            fragments.add(UGCBaoLiaoFragment.newInstance(true));
                                        } else if(colList.get(i).getContent().equals("6")) {
                                            fragments.add(DateNewsFragment.newInstance(true));
                                        }else{
                                            fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                        }
                                    } else {
                                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (null != colList) {
                return colList.size();
            } else {
                return 0;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (null != colList) {
                return colList.get(position).getName();
            } else {
                return "";
            }
        }

        /**
         * Returning null keeps the pager from saving the child fragments' states, so they are not
         * restored from saved instance state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }


        /**
         * Returns -1 for content that is not an integer: "12" gives 12, while "abc" and null give
         * -1, because Integer.parseInt throws NumberFormatException for both.
         */
        public int parseInt(String count) {
            int result = -1;
            try {
                result = Integer.parseInt(count);
            } catch (NumberFormatException e) {
            }
            return result;
        }

    }


}
