/*
 * Hosts one LivingVideoFragment2 under the shared title layout, with the upload entry always on.
 * The title comes from send_title and the circle id from send_int, which defaults to 0. The
 * fragment is added only on first creation, so a recreated activity keeps the one the fragment
 * manager restores.
 */
package com.smart.core.circle2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;

/**
 * One circle opened from a column link "zone:&lt;id&gt;": its video posts grid (LivingVideoFragment2)
 * with the upload entry, under a title bar. Extras: send_title, send_int (the circle's id).
 */
public class Circle2Activity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("send_title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, LivingVideoFragment2.newInstance(getIntent().getIntExtra("send_int", 0), true))
                    .commit();
        }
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
