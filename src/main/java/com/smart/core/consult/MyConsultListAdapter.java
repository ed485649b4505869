/*
 * Renders each consultation as a row showing its question text and a colored answered/unanswered
 * label. The list is held by reference, so the owner's changes to the same list show up after a
 * notify. There is one view type, and each row uses item_myconsult_list_layout.
 */
package com.smart.core.consult;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.consult.consultbean.MyConsultListBean;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class MyConsultListAdapter extends BaseRecyclerViewAdapter {
    /**
     * The list is public and not copied, so whoever owns it controls what the rows show.
     */
    public List<MyConsultListBean.MyConsultList> dataList;

    public MyConsultListAdapter(RecyclerView recyclerView, List<MyConsultListBean.MyConsultList> dataList) {
        super(recyclerView);
        this.dataList = dataList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be bound before getContext is used for inflating, because the inflation
        // below depends on it.
        bindContext(parent.getContext());
                return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_myconsult_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TextImgViewHolder) {
            TextImgViewHolder viewHolder = (TextImgViewHolder) holder;
            MyConsultListBean.MyConsultList model = dataList.get(position);
            // For a null entry nothing is set, so a recycled holder keeps the text and color of
            // the row it last showed.
            if (model != null) {
                viewHolder.title.setText(model.getConsult());
                // Status 1 gives grey "已解答". Any other status, such as 0, gives red "!未解答".
                if(model.getStatus()==1) {
                    viewHolder.type.setText("已解答");
                    viewHolder.type.setTextColor(Color.parseColor("#666666"));
                }else{
                    viewHolder.type.setText("!未解答");
                    viewHolder.type.setTextColor(Color.parseColor("#FF0000"));
                }
            }
        }
        // super is called for every holder after the row's fields are filled in.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public class TextImgViewHolder extends BaseViewHolder {
        public TextView title;
        public TextView type;
        public TextImgViewHolder (View itemView) {
            super(itemView);
            // Both ids must exist in item_myconsult_list_layout, and the casts require those views
            // to be TextViews.
            title = (TextView) $(R.id.consult_ques);
            type = (TextView) $(R.id.answer_type);
        }
    }
}
