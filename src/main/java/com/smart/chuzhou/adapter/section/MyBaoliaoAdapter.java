/*
 * Binds the user's tip-offs to rows and nests a BaoliaoGirdAdapter for each row that has
 * attachments. A tap inside that nested grid reaches the row's anonymous callback, which forwards
 * the holder, the row's item and the attachment index to the MyHelpClickListener from the
 * constructor. The listener may be null, in which case taps do nothing.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.SmartGridView;

import java.util.List;

/**
 * Tip-off rows: title, text, sender and time, with the attachments in a grid
 * (BaoliaoGirdAdapter). A tap on an attachment reaches the host with the row and the attachment's
 * index.
 */
public class MyBaoliaoAdapter extends BaseRecyclerViewAdapter {

    private List<MyBaoliao.Baoliao> _list = null;
    /**
     * May be null; the click callback checks it before every use.
     */
    private MyHelpClickListener mListener;

    public interface MyHelpClickListener {
        void onItemImgClick(BaseViewHolder holder, MyBaoliao.Baoliao item, int position);
    }

    public MyBaoliaoAdapter(RecyclerView recyclerView, List<MyBaoliao.Baoliao> list, MyHelpClickListener listener) {
        super(recyclerView);
        this._list = list;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (holder instanceof BaoliaoViewHolder) {
            BaoliaoViewHolder viewHolder = (BaoliaoViewHolder) holder;
            final MyBaoliao.Baoliao item = _list.get(position);
            viewHolder.title.setText(item.getTitle());
            viewHolder.content.setText(item.getMessage());
            // A null username leaves no prefix; otherwise two spaces separate the name from the
            // time.
            String info = item.getUsername() == null ? "" : item.getUsername() + "  ";
            // The time is multiplied by 1000 before DateUtil.getDate, so a value of 1500000000
            // becomes 1500000000000. A time of zero or less shows no date; with a null name too,
            // the line is empty.
            viewHolder.time.setText(info + (item.getTime() > 0 ? DateUtil.getDate(item.getTime() * 1000L) : ""));
            if (item.getAttachlist() != null && item.getAttachlist().size() > 0) {
                viewHolder.grid.setVisibility(View.VISIBLE);
                // Every bind builds a new grid adapter over this row's attachments. Its callback
                // drops the attachment object and passes on only its index together with this
                // row's item.
                viewHolder.grid.setAdapter(new BaoliaoGirdAdapter(getContext(), item.getAttachlist(), new BaoliaoGirdAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(MyBaoliao.Attachlist attach, int index) {
                        if (mListener != null) {
                            mListener.onItemImgClick(holder, item, index);
                        }
                    }
                }));
            } else {
                // The grid is hidden when there are no attachments, so a reused row never shows
                // another item's pictures.
                viewHolder.grid.setVisibility(View.GONE);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new BaoliaoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.mybaoliao_item_layout, parent, false));
    }

    public class BaoliaoViewHolder extends BaseViewHolder {
        public TextView title = $(R.id.baoliao_title);
        public TextView content = $(R.id.baoliao_message);
        public TextView time = $(R.id.baoliao_time);
        public SmartGridView grid = $(R.id.baoliao_grid);

        public BaoliaoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
