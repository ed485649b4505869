/*
 * Adds edit mode and a set of marked items to a list adapter, for subclasses to draw. The rows
 * come from _list. toggle and setEdit change mSelected and redraw the whole list, while remove
 * changes the data without notifying, so the caller refreshes.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one of the user's own lists that can be edited (MyCollectAdapter, MyCommnentAdapter): in
 * edit mode each row shows a check box, and a row can be marked for deleting.
 */
public abstract class EditableListAdapter<T> extends BaseRecyclerViewAdapter {

    protected List<T> _list;
    protected List<T> mSelected = new ArrayList<>();
    protected boolean isEdit = false;

    public EditableListAdapter(RecyclerView recyclerView, List<T> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /** Shows or hides the check boxes; leaving edit mode forgets the marked rows. */
    public void setEdit(boolean edit) {
        isEdit = edit;
        // The marks are cleared on entering edit mode as well as on leaving it.
        mSelected.clear();
        notifyDataSetChanged();
    }

    /** Marks the row for deleting, or unmarks it. */
    public void toggle(int position) {
        T bean = _list.get(position);
        // remove returns false when the item was not marked, so one call both unmarks and marks;
        // matching goes by equals.
        if (!mSelected.remove(bean)) {
            mSelected.add(bean);
        }
        notifyDataSetChanged();
    }

    public List<T> getSelected() {
        return mSelected;
    }

    /** Takes the item out of the list and out of the marked rows. */
    public void remove(T item) {
        _list.remove(item);
        mSelected.remove(item);
    }
}
