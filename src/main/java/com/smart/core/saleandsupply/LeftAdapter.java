/*
 * Binds each sale class row's name and marks the row whose data index equals selectPos.
 * setSelectPos only stores the index, so callers must refresh the adapter themselves for the mark
 * to move.
 */
package com.smart.core.saleandsupply;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.SaleClassInfo;

import java.util.List;

/**
 * The class list on the left of the supply screen: one row per class, the selected row marked.
 * The selected position picks the class whose goods the right list shows.
 */
public class LeftAdapter extends BaseQuickAdapter<SaleClassInfo.SaleClass, BaseViewHolder> {

    /**
     * Starts at 0, so the first class is marked before any tap.
     */
    private int selectPos = 0;

    public LeftAdapter(List<SaleClassInfo.SaleClass> data) {
        super(R.layout.item_main_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleClassInfo.SaleClass item) {
        // The header count is subtracted so the data index is compared. With one header, the first
        // class sits at adapter position 1 and matches selectPos 0.
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectPos;
        helper.setText(R.id.left_class_name, item.getName());
        helper.getView(R.id.left_class_name).setSelected(selected);
        helper.getView(R.id.left_class_mark).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
