/*
 * Hosts one MyHelpFragment inside a title bar that has a back button. Subclasses override
 * getTitleText and setFilter to choose the heading and the part of the list. initViews sets the
 * title, makes back close the screen, and on first creation builds the fragment and applies the
 * filter before committing it. The load and toolbar hooks of the base activity are left empty
 * because the fragment does its own loading.
 */
package com.smart.core.myhelp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;

/**
 * The help requests list (MyHelpFragment) under a title bar. The subclasses show a part of it: the
 * user's own requests, the followed ones, or one class.
 */
public class MyHelpActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getTitleText());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // built only on first creation. Without this check a second list would replace the
        // restored one and lose its state.
        if (savedInstanceState == null) {
            MyHelpFragment fragment = MyHelpFragment.newInstance(false);
            // The filter is applied before the transaction is committed, so the fragment has it
            // from its first lifecycle call.
            setFilter(fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    /**
     * Default heading, shown when a subclass does not override it.
     */
    protected String getTitleText() {
        return "问政";
    }

    /** The list parameters that pick this screen's part of the requests; none for all of them. */
    protected void setFilter(MyHelpFragment fragment) {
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
