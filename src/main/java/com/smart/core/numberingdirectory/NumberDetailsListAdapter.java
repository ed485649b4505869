/*
 * Supplies the rows of the phone-number list, each showing a 1-based label and the number at that
 * position. It keeps the list passed to its constructor by reference, so the owner changes rows by
 * editing that list and then notifying the adapter.
 */
package com.smart.core.numberingdirectory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class NumberDetailsListAdapter extends BaseRecyclerViewAdapter {

    private List<String> _list;

    public NumberDetailsListAdapter(RecyclerView recyclerView, List<String> datas) {
        super(recyclerView);
        this._list = datas;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return this._list == null ? 0 : this._list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof TextItemViewHolder) {

            TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
            // The label is 1-based: position 0 shows "联系电话1", and position 2 shows "联系电话3".
            textItemViewHolder.indexLabel.setText("联系电话"+(position+1));
            textItemViewHolder.numberText.setText(_list.get(position));

        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        bindContext(parent.getContext()); // 为了能在Adapter任何方法中使用Context,一定要添加上这句

        // Passing parent with attachToRoot false gives the row the parent's layout parameters,
        // while leaving it to the RecyclerView to attach the row.
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.number_details_list_item, parent, false));

    }

    public class TextItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public TextView indexLabel;
        public TextView numberText;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            indexLabel = $(R.id.tv_number_list_name);
            numberText = $(R.id.tv_number_list_num);
            ImageView telIcon = $(R.id.iv_tel);
        }
    }
}
