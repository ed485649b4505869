package com.smart.chuzhou.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.base.RxListFragment_ViewBinding;

/**
 * Binds EditableListFragment's edit bar and its two delete buttons (the list views are bound by
 * RxListFragment_ViewBinding). Each lookup throws if the id is missing or has the wrong type.
 */
public class EditableListFragment_ViewBinding extends RxListFragment_ViewBinding {
  private EditableListFragment target;

  private View view2131296482;

  private View view2131296483;

  @UiThread
  public EditableListFragment_ViewBinding(final EditableListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // check_rl is bound as a plain View, so no cast is needed.
    target.check_rl = Utils.findRequiredView(source, R.id.check_rl, "field 'check_rl'");
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'delete_all' and method 'onViewClicked'");
    target.delete_all = Utils.castView(view, R.id.delete_all, "field 'delete_all'", TextView.class);
    view2131296482 = view;
    // Both delete buttons call onViewClicked, which has to tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs through the debouncing listener, so rapid repeat taps do not trigger onViewClicked
        // twice.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_more, "field 'delete_more' and method 'onViewClicked'");
    target.delete_more = Utils.castView(view, R.id.delete_more, "field 'delete_more'", TextView.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditableListFragment target = this.target;
    // A second unbind throws, because target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_rl = null;
    target.delete_all = null;
    target.delete_more = null;

    // Both stored views must drop their listeners, or they would keep the fragment reachable after
    // unbind.
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;

    super.unbind();
  }
}
