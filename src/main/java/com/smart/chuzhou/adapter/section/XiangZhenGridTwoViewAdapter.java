/*
 * Binds a list of LmData entries to grid cells from xz_two_gv_item, each showing an image loaded
 * through Glide and the entry's name. The RecyclerView calls onCreateViewHolder first, which
 * stores the parent's context with bindContext before inflating. That stored context is then read
 * by the holder's constructor and by onBindViewHolder, so a holder must be created before it is
 * bound. Each holder also fixes its image height to a quarter of the screen width.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.LmInforList.LmData;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class XiangZhenGridTwoViewAdapter extends BaseRecyclerViewAdapter {

	/**
	 * The caller's list reference is kept as given, not copied; a null list counts as zero items.
	 */
	private List<LmData> _list = null;

	public XiangZhenGridTwoViewAdapter(RecyclerView recyclerView, List<LmData> list) {
		super(recyclerView);
		_list = list;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof XiangZhenAdapterViewHolder) {
			XiangZhenAdapterViewHolder xcViewHolder = (XiangZhenAdapterViewHolder) holder;

			// position indexes straight into _list, and it stays in range because getItemCount
			// reports _list.size().
			LmData data = _list.get(position);
			// Caches all sources on disk, shows the placeholder while loading, rounds the corners
			// with radius 7 through GlideRoundTransform, and dontAnimate turns off Glide's
			// fade-in.
			GlideApp.with(getContext()).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 7)).dontAnimate().into(xcViewHolder.image);
			xcViewHolder.text.setText(data.getName());
		}
		// The base binding runs for every holder, including ones of other types, after this
		// adapter has set its views.
		super.onBindViewHolder(holder, position);
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Sets the context that getContext() returns for the inflater, the holder's size
		// computation and later image loads; it must run before the holder is built.
		bindContext(parent.getContext());
		return new XiangZhenAdapterViewHolder(
				LayoutInflater.from(getContext())
						.inflate(R.layout.xz_two_gv_item, parent, false));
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
			// The image fills the width and its height is screen width / 4, so a 1080 px screen
			// gives 270 px for every cell whatever picture loads; the new params replace any
			// layout params the view had from the XML.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(XiangZhenGridTwoViewAdapter.this.getContext())/4);
			image.setLayoutParams(layoutParams);
			text = (TextView) $(R.id.xz_gv_textview);
		}
	}
}
