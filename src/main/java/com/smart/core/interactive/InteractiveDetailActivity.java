/*
 * Shows one interactive item by id: a video player in a 16:9 band at the top, a four-tab strip,
 * and one fragment per tab below it. initViews reads the id, sets up the player and tabs, creates
 * the fragments and shows the first, then loadData fetches the detail over Retrofit.
 * finishLoadData then fills in the title and starts live or recorded playback. Tab taps and the
 * static switchFragment both go through replaceFragment, which records the shown fragment index in
 * curIndex. nTempHeight, computed in initPlayer, is reused to restore the player's size after
 * leaving full screen.
 */
package com.smart.core.interactive;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InteractiveDetailActivity extends RxBaseActivity {
    @BindView(R.id.video_player)
    public IJKPlayerView mPlayerView;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.iv_title)
    public TextView iv_title;
    @BindView(R.id.top_view)
    public View top_view;
    @BindView(R.id.status_view)
    public View status_view;
    /**
     * Item id taken from the launching intent, or -1 when the extra is absent; it is passed to
     * every fragment and to the request.
     */
    private int newsid = 0;
    /**
     * Portrait player height in pixels, 9/16 of the screen width.
     */
    private int nTempHeight = 0;
    @BindView(R.id.live_mhsv)
    public CommonTabLayout mhsv;
    public InteractiveInfo.InteractiveDetail mLiveInfo;
    /**
     * The title order must match the order in which createFragment adds fragments, because a tab
     * position is used directly as an index into mFragments.
     */
    private String[] mTitles = {"直播", "简介", "评论", "相关"};
    ///TabLayout选项卡集合
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * -1 means no fragment has been shown yet; on the add path, replaceFragment hides the old
     * fragment only when this is not -1.
     */
    private int curIndex = -1;
    private List<Fragment> mFragments = new ArrayList<>();

    private void createFragment() {
        // Added in the same order as mTitles: live, intro, comments, related.
        mFragments.add(InterLiveingFragment.newInstance(false, newsid));
        mFragments.add(InterDetailFragment.newInstance(false, newsid));
        mFragments.add(InterCommentFragment.newInstance(false, newsid));
        mFragments.add(InterRelativeFragment.newInstance(false, newsid));

        // curIndex is still -1 here, so the first fragment is added without hiding anything.
        replaceFragment(0);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        newsid = getIntent().getExtras().getInt("send_int", -1);

        // initTab and createFragment must both run before the tab listener can fire, since
        // onTabSelect indexes mFragments by position.
        initPlayer();
        initTab();
        createFragment();

        loadData();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interactive_detail;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onBackPressed() {
        // The first press leaves full screen, and only a press at normal size finishes the
        // activity. super is not called, so the back key never pops the back-stack entries that
        // replaceFragment adds. If mPlayerView is null, the press does nothing.
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }

    private void initPlayer() {
        // For a screen 1080 pixels wide, 1080 * 9 / 16 gives 607 after truncation.
        nTempHeight = (int) (DisplayUtil.getScreenWidth(this) * 9 / 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight);
        mPlayerView.setLayoutParams(layoutParams);

        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscreen, boolean isLandscape) {
                try {
                    RelativeLayout.LayoutParams linearParams = null;
                    if (isFullscreen) {
                        // Screen height and width are passed as width and height, so the view is
                        // sized for the landscape screen that setRequestedOrientation then
                        // requests.
                        if (isLandscape) { //横向全屏
                            linearParams = new RelativeLayout.LayoutParams(
                                    DisplayUtil.getScreenHeight(InteractiveDetailActivity.this),
                                    DisplayUtil.getScreenWidth(InteractiveDetailActivity.this));
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            linearParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        // Entering full screen swaps FORCE_NOT_FULLSCREEN for FULLSCREEN, and the
                        // else branch swaps them back.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        mPlayerView.setLayoutParams(linearParams);
                        // Hiding the top bar and status view lets the player take the whole
                        // window.
                        top_view.setVisibility(View.GONE);
                        status_view.setVisibility(View.GONE);
                    } else {
                        // Reuses the saved portrait height rather than measuring again, so the
                        // player returns to the band set in initPlayer and orientation goes back
                        // to portrait.
                        linearParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight);
                        mPlayerView.setLayoutParams(linearParams);
                        top_view.setVisibility(View.VISIBLE);
                        status_view.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String ThumbnailUrl) {
                GlideApp.with(InteractiveDetailActivity.this)
                        .load(ThumbnailUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.xwmdefaut640_360)
                        .dontAnimate()
                        .into(imageView);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                float mBrightness = lp.screenBrightness;
                // -1 is WindowManager's BRIGHTNESS_OVERRIDE_NONE, meaning the window follows the
                // system setting; the player is then given 0.5 as a starting value.
                if (mBrightness == -1f) {
                    mBrightness = 0.5f;
                }
                return mBrightness;
            }

            @Override
            public void setWindowLight(float light) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Changes only this window's brightness, through its layout attributes.
                lp.screenBrightness = light;
                getWindow().setAttributes(lp);
            }
        });

        // Closes the app-wide audio service, if one exists, before video playback is set up.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mhsv.setTabData(mTabEntities);
        mhsv.setTabPadding(10);
        // A zero-width indicator means no underline is drawn under the selected tab.
        mhsv.setIndicatorWidth(DisplayUtil.dp2px(this, 0));
        mhsv.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Choosing the tab that is already shown does nothing, and onTabReselect is empty
                // as well.
                if (curIndex != position) {
                    switchFragment(InteractiveDetailActivity.this, position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void replaceFragment(int index) {
        // A single transaction is built and committed on each call.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first visit to a tab adds its fragment, hiding the current one, and puts the
        // transaction on the back stack. Later visits only hide and show, so each fragment is
        // added once and keeps its state.
        if (!mFragments.get(index).isAdded()) {
            try {
                getSupportFragmentManager().beginTransaction();
                if (curIndex != -1) {
                    fragmentTransaction.hide(mFragments.get(curIndex)).add(R.id.main_fl, mFragments.get(index));
                } else {
                    fragmentTransaction.add(R.id.main_fl, mFragments.get(index));
                }
                fragmentTransaction.addToBackStack(null);
            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            // Requesting the index already shown for an added fragment commits an empty
            // transaction.
            if (curIndex != index) {
                fragmentTransaction.hide(mFragments.get(curIndex));
                fragmentTransaction.show(mFragments.get(index));
            }
        }
        fragmentTransaction.commit();
        // Set after the commit whichever branch ran, so curIndex always holds the last requested
        // index.
        curIndex = index;
    }

    /**
     * Static entry points that take the activity; unlike onTabSelect, switchFragment does not skip
     * the current index.
     */
    public static void switchFragment(InteractiveDetailActivity activity, int index) {
        activity.replaceFragment(index);
    }

    public static int getCurIndex(InteractiveDetailActivity activity) {
        return activity.curIndex;
    }

    public static int getTempHeight(InteractiveDetailActivity activity) {
        return activity.nTempHeight;
    }

    @Override
    public void loadData() {
        // The map gets a random "uuid" from UuidParamHelper. RequestParamSigner then receives the
        // time string, that uuid value and the key names "apitoken" and "time". "id" is put last.
        String twzbload = DateUtil.getTempDate();
        HashMap<String, Object> twzbp = new HashMap<>();
        String twzb_code = UuidParamHelper.putRandomUuid(twzbp, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(twzbload), twzb_code, twzbp, "apitoken", "time", twzbload);
        twzbp.put("id", newsid);

        // The request runs on the io scheduler and results arrive on the main thread;
        // bindToLifecycle ties delivery to the activity's lifecycle.
        RetrofitHelper.getInteractiveAPI().getTwzbOne(twzbp)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only status 1 stores the detail; any other status shows the server
                        // message and leaves mLiveInfo unchanged. finishLoadData runs in both
                        // cases, and a null response goes straight to it.
                        if (o != null) {
                            InteractiveInfo info = (InteractiveInfo) o;
                            if (info.getStatus() == 1) {
                                mLiveInfo = info.getData();
                            } else {
                                ToastHelper.showToastShort("" + info.getMessage());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // On error nothing runs, and finishLoadData is not called, so the title and
                    // player are not filled.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            // The player is released before super.onDestroy runs.
            mPlayerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Pauses only when the player is currently playing.
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        super.onStop();
    }

    @Override
    public void finishLoadData() {
        // Status 2 reaches the player only when liveurl is non-null; the recorded case does not need it.
        if (mLiveInfo != null) {
            iv_title.setText(mLiveInfo.getName());
            // Three cases: status 2 with a liveurl plays the live stream at once (last argument
            // true); status 2 without a liveurl does nothing; any other status passes name,
            // picture and recordfile to setVideoInfo with false.
            if (mLiveInfo.getLiveurl() != null || mLiveInfo.getStatus() != 2) {
                if (mLiveInfo.getStatus() == 2) {
                    mPlayerView.immediatelyPlay(mLiveInfo.getLiveurl(), true);
                } else {
                    mPlayerView.setVideoInfo(mLiveInfo.getName(), "" + mLiveInfo.getPicurl(), mLiveInfo.getRecordfile(), false);
                }
            }
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

}
