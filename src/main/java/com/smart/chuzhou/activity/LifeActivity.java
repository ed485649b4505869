/*
 * Hosts one column's life-service list: initViews sets the title, makes back close the screen, and
 * puts a FragmentLife for the column id from the intent into life_fl. The remaining RxBaseActivity
 * hooks are empty, so this screen loads no data itself.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.fragment.FragmentLife;
import com.smart.core.base.RxBaseActivity;

/**
 * Life services of one column (module type 7, the column id in "send_int"): a title bar over the
 * column's FragmentLife.
 */
public class LifeActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    public FragmentLife fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_life;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleview.setText("生活");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a "send_int" extra the fragment is given -1 as its column id.
        fragment = FragmentLife.newInstance(getIntent().getIntExtra("send_int", -1), false, 1);
        // replace removes any fragment already in life_fl, so the container never holds two lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.life_fl, fragment).commit();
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
