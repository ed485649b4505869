/*
 * Shows the app name and the current version, read from MyApplication, on an info screen; loadData
 * does nothing.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;

public class AppInfoFragment extends RxLazyFragment {

    @BindView(R.id.about_version)
    public TextView about_version;
    @BindView(R.id.about_appname)
    public TextView about_appname;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The version text is the prefix followed by "V" and the application's version name.
        about_version.setText("当前版本:V"+ MyApplication.getInstance().getVersionName());
        about_appname.setText(R.string.app_name);
    }

    @Override
    public void loadData() {
    }
}
