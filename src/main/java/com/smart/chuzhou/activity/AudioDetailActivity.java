/*
 * Adapts the news detail screen to audio items by giving it an AudioDetailHeaderView as its
 * header. createHeaderView stores that view in mAudioHeader. showDetail, the two share hooks and
 * onPause all read the field, and only onPause checks it for null, so the header must be created
 * before the others run.
 */
package com.smart.chuzhou.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.share.ShareTools;
import com.smart.core.widget.AudioDetailHeaderView;

/**
 * Audio detail: the article screen with the audio header, whose voice bar plays and pauses the
 * item's audio.
 */
public class AudioDetailActivity extends NewsDetailActivity {

    private AudioDetailHeaderView mAudioHeader;

    @Override
    protected View createHeaderView() {
        mAudioHeader = new AudioDetailHeaderView(this);
        return mAudioHeader;
    }

    @Override
    protected void showDetail(NewsDetailInfo.DetailInfo detail, final Runnable onLoaded) {
        mAudioHeader.setDetail(detail, new AudioDetailHeaderView.LoadWebListener() {
            @Override
            public void onLoadFinished() {
                // The base screen's callback runs only once the header reports that its content
                // has finished loading.
                onLoaded.run();
            }
        });
    }

    @Override
    protected ShareTools getShareTools() {
        return mAudioHeader.myshare;
    }

    @Override
    protected Bitmap getShareBitmap() {
        return mAudioHeader.ImageCacheAsyncTask == null ? null : mAudioHeader.ImageCacheAsyncTask.getBmp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops the voice bar's audio when the screen goes to the background; the
        // null check covers a pause before the header exists.
        if (mAudioHeader != null && mAudioHeader.audio_voice.isplaying()) {
            mAudioHeader.audio_voice.pause();
        }
    }
}
