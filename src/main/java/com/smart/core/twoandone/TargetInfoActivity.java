/*
 * Hosts TargetInfoFragment in the seach_fl container, passing it the id, title, icon and phone
 * text read from the launching intent's extras. It also wires a back button that finishes the
 * activity and sets a fixed title. loadData and the finish hooks are left empty, so no data is
 * loaded here.
 */
package com.smart.core.twoandone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;

public class TargetInfoActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    private int id = 0;
    private String name;
    private String icon;
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_target_info;
    }

    @Override
    public void initToolBar() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Each extra falls back to 0 or an empty string when absent, but getExtras itself must not
        // return null.
        id = getIntent().getExtras().getInt("send_int", 0);
        name = getIntent().getExtras().getString("send_title", "");
        icon = getIntent().getExtras().getString("send_string", "");
        phone=getIntent().getExtras().getString("send_strings", "");
        // Arguments are passed as id, icon, name, phone, which differs from the order the extras
        // are read in.
        TargetInfoFragment fragment = TargetInfoFragment.newInstance(id,icon, name, phone, false);
        getSupportFragmentManager().openTransaction()
                .replace(R.id.seach_fl, fragment)
                .commit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("扶贫对象");
    }
    /**
     * 加载数据，刷新
     */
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
