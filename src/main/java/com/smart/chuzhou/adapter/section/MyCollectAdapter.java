/*
 * Supplies the layout and binding for the favourite rows. The row list, the edit flag and the
 * selection set come from EditableListAdapter: this class reads _list, isEdit and mSelected but
 * never changes them. After the host toggles edit mode or the selection, the check boxes follow on
 * the next bind.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.CollectList;

import java.util.List;

/**
 * Rows of the user's favourites, likes or history (MyCollectFragment and its subclasses): the item's
 * title, and in edit mode a check box that marks the row for deleting.
 */
public class MyCollectAdapter extends EditableListAdapter<CollectList.Collect> {

    public MyCollectAdapter(RecyclerView recyclerView, List<CollectList.Collect> list) {
        super(recyclerView, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        // The context is bound before inflating, because getContext() supplies the inflater.
        return new CollectViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mycollect, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof CollectViewHolder) {
            CollectViewHolder _holder = (CollectViewHolder) holder;
            CollectList.Collect bean = _list.get(position);
            // Concatenating with an empty string turns the title into text; a null title shows as
            // the four letters null.
            _holder.title.setText(bean.getTitle() + "");
            // The check box shows only in edit mode. Its state comes from whether mSelected
            // contains this item, so a reused row never keeps a stale tick.
            _holder.check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            _holder.check.setChecked(mSelected.contains(bean));
        }
        super.onBindViewHolder(holder, position);
    }

    public class CollectViewHolder extends BaseViewHolder {
        public CheckBox check = $(R.id.collect_check);
        public TextView title = $(R.id.collect_title);

        public CollectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
