/*
 * Lets the user reorder home channels and move them between two four-column grids, and stores the
 * result when the dialog closes. newInstance packs the two lists and fixedCount into the
 * arguments, onCreate reads them back, and each ChannelAdapter holds myChannels or otherChannels
 * itself, so move and the drag callback change exactly what the grids show. Every move sets
 * changed, and onDismiss uses that flag to decide whether ChannelManage is rewritten. The
 * listeners are read only when an event happens, so they must be set before the user starts
 * editing.
 */
package com.smart.chuzhou.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.listener.OnChannelListener;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Channel editor over the home columns. "My channels" come first (the leading fixedCount of them
 * stay in place), the other channels below. Tapping one of mine moves it to the others, tapping
 * another channel adds it to mine, and a long press drags mine into a new order. Each move is
 * reported to the OnChannelListener; on close the new lists are saved through ChannelManage before
 * the dismiss listener runs, so the host can rebuild its tabs from the stored channels.
 */
public class ChannelDialogFragment extends DialogFragment {

    /**
     * Argument keys used by both newInstance and onCreate; the two must use the same strings.
     */
    private static final String DATA_MY = "dataMy";
    private static final String DATA_OTHER = "dataOther";
    private static final String DATA_FIXED = "dataFixed";

    private ArrayList<Channel> myChannels = new ArrayList<>();
    private ArrayList<Channel> otherChannels = new ArrayList<>();
    /**
     * Number of leading channels in myChannels that can't be dragged, dropped onto or moved away.
     * It stays 1 unless the arguments say otherwise.
     */
    private int fixedCount = 1;
    /**
     * Set by any drag or move. While false, closing the dialog leaves the stored channels
     * untouched.
     */
    private boolean changed = false;

    private OnChannelListener mOnChannelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private ChannelAdapter myAdapter;
    private ChannelAdapter otherAdapter;

