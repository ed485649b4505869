/*
 * Fills a grid with one cropped picture per address in the list, inflating item_grid_image only
 * when no recycled view is given. Each call to getView sets a new click listener that reports the
 * whole list and this call's position.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;

import java.util.List;

/**
 * A grid of a post's pictures; tapping one hands the whole list and its position to the listener.
 */
public class GridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * A null list gives zero cells; it is kept by reference.
	 */
	private List<String> item = null;
	private Context context;
	private MyClickListener mListener;

	public interface MyClickListener {
		void onItemImgClick(List<String> imgs, int position);
	}

	public GridAdapter(Context context, List<String> s, MyClickListener l) {
		this.inflater = LayoutInflater.from(context);
		this.item = s;
		this.context = context;
		this.mListener = l;
	}

	@Override
	public int getCount() {
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int i) {
		return item.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the item id, so ids do not stay with an item across list
		// changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_grid_image, parent, false);
		}
		ImageView image = (ImageView) view.findViewById(R.id.item_grid_image);
		// A recycled view gets a fresh listener here, so it never reports the position of the cell
		// it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemImgClick(item, position);
				}
			}
		});
		GlideRequestHelper.applyCacheOptions(GlideApp.with(context).load(item.get(position)).centerCrop(),
				DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(image);
		return view;
	}
}
