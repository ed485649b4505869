/*
 * Plays a live channel and lists its programme schedule. initViews reads the channel list and the
 * start index from the intent, builds the channel strip, the programme list and one day tab per
 * date, wires up the player callbacks, and then calls play. play switches the stream and calls
 * loadData, which fetches the programmes for the current index and day. Picking a day tab reloads
 * the same way. index and day are shared by loadData and by its answer handler, and finishLoadData
 * marks the programme on air.
 */
package com.smart.chuzhou.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.LivelistFragmentAdapter;
import com.smart.chuzhou.adapter.section.RadioPlayerListViewAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import general.smart.uicompotent.player.NativePlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A live TV channel: plays the channel's stream, lists the channels to switch between and the
 * channel's programmes of a chosen day (today and the six days before). Callers pass the channel
 * list under "send_object" and the index to start with under "send_int".
 */
public class LiveActivity extends RxBaseActivity {

    /**
     * The number of day tabs, passed to DateUtil.getN_day_of_day; each resulting string is sent as
     * the day of a request.
     */
    private static final int DAYS = 7;

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.live_top_bar)
    public View topBar;
    @BindView(R.id.live_player)
    public NativePlayerView mPlayerView;
    @BindView(R.id.live_content)
    public View content;
    @BindView(R.id.live_channels)
    public RecyclerView mChannelView;
    @BindView(R.id.live_days)
    public TabLayout mDayTabs;
    @BindView(R.id.live_programs)
    public ListView mProgramView;
    @BindView(R.id.live_empty)
    public TextView mEmptyView;

    /**
     * Channels from the intent; when the extra is missing the list stays empty, nothing plays and
     * loadData returns at once.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    /**
     * The same list object is handed to mProgramAdapter and is only cleared and refilled, never
     * replaced, so the adapter always sees the current programmes.
     */
    private List<ProgramInfoList.LiveProgram> programs = new ArrayList<>();
    private RadioPlayerListViewAdapter mProgramAdapter;
    private String[] days;
    private int index = 0;
    /**
     * The index of the selected day tab into days; 0 is the first tab.
     */
    private int day = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews(Bundle savedInstanceState) {
        List<LiveList.Liveinfor> data = (List<LiveList.Liveinfor>) getIntent().getSerializableExtra("send_object");
        if (data != null) {
            mlist.addAll(data);
        }
        index = getIntent().getIntExtra("send_int", 0);
        // A start index out of range falls back to the first channel; for example, send_int 5 with
        // three channels plays channel 0.
        if (index < 0 || index >= mlist.size()) {
            index = 0;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mChannelView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LivelistFragmentAdapter channelAdapter = new LivelistFragmentAdapter(mChannelView, mlist);
        channelAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Tapping the channel that is already playing does nothing, so its stream is not
                // restarted.
                if (position != index) {
                    play(position);
                }
            }
        });
        mChannelView.setAdapter(channelAdapter);

        mProgramAdapter = new RadioPlayerListViewAdapter(this, programs, mProgramView);
        mProgramView.setAdapter(mProgramAdapter);

        // days must exist before play runs at the end of initViews, because loadData reads
        // days[day].
        days = DateUtil.getN_day_of_day(DAYS, false);
        for (int i = 0; i < days.length; i++) {
            // The first tab gets a fixed label; the others show their date string without its
            // first five characters.
            mDayTabs.addTab(mDayTabs.newTab().setText(i == 0 ? "今天" : days[i].substring(5)));
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab starts no request; loading starts from play.
        mDayTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                day = tab.getPosition();
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView thumbnail, String imageUrl) {
                // The player supplies the view and the URL; DiskCacheStrategy.ALL keeps both the
                // source and the resized image in Glide's disk cache.
                GlideApp.with(LiveActivity.this).load(imageUrl).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(thumbnail);
            }
        });
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscreen, boolean isHorizontal) {
                // In fullscreen the top bar and the lists are hidden and the player fills the
                // screen; leaving it restores the live_player_height size.
                topBar.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
                content.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
                ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
                params.height = isFullscreen ? LinearLayout.LayoutParams.MATCH_PARENT
                        : getResources().getDimensionPixelSize(R.dimen.live_player_height);
                mPlayerView.setLayoutParams(params);
                // Landscape is requested only for a horizontal fullscreen; every other state,
                // including leaving fullscreen, locks portrait.
                setRequestedOrientation(isFullscreen && isHorizontal ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // Any playback in the app's audio service is closed before the channel plays.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
        // With no channels, finishLoadData runs at once, finds no programmes and shows the empty
        // text.
        if (mlist.size() > 0) {
            play(index);
        } else {
            finishLoadData();
        }
    }

    /**
     * Plays channel position and shows its programmes of the chosen day.
     */
    private void play(int position) {
        // index is set before loadData, so both the request and the stale-answer check use the new
        // channel.
        index = position;
        LiveList.Liveinfor info = mlist.get(position);
        titleview.setText(info.getTitle());
        mPlayerView.setVideoInfo(info.getTitle(), info.getImg(), info.getLive(), true);
        mPlayerView.immediatelyPlay(info.getLive(), true);
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        // Also covers day tab selection when the list has no channels.
        if (mlist.isEmpty()) {
            return;
        }
        // channel and date are captured so the answer can be compared with the channel and day on
        // screen when it arrives.
        final int channel = mlist.get(index).getId();
        final String date = days[day];
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // Each request gets a fresh uuid and the current time, both handed to RequestParamSigner
        // along with the key names apitoken and time.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", channel);
        params.put("day", date);
        RetrofitHelper.getLiveAPI().getprogramlist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // An answer for a channel or day no longer shown is dropped.
                        if (mlist.get(index).getId() != channel || !days[day].equals(date)) {
                            return;
                        }
                        programs.clear();
                        ProgramInfoList list = (ProgramInfoList) o;
                        // Only status 1 with data fills the list; any other answer leaves it
                        // empty, so the empty text appears.
                        if (list.getStatus() == 1 && list.getData() != null) {
                            programs.addAll(list.getData());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the previous schedule is also cleared, so the list never
                        // keeps another channel's or day's programmes.
                        programs.clear();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
        // The programme on air (state 1) is the one the player shows.
        int playing = -1;
        // The loop keeps the last match, so if several programmes have state 1 the last of them is
        // marked; -1 means none is on air.
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getState() == 1) {
                playing = i;
            }
        }
        // changeData gets the on-air position, or -1 when there is none.
        mProgramAdapter.changeData(playing);
        mEmptyView.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
        if (playing >= 0) {
            mProgramView.setSelection(playing);
        }
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, and only a second press closes the screen.
        if (mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        super.onDestroy();
    }
}