    /**
     * A null list gives a null entry, and onCreate then keeps the empty default list.
     */
    public static ChannelDialogFragment newInstance(ArrayList<Channel> selectedDatas, ArrayList<Channel> unselectedDatas, int fixedCount) {
        ChannelDialogFragment dialogFragment = new ChannelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_MY, selectedDatas);
        bundle.putSerializable(DATA_OTHER, unselectedDatas);
        bundle.putInt(DATA_FIXED, fixedCount);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setOnChannelListener(OnChannelListener listener) {
        mOnChannelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light theme with no title bar and no dialog frame, so the editor shows as a full page.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable(DATA_MY) != null) {
                myChannels = (ArrayList<Channel>) bundle.getSerializable(DATA_MY);
            }
            if (bundle.getSerializable(DATA_OTHER) != null) {
                otherChannels = (ArrayList<Channel>) bundle.getSerializable(DATA_OTHER);
            }
            // A missing key gives 1, the same as the field's default.
            fixedCount = bundle.getInt(DATA_FIXED, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView myView = view.findViewById(R.id.channel_my);
        RecyclerView otherView = view.findViewById(R.id.channel_other);
        myView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        otherView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // true marks the adapter for my channels. This decides which way a tap moves a channel,
        // whether the name gets a "+ " prefix, and whether fixed items are grey.
        myAdapter = new ChannelAdapter(myChannels, true);
        otherAdapter = new ChannelAdapter(otherChannels, false);
        myView.setAdapter(myAdapter);
        otherView.setAdapter(otherAdapter);
        // Drag flags cover all four directions and the swipe flags are 0, so items can be dragged
        // across the grid but never swiped away, and onSwiped never has work to do. The helper is
        // attached to the "my channels" grid only.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Returning no drag directions for positions below fixedCount keeps the fixed
                // channels from being picked up.
                return viewHolder.getAdapterPosition() < fixedCount ? 0 : super.getDragDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int starPos = from.getAdapterPosition();
                int endPos = to.getAdapterPosition();
                // Drops onto the fixed area are refused as well, so a dragged channel can't push a
                // fixed one out of its place.
                if (endPos < fixedCount) {
                    return false;
                }
                // Example: with mine [A,B,C,D] and fixedCount 1, dragging D from 3 onto 1 removes
                // D to give [A,B,C], then inserts it at 1 to give [A,D,B,C]. notifyItemMoved
                // animates the swap without rebinding the rows.
                myChannels.add(endPos, myChannels.remove(starPos));
                myAdapter.notifyItemMoved(starPos, endPos);
                changed = true;
                if (mOnChannelListener != null) {
                    // The listener gets the same from and to positions that were applied to the
                    // list.
                    mOnChannelListener.onItemMove(starPos, endPos);
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(myView);
        view.findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Moves a channel from one list to the end of the other and reports it. */
    private void move(int position, boolean fromMine) {
        // Taps on fixed positions in my list do nothing, matching the drag rules.
        if (fromMine) {
            if (position < fixedCount) {
                return;
            }
            // Example: with mine [A,B,C], others [X,Y] and fixedCount 1, tapping B at 1 leaves
            // mine [A,C] and others [X,Y,B], and reports onMoveToOtherChannel(1, 2).
            Channel channel = myChannels.remove(position);
            otherChannels.add(channel);
            if (mOnChannelListener != null) {
                mOnChannelListener.onMoveToOtherChannel(position, otherChannels.size() - 1);
            }
        } else {
            // A channel from the other list is always appended to the end of mine; fixedCount
            // plays no part on this side.
            Channel channel = otherChannels.remove(position);
            myChannels.add(channel);
            if (mOnChannelListener != null) {
                mOnChannelListener.onMoveToMyChannel(position, myChannels.size() - 1);
            }
        }
        changed = true;
        // Both grids are fully rebound because positions shift in both lists at once.
        myAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The stored channels are replaced only after a change. All rows are deleted first, then
        // mine and the others are saved in their current order.
        if (changed) {
            ChannelManage manage = ChannelManage.getManage(DBHelper.getInstance());
            manage.deleteAllChannel();
            manage.saveUserChannel(toItems(myChannels));
            manage.saveOtherChannel(toItems(otherChannels));
        }
        // The host's listener runs after the save, so it reads the new lists.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    private static List<ChannelItem> toItems(List<Channel> channels) {
        List<ChannelItem> items = new ArrayList<>();
        for (Channel channel : channels) {
            ChannelItem item = new ChannelItem();
            int id;
            try {
                // An id of "12" is stored as 12. An id that isn't numeric, or is null, makes
                // parseInt throw NumberFormatException and is stored as -1.
                id = Integer.parseInt(channel.getId());
            } catch (NumberFormatException e) {
                id = -1;
            }
            item.setId(id);
            item.setName(channel.getName());
            item.setContent(channel.getContent());
            item.setType(channel.getType());
            item.setStyle(channel.getStyle());
            item.setHasbanner(channel.getHasbanner());
            items.add(item);
        }
        return items;
    }

    /**
     * Used for both grids. It keeps a reference to the list it was given, so the fragment's edits
     * appear after a notify call.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {
        private final List<Channel> list;
        private final boolean mine;

        ChannelAdapter(List<Channel> list, boolean mine) {
            this.list = list;
            this.mine = mine;
        }

        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(final ChannelHolder holder, int position) {
            // Channels in the other list get a "+ " prefix because tapping them adds them to mine.
            holder.name.setText(mine ? list.get(position).getName() : "+ " + list.get(position).getName());
            // Only the fixed channels of my list are grey; everything in the other list is black.
            holder.name.setTextColor(mine && position < fixedCount ? Color.GRAY : Color.BLACK);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because notifyItemMoved after a drag
                    // doesn't rebind, so the bound position can be stale. NO_POSITION, for a row
                    // being removed or not yet laid out, ignores the tap.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        move(holder.getAdapterPosition(), mine);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ChannelHolder extends RecyclerView.ViewHolder {
            final TextView name;

            ChannelHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.channel_name);
            }
        }
    }
}
