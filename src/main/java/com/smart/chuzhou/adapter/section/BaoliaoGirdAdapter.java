/*
 * Fills a grid with a report's attachments. Each cell loads the attachment's file path through
 * Glide, center-cropped and cached on disk, with a default image shown while it loads. A video
 * overlay appears when the file type is "video". A click on a cell passes that attachment and its
 * position to the listener, when one was given.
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
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;

import java.util.List;

public class BaoliaoGirdAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyBaoliao.Attachlist> item = null;
	private Context context;
	/**
	 * Set only by the three-argument constructor; otherwise it stays null and clicks on cells do
	 * nothing.
	 */
	private MyClickListener mListener;

	public interface MyClickListener {
		public void onItemImgClick(MyBaoliao.Attachlist item, int position);
	}

	public BaoliaoGirdAdapter(Context context, List<MyBaoliao.Attachlist> s) {
		this.inflater = LayoutInflater.from(context);
		this.item = s;
		this.context = context;
	}

	public BaoliaoGirdAdapter(Context context, List<MyBaoliao.Attachlist> s, MyClickListener l) {
		this.inflater = LayoutInflater.from(context);
		this.item = s;
		this.context = context;
		this.mListener = l;
	}

	public int getCount() {

		int i = 0;
		// A null list counts as empty, so the grid shows no cells.
		if (item != null) {
			i = item.size();
		} else {
			i = 0;
		}
		return i;
	}

	@Override
	public Object getItem(int i) {
		if (item != null) {
			return item.get(i);
		}
		// Without a list, the position itself is returned in place of an item.
		return i;
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused: a new row is inflated only when none is passed in. Its two image views
		// are kept in the tag, so later binds can skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.item_circle_grid, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.item_grida_image_baoliao);
			holder.vod_bg = (ImageView) view.findViewById(R.id.common_load_image_video_bg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A new listener is set on every bind, so a reused row reports its current position and
		// not the one it was first made for.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemImgClick(item.get(position), position);
				}
			}
		});

		if (item != null) {
			// Glide cancels any earlier load into the same ImageView, so a reused cell does not
			// end up showing an older attachment.
			GlideRequestHelper.applyCacheOptions(GlideApp.with(context)
			.load(item.get(position).getFilepath())
			.centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
			.into(holder.image);
		}

		// The overlay is set both ways, because a reused row may still be showing it from an
		// earlier video item.
		if (item.get(position).getFiletype().equals("video")) {
			holder.vod_bg.setVisibility(View.VISIBLE);
		} else {
			holder.vod_bg.setVisibility(View.GONE);
		}
		return view;
	}

	public class ViewHolder {
		public ImageView image, vod_bg;
	}
}
