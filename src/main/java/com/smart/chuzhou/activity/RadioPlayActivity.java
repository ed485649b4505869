/*
 * Holds the station list, the shown index and the programme list. initViews copies the stations,
 * mirrors them into the application's radio cache as Audio at the same positions, and then either
 * shows the station already on air or starts it. play and pause send intents to NativeRadioService
 * and update the remembered station id. Every station change runs showStation, which redraws the
 * header and reloads today's programmes through loadData, and finishLoadData then marks the
 * programme on air. The cache must be filled before play runs, because play takes its Audio from
 * it by position.
 */
package com.smart.chuzhou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.RadioPlayerListViewAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.DateUtil;

import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.NativeRadioService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The radio player: plays a station through NativeRadioService in the background, with play/pause,
 * previous and next station, and the station's programmes of today. Callers pass the stations
 * under "bean" and the index to start with under "index". The station on air is remembered in
 * MyApplication (curRadio_id, -1 when stopped; radioCache holds the stations as Audio), so coming
 * back to the station that plays does not start it again.
 */
public class RadioPlayActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.radio_cover)
    public ImageView cover;
    @BindView(R.id.radio_name)
    public TextView name;
    @BindView(R.id.radio_state)
    public TextView state;
    @BindView(R.id.radio_prev)
    public View prev;
    @BindView(R.id.radio_play)
    public ImageView playButton;
    @BindView(R.id.radio_next)
    public View next;
    @BindView(R.id.radio_programs)
    public ListView mProgramView;
    @BindView(R.id.radio_empty)
    public TextView mEmptyView;

    /**
     * Stations from the intent; positions here match the radio cache, so one index serves both
     * lists.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    private List<ProgramInfoList.LiveProgram> programs = new ArrayList<>();
    private RadioPlayerListViewAdapter mProgramAdapter;
    /**
     * Position of the shown station in mlist, kept in range by the clamp in initViews and the
     * modulo steps of the buttons.
     */
    private int index = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_radio_play;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews(Bundle savedInstanceState) {
        // The extra may be absent, which leaves an empty list and leads to the disabled-controls
        // branch below.
        List<LiveList.Liveinfor> data = (List<LiveList.Liveinfor>) getIntent().getSerializableExtra("bean");
        if (data != null) {
            mlist.addAll(data);
        }
        index = getIntent().getIntExtra("index", 0);
        // An out-of-range index, such as 5 for three stations, falls back to the first station;
        // with no stations it becomes 0, which is never read because the empty branch skips play
        // and showStation.
        if (index < 0 || index >= mlist.size()) {
            index = 0;
        }
        List<Audio> radios = new ArrayList<>();
        for (LiveList.Liveinfor info : mlist) {
            radios.add(new Audio(info.getTitle(), info.getLive(), info.getImg()));
        }
        // Replaces the app-wide cache each time this screen opens, so play(position) reads the
        // Audio built from this same list in the same order.
        MyApplication.getInstance().setRadioCache(radios);

        mProgramAdapter = new RadioPlayerListViewAdapter(this, programs, mProgramView);
        mProgramView.setAdapter(mProgramAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: pausing stops the service; otherwise the shown station is started again,
                // even if another station was on air.
                if (isPlaying()) {
                    pause();
                } else {
                    play(index);
                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around: from index 0 with 4 stations, (0 - 1 + 4) % 4 = 3, the last
                // station. Adding the size keeps the left side non-negative, since Java's % keeps
                // the sign of a negative operand.
                play((index - 1 + mlist.size()) % mlist.size());
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the last index 3 of 4 stations, (3 + 1) % 4 = 0 goes back to the first
                // station.
                play((index + 1) % mlist.size());
            }
        });

        // The buttons are disabled so the modulo steps above never divide by a size of zero;
        // finishLoadData then only shows the empty view.
        if (mlist.isEmpty()) {
            playButton.setEnabled(false);
            prev.setEnabled(false);
            next.setEnabled(false);
            finishLoadData();
        } else if (isPlaying()) {
            showStation();
        } else {
            play(index);
        }
    }

    /** Whether the station shown is the one on air. */
    private boolean isPlaying() {
        // The empty check comes first so mlist.get(index) is never reached with no stations.
        return !mlist.isEmpty() && MyApplication.getInstance().getCurRadio_id() == mlist.get(index).getId();
    }

    private void play(int position) {
        // index is updated first so showStation and later button clicks refer to the new station.
        index = position;
        // Any playback in the app's audio service is closed before the radio plays.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
        Intent intent = new Intent(this, NativeRadioService.class);
        intent.setAction(NativeRadioService.ACTION_PLAY);
        // Position-based lookup in the radio cache, which initViews filled from mlist in the same
        // order.
        intent.putExtra(NativeRadioService.EXTRA_AUDIO, MyApplication.getInstance().getRadioCache().get(position));
        startService(intent);
        // Recording the id makes isPlaying true, so showStation below draws the pause icon and the
        // playing text.
        MyApplication.getInstance().setCurRadio_id(mlist.get(position).getId());
        showStation();
    }

    private void pause() {
        Intent intent = new Intent(this, NativeRadioService.class);
        intent.setAction(NativeRadioService.ACTION_STOP);
        startService(intent);
        // -1 marks that nothing is on air, so isPlaying becomes false and showState draws the play
        // icon.
        MyApplication.getInstance().setCurRadio_id(-1);
        // Only the state is redrawn; the programme list of the shown station stays as it is.
        showState();
    }

    private void showStation() {
        LiveList.Liveinfor info = mlist.get(index);
        titleview.setText(info.getTitle());
        name.setText(info.getTitle());
        GlideApp.with(this).load(info.getImg()).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360)
                .dontAnimate().into(cover);
        showState();
        // Each station change reloads the programme list; answers that arrive late for an earlier
        // station are dropped in loadData.
        loadData();
    }

    private void showState() {
        boolean playing = isPlaying();
        playButton.setImageResource(playing ? R.drawable.radio_pause : R.drawable.radio_play);
        state.setText(playing ? "正在播放" : "已暂停");
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        // The station id is captured so the answer can be checked against the station shown at the
        // time it arrives.
        final int station = mlist.get(index).getId();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", station);
        params.put("day", DateUtil.get_day_of_day(0));
        RetrofitHelper.getLiveAPI().getprogramlist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // An answer for a station no longer shown is dropped.
                        if (mlist.get(index).getId() != station) {
                            return;
                        }
                        // The old list is cleared before the status check, so a refused answer
                        // leaves an empty list rather than the previous station's programmes.
                        programs.clear();
                        ProgramInfoList list = (ProgramInfoList) o;
                        if (list.getStatus() == 1 && list.getData() != null) {
                            programs.addAll(list.getData());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On an error the list is emptied too, which brings up the empty view
                        // instead of stale programmes.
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
        // The programme on air (state 1) is the one the station plays.
        int playing = -1;
        // The loop does not stop at the first match: with states 0, 1, 1 the index found is 2, the
        // last programme marked on air.
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getState() == 1) {
                playing = i;
            }
        }
        // The adapter was built over this same programs list, so only the highlighted index is
        // handed over here.
        mProgramAdapter.changeData(playing);
        mEmptyView.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
        // Scrolls to the programme on air; with none found (-1) the list position is left alone.
        if (playing >= 0) {
            mProgramView.setSelection(playing);
        }
    }

    @Override
    public void finishLoadMoreData() {
    }
}
