/*
 * Binds the content frame, comment list, back view and comment count of the news detail screen,
 * and routes clicks from five views to the activity's onViewClicked, passing the clicked view so
 * one handler serves all five. The binding keeps its own references to those five views, including
 * three that have no field on the activity, so unbind can detach their listeners after clearing
 * the activity's fields. Clicks pass through a debouncing listener, and any missing id or wrong
 * view type fails while the binding is built.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.PowerfulRecyclerView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    /**
     * Needed for unbind: fl_comment_icon, tv_comment and news_share are assigned to no activity
     * field, so only these references can reach them to remove listeners.
     */
    private View newsDiggView;
    private View newsFavView;
    private View flCommentIconView;
    private View tvCommentView;
    private View newsShareView;

    @UiThread
    public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn; its value is copied into the matching field
        // before the next lookup overwrites it.
        View view;
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
        // Bound by the back id but given no listener here, so any back handling is left to the
        // activity.
        target.iv_back = Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        // The message names both the field and the method, so a missing id reports every binding
        // that depends on it.
        view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
        // Re-checks the already found view against ImageView and throws if the layout uses another
        // type.
        target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
        newsDiggView = view;
        // The debouncing listener drops a click arriving right after another one, so a rapid
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
        target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
        newsFavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Listener only: this view gets no activity field, just a stored reference for unbind.
        view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
        flCommentIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
        tvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_share, "method 'onViewClicked'");
        newsShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContent = null;
        target.mRvComment = null;
        target.iv_back = null;
        target.mTvCommentCount = null;
        target.news_digg = null;
        target.news_fav = null;

        // Removing listeners releases the anonymous listeners that capture the activity, so the
        // views no longer keep it reachable.
        newsDiggView.setOnClickListener(null);
        newsDiggView = null;
        newsFavView.setOnClickListener(null);
        newsFavView = null;
        flCommentIconView.setOnClickListener(null);
        flCommentIconView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
        newsShareView.setOnClickListener(null);
        newsShareView = null;
    }
}
