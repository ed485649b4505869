/*
 * Connects TypeSubjectInfoFragment's seven annotated view fields to views in an inflated layout
 * and clears them again. The constructor looks up each id in source and assigns it, and unbind
 * nulls the same fields and can run only once per binding.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class TypeSubjectInfoFragment_ViewBinding implements Unbinder {
  private TypeSubjectInfoFragment target;

  @UiThread
  public TypeSubjectInfoFragment_ViewBinding(TypeSubjectInfoFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all seven views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.boss_faceimg = Utils.findRequiredViewAsType(source, R.id.boss_faceimg, "field 'boss_faceimg'", ImageView.class);
    target.boss_name = Utils.findRequiredViewAsType(source, R.id.boss_name, "field 'boss_name'", TextView.class);
    target.boss_position1 = Utils.findRequiredViewAsType(source, R.id.boss_position1, "field 'boss_position1'", TextView.class);
    target.boss_des = Utils.findRequiredViewAsType(source, R.id.boss_des, "field 'boss_des'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeSubjectInfoFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, and null-checked code such
    // as showProgressBar then skips its work.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.boss_faceimg = null;
    target.boss_name = null;
    target.boss_position1 = null;
    target.boss_des = null;
  }
}
