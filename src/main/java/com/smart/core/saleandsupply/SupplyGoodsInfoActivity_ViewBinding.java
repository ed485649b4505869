/*
 * Butter Knife view binding for SupplyGoodsInfoActivity: the constructor finds each required view
 * by id in the source view and stores it into the activity's fields. It attaches debouncing click
 * listeners to the address row and the back button that forward to onViewClicked. unbind reverses
 * this by nulling the fields and removing both listeners, and may be called only once, since a
 * second call throws IllegalStateException.
 */
package com.smart.core.saleandsupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

import general.smart.uicompotent.bannerpic.BannerPicView;

public class SupplyGoodsInfoActivity_ViewBinding implements Unbinder {
  private SupplyGoodsInfoActivity target;

  /**
   * Keeps the supply_addrview view so unbind can remove its listener.
   */
  private View view2131297252;

  private View view2131296564;

  @UiThread
  public SupplyGoodsInfoActivity_ViewBinding(SupplyGoodsInfoActivity target) {
    // With no explicit source, views are looked up under the activity window's decor view, that
    // is, across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplyGoodsInfoActivity_ViewBinding(final SupplyGoodsInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view is of
    // another type, so the layout must contain every bound id.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.news_head_banner, "field 'bannerView'", BannerPicView.class);
    target.supply_good_name = Utils.findRequiredViewAsType(source, R.id.supply_good_name, "field 'supply_good_name'", TextView.class);
    target.supply_good_time = Utils.findRequiredViewAsType(source, R.id.supply_good_time, "field 'supply_good_time'", TextView.class);
    target.supply_good_count = Utils.findRequiredViewAsType(source, R.id.supply_good_count, "field 'supply_good_count'", TextView.class);
    target.supply_good_quality = Utils.findRequiredViewAsType(source, R.id.supply_good_quality, "field 'supply_good_quality'", TextView.class);
    target.supply_good_addr = Utils.findRequiredViewAsType(source, R.id.supply_good_addr, "field 'supply_good_addr'", TextView.class);
    target.supply_good_des = Utils.findRequiredViewAsType(source, R.id.supply_good_des, "field 'supply_good_des'", TextView.class);
    target.supply_good_contact = Utils.findRequiredViewAsType(source, R.id.supply_good_contact, "field 'supply_good_contact'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.supply_good_phone, "field 'mRecyclerView'", RecyclerView.class);
    // Views used only for clicks get no field; the description string names the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.supply_addrview, "method 'onViewClicked'");
    view2131297252 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first is handled, then
    // calls onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsinfo_back, "method 'onViewClicked'");
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyGoodsInfoActivity target = this.target;
    // Clearing target first marks the binding as released, so a repeat call fails on the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.supply_good_name = null;
    target.supply_good_time = null;
    target.supply_good_count = null;
    target.supply_good_quality = null;
    target.supply_good_addr = null;
    target.supply_good_des = null;
    target.supply_good_contact = null;
    target.mRecyclerView = null;

    view2131297252.setOnClickListener(null);
    view2131297252 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
  }
}
