/*
 * Shows a fixed notice that voice recognition is unavailable, with a close button that finishes
 * the activity. It loads nothing and sets no result, so a caller waiting for a result gets
 * RESULT_CANCELED.
 */
package com.smart.core.bdspeech;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;

/**
 * Stand-in for the voice search screen. Speech recognition is a device service that this build does
 * not have, so the screen only says so and closes; it hands no recognised text back to its caller.
 */
public class RecogActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_recog;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The views are found directly, not bound. RxBaseActivity has already set the layout, so
        // both ids must exist in activity_recog or a NullPointerException follows.
        TextView status = (TextView) findViewById(R.id.recog_status);
        status.setText("语音识别不可用");
        findViewById(R.id.recog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
