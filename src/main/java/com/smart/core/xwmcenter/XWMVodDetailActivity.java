/*
 * Adds a video player on top of the news detail screen. Once the parent has set up its views, a
 * signed request fetches the same item again, and if the reply has a media URL, that video is
 * loaded into mPlayerView. After that the player follows the activity lifecycle: back leaves full
 * screen first, onPause pauses playback, and onDestroy releases the player before the parent tears
 * down.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.tools.DateUtil;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * A volunteer centre video item: the news detail screen (XWMNewsDetailActivity: text, comments,
 * like, favourite, share) with the item's video in a player above it. Extras: send_int, the id.
 */
public class XWMVodDetailActivity extends XWMNewsDetailActivity {

    /**
     * This class never assigns this field. The lifecycle methods below check it for null before
     * using it.
     */
    public IJKPlayerView mPlayerView;

    @Override
    public int getLayoutId() {
        // Returns a layout that also holds the player, in place of the parent's layout.
        return R.layout.activity_vod_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The parent's setup runs first, so its views exist before any reply can arrive.
        super.initViews(savedInstanceState);
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // Builds the request params: a random uuid, then apitoken and time, both derived from the
        // same timestamp string.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        // If the extra is missing, id -1 is sent to the server.
        params.put("id", getIntent().getIntExtra("send_int", -1));
        // The request runs on the io scheduler and its reply is delivered on the main thread. It
        // is bound to the activity lifecycle, so a late reply is dropped once the screen is gone.
        RetrofitHelper.getXWMAPI().getnewsdetail(params)
                .compose(this.<NewsDetailInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsDetailInfo>() {
                    @Override
                    public void accept(NewsDetailInfo info) throws Exception {
                        NewsDetailInfo.DetailInfo detail = info.getData();
                        // The player is left alone when the reply has no data or an empty media
                        // URL, and the screen then stays a plain news page.
                        if (detail != null && detail.getMediaurl() != null && detail.getMediaurl().length() > 0) {
                            // Prefixing with "" turns a null image into the text "null", so the
                            // player never receives null for the image.
                            mPlayerView.setVideoInfo(detail.getTitle(), "" + detail.getImg(), detail.getMediaurl(), false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored. The page keeps the parent's content, and no video is
                    // loaded.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In full screen, a back press only leaves full screen, and the next press closes the
        // screen.
        if (mPlayerView != null && mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            // The player is released before super.onDestroy, while the activity is still intact.
            mPlayerView.release();
        }
        super.onDestroy();
    }
}
