/*
 * Wires the views of a MainActivity layout into the activity's fields and clears them again. The
 * constructor looks up each view by its resource id under a root view, checks its class and stores
 * it in the matching activity field, so those fields are usable only after construction. unbind
 * later sets every one of them back to null and detaches the binder from the activity, and it may
 * run only once.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.chuzhou.R;
import com.smart.core.hintlayout.AutoHintLayout;

/**
 * Holds the activity whose fields it fills; unbind drops this reference, and that is how a second
 * unbind is detected.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a view missing from source, or of a different class than the one
     * asked for, makes the call throw with the quoted field name in its message, so the layout ids
     * and these lines must stay in step. It must run on the UI thread.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.top_search = Utils.findRequiredViewAsType(source, R.id.top_search, "field 'top_search'", EditText.class);
        target.top_search_layout = Utils.findRequiredViewAsType(source, R.id.top_search_layout, "field 'top_search_layout'", AutoHintLayout.class);
        target.mian_back = Utils.findRequiredViewAsType(source, R.id.mian_back, "field 'mian_back'", ImageView.class);
        target.mian_search = Utils.findRequiredViewAsType(source, R.id.mian_search, "field 'mian_search'", TextView.class);
        target.main_fl = Utils.findRequiredViewAsType(source, R.id.main_fl, "field 'main_fl'", FrameLayout.class);
        target.mian_top = Utils.findRequiredViewAsType(source, R.id.mian_top, "field 'mian_top'", RelativeLayout.class);
        target.recyclerViewRecommend1 = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_1, "field 'recyclerViewRecommend1'", RecyclerView.class);
        target.recyclerViewRecommend2 = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_2, "field 'recyclerViewRecommend2'", RecyclerView.class);
        target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_history, "field 'recyclerViewHistory'", RecyclerView.class);
        // home_topview is bound as a plain View with no class check, so any view under this id is
        // accepted; rl_bottom below is bound the same way.
        target.home_topview = Utils.findRequiredView(source, R.id.home_topview, "field 'home_topview'");
        target.ivHistoryDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivHistoryDelete'", ImageView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        target.tvHistoryDeleteFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvHistoryDeleteFinish'", TextView.class);
        target.llShowRecommendBar = Utils.findRequiredViewAsType(source, R.id.linear_show_recommend, "field 'llShowRecommendBar'", LinearLayout.class);
        target.llRecommend1Bar = Utils.findRequiredViewAsType(source, R.id.linear_recommendbar1, "field 'llRecommend1Bar'", LinearLayout.class);
        target.llRecommend2Bar = Utils.findRequiredViewAsType(source, R.id.linear_recommendbar2, "field 'llRecommend2Bar'", LinearLayout.class);
        target.search_scrollview = Utils.findRequiredViewAsType(source, R.id.search_scrollview, "field 'search_scrollview'", NestedScrollView.class);
        target.mMainBottomRG = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mMainBottomRG'", CommonTabLayout.class);
        target.main_topimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'main_topimg'", ImageView.class);
        target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.main_left = Utils.findRequiredViewAsType(source, R.id.main_left, "field 'main_left'", ImageView.class);
    }

    /**
     * A second call throws, because the first call nulls target before it clears the fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later call hits the check above.
        this.target = null;

        // Dropping every view reference keeps the view tree from staying reachable through the
        // activity's fields after unbinding.
        target.top_search = null;
        target.top_search_layout = null;
        target.mian_back = null;
        target.mian_search = null;
        target.main_fl = null;
        target.mian_top = null;
        target.recyclerViewRecommend1 = null;
        target.recyclerViewRecommend2 = null;
        target.recyclerViewHistory = null;
        target.home_topview = null;
        target.ivHistoryDelete = null;
        target.tvHistory = null;
        target.tvHistoryDeleteFinish = null;
        target.llShowRecommendBar = null;
        target.llRecommend1Bar = null;
        target.llRecommend2Bar = null;
        target.search_scrollview = null;
        target.mMainBottomRG = null;
        target.main_topimg = null;
        target.rl_bottom = null;
        target.main_left = null;
    }
}
