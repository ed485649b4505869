/*
 * Lists phone-number strings, one TextView per row, reading from the list TelDialogFragment passes
 * in without copying it. Apart from binding, it holds a selectedPosition value that callers can
 * get and set; nothing in this adapter reads it.
 */
package com.smart.core.numberingdirectory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class TelDialogAdapter extends BaseRecyclerViewAdapter {

    private List<String> _list = null;

    private int selectedPosition = -5;

    public TelDialogAdapter(RecyclerView recyclerView, List<String> data) {
        super(recyclerView);
        _list = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        bindContext(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tel_phone_item, parent, false);
        return new UrlItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof UrlItemViewHolder) {
            UrlItemViewHolder holder = (UrlItemViewHolder) baseViewHolder;
            // An empty or null number leaves the row's text as it was, which on a recycled row is
            // the previous number.
            if (!TextUtils.isEmpty(_list.get(position))) {
                holder.phoneView.setText(_list.get(position));
            }
        }
        super.onBindViewHolder(baseViewHolder, position);
    }

    public class UrlItemViewHolder extends BaseViewHolder {
        /**
         * Looked up during field initialization, after super(itemView) has run.
         */
        public TextView phoneView = (TextView) $(R.id.tv_phone);

        public UrlItemViewHolder(View itemView) {
            super(itemView);
        }
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
