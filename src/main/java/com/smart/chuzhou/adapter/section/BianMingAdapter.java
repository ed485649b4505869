/*
 * Lists service sections in a RecyclerView, one row per section, each with a title and a grid of
 * entries. onBindViewHolder gives each row a GridAdapter over that section's items, which loads
 * each icon through Glide or falls back to a default image. A tap on an entry with needreg 1 sends
 * a user who is not logged in to the login screen. Any other tap hands the entry to
 * ModulerUtil.GoModuler.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.widget.SmartGridView;

import java.util.List;

public class BianMingAdapter extends BaseRecyclerViewAdapter {

	/**
	 * The section list, one entry per row; null counts as no rows.
	 */
	private List<BianMingData.BianMingInfo> _list = null;
	
	/**
	 * Holds only the grid adapter of the row bound most recently; each row keeps its own adapter
	 * through its grid view.
	 */
	private GridAdapter adapter;
	
	private ShareTools myshare;

	public BianMingAdapter(RecyclerView recyclerView, List<BianMingData.BianMingInfo> list) {
		super(recyclerView);
		this._list = list;
	}
	

	@Override
	public int getItemCount() {
		if (_list == null)
			return 0;
		return _list.size();
	}
	
	@Override
	public void onBindViewHolder(final BaseViewHolder holder, int position) {
		// Only BaoliaoItemViewHolder rows are filled here; the base class bind runs afterwards for
		// every holder.
		if (holder instanceof BaoliaoItemViewHolder) {
			BaoliaoItemViewHolder if_holder = (BaoliaoItemViewHolder) holder;
			// Kept final so the click listener can read this row's section when the tap happens,
			// after the bind has returned.
			final BianMingData.BianMingInfo info = _list.get(position);

			if (info != null) {
				// A section with no items hides its grid, but its title is still set.
				if (info.getItems()!=null && info.getItems().size()>0) {
					adapter = new GridAdapter(getContext(), info);
					if_holder.gridView.setAdapter(adapter);
					if_holder.gridView.setVisibility(View.VISIBLE);
					
					if_holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						// The int argument, named id here, is the tapped cell's position and
						// indexes the section's items.
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
							// 需要登录的模块
							if (info.getItems().get(id).getNeedreg()==1) {
								// With needreg 1 and no current user, a toast asks the user to log
								// in and UserLoginActivity opens; the return skips GoModuler.
								if (MyApplication.getInstance().getCurrentUser()==null) {
									Intent intent = ToastIntentHelper.showToastAndNewIntent("请先登录");
									intent.setClass(getContext(), UserLoginActivity.class);
									getContext().startActivity(intent);
									return;
								}
							}
							ModulerUtil.GoModuler(info.getItems().get(id),getContext());
						}
					});
				} else {
					if_holder.gridView.setVisibility(View.GONE);
				}
				if_holder.titleText.setText(info.getModule().getName());
			}
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stores the parent's context so getContext works both in the bind and in GridAdapter. It
		// has to run before the inflate below.
		bindContext(parent.getContext());
		myshare=new ShareTools(getContext());
		return new BaoliaoItemViewHolder(LayoutInflater.from(getContext()).inflate(
				R.layout.bianming_list_item, parent, false));
	}

	public class BaoliaoItemViewHolder extends BaseViewHolder {
		public SmartGridView gridView;
		public TextView titleText;

		public BaoliaoItemViewHolder(View itemView) {
			super(itemView);
			titleText=$(R.id.bm_part_title);
			gridView=$(R.id.bm_gridviwe);
		}

	}

	/**
	 * Serves one section's items to its grid. getItem returns the position itself rather than the
	 * item, so callers index the section's items directly.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private BianMingData.BianMingInfo item;

		public GridAdapter(Context context, BianMingData.BianMingInfo item) {
			this.inflater = LayoutInflater.from(context);
			this.item = item;
		}

		/**
		 * Expects a section with items; onBindViewHolder only builds this adapter when the item
		 * list is not empty.
		 */
		public int getCount() {
			return item.getItems().size();
		}

		@Override
		public Object getItem(int i) {
			int k = 0;
			k = i;
			return k;
		}

		@Override
		public long getItemId(int i) {

			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the passed-in row when there is one, getting its views back from the tag
			// instead of inflating again.
			if (view == null) {
				view = inflater.inflate(R.layout.bm_girditem_layout, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
				holder.title = (TextView) view.findViewById(R.id.item_grida_title);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Without an icon no load starts, and the ImageView shows the default image.
			if (item.getItems().get(position).getIcon()!=null && item.getItems().get(position).getIcon().length()>0) {
				GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
				.load(item.getItems().get(position).getIcon())
				.fitCenter(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
				.into(holder.image);
			} else {
				// Clearing first cancels any pending load for a reused cell, so a late image
				// cannot replace the default image set next.
				GlideApp.with(getContext()).clear(holder.image);
				holder.image.setImageResource(R.mipmap.defaut500_500);
			}
			
			holder.title.setText(item.getItems().get(position).getName());

			return view;
		}

		public class ViewHolder {
			public ImageView image;
			public TextView title;
		}
	}

}
