/*
 * Shows an about screen whose three text views each copy a fixed string to the system clipboard
 * when tapped, followed by a short toast. loadData does nothing, so this screen makes no request.
 */
package com.smart.chuzhou.fragment;

import android.app.Service;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.tools.ToastHelper;

public class InfoFragment extends RxLazyFragment {

    @BindView(R.id.about_version)
    public TextView about_version;
    @BindView(R.id.about_appname)
    public TextView about_appname;
    @BindView(R.id.about_null)
    public TextView about_null;

    private ClipboardManager tvCopy;

    @Override
    public void loadData() {
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The clipboard service is fetched once, after the views are bound, and reused by all
        // three click handlers; getActivity must not be null at this point.
        tvCopy = (ClipboardManager) this.getActivity().getSystemService(Service.CLIPBOARD_SERVICE);
        about_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler replaces the current clipboard content with its own string, and the
                // toast shows that same string followed by a confirmation text.
                tvCopy.setText("05550000000");
                ToastHelper.showToastShort("05550000000复制成功");
            }
        });
        about_appname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCopy.setText("contact@mail.example");
                ToastHelper.showToastShort("contact@mail.example复制成功");
            }
        });
        about_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCopy.setText("sample_account");
                ToastHelper.showToastShort("sample_account复制成功");
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_info;
    }

}
