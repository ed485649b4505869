/*
 * Loads the sub-columns of one column id and shows them as swipeable pages under a tab strip.
 * loadData fetches the list into newsList. finishLoadData then rebuilds the ViewPager through
 * HomeColPagerAdapter when the list is not empty. That adapter creates one child fragment per
 * column, chosen by the column's type and style. The tab indicator width follows the title width
 * of the selected page. hasbanner is not sent with the request; it is only passed on to child
 * fragments.
 */
package com.smart.chuzhou.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends RxLazyFragment {


    /**
     * Sent as both haslist and hasbanner in the sub-column request.
     */
    public final static int ZERO = 0x0;


    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;

    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private int lmid = 0;
    /**
     * Passed to each child fragment that takes a banner flag; it stays 1 unless newInstance or
     * setHasbanner changes it.
     */
    private int hasbanner = 1;
    /**
     * 是否懒加载，默认为懒加载
     */
    private boolean islazyload = true;
    private boolean isInit = false;

    /**
     * Sets the indicator to a third of the title's measured width at text size 17, so a title
     * measuring 120 gives an indicator width of 40. index must be a valid position in newsList.
     */
    private void MeasureTabLayoutTextWidth(int index) {
        String title = newsList.get(index).getName();
        TextView tv = mSlidingTab.getTitleView(index);
        tv.setTextSize(17.0f);
        TextPaint paint = tv.getPaint();
        float textWidth = paint.measureText(title);
        mSlidingTab.setIndicatorWidth(textWidth / 3);
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {

        // Marks the view as ready; with lazy loading on, lazyLoad does not fetch unless hasLoaded
        // is true.
        hasLoaded=true;
        lazyLoad();


    }

    private void RefreshViewPager() {
        // A new adapter is built on each call, so the child fragments are created again from the
        // current newsList.
        HomeColPagerAdapter mAdapter = new HomeColPagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(mAdapter);
        // The offscreen limit equals the column count, so every page is kept once it has been
        // created.
        mViewPager.setOffscreenPageLimit(newsList.size());
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17.0f);
        // Sizes the indicator for the first tab, which is the page shown right after the adapter
        // is set.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 重新测量栏目文字宽度
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void finishLoadData() {
        hideProgressBar();
        // An empty result or a failed request leaves the previous pager as it was.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    public void finishLoadMoreData() {

    }

    public int getHasbanner() {
        return hasbanner;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    public int getLmid() {
        return lmid;
    }


    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("lmid", lmid);
        params.put("haslist", ZERO);
        params.put("hasbanner", ZERO);
        RetrofitHelper.getLminfolistAPI().getsublmlist(params).compose(this.<LmInforList>bindToLifecycle()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    LmInforList info = (LmInforList) o;
                    // Only status 1 changes the list; any other status keeps the old columns and
                    // still runs finishLoadData.
                    if (info.getStatus() == 1) {
                        if (info.getData() != null) {
                            newsList.clear();
                            if (info.getData().getLmlist() != null) {
                                // A null lmlist leaves the list empty after the clear, and
                                // finishLoadData then skips the rebuild.
                                newsList.addAll(info.getData().getLmlist());
                            }
                        } else {
                            newsList.clear();
                        }
                    }
                }
                hideProgressBar();
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressBar();
                finishLoadData();
            }
        },new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    public void setHasbanner(int hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }


    @Override
    public void lazyLoad() {
        // With lazy loading on, a fetch needs a ready view (hasLoaded), visibility and no earlier
        // load. When all three are true it only rebuilds the pager from the current list. Unlike a
        // fetch, this path shows no progress bar before loading.
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            if (hasLoaded && userVisible && isInit) {
                finishLoadData();
            }
            return;
        }
        loadData();
        hasLoaded = false;
        isInit = true;
    }

    /**
     * Values are set straight on the instance; the lazy flag chosen here decides whether lazyLoad
     * waits for visibility.
     */
    public static HomeFragment newInstance(int lmID, boolean islazyload, int hasbanner) {
        HomeFragment fragment = new HomeFragment();
        fragment.setLmid(lmID);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setHasbanner(hasbanner);
        return fragment;

    }

    /**
     * Holds one pre-built fragment per column. colList is the same list object as newsList, so
     * getCount follows later changes to it while fragments does not.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<LmInforList.LmData> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        /**
         * Each column adds exactly one fragment, so fragments[i] pairs with colList[i]. For type 0
         * the style picks the page (style 3 gives SingleFragment), and unknown styles nest another
         * HomeFragment. Type 1 maps styles 1, 2 and 100, and all other styles and types use
         * FragmentColNews. Every child is made with lazy loading on.
         */
        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {
                        switch (colList.get(i).getStyle()) {
                            case 1:
                                fragments.add(ZhengWuFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 2:
                                fragments.add(XiangZhengFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 3:
                                fragments.add(SingleFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 4:
                                fragments.add(TianFuFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 5:

                                fragments.add(ListvodFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 8:
                                fragments.add(XiangZhengTwoFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 9:
                                fragments.add(SlidingTabFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 11:
                                // This style receives no banner flag.
                                fragments.add(CountryTabFragment.newInstance(colList.get(i).getId(), true));
                                break;
                            case 12:
                                fragments.add(FragmentCountryNews.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            default:
                                // A nested HomeFragment loads that column's own sub-columns as a
                                // further tab level.
                                fragments.add(HomeFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                        }
                    } else if (colList.get(i).getType() == 1) {
                        switch (colList.get(i).getStyle()) {
                            case 2:
                                fragments.add(LunYingFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 1:
                                fragments.add(HuoDongFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            case 100:
                                fragments.add(BigShopFragment.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                            default:
                                fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, getHasbanner()));
                                break;
                        }
                    } else {
                        fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, getHasbanner()));
                    }

                }
            }
        }

        public HomeColPagerAdapter(FragmentManager fm, List<LmInforList.LmData> list) {
            super(fm);
            this.colList = list;
            InitFragments();
        }

        @Override
        public int getCount() {
            if (colList != null) {
                return colList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the pre-built instance; position must be below the size of fragments.
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is saved for the pager to restore.
            return null;
        }
    }
}
