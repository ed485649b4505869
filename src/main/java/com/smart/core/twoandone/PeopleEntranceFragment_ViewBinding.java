/*
 * Connects PeopleEntranceFragment's annotated fields to the views found under a source view and
 * routes clicks on both image views to its onViewClicked. unbind later undoes all of it. Each
 * lookup fails with an exception if an id is missing or has the wrong type. The two clickable
 * views are kept in fields so that unbind can remove their listeners.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class PeopleEntranceFragment_ViewBinding implements Unbinder {
    private PeopleEntranceFragment target;

    private View view2131296968;
    private View view2131296967;

    @UiThread
    public PeopleEntranceFragment_ViewBinding(final PeopleEntranceFragment target, View source) {
        this.target = target;

        View view;
        target.peopleentrance_des = Utils.findRequiredViewAsType(source, R.id.peopleentrance_des, "field 'peopleentrance_des'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.peopleentrance_phone, "field 'mRecyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.povertyhelper,
                "field 'povertyhelper' and method 'onViewClicked'");
        target.povertyhelper = Utils.castView(view, R.id.povertyhelper, "field 'povertyhelper'", ImageView.class);
        view2131296968 = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clean) {
                target.onViewClicked(clean);
            }
        });
        view = Utils.findRequiredView(source, R.id.povertyer,
                "field 'povertyer' and method 'onViewClicked'");
        target.povertyer = Utils.castView(view, R.id.povertyer, "field 'povertyer'", ImageView.class);
        view2131296967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clean) {
                target.onViewClicked(clean);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException. Removing the
        // listeners afterwards stops the views from calling back into the fragment.
        PeopleEntranceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.peopleentrance_des = null;
        target.mRecyclerView = null;
        target.povertyhelper = null;
        target.povertyer = null;

        view2131296968.setOnClickListener(null);
        view2131296968 = null;
        view2131296967.setOnClickListener(null);
        view2131296967 = null;
    }
}
