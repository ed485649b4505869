/*
 * Hosts the app's main screen: four bottom tabs and a search-results fragment share one
 * FrameLayout and are switched with hide/show fragment transactions. A search header toggles
 * between a compact bar over the current tab and an open panel of recommended keywords and search
 * history, driven by the edit text's focus. initViews wires everything in order: login refresh,
 * update check, fragment creation, tab setup, push init, listeners, network loads, history
 * restore, a tab-switch broadcast receiver, and opening a pushed news item from the launch intent.
 * Every search path (button, keyboard action, keyword or history click) updates the in-memory and
 * saved history, runs the search in searchFragment and switches to fragment index 4. curIndex, the
 * two history lists, isSearchFocused and playerIsFullScreen are shared state read across these
 * paths and by the back key.
 */
package com.smart.chuzhou.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.igexin.sdk.PushManager;
import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.ContentAdapter1;
import com.smart.chuzhou.adapter.section.ContentAdapter2;
import com.smart.chuzhou.adapter.section.OnItemClickListener;
import com.smart.chuzhou.adapter.section.OnItemDeleteListener;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.BianMingFragment;
import com.smart.chuzhou.fragment.LivelistFragment;
import com.smart.chuzhou.fragment.MyColFragment;
import com.smart.chuzhou.fragment.MyFragment;
import com.smart.chuzhou.fragment.NewslistFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.KeywordList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.cmsdata.model.v1_2.AllUrl;
import com.smart.core.cmsdata.model.v1_2.PushNews;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements RadioGroup.OnCheckedChangeListener, but its callback treats the checked id directly
 * as a tab index for replaceFragment; the bottom bar itself is a CommonTabLayout with its own
 * listener.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends RxBaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Each view field below is filled by ButterKnife from an id in the activity's layout; the code
     * dereferences them without null checks from initViews onward.
     */
    @BindView(R.id.home_topview)
    public View home_topview;
    @BindView(R.id.iv_delete)
    public ImageView ivHistoryDelete;
    @BindView(R.id.linear_recommendbar1)
    public LinearLayout llRecommend1Bar;
    @BindView(R.id.linear_recommendbar2)
    public LinearLayout llRecommend2Bar;
    @BindView(R.id.linear_show_recommend)
    public LinearLayout llShowRecommendBar;
    @BindView(R.id.main_bottom)
    public CommonTabLayout mMainBottomRG;
    @BindView(R.id.main_fl)
    public FrameLayout main_fl;
    @BindView(R.id.main_left)
    public ImageView main_left;
    @BindView(R.id.main_topimg)
    public ImageView main_topimg;
    @BindView(R.id.mian_back)
    public ImageView mian_back;
    @BindView(R.id.mian_search)
    public TextView mian_search;
    @BindView(R.id.mian_top)
    public RelativeLayout mian_top;
    @BindView(R.id.rv_recommend_bar_history)
    public RecyclerView recyclerViewHistory;
    @BindView(R.id.rv_recommend_bar_1)
    public RecyclerView recyclerViewRecommend1;
    @BindView(R.id.rv_recommend_bar_2)
    public RecyclerView recyclerViewRecommend2;
    /**
     * Container of the bottom tab bar; hidden in full-screen playback and while the search panel
     * is open.
     */
    @BindView(R.id.rl_bottom)
    public View rl_bottom;
    /**
     * Panel holding the recommendation and history lists; visible while the search box has focus.
     */
    @BindView(R.id.search_scrollview)
    public NestedScrollView search_scrollview;
    @BindView(R.id.top_search)
    public EditText top_search;
    /**
     * Rotating hint layout around the search box; getcurrenttitle supplies the shown hint, which
     * is searched when the box is empty.
     */
    @BindView(R.id.top_search_layout)
    public AutoHintLayout top_search_layout;
    @BindView(R.id.tv_history)
    public TextView tvHistory;
    @BindView(R.id.tv_finish)
    public TextView tvHistoryDeleteFinish;

    private ContentAdapter1 recommend1Adapter;
    private ContentAdapter1 recommend2Adapter;
    private Handler mHandler = new Handler();

    /**
     * True while the player is full screen; onKeyDown then swallows the back key without any
     * action.
     */
    private boolean playerIsFullScreen=false;

    /**
     * Enters full-screen layout; mMyColFragment is dereferenced without a null check, so
     * createFragment must already have run.
     */
    public void hideTopAndBottom(){
        playerIsFullScreen=true;

        rl_bottom.setVisibility(View.GONE);
        mian_top.setVisibility(View.GONE);
        mMyColFragment.hideTop();
    }
    /**
     * Leaves full-screen layout, making both bars visible and restoring MyColFragment's own top
     * area.
     */
    public void showTopAndBottom(){
        playerIsFullScreen=false;

        rl_bottom.setVisibility(View.VISIBLE);
        mian_top.setVisibility(View.VISIBLE);
        mMyColFragment.showTop();
    }


    /**
     * Index 0 to 3 are the bottom tabs in mTitles order and index 4 is searchFragment;
     * replaceFragment indexes this list directly, so createFragment's add order defines the
     * mapping.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it, since any current time minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    /**
     * Last shown bottom tab, -1 before the first replaceFragment; it is never set to 4, so it
     * still names a tab while search results are shown.
     */
    private int curIndex = -1;
    /**
     * Mirrors the search box's focus, updated at the end of the focus listener; onKeyDown reads
     * it.
     */
    public boolean isSearchFocused = true;
    public static final int ZERO = 0x00000000;
    /**
     * Same instance as mFragments.get(4); SetHistory and the history click listener call seach on
     * it directly.
     */
    private NewslistFragment searchFragment;

     public static void expandSearch(MainActivity ma) {ma.expand();}

     /**
      * Restores the compact header when the search box loses focus: clears text, restarts hint
      * rotation, narrows the box with a 115 dp left margin, re-shows the last tab and hides the
      * search panel.
      */
     private void expand() {
        top_search.setText("");
        top_search_layout.restart();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        params.setMargins(DisplayUtil.dp2px(this, 115), 0, 0, 0);
        top_search_layout.setLayoutParams(params);

        //create and init TransitionSet
        mSet = new AutoTransition();
        // The AutoTransition is rebuilt on each call and runs for 300 ms.
        mSet.setDuration(300L);
        // Starts a delayed transition on top_search_layout so that its layout change, including
        // the new margins applied above, is animated rather than jumping.
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);
        mian_back.setVisibility(View.GONE);
        mian_search.setVisibility(View.GONE);
        Drawable img = getResources().getDrawable(R.mipmap.main_topsearch);
        // setCompoundDrawables uses the drawable's bounds, so they are set here to 60% of
        // intrinsic size, e.g. a 40x40 px icon becomes 24x24.
        img.setBounds(0, 0, (int) (img.getIntrinsicWidth() * 0.6), (int) (img.getIntrinsicHeight() * 0.6));
        // Passing null for the other slots also removes any right drawable, which the touch
        // listener in initViews checks for before clearing text.
        top_search.setCompoundDrawables(img, null, null, null);


        // With tabIndex equal to curIndex, replaceFragment takes its hide-index-4 branch, so this
        // hides the search results and shows the last tab again.
        replaceFragment(curIndex);
        search_scrollview.setVisibility(View.GONE);
        main_left.setVisibility(View.VISIBLE);
        main_fl.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
    }


     public static void collapseSearch(MainActivity ma) {ma.reduce();}
     /**
      * Opens the search panel when the box gains focus: stops hint rotation, sets 35 dp left and
      * 45 dp right margins to leave room for the back and search buttons, and hides the fragment
      * frame, bottom bar and left image.
      */
     private void reduce() {
        top_search_layout.stop();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        params.setMargins(DisplayUtil.dp2px(this, 35), 0, DisplayUtil.dp2px(this, 45), 0);
        top_search_layout.setLayoutParams(params);


        //create and init TransitionSet
        mSet = new AutoTransition();
        mSet.setDuration(300L);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);
        mian_back.setVisibility(View.VISIBLE);
        mian_search.setVisibility(View.VISIBLE);
        Drawable img = getResources().getDrawable(R.mipmap.main_topsearch);
        img.setBounds(0, 0, (int) (img.getIntrinsicWidth() * 0.6), (int) (img.getIntrinsicHeight() * 0.6));
        top_search.setCompoundDrawables(img, null, null, null);
        search_scrollview.setVisibility(View.VISIBLE);
        main_fl.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        main_left.setVisibility(View.GONE);
    }
    /**
     * Replaced by a new AutoTransition on each expand or reduce call.
     */
    private TransitionSet mSet;

    /**
     * Read by the delayed runnable in initViews, so it returns the field's value at run time, not
     * at scheduling time.
     */
    public static PushNews getPushNews(MainActivity ma) {
        return ma.mPushNews;
    }
    /**
     * Push payload taken from the launch intent's "send_object" extra in initViews.
     */
    private PushNews mPushNews;
    /**
     * Fetches a news item by id and opens it through NewsUtil; a null response or null data ends
     * silently and errors are ignored.
     */
    private void GetNewsInfo(String id) {
        // Each request is signed the same way: a fresh time string, a random UUID, and apitoken
        // computed by StringUtil.md5 from the time plus the app token and that UUID.
        String temptime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(temptime + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", temptime);
        params.put("id", id);
        // bindToLifecycle ties the request to the activity, subscribeOn runs the call on the io
        // scheduler, and observeOn delivers the result on the main thread so the callback can
        // start activities and touch views.
        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(params)
                .compose(this.<NewsDetailInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsDetailInfo>() {
                    @Override
                    public void accept(NewsDetailInfo newsDetailInfo) throws Exception {
                        if (newsDetailInfo == null || newsDetailInfo.getData()==null)
                        {
                            return;
                        }
                        NewsUtil.GoNewInforActivity(MainActivity.this, newsDetailInfo.getData());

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
    }

    /**
     * Loads the full user profile for a session id; on status 1 it stores the given password and
     * sid into the returned data before making it the app's current user.
     */
    private void GetUserInfo(String SID,String pwd) {
        String temptime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(temptime + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", temptime);
        params.put("sid",SID);
        RetrofitHelper.LoginAPI()
                .getInfo(params)
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User userInfo) throws Exception {
                        // If userInfo or its data is null, the exception thrown here is passed by
                        // RxJava to the empty error consumer below, so nothing is saved.
                        int status = userInfo.getStatus();
                        if (status == 1) {
                            userInfo.getData().setPwd(pwd);
                            userInfo.getData().setSid(SID);
                            MyApplication.getInstance().setCurrentUser(userInfo.getData());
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
    }

    public static void loadUserInfo(MainActivity ma, String SID, String pwd) {
        ma.GetUserInfo(SID, pwd);
    }

     /**
      * Static entry used by the URL-config callback in loadData.
      */
     public static void saveUrls(MainActivity ma, AllUrl.Urls aurl) {
        ma.SaveUrl(aurl);
    }

    /**
     * Persists four URL settings into preferences; aurl must be non-null, since each getter is
     * called on it directly.
     */
    private void SaveUrl(AllUrl.Urls aurl) {
        PreferencesHelper.getInstance().setShare(aurl.getShare());
        PreferencesHelper.getInstance().setRmtlist(aurl.getRmtlist());
        PreferencesHelper.getInstance().setRmtupload(aurl.getRmtupload());
        PreferencesHelper.getInstance().setUpload(aurl.getUpload());
    }

     /**
      * Single entry point for a search by text, used by the search button, the keyboard action and
      * both recommendation bars.
      */
     public static void applySearchHistory(MainActivity ma,String text){ma.SetHistory(text);}
    /**
     * Runs a search for text, moves the word to the front of both history lists, persists the
     * saved list and shows the search-results fragment.
     */
    private void SetHistory(String text) {
        //设置搜索框
        top_search.setText(text);
        // The search is started before the fragment transaction below is committed.
        searchFragment.seach(text);

        //更新列表
        int remove = -1;
        // Keeps the index of the last matching entry of the shown list; the saved list, which also
        // holds empty entries, drops the same word.
        for (int i = 0; i < historyContentList.size(); i++) {
            // Comparison is exact, so words that differ only in case or spacing are kept as
            // separate entries.
            if (historyContentList.get(i).equals(text)) {
                remove = i;
            }
        }
        if (remove != -1) {
            // List.remove(Object) drops only the first equal entry of the saved list, and it is
            // skipped when the word is missing from the shown list.
            historyList.remove(text);
            historyContentList.remove(remove);
        }
        historyList.add(0, text);
        historyContentList.add(0, text);
        // Example: shown list [a,b,c,d], search e gives [e,a,b,c,d], trimmed to [e,a,b,c], while
        // the saved list keeps [e,a,b,c,d]; searching b next gives [b,e,a,c] with no trim. Only
        // one entry is removed, so the cap of 4 holds only if the list had at most 4 before the
        // prepend.
        if (historyContentList.size() > 4) {
            historyContentList.remove(historyContentList.size() - 1);
        }
        // The saved list is never trimmed here, so it grows with each new word.
        PreferencesHelper.getInstance().saveSearch(historyList);

        //跳转搜索列表
        replaceFragment(mTitles.length);
        // reduce hides main_fl while the panel is open; making it visible shows the results
        // fragment, and the first press of mian_back hides it again.
        if (main_fl.getVisibility() == View.GONE) {
            main_fl.setVisibility(View.VISIBLE);
        }

        // Shows every remaining shown entry, even when the history was collapsed to 4.
        historyAdapter.setDisplayCount(historyContentList.size());
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Registered in initViews and unregistered in onDestroy; it switches the bottom tab on
     * request.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Tab titles; the array length, 4, is also used as the index of searchFragment in mFragments.
     */
    private String[] mTitles = {"首页", "视听", "服务", "我的"};
    /**
     * The three icon arrays run parallel to mTitles and must have the same length, since
     * setRadioButtonId indexes them with mTitles' loop counter.
     */
    private int[] mIconSelectIds = {R.mipmap.home_1_sel,
            R.mipmap.home_2_sel, R.mipmap.home_4_sel,
            R.mipmap.home_5_sel};
    /**
     * Selected icons used instead of mIconSelectIds when show mode is 2.
     */
    private int[] mIconSelectIds_red = {R.mipmap.home_1_sel_red,
            R.mipmap.home_2_sel_red, R.mipmap.home_4_sel_red,
            R.mipmap.home_5_sel_red};
    private int[] mIconUnselectIds = {R.mipmap.home_1,
            R.mipmap.home_2, R.mipmap.home_4,
            R.mipmap.home_5};

    /**
     * Filled once in setRadioButtonId; calling it again would append a second set of tabs.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * First tab's fragment, also reached directly for its view pager, home page player and top
     * area.
     */
    public MyColFragment mMyColFragment;
     public static String[] getTitles(MainActivity ma) {return ma.mTitles;}
     public static int getCurIndex(MainActivity ma) {return ma.curIndex;}
     public static void switchFragment(MainActivity ma,int index){ma.replaceFragment(index);}
    /**
     * Switches the FrameLayout to fragment tabIndex (0 to 4) and adjusts the title bar for tabs 0
     * to 3; index 4 leaves the title bar as it is.
     */
    private void replaceFragment(int tabIndex) {

        //标题栏样式
        if (tabIndex == 0) {
            // Returning to the home tab smoothly scrolls its view pager back to page 0 when it is
            // elsewhere; the null checks cover the case where the fragment's views do not yet
            // exist.
            if(mMyColFragment!=null && mMyColFragment.mViewPager!=null&&mMyColFragment.mViewPager.getCurrentItem()!=0) {
                mMyColFragment.mViewPager.setCurrentItem(0, true);
            }
            main_topimg.setVisibility(View.GONE);
            mian_top.setVisibility(View.VISIBLE);
            home_topview.setVisibility(View.VISIBLE);
        } else if (tabIndex == 1 ||tabIndex == 2) {
            home_topview.setVisibility(View.GONE);
            main_topimg.setVisibility(View.VISIBLE);
            mian_top.setVisibility(View.VISIBLE);
        } else if (tabIndex == 3) {
            home_topview.setVisibility(View.GONE);
            mian_top.setVisibility(View.GONE);
        }

        // Leaving the home tab, including for search results, pauses the home page player if it
        // has been created.
        if(tabIndex!=0&&mMyColFragment!=null&&mMyColFragment.mHomePageFragment!=null&&mMyColFragment.mHomePageFragment.mPlayerView!=null){
            mMyColFragment.mHomePageFragment.mPlayerView.pause();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Throws IndexOutOfBoundsException for an index outside 0 to 4.
        Fragment clognition = mFragments.get(tabIndex);
        if (!clognition.isAdded()) { // 隐藏当前的fragment，add下一个到Activity中
            try
            {
                fm.beginTransaction();
                // On the first call curIndex is -1, so there is no current fragment to hide.
                if (curIndex != -1)
                {
                    transaction.hide(mFragments.get(curIndex)).add(R.id.main_fl, clognition);
                }else {
                    transaction.add(R.id.main_fl, clognition);
                }
                // Records this add on the fragment back stack.
                transaction.addToBackStack(null);
            }
            catch (Exception e){
                e.getMessage();
            }
        } else { // 隐藏当前的fragment，显示下一个
            // Equal indices arrive only from expand, because both tab listeners skip the current
            // index; this branch hides the search results and re-shows the tab.
            if (curIndex == tabIndex) {
                transaction.hide(mFragments.get(4)).show(clognition);//隐藏掉过刷新的searchFragement
            } else {
                transaction.hide(mFragments.get(curIndex)).show(clognition);
            }

        }
        transaction.commit();
        // Index 4 is not stored, so curIndex keeps naming the last bottom tab and expand can
        // return to it.
        if(tabIndex!=4){
            curIndex = tabIndex;
        }

    }


    /**
     * Builds the five fragments in the order replaceFragment relies on; it must run before
     * setRadioButtonId, whose replaceFragment(0) reads mFragments.
     */
    private void createFragment() {
        mMyColFragment=new MyColFragment();
        mFragments.add(mMyColFragment);
        mFragments.add(LivelistFragment.newInstance());
        mFragments.add(BianMingFragment.newInstance());
        mFragments.add(new MyFragment());
        searchFragment = NewslistFragment.newInstance();
        mFragments.add(searchFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Builds tab entries from the parallel title and icon arrays, using red icons and red colors
     * in show mode 2, then installs the tab listener and shows the home tab.
     */
    private void setRadioButtonId() {
        if (PreferencesHelper.getInstance().getShowMode() == 2) {
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds_red[i], mIconUnselectIds[i]));
            }
            mMainBottomRG.setTextSelectColor(getResources().getColor(R.color.colorPrimary_red));
            mMainBottomRG.setIndicatorColor(getResources().getColor(R.color.colorPrimary_red));
            mMainBottomRG.setTextUnselectColor(getResources().getColor(R.color.clolorMainTabNormal));
            mian_top.setBackgroundColor(getResources().getColor(R.color.colorPrimary_red));
        } else {
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            }
        }
        mMainBottomRG.setTabData(mTabEntities);
        mMainBottomRG.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting the current tab does nothing, which keeps replaceFragment's
                // equal-index branch reserved for expand.
                if (curIndex != position) {
                    replaceFragment(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        // First fragment shown; with curIndex still -1 it is added without hiding anything and
        // curIndex becomes 0.
        replaceFragment(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Same guard as the tab listener; the checked id is used as the tab index.
        if (curIndex != checkedId) {
            replaceFragment(checkedId);
        }
    }

    @Override
    public void initViews(Bundle state) {
        //黑白处理
        if (PreferencesHelper.getInstance().getShowMode() == 1) {
            // Show mode 1 renders the top bar and bottom tabs in greyscale by drawing them through
            // hardware layers whose paint has a zero-saturation color matrix; other views keep
            // their colors.
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            mian_top.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            mMainBottomRG.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }


        //自动登录
        initLogin();
        //更新提示
        startToUpdate();
        // Must come before setRadioButtonId, which immediately shows fragment 0.
        createFragment();
        //底部栏初始化
        setRadioButtonId();
        //个推，推送功能
        initPush();
        // Gaining focus opens the search panel through collapseSearch; losing it restores the
        // compact header through expandSearch.
        top_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    collapseSearch(MainActivity.this);
                } else {
                    expandSearch(MainActivity.this);
                }
                isSearchFocused = hasFocus;
            }
        });

        // Clears the text when a touch ends over a right drawable, if one is set; returning false
        // lets the EditText still handle the touch for focus and cursor.
        top_search.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              Drawable drawableRight = top_search.getCompoundDrawables()[2];
                                              if (drawableRight == null) {
                                                  return false;
                                              }
                                              if (event.getAction() != MotionEvent.ACTION_UP) {
                                                  return false;
                                              }
                                              // The hit zone is the drawable's width left of the
                                              // right padding, e.g. width 600, padding 20 and
                                              // drawable 40 clear text for x above 540.
                                              if (event.getX() > top_search.getWidth() - top_search.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                                                  top_search.setText("");
                                              }
                                              return false;
                                          }
                                      }

        );


        // An empty box searches the hint currently shown by top_search_layout, and a toast appears
        // only when that hint is empty too.
        mian_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(top_search.getText().toString())) {
                    if (top_search_layout.getcurrenttitle().equals("")) {
                        ToastHelper.showToastShort("请输入搜索内容");
                    } else {
                        applySearchHistory(MainActivity.this,top_search_layout.getcurrenttitle());
                    }
                } else {
                    applySearchHistory(MainActivity.this,top_search.getText().toString());
                }
                // Moves the cursor to the end of whatever text the search left in the box.
                top_search.setSelection(top_search.getText().toString().length());
            }
        });



        // Two-step back: with results shown, the first press hides them and reveals the panel;
        // otherwise it clears focus, which runs expand through the focus listener, and hides the
        // keyboard.
        mian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main_fl.getVisibility() == View.VISIBLE) {
                    main_fl.setVisibility(View.GONE);
                    search_scrollview.setVisibility(View.VISIBLE);

                } else {
                    top_search.clearFocus();
                    hideKeyboard(MainActivity.this);
                }
            }
        });


        // initData must fill the lists before intView wraps them in adapters; loadData's results
        // arrive later on the main thread, after initViews returns, so recommend2Adapter already
        // exists by then.
        loadData();
        initData();
        intView();
        //监听广播
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //切换底部标签
                if (intent.getAction().equals("com.smatrt.chuzhou.bc.homepage_turn_on")) {
                    if (intent.getExtras().getInt("send_int") == 3) {
                        mMainBottomRG.setCurrentTab(3);
                    } else if (intent.getExtras().getInt("send_int") == 1) {
                        mMainBottomRG.setCurrentTab(1);
                    } else if(intent.getExtras().getInt("send_int") == 2){
                        mMainBottomRG.setCurrentTab(2);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smatrt.chuzhou.bc.homepage_turn_on");
        registerReceiver(mReceiver, filter);
        // A pushed item in the launch extras is opened only when its type, title and value are all
        // present.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mPushNews = (PushNews) b.getSerializable("send_object");
            if (mPushNews != null && mPushNews.getCtype() != null &&
                    mPushNews.getTitle() != null && mPushNews.getValue() != null) {
                // Type "1" treats the value as a news id and fetches its details; any other type
                // is shown through NewsUtil after a 1000 ms delay.
                if (mPushNews.getCtype().equals("1")) {
                    GetNewsInfo(mPushNews.getValue());
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            NewsUtil.showNewsContent(MainActivity.this, getPushNews(MainActivity.this));
                        }
                    }, 1000);
                }
            }
        }
        // The keyboard's search action follows the same rules as the search button; returning true
        // consumes every editor action, not only search.
        top_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(top_search.getText().toString())) {
                        if (top_search_layout.getcurrenttitle().equals("")) {
                            ToastHelper.showToastShort("请输入搜索内容");
                        } else {
                            applySearchHistory(MainActivity.this,top_search_layout.getcurrenttitle());
                        }
                    } else {
                        applySearchHistory(MainActivity.this,top_search.getText().toString());
                    }
                }
                top_search.setSelection(top_search.getText().toString().length());
                return true;
            }
        });
    }

    public static void hideKeyboard(MainActivity ma) {
        ma.hideSoftKeybord();
    }

    /**
     * Hides the soft keyboard for the window's decor view token.
     */
    private void hideSoftKeybord() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().peekDecorView()
                        .getWindowToken(), 0);
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Starting states: recommendation bars shown, history collapsed to at most 4 entries, delete
     * mode off.
     */
    private boolean isShowRecommend = true;
    private boolean isHidePartialHistory = true;
    private boolean isInHistoryDelete = false;

    /**
     * Read by the history click listener so that taps do nothing in delete mode.
     */
    public static boolean isHistoryDeleteMode(MainActivity ma) {
        return ma.isInHistoryDelete;
    }

    /**
     * Sends two independent signed requests: hot search keywords and the URL configuration.
     */
    @Override
    public void loadData() {
        String temptime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(temptime + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", temptime);
        RetrofitHelper.getLminfolistAPI()
                .gethotsearchlist(params)
                .compose(this.<KeywordList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KeywordList>() {
                    @Override
                    public void accept(KeywordList roots) throws Exception {
                        // The keyword result is used only when status is 1 and data and keywords
                        // are non-null; otherwise nothing changes.
                        if (roots == null) {
                            return;
                        }
                        int status = roots.getStatus();
                        if (status != 1) {
                            return;
                        }
                        if (roots.getData() == null) {
                            return;
                        }
                        List<String> keywords = roots.getData().getKeywords();
                        if (keywords == null) {
                            return;
                        }
                        // The keywords feed both the rotating hint and the second recommendation
                        // bar; they are appended, so another loadData call would add them again.
                        top_search_layout.setTextList(keywords);
                        getRecommend2ContentList(MainActivity.this).addAll(keywords);
                        getRecommend2Adapter(MainActivity.this).notifyDataSetChanged();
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


        String temptime2 = DateUtil.getTempDate();
        HashMap<String, Object> params2 = new HashMap<>();
        String uuid2 = UUID.randomUUID().toString();
        params2.put("uuid", uuid2);
        params2.put("apitoken", StringUtil.md5(temptime2 + MyApplication.getInstance().getApitoken(), uuid2));
        params2.put("time", temptime2);
        // The URL configuration is saved to preferences only when status is 1.
        RetrofitHelper.getImgAPI()
                .getotherinterface(params2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllUrl>() {
                    @Override
                    public void accept(AllUrl allUrl) throws Exception {
                        if (allUrl == null) {
                            return;
                        }
                        int status = allUrl.getStatus();
                        if (status != 1) {
                            return;
                        }
                        saveUrls(MainActivity.this, allUrl.getData());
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

    }

    /**
     * Starts the push SDK's PushManager with this activity as context.
     */
    private void initPush() {
        PushManager.getInstance().initialize(this);
    }

    /**
     * Seeds the first recommendation bar with three fixed words and loads the saved history.
     */
    private void initData() {
        recommend1ContentList.add("国际");
        recommend1ContentList.add("新闻");
        recommend1ContentList.add("领导");
        historyList = PreferencesHelper.getInstance().getSearch();
        // Empty strings stay in historyList but are left out of historyContentList, so their
        // indices differ, e.g. saved [a,"",b] shows [a,b]; this is why the saved list is always
        // updated by value.
        for (int i = 0; i < historyList.size(); i++) {
            if (!historyList.get(i).equals("")) {
                historyContentList.add(historyList.get(i));
            }
        }
    }

    /**
     * Sets up the three keyword grids with 3, 2 and 2 columns, each sharing the same horizontal
     * and vertical grey divider decorations, then puts the search box in its compact state.
     */
    private void intView() {
        DividerItemDecoration s2Divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL);
        s2Divider.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
        DividerItemDecoration s3Divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        s3Divider.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));

        {
            recommend1Adapter = new ContentAdapter1(getApplicationContext(), recommend1ContentList);
            recommend1Adapter.setItemClickListener(recommend1BarItemClickListener);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            recyclerViewRecommend1.setLayoutManager(gridLayoutManager);
            recyclerViewRecommend1.addItemDecoration(s2Divider);
            recyclerViewRecommend1.addItemDecoration(s3Divider);
            recyclerViewRecommend1.setAdapter(recommend1Adapter);

            recommend2Adapter = new ContentAdapter1(getApplicationContext(), recommend2ContentList);
            recommend2Adapter.setItemClickListener(recommend2BarItemClickListener);
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 2);
            recyclerViewRecommend2.setLayoutManager(gridLayoutManager2);
            recyclerViewRecommend2.addItemDecoration(s2Divider);
            recyclerViewRecommend2.addItemDecoration(s3Divider);
            recyclerViewRecommend2.setAdapter(recommend2Adapter);

            historyAdapter = new ContentAdapter2(getApplicationContext(), historyContentList);
            // Starts collapsed: 6 saved entries show 4, and 3 show all 3.
            int initDisplayCount = historyContentList.size() <= 4 ? historyContentList.size() : 4;
            historyAdapter.setDisplayCount(initDisplayCount);
            historyAdapter.setItemClickListener(historyBarItemClickListener);
            historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
            GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getApplicationContext(), 2);
            recyclerViewHistory.setLayoutManager(gridLayoutManager3);
            recyclerViewHistory.addItemDecoration(s2Divider);
            recyclerViewHistory.addItemDecoration(s3Divider);
            recyclerViewHistory.setAdapter(historyAdapter);
        }


        Drawable img = getResources().getDrawable(R.mipmap.main_topsearch);
        img.setBounds(0, 0, (int) (img.getIntrinsicWidth() * 0.6), (int) (img.getIntrinsicHeight() * 0.6));
        top_search.setCompoundDrawables(img, null, null, null);

        // Same 115 dp left margin as expand, so the first layout matches the compact header.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        params.setMargins(DisplayUtil.dp2px(this, 115), 0, 0, 0);
        top_search_layout.setLayoutParams(params);
    }

    /**
     * These lists are the adapters' backing data and are mutated in place, so each change needs a
     * notify call on the matching adapter.
     */
    private List<String> recommend1ContentList = new ArrayList<>(); // 推文栏1的内容
    private List<String> recommend2ContentList = new ArrayList<>(); // 推文栏2的内容
    private List<String> historyContentList = new ArrayList<>(); // 历史栏的内容
    /**
     * Saved history, including empty entries; it is the list written by saveSearch and has no
     * length cap.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * The accessors return raw Lists, so callers cast each element to String.
     */
    public static List getRecommend1ContentList(MainActivity ma) {
        return ma.recommend1ContentList;
    }

    public static List getRecommend2ContentList(MainActivity ma) {
        return ma.recommend2ContentList;
    }

    public static List getHistoryContentList(MainActivity ma) {
        return ma.historyContentList;
    }

    public static List getHistoryList(MainActivity ma) {
        return ma.historyList;
    }

    public static ContentAdapter1 getRecommend2Adapter(MainActivity ma) {
        return ma.recommend2Adapter;
    }

    public static NewslistFragment getSearchFragment(MainActivity ma) {
        return ma.searchFragment;
    }



    private ContentAdapter2 historyAdapter;
    /**
     * Tapping a fixed recommendation searches that word.
     */
    private OnItemClickListener recommend1BarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            applySearchHistory(MainActivity.this,(String) getRecommend1ContentList(MainActivity.this).get(position));
        }
    };
    /**
     * Tapping a hot keyword searches it and moves the cursor to the end of the box.
     */
    private OnItemClickListener recommend2BarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            applySearchHistory(MainActivity.this,(String) getRecommend2ContentList(MainActivity.this).get(position));
            top_search.setSelection(top_search.getText().toString().length());
        }
    };
    private OnItemClickListener historyBarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //删除模式不触发点击
            if (isHistoryDeleteMode(MainActivity.this))
                return;
            //设置搜索框
            top_search.setText((CharSequence) getHistoryContentList(MainActivity.this).get(position));
            getSearchFragment(MainActivity.this).seach((String) getHistoryContentList(MainActivity.this).get(position));
            //更新列表
            int remove = -1;

            // The clicked entry moves to the front of both lists.
            remove = position;
            // Example: shown [a,b,c], tapping c at position 2 gives [c,a,b]; the saved list drops
            // its first c and prepends one, and neither list changes size, so there is no
            // trimming.
            String arg = (String) getHistoryContentList(MainActivity.this).get(position);
            getHistoryList(MainActivity.this).remove(arg);
            getHistoryList(MainActivity.this).add(0, arg);
            getHistoryContentList(MainActivity.this).remove(remove);
            getHistoryContentList(MainActivity.this).add(0, arg);
            PreferencesHelper.getInstance().saveSearch(getHistoryList(MainActivity.this));
            //跳转搜索列表
            replaceFragment(mTitles.length);
            // Same results reveal as in SetHistory.
            if (main_fl.getVisibility() == View.GONE) {
                main_fl.setVisibility(View.VISIBLE);
            }
            // The display count is left as it was, since the list length did not change.
            getHistoryAdapter(MainActivity.this).notifyDataSetChanged();
            top_search.setSelection(top_search.getText().toString().length());
        }
    };

    public static ContentAdapter2 getHistoryAdapter(MainActivity ma) {
        return ma.historyAdapter;
    }

    private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int position) {
            // The word at that position is removed from both lists, and the display count then shows
            // every remaining entry.
            getHistoryList(MainActivity.this).remove(getHistoryContentList(MainActivity.this).remove(position));
            // Saves the updated list at once, so the deletion survives restarts.
            PreferencesHelper.getInstance().saveSearch(getHistoryList(MainActivity.this));
            // Delete mode has already expanded the list, so showing the full size keeps it
            // expanded after the deletion.
            getHistoryAdapter(MainActivity.this).setDisplayCount(getHistoryContentList(MainActivity.this).size());
            getHistoryAdapter(MainActivity.this).notifyDataSetChanged();
        }
    };

    /**
     * Dispatches clicks by view id, with two ids mapped to each of the three toggles.
     */
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recommend_toggle:
            case R.id.linear_show_recommend: {
                onRecommendBarToggle();
                break;
            }
            case R.id.tv_history:
            case R.id.iv_arrow: {
                onHistoryHideToggle();
                break;
            }
            case R.id.tv_finish:
            case R.id.iv_delete: {
                onHistoryDeleteToggle();
                break;
            }
        }
    }

    /**
     * Hides both recommendation bars and shows the restore bar, or the reverse; exactly one of the
     * two states is visible.
     */
    @SuppressLint("NewApi")
    private void onRecommendBarToggle() {
        isShowRecommend = !isShowRecommend;
        llRecommend1Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
        llRecommend2Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
        llShowRecommendBar.setVisibility(isShowRecommend ? View.GONE : View.VISIBLE);
    }

    /**
     * Flips between at most 4 and all shown entries, e.g. 6 entries show 4, then 6.
     */
    private void onHistoryHideToggle() {
        isHidePartialHistory = !isHidePartialHistory;
        int displayCount;
        if (isHidePartialHistory) {
            displayCount = historyContentList.size() <= 4 ? historyContentList.size() : 4;
            historyAdapter.setDisplayCount(displayCount);
        } else {
            historyAdapter.setDisplayCount(historyContentList.size());
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Entering delete mode first expands a collapsed history so every entry shows a delete
     * control, and swaps the delete icon for the finish text; leaving it does not collapse the
     * list again.
     */
    private void onHistoryDeleteToggle() {
        isInHistoryDelete = !isInHistoryDelete;
        if (isInHistoryDelete) {
            if (isHidePartialHistory) {
                //若部分隐藏，先进行展开显示所有历史记录
                onHistoryHideToggle();
            }
            historyAdapter.setShowDelete(true);
            ivHistoryDelete.setVisibility(View.GONE);
            tvHistoryDeleteFinish.setVisibility(View.VISIBLE);
        } else {
            historyAdapter.setShowDelete(false);
            ivHistoryDelete.setVisibility(View.VISIBLE);
            tvHistoryDeleteFinish.setVisibility(View.GONE);
        }
        //编辑模式下，不展开、收起历史列表
        tvHistory.setClickable(!isInHistoryDelete);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * For request code 100 on API 23 and later, shows a long toast with settings steps when the
     * draw-over-other-apps permission is still not granted.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        // SYSTEM_ALERT_WINDOW permission not granted...
                        ToastHelper.showToastLong("请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --" + getResources().getString(R.string.app_name) + "-- 运行在其他应用的上层显示");
                    }
                }
            }
            break;
        }
    }

    private void startToUpdate() {
         // Starts an update check; the user's choice reaches an empty callback.
         new UpdateHelper(this, new UpdateHelper.ChooseListener() {
             @Override
             public void ChooseCallBack(int which){
             }
         }).checkUpdateInfo();
    }

    /**
     * 检查权限
     */
    public boolean CheckPermission() {
        // Below API 23 this always returns true; otherwise it returns the checker's result and
        // shows a toast when any permission is denied.
        PermissionChecker helper = new PermissionChecker(this);
        boolean permissionnext = true;
        if (Build.VERSION.SDK_INT >= 23) {
            permissionnext = helper.checkPermission();
        }

        if (!permissionnext) {
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return permissionnext;
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * When a session id is saved (user[4]), reports the login time and, on status 1, loads the
     * profile with that id and the saved password in user[1].
     */
    private void initLogin() {
        final String[] user = PreferencesHelper.getInstance().getUser();
        String temptime = DateUtil.getTempDate();
        if (!StringUtil.isEmpty(user[4])) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sid", user[4]);
            String uuid = UUID.randomUUID().toString();
            params.put("uuid", uuid);
            params.put("apitoken", StringUtil.md5(temptime + MyApplication.getInstance().getApitoken(),
                    uuid));
            params.put("time", temptime);
            RetrofitHelper.LoginAPI()
                    .user_lastlogintime(params)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseInfo>() {
                        @Override
                        public void accept(BaseInfo BaseInfo) throws Exception {
                            int status = BaseInfo.getStatus();
                            if (status == 1) {
                                loadUserInfo(MainActivity.this, user[4], user[1]);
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        unregisterReceiver(mReceiver);
    }

    /**
     * Back key handling, always consumed: ignored in full screen, routed to mian_back while the
     * search panel is open, otherwise a double press within 2000 ms exits. Example: a press at
     * 10000 ms shows the toast; one at 11500 ms, 1500 apart, closes all activities and kills the
     * process; one at 12500 ms, 2500 apart, shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!playerIsFullScreen) {
                if (isSearchFocused && search_scrollview.getVisibility() == View.VISIBLE) {
                    mian_back.performClick();
                } else {
                    /*
                     * 与上次点击返回键时刻作差
                     */
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - exitTime) > 2000) {
                        ToastHelper.showToastShort("再按一次退出程序");
                        /*
                         * 大于2000ms则认为是误操作，使用Toast进行提示
                         */
                        exitTime = System.currentTimeMillis();
                        /*
                         * 并记录下本次点击“返回键”的时刻，以便下次进行判断
                         */
                    } else {
                        removeALLActivity();
                        // 销毁进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Only the base class's resume handling runs.
        super.onResume();


    }
}
