/*
 * Supplies the fragment life cycle that the app's pages build on: the layout is inflated, the
 * @BindView fields are bound in onViewCreated, and control then passes to finishCreateView. The
 * activity reference is cached on attach and cleared on detach, and getApplicationContext falls
 * back to getActivity when the cache is empty. The load, progress and list hooks are empty, so
 * each page overrides only what it uses; only showLoadFail does something by default, showing a
 * short network-error toast.
 */
package com.smart.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.core.tools.ToastHelper;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. The view comes from getLayoutResId, the @BindView fields are bound,
 * then finishCreateView runs. Loading is lazy: a page in a ViewPager learns it is shown through
 * setUserVisibleHint, which calls lazyLoad; subclasses set hasLoaded once their view is built and
 * fetch in lazyLoad only while hasLoaded and userVisible are both true. A fragment outside a pager
 * counts as visible.
 */
public abstract class RxLazyFragment extends RxFragment {

    private View parentView;
    private FragmentActivity activity;
    private Unbinder bind;
    /**
     * Set for pages that live in a multi-page pager: their views stay bound after the view is
     * destroyed, so late request callbacks still find them.
     */
    private boolean isMulti = false;
    /** Set by the subclass when its view is ready; cleared by it once the first load ran. */
    protected boolean hasLoaded = false;
    /** Whether the fragment is shown to the user. */
    protected boolean userVisible = true;

    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    public abstract void loadData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires every host to be a FragmentActivity; any other host throws a
        // ClassCastException here.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(getLayoutResId(), container, false);
        // Refreshes the cached activity, because onCreateView can run again after the view was
        // destroyed while the fragment stays attached.
        activity = getSupportActivity();
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before finishCreateView, so the subclass finds its views set; a later
        // onViewCreated replaces bind with a fresh Unbinder.
        bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the @BindView fields, so code on a single page that runs after
        // onDestroyView must check them for null.
        if (!isMulti && bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the view exists, so lazyLoad must itself check
        // hasLoaded before it touches views; hiding the page only records userVisible.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void setMulti(boolean multi) {
        this.isMulti = multi;
    }

    /**
     * Called when the view is built (by the subclass) and each time the page becomes visible.
     */
    public void lazyLoad() {
    }

    public void finishLoadData() {
    }

    public void finishLoadMoreData() {
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    public void initRecyclerView() {
    }

    public void showLoadFail() {
        ToastHelper.showToastShort("网络错误，请稍后重试");
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    /**
     * The attached activity's application context, or null when the fragment is not attached.
     */
    public Context getApplicationContext() {
        if (activity != null) {
            return activity.getApplicationContext();
        }
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }
}
