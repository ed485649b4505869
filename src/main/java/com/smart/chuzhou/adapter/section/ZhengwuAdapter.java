/*
 * Binds LmData entries to list rows inflated from zhengwu_listview_item, each showing an image and
 * the entry's name. Image loading is split into two steps: the request is built with GlideApp, and
 * its cache strategy and placeholder are then applied through GlideRequestHelper. As in the grid
 * adapters, onCreateViewHolder binds the parent's context first, so getContext() is available
 * during binding.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.GlideRequest;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList.LmData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class ZhengwuAdapter extends BaseRecyclerViewAdapter {

	/**
	 * The list is held by reference; a null list makes getItemCount return 0.
	 */
	private List<LmData> _list = null;

	public ZhengwuAdapter(RecyclerView recyclerView, List<LmData> list) {
		super(recyclerView);
		_list = list;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof ZhengwuAdapterViewHolder) {
			ZhengwuAdapterViewHolder xcViewHolder = (ZhengwuAdapterViewHolder) holder;

			// Only valid positions reach here, since the item count is _list.size().
			LmData data = _list.get(position);
			
			GlideRequest<Drawable> glideRequest = GlideApp.with(getContext()).load(data.getImg());
			// The helper receives the request together with the ALL disk strategy and the
			// placeholder, and the request it returns is what gets loaded into the row's image.
			GlideRequestHelper.applyCacheOptions(glideRequest, DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
					.into(xcViewHolder.image);

			xcViewHolder.text.setText(data.getName());
		}
		// Base binding runs for all holders after this adapter's own fields are filled.
		super.onBindViewHolder(holder, position);
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stores the context before inflating, because getContext() is read both here and in
		// onBindViewHolder.
		bindContext(parent.getContext());
		return new ZhengwuAdapterViewHolder(
				LayoutInflater.from(getContext())
						.inflate(R.layout.zhengwu_listview_item, parent, false));
	}

	@Override
	public int getItemCount() {
		if (_list == null) {
			return 0;
		} else {
			return _list.size();
		}
	}

	public class ZhengwuAdapterViewHolder extends BaseViewHolder {
		public ImageView image;
		public TextView text;

		public ZhengwuAdapterViewHolder(View itemView) {
			super(itemView);
			
			image = (ImageView) $(R.id.zhengwu_item_img);
			text = (TextView) $(R.id.zhengwu_item_title);
		}
	}
}
