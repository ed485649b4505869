/*
 * Wires AddProductActivity's views for one activity instance. It looks up each required view by id
 * in the given root and stores it in the activity's public fields. The upload and back buttons get
 * debounced click listeners that both call onViewClicked. unbind undoes all of this once.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.photo.R;

public class AddProductActivity_ViewBinding implements Unbinder {
    private AddProductActivity target;

    /**
     * Kept so unbind can detach the two click listeners.
     */
    private View view2131296974;
    private View view2131296339;

    @UiThread
    public AddProductActivity_ViewBinding(AddProductActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
        this.target = target;

        View view;
        // The title id comes from com.smart.photo.R and the rest from com.smart.chuzhou.R,
        // matching the activity's annotations.
        target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.recycle_addproduct, "field 'recyclerView'", RecyclerView.class);
        target.product_title = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.product_title, "field 'product_title'", EditText.class);
        target.product_time = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.product_time, "field 'product_time'", EditText.class);
        target.product_des = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.product_des, "field 'product_des'", EditText.class);
        view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.product_uoload, "method 'onViewClicked'");
        view2131296974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.back, "method 'onViewClicked'");
        view2131296339 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddProductActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleview = null;
        target.recyclerView = null;
        target.product_title = null;
        target.product_time = null;
        target.product_des = null;

        // Clears the listeners so the buttons no longer point back at the activity.
        view2131296974.setOnClickListener(null);
        view2131296974 = null;
        view2131296339.setOnClickListener(null);
        view2131296339 = null;
    }
}
