/*
 * Shows the specials of one column as a two-column picture grid, taking its loading from
 * SubjectListFragment and replacing only the adapter and the layout manager.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.SubjectGirdAdapter;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;

import java.util.List;

/**
 * The specials of one class (the column's id) as a two-column grid of pictures (SubjectGirdAdapter);
 * a tap opens the special. The specials list carries no banner, so hasbanner changes nothing here.
 */
public class BigShopFragment extends SubjectListFragment {

    public static BigShopFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new BigShopFragment(), lmid, islazyload);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<SubjectContent.Subject> list) {
        // Each special is drawn with shop_gv_item; the adapter is given the fragment's own list.
        return new SubjectGirdAdapter(getActivity(), R.layout.shop_gv_item, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A span count of 2 puts two specials on each row, so five specials fill three rows and
        // leave the last one half empty.
        return new GridLayoutManager(getActivity(), 2);
    }
}
