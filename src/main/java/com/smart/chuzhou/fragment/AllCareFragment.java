/*
 * Fetches a list of categories, appends a local "圈子" entry with id -1, and turns the list into
 * swipeable tabs. Each real category gets a PublishListFragment, and the -1 entry gets a
 * UserCareListFragment. One list instance, newsList, is shared by the pager adapter, the tab
 * titles and a popup grid, so a grid position always equals a pager position. lazyLoad gates the
 * network call on the hasLoaded, userVisible and isInit flags. onResume shows or hides a login
 * prompt depending on whether a current user exists.
 */
package com.smart.chuzhou.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.MoreGirdAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.CareClasslist;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.widget.SmartGridView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllCareFragment extends RxLazyFragment {
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.button_more_columns)
    public ImageView button_more_columns;
    @BindView(R.id.loginview)
    public View loginview;
    @BindView(R.id.all_carelogin)
    public TextView all_carelogin;
    private boolean isfirst = true;
    private static final int DEFAULT_TAB_INDEX = 0;
    /**
     * The same list object is handed to HomeColPagerAdapter and MoreGirdAdapter. It is only
     * cleared and refilled, never reassigned, so both adapters always see its current contents.
     */
    private List<CareClasslist.CareClass> newsList = new ArrayList<>();
    /***
     * 懒加载
     */
    private boolean islazyload = true;
    /**
     * Becomes true after the first loadData, which stops lazyLoad from fetching again.
     */
    private boolean isInit= false;

    private MoreGirdAdapter mMoreGirdAdapter;
    /**
     * Tracks the popup state for showMore's toggle. The dismiss listener at 342 resets it, so a
     * tap outside the popup does not leave it out of sync.
     */
    private boolean isMorePopShowing = false;
    private PopupWindow morePop;
    private SmartGridView more_gridviwe;

    public static AllCareFragment newInstance(boolean lazy) {
        AllCareFragment fragment = new AllCareFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(lazy);
        return fragment;
    }

    /**
     * Each call flips the state and then shows or dismisses the popup. The popup is placed at the
     * anchor's screen x, 10 pixels below its bottom edge: an anchor at y=200 with height 48 puts
     * the popup at y=258.
     */
    private void showMore(View view) {
        isMorePopShowing = !isMorePopShowing;
        if (isMorePopShowing) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            morePop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight() + 10);
        } else {
            morePop.dismiss();
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as created so lazyLoad can pass its gate. With lazy loading off, lazyLoad
        // fetches at once.
        hasLoaded = true;
        lazyLoad();

        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(v);
            }
        });

        // The popup and its grid must exist before the network response arrives, because
        // RefreshViewPager sets the grid's adapter.
        initMorePopView();


        all_carelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), UserLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches apply the same rule. Because it runs on every resume, coming back from
        // UserLoginActivity after signing in hides the prompt.
        if (isfirst) {
            isfirst=false;
            if (MyApplication.getInstance().getCurrentUser() != null) {
                loginview.setVisibility(View.GONE);
            }else {
                loginview.setVisibility(View.VISIBLE);
            }
        } else {
            if (MyApplication.getInstance().getCurrentUser() != null) {
                loginview.setVisibility(View.GONE);
            }else {
                loginview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_allcare_layout;
    }

    /**
     * The pager is rebuilt only when the list has entries. After a failure or an empty response,
     * any tabs already shown stay as they were.
     */
    public void finishLoadData() {
        hideProgressBar();
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    public void finishLoadMoreData() {
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        // Signs the request: the timestamp is joined with the app's apitoken, hashed by
        // StringUtil.md5 with the random uuid, and sent together with the uuid and time.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> object = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(object, "uuid");
        String md5 = time + MyApplication.getInstance().getApitoken();
        md5 = StringUtil.md5(md5, uuid);
        object.put("apitoken", md5);
        object.put("time", time);
        RetrofitHelper.getActionAPI().getclasslist(object)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object result) {
                        if (result != null) {
                            CareClasslist data = (CareClasslist) result;
                            // The list is touched only when status is 1. Null data empties it, and
                            // otherwise the server entries are followed by the local id -1 entry,
                            // which is therefore always the last tab.
                            if (data.getStatus() == 1) {
                                if (data.getData() != null) {
                                    newsList.clear();
                                    if (data.getData() != null) {
                                        newsList.addAll(data.getData());
                                        CareClasslist.CareClass cc = new CareClasslist.CareClass();
                                        cc.setId(-1);
                                        cc.setName("圈子");
                                        newsList.add(cc);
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
                    public void accept(Throwable throWable) {
                        // The error path also calls finishLoadData, so a list loaded earlier is
                        // rendered again rather than the tabs going blank.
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
     * Creates a fresh adapter, and with it new child fragments, on every call, then re-styles the
     * tab strip and sizes the indicator for the first tab.
     */
    private void RefreshViewPager() {
        HomeColPagerAdapter adapter = new HomeColPagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17f);
        MeasureTabLayoutTextWidth(DEFAULT_TAB_INDEX);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Re-sizes the indicator to the selected tab's title so its width follows the
                // title length.
                MeasureTabLayoutTextWidth(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The grid uses the same list as the pager, which is why the grid's item click at 330 can
        // pass its position straight to setCurrentItem.
        mMoreGirdAdapter = new MoreGirdAdapter(getContext(), newsList);
        more_gridviwe.setAdapter(mMoreGirdAdapter);
    }

    private void initMorePopView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreView = layoutInflater.inflate(R.layout.newsplayer_more_layout, null);
        more_gridviwe = (SmartGridView) moreView.findViewById(R.id.more_gridviwe);
        more_gridviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.setCurrentItem(position);
                morePop.dismiss();
            }
        });

        morePop = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_pop_bg));
        morePop.setAnimationStyle(R.style.MorePopupWindowStyle);
        // Being focusable and touchable outside lets a tap outside close the popup, which fires
        // the dismiss listener.
        morePop.setFocusable(true);
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isMorePopShowing = false;
            }
        });
        morePop.setOutsideTouchable(true);
    }

    /**
     * Sets the indicator to one third of the title's measured text width at size 17. A title
     * measuring 90 gives an indicator width of 30. The index must be valid for both newsList and
     * the tab strip.
     */
    private void MeasureTabLayoutTextWidth(int index) {
        String title = newsList.get(index).getName();
        TextView title_tv = mSlidingTab.getTitleView(index);
        title_tv.setTextSize(17f);
        Paint pFont = title_tv.getPaint();
        float width = pFont.measureText(title);
        mSlidingTab.setIndicatorWidth(width / 3);
    }


    /**
     * Builds every page fragment up front in its constructor, and getItem returns those prebuilt
     * instances by position.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<CareClasslist.CareClass> colList = null;
        public List<Fragment> fragments = new ArrayList<>();


        public HomeColPagerAdapter(FragmentManager fm, List<CareClasslist.CareClass> cols) {
            super(fm);
            colList = cols;
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    // The -1 id marks the locally appended entry, which gets the user list page
                    // instead of a category page.
                    if (colList.get(i).getId() == -1) {
                        fragments.add(UserCareListFragment.newInstance(false));
                    } else {
                        RxLazyFragment fragment = PublishListFragment.newInstance(colList.get(i).getId(), false);
                        fragments.add(fragment);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }

    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * With lazy loading on, a fetch happens only when the view is created, the page is visible to
     * the user and no load has run yet. When all three flags line up after the first load, the
     * existing list is re-rendered instead. With lazy loading off, every call fetches. After a
     * fetch, hasLoaded is cleared and isInit is set, so further calls return early.
     */
    @Override
    public void lazyLoad() {
        if (islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible&& isInit) {
                    // 第二次进入
                    finishLoadData();
                }
                return;
            }
        }
        // 加载业务的方法，仅在第一次进入时触发
        loadData();
        this.hasLoaded = false;
        isInit=true;
    }



}
