/*
 * Shows CalendarEvent entries as calendar_item_layout rows with a title and a description. Clicks
 * on three parts of each row go to a CalendarClickListener supplied by the caller. The adapter
 * does not change the list on these clicks; it passes the row position to the listener, which
 * decides what to do. The list and listener are held by reference from the constructor, and a null
 * listener makes all three clicks do nothing.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.calendar.CalendarEvent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class LiveCalendarAdapter extends BaseRecyclerViewAdapter {
    private List<CalendarEvent> _list = null;
    /**
     * May be null; each click handler checks it before calling.
     */
    private CalendarClickListener mlistener;

    public LiveCalendarAdapter(RecyclerView view, List<CalendarEvent> list, CalendarClickListener listener) {
        super(view);
        this._list = list;
        this.mlistener = listener;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, final int position) {
        if (baseHolder instanceof LiveCalendarHolder) {
            LiveCalendarHolder holder = (LiveCalendarHolder) baseHolder;
            final CalendarEvent data = _list.get(position);
            // The title goes to the name view and the description to the addr view.
            holder.name.setText(data.getTitle());
            holder.addr.setText(data.getDescription());
            // New listeners are set on every bind because holders are reused. Each captures the
            // position passed to this bind and reports that index until the row is bound again.
            // cardTop reports onItemDeleteClick, cardMain reports onAllClick, and playButton
            // reports onPlayClick.
            holder.cardTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistener != null) {
                        mlistener.onItemDeleteClick(position);
                    }
                }
            });
            holder.cardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistener != null) {
                        mlistener.onAllClick(position);
                    }
                }
            });
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistener != null) {
                        mlistener.onPlayClick(position);
                    }
                }
            });
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before getContext() is used for inflating.
        bindContext(parent.getContext());
        return new LiveCalendarHolder(LayoutInflater.from(getContext()).inflate(R.layout.calendar_item_layout, parent, false));
    }

    public class LiveCalendarHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView addr = $(R.id.tv_number_list_addr);
        public TextView name = $(R.id.tv_number_list_name);
        public CardView cardTop = $(R.id.cardview1);
        public CardView cardMain = $(R.id.cardview);
        public ImageView playButton = $(R.id.live_play);

        public LiveCalendarHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            _list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Each callback receives the position captured at bind time, not the CalendarEvent, so
     * implementations look the item up by index.
     */
    public interface CalendarClickListener {
        void onPlayClick(int pos);

        void onItemDeleteClick(int pos);

        void onAllClick(int pos);
    }
}
