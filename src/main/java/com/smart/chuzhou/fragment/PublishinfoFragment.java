/*
 * Shows a publisher's profile page. loadData fetches the profile with a signed request, and
 * finishLoadData then fills the header views (logo, follow button, counts, texts) and rebuilds a
 * tabbed pager with one news fragment per column, led by an extra "全部" tab with id 0. mPublisher
 * and newsList are the state shared by the network callback, the header renderer, the pager
 * adapter and the follow toggle. Loading is driven by lazyLoad, gated by the inherited hasLoaded
 * and userVisible flags, and onResume reloads on every resume after the first. The follow button
 * sends a follow or unfollow request and flips the cached flag and button style only when the
 * request succeeds.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_2.Publisher;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishinfoFragment extends RxLazyFragment {
    /**
     * Lets the first onResume pass without a request, since the first load comes from lazyLoad;
     * every later resume reloads.
     */
    private boolean isfirst = true;
    public static final int defaultPosition = 0;
    /**
     * Tab source for the pager and for indicator sizing; after a successful load, index 0 is the
     * synthetic "全部" entry, so positions match the adapter's pages one to one.
     */
    private List<Publisher.Lmlist> newsList = new ArrayList<>();
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;

    @BindView(R.id.publish_icon)
    public ImageView publish_icon;
    @BindView(R.id.publish_care)
    public Button publish_care;
    @BindView(R.id.publish_total)
    public TextView publish_total;
    @BindView(R.id.publish_fans)
    public TextView publish_fans;
    @BindView(R.id.publish_zans)
    public TextView publish_zans;
    @BindView(R.id.publish_authentication)
    public TextView publish_authentication;
    @BindView(R.id.publish_des)
    public TextView publish_des;
    /**
     * Null until a successful response carries data; the click handlers and StartCare check it
     * before use.
     */
    private Publisher.PublisherInfo mPublisher;

    private int publishid = 0;
    /**
     * When false, lazyLoad loads at once instead of waiting for visibility.
     */
    private boolean islazyload = true;
    /**
     * Set once the first load has been requested, so later lazyLoad calls only re-render the
     * cached data.
     */
    private boolean isInit = false;

    public static PublishinfoFragment newInstance(int publishid, boolean islazyload) {
        PublishinfoFragment homeFragment = new PublishinfoFragment();
        homeFragment.setMulti(true);
        homeFragment.setPublishid(publishid);
        homeFragment.setIslazyload(islazyload);
        return homeFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_publishinfo_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as created so lazyLoad may request data as soon as the page is also
        // visible.
        hasLoaded = true;
        lazyLoad();
    }

    @Override
    public void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // The same temp value is signed and also sent as "time", so both must come from
        // this single call.
        String temp = DateUtil.getTempDate() ;
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(temp), uuid, params, "apitoken", "time", temp);
        // The helper receives publishid under key "id"; the "sid" session parameter is added only
        // when it returns a current user, so anonymous requests carry no session.
        if (UserInfoStore.putValueAndGetCurrentUser(publishid, params, "id") != null) {
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getActionAPI()
                .getpublishinfo(params)
                .compose(bindToLifecycle())//和Fragment的生命周期保持一致
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//给subscribe使用，是订阅者所在的线程
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object basedata) throws Exception {
                        if (basedata != null) {
                            Publisher newssub = (Publisher) basedata;
                            // Only status 1 changes the state; any other status keeps the previous
                            // profile and tabs but still hides the progress bar and re-renders
                            // below.
                            if (newssub.getStatus() == 1) {
                                mPublisher = newssub.getData();
                                if (newssub.getData() != null) {
                                    // Cleared before rebuilding so a reload from onResume does not
                                    // append a second set of tabs.
                                    newsList.clear();
                                    if (newssub.getData() != null) {
                                        Publisher.Lmlist lml = new Publisher.Lmlist();
                                        lml.setId(0);
                                        lml.setName("全部");
                                        newsList.add(lml);
                                        newsList.addAll(newssub.getData().getLmlist());
                                    }
                                } else {
                                    newsList.clear();
                                }
                            }
                        }
                        // Success and error both end with these two calls, so the progress bar is
                        // hidden even when the request fails.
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
    }

    public void finishLoadData() {
        // Tabs are rebuilt only when there is at least one entry; an empty list leaves the
        // existing pager untouched.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
        if (mPublisher != null) {
            if (mPublisher.getLogo() != null && mPublisher.getLogo().length() > 0) {
                GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(this).asBitmap().load(mPublisher.getLogo()),
                        DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                        .into(new BitmapImageViewTarget(publish_icon) {
                            // Replaces the plain bitmap with a drawable whose corners are rounded
                            // by a radius of 10 px.
                            @Override
                            public void setResource(Bitmap resource) {
                                view.setImageBitmap(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(10);
                                publish_icon.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            // A follow value of 1 means already followed; these two styles are the same ones
            // StartCare's callback switches between.
            if (mPublisher.getFollow() == 1) {
                publish_care.setBackgroundResource(R.drawable.border_cancer_care);
                publish_care.setTextColor(getResources().getColor(R.color.text_dark));
                publish_care.setText("已关注");
            } else {
                publish_care.setBackgroundResource(R.drawable.toast_bg);
                publish_care.setTextColor(getResources().getColor(R.color.white));
                publish_care.setText("关注");
            }
            // Appending "" turns the counts into strings; passing an int to setText would be read
            // as a string resource id.
            publish_total.setText(mPublisher.getPublishs() + "");
            publish_fans.setText(mPublisher.getFans() + "");
            publish_zans.setText(mPublisher.getDiggs() + "");
            publish_authentication.setText("认证：" + mPublisher.getSubject());
            publish_des.setText("简介：" + mPublisher.getDes());
        }
    }

    public void finishLoadMoreData() {


    }

    @Override
    public void onResume() {
        if (isfirst) {
            isfirst = false;
        } else {
            loadData();
        }
        super.onResume();
    }

    private void RefreshViewPager() {
        // A new adapter is built on every refresh, and its constructor reads mPublisher; that
        // field is non-null here because newsList only becomes non-empty from the same response
        // that set it.
        HomeColPagerAdapter homeColPagerAdapter = new HomeColPagerAdapter(getChildFragmentManager(), newsList);
        //viewpager加载adapter
        mViewPager.setAdapter(homeColPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // Sizes the indicator for the first tab, since no page-change event fires for the initial
        // page.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resizes the indicator to the title of each newly selected page.
                MeasureTabLayoutTextWidth(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //测量当前tab标题的宽度 设置指示器宽度
    private void MeasureTabLayoutTextWidth(int position) {
        // Position must be a valid index into newsList, which holds because the tabs were built
        // from that list.
        String title = newsList.get(position).getName();
        TextView currentTabView = mSlidingTab.getTitleView(position);
        // The text size is set to 17 before measuring so the width matches the size applied by
        // setTextsize(17).
        currentTabView.setTextSize(17);
        TextPaint paint = currentTabView.getPaint();
        float textWidth = paint.measureText(title);
        // The indicator is a third of the title width; for example, a title measured at 102 px
        // gives a 34 px indicator.
        mSlidingTab.setIndicatorWidth(textWidth / 3);
    }

    @OnClick({R.id.publish_care, R.id.publish_fan, R.id.publish_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Following requires a logged-in user; otherwise a toast intent is redirected to the
            // login screen.
            case R.id.publish_care:
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCare();
                } else {
                    Intent intenttoast = ToastIntentHelper.showToastAndNewIntent("登录后才能关注");
                    intenttoast.setClass(getContext(), UserLoginActivity.class);
                    startActivity(intenttoast);
                }
                break;
            case R.id.publish_fans:
            // Both fan views open the same fan list, and only once the profile has loaded.
            case R.id.publish_fan:
                if (mPublisher != null) {
                    NewsUtil.GoTypeinforActivity(getContext(), mPublisher.getId(), "FansFragment", "全部粉丝", 0);
                }
                break;
        }

    }

    private void StartCare() {
        // Before the profile loads there is no follow state to toggle, so nothing is sent.
        if (mPublisher == null) {
            return;
        }
        String temp = DateUtil.getTempDate() ;
        HashMap<String, String> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        String publishname = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(temp), uuid, params, "apitoken", "time", temp)
                .append(publishid).append("").toString();
        params.put("id", publishname);
        // getCurrentUser is non-null here because onViewClicked only calls StartCare after
        // checking it.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request type is the inverse of the current state: a followed publisher (1) sends 0
        // to unfollow, and anything else sends 1 to follow.
        params.put("type", (mPublisher.getFollow() == 1 ? 0 : 1) + "");
        RetrofitHelper.getActionAPI()
                .follow(params)
                .compose(bindToLifecycle())//和Fragment的生命周期保持一致
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//给subscribe使用，是订阅者所在的线程
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object basedata) throws Exception {
                        if (basedata != null) {
                            BaseInfo newssub = (BaseInfo) basedata;
                            if (newssub.getStatus() == 1) {
                                // On success the cached flag and the button are flipped locally
                                // instead of reloading the profile.
                                if (mPublisher.getFollow() == 1) {
                                    mPublisher.setFollow(0);
                                    publish_care.setBackgroundResource(R.drawable.toast_bg);
                                    publish_care.setTextColor(getResources().getColor(R.color.white));
                                    publish_care.setText("关注");
                                } else {
                                    mPublisher.setFollow(1);
                                    publish_care.setBackgroundResource(R.drawable.border_cancer_care);
                                    publish_care.setTextColor(getResources().getColor(R.color.text_dark));
                                    publish_care.setText("已关注");
                                }
                            } else {
                                // On a non-success status the server's message is shown and the
                                // state stays unchanged.
                                ToastHelper.showToastShort(newssub.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Pager adapter over the column list, with the page title taken from each column's name.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<Publisher.Lmlist> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<Publisher.Lmlist> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        /**
         * Creates every page fragment up front, one per column in list order, passing the column
         * id together with the publisher's id, logo, name and subject; getItem then only indexes
         * this list.
         */
        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    fragments.add(FragmentPublishNews.newInstance(colList.get(i).getId(), mPublisher.getId(), true
                            , mPublisher.getLogo(), mPublisher.getName(), mPublisher.getSubject()));
                }
            }

        }

        @Override
        public int getCount() {
            // A null column list yields zero pages, and getPageTitle falls back to an empty title.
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

    @Override
    public void lazyLoad() {
        // There are three cases. A non-lazy instance loads at once. A lazy one loads on the first
        // call after the view exists and the page is visible. Once loaded, later visible calls
        // only re-render from the cached newsList and mPublisher.
        if (!islazyload) {
            loadData();
            hasLoaded = false;
            isInit = true;
        } else if (hasLoaded && userVisible && !isInit) {
            loadData();
            hasLoaded = false;
            isInit = true;
        } else if (hasLoaded && userVisible && isInit) {
            finishLoadData();
        }
    }

    public int getPublishid() {
        return publishid;
    }

    public void setPublishid(int publishid) {
        this.publishid = publishid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }


}
