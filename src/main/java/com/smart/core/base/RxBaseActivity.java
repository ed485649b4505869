package com.smart.core.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.tools.PreferencesHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities: sets the layout from getLayoutId, binds the @BindView fields, then
 * calls initViews and initToolBar. Data loading is left to the subclass (loadData and its finish
 * hooks). Every activity is registered with MyApplication, so removeALLActivity can close them all.
 */
public abstract class RxBaseActivity extends RxAppCompatActivity {

    private Unbinder bind;
    /**
     * Whether the status bar is painted in the app colour (red in show mode 2). The splash screen
     * clears it, as it draws full screen.
     */
    private boolean isbg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bind = ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        initViews(savedInstanceState);
        initToolBar();
        setStatusBarBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        // Every destroyed activity leaves the list; one destroyed for a configuration change comes
        // back as a new instance, which adds itself.
        MyApplication.getInstance().removeActivity(this);
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initToolBar();

    public abstract void loadData();

    public abstract void finishLoadData();

    public abstract void finishLoadMoreData();

    public void initRecyclerView() {
    }

    public void initRefreshLayout() {
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    /** Closes the loading dialog of a screen that shows one (its progress bar). */
    public void dismissLoadingDialog() {
        hideProgressBar();
    }

    public void setIsbg(boolean isbg) {
        this.isbg = isbg;
        setStatusBarBackground();
    }

    private void setStatusBarBackground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (isbg) {
            int color = PreferencesHelper.getInstance().getShowMode() == 2 ? R.color.colorPrimary_red : R.color.colorPrimary;
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Finishes every open activity of the app.
     */
    public void removeALLActivity() {
        MyApplication.getInstance().removeALLActivity();
    }
}
