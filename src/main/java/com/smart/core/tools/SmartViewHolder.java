/*
 * Serves the ListView getView pattern. An adapter calls get with the recycled convertView, fills
 * the row through getView or setText, and returns getConvertView. A row is inflated only when
 * convertView is null. Otherwise the holder is read back from the view's tag and its position is
 * updated, so views already looked up for earlier positions are reused.
 */
package com.smart.core.tools;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for ListView adapters: inflates the row once, keeps itself in the row's tag and
 * caches the row's views by id.
 */
public class SmartViewHolder {

    /**
     * Maps a view id to the view found under mConvertView; getView fills it on first use.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private SmartViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false because the ListView attaches the row itself; parent still
        // supplies the layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row inflated from layoutId when there is none to reuse.
     */
    public static SmartViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new SmartViewHolder(context, parent, layoutId, position);
        }
        // Every convertView passed in must have been created here, since the tag is cast without a
        // check.
        SmartViewHolder holder = (SmartViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A stored null also counts as a miss, so an id that is not in the row is searched for
        // again on each call and still yields null.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong T throws ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public SmartViewHolder setText(int viewId, String text) {
        // Returns this so that calls can be chained.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
