/*
 * Binds LmData entries to grid cells inflated from xz_gv_item, each showing a rounded-corner image
 * loaded through Glide and the entry's name. onCreateViewHolder calls bindContext before
 * inflating, so getContext() is set by the time onBindViewHolder loads images. Unlike
 * XiangZhenGridTwoViewAdapter, the holder leaves the image size to the layout XML.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.LmInforList.LmData;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class XiangZhenGridViewAdapter extends BaseRecyclerViewAdapter {

	/**
	 * The list reference is shared with the caller rather than copied; null means the grid shows
	 * no items.
	 */
	private List<LmData> _list = null;

	public XiangZhenGridViewAdapter(RecyclerView recyclerView, List<LmData> list) {
		super(recyclerView);
		_list = list;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof XiangZhenAdapterViewHolder) {
			XiangZhenAdapterViewHolder xcViewHolder = (XiangZhenAdapterViewHolder) holder;

			// position indexes _list directly; getItemCount keeps it below _list.size().
			LmData data = _list.get(position);
			// Disk cache for all sources, the 640x360 placeholder while loading, corners rounded
			// with radius 7, and no fade-in animation.
			GlideApp.with(getContext()).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 7)).dontAnimate().into(xcViewHolder.image);
			xcViewHolder.text.setText(data.getName());
		}
		// The base class's binding runs for every holder, after this adapter's own views are
		// filled.
		super.onBindViewHolder(holder, position);
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Must run before inflating, because getContext() supplies the inflater here and the Glide
		// calls during binding.
		bindContext(parent.getContext());
		return new XiangZhenAdapterViewHolder(
				LayoutInflater.from(getContext())
						.inflate(R.layout.xz_gv_item, parent, false));
	}

	@Override
	public int getItemCount() {
		if (_list == null) {
			return 0;
		} else {
			return _list.size();
		}
	}

	public class XiangZhenAdapterViewHolder extends BaseViewHolder {
		public ImageView image;
		public TextView text;

		public XiangZhenAdapterViewHolder(View itemView) {
			super(itemView);
			
			image = (ImageView) $(R.id.xz_gv_img);
			text = (TextView) $(R.id.xz_gv_textview);
		}
	}
}
