/*
 * A scanner screen that shows only a title and a back button. It sets RESULT_CANCELED as soon as
 * it is created, so a caller that started it for a result always receives a cancel with no data.
 */
package com.smart.core.zxing.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;

/**
 * The QR scanner screen. Stand-in: scanning needs the camera, a device not had here, so this screen
 * only says so and, like a scan the user leaves, returns no result (RESULT_CANCELED) to its caller.
 */
public class CaptureActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title.setText("扫一扫");
        // Setting the result here means both the back button and the system back key return the
        // same cancelled result.
        setResult(RESULT_CANCELED);
        back.setOnClickListener(v -> finish());
    }

    /**
     * The remaining base-class hooks are empty because this screen has no toolbar setup and no
     * data to load.
     */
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
