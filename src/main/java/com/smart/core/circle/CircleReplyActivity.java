/*
 * Hosts one CircleReplyFragment in the container of the shared title-and-fragment layout.
 * initViews sets the title and the back button. On a fresh start it reads the post and the scroll
 * flag from the intent and adds the fragment. The load callbacks are empty because the fragment
 * does its own loading.
 */
package com.smart.core.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.fragment.CircleReplyFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.CircleItem;

/**
 * A circle post with its comments (CircleReplyFragment) under a title bar. Extras: send_object, the
 * post; send_boolean, true to scroll to the comments.
 */
public class CircleReplyActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText("详情");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it would discard its state.
        if (savedInstanceState == null) {
            CircleItem.Circle circle = (CircleItem.Circle) getIntent().getSerializableExtra("send_object");
            boolean gotoComment = getIntent().getBooleanExtra("send_boolean", false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, CircleReplyFragment.newInstance(circle, gotoComment, 0)).commit();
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
