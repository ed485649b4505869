/*
 * Plain ListAdapter that shows the name of each CareClass in a grid cell. The host adds the click
 * handling on the grid itself, so this adapter only maps positions to names.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.CareClasslist;

import java.util.List;

/**
 * Grid of the care hub's category names in the "more" popup; the host's item click switches the
 * pager to the tapped position.
 */
public class MoreGirdAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CareClasslist.CareClass> list;

    public MoreGirdAdapter(Context context, List<CareClasslist.CareClass> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated only when the grid offers none to reuse; a reused cell just gets its
        // name replaced.
        if (view == null) {
            view = inflater.inflate(R.layout.more_gird_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.more_item_name)).setText(list.get(position).getName());
        return view;
    }
}
