/*
 * Shows a list of media path strings as a three-column grid of rounded thumbnails, and marks
 * entries whose path ends in .mp4 with a file-type badge. Each holder sizes its own cell from the
 * screen width when it is created. Binding loads the image for the path at that position, falling
 * back to a bundled default picture for a null or empty path.
 */
package com.smart.core.interactive;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class InterLiveGridAdapter extends BaseRecyclerViewAdapter
{
	/**
	 * Caller's list, held by reference; null counts as zero cells.
	 */
	private List<String> mListStr;

	public InterLiveGridAdapter(RecyclerView recyclerView, List<String> mList)
	{
		super(recyclerView);

		this.mListStr = mList;
	}

	public int getItemCount()
	{
		if (this.mListStr != null) {
			return this.mListStr.size();
		}
		return 0;
	}

	public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position)
	{
		if ((holder instanceof InterLiveGridViewHolder))
		{
			InterLiveGridViewHolder viewholder = (InterLiveGridViewHolder)holder;
			if (position != this.mListStr.size())
			{
				String path = (String)this.mListStr.get(position);
				if ((path != null) && (path.length() > 0))
				{
					GlideApp.with(getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 3)).dontAnimate().into(viewholder.image);

					// Only the exact .mp4 suffix is checked, case-sensitively, so a path ending in
					// .MP4 gets no badge.
					if (path.endsWith(".mp4")) {
						viewholder.fileType.setVisibility(View.VISIBLE);
					} else {
						viewholder.fileType.setVisibility(View.GONE);
					}
				}
				else
				{
					// An empty path also hides the badge, so a recycled cell never keeps one from
					// an earlier video.
					viewholder.fileType.setVisibility(View.GONE);
					GlideApp.with(getContext()).load(Integer.valueOf(R.mipmap.defaut400_300)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 3)).dontAnimate().into(viewholder.image);
				}
			}
		}
		super.onBindViewHolder(holder, position);
	}

	public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
	{
		bindContext(parent.getContext());
		return new InterLiveGridViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.support_girditem, parent, false));
	}

	public class InterLiveGridViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
	{
		public ImageView image;
		public ImageView fileType;

		public InterLiveGridViewHolder(View itemView)
		{
			super(itemView);

			this.image = ((ImageView)$(R.id.tv_img));
			this.fileType = ((ImageView)$(R.id.file_type));

			// Cell width is the screen width less 70dp, split three ways, and height is width/4*3
			// in integer math. For example, a 1080px screen where 70dp is 210px gives 870/3 = 290
			// wide and 290/4*3 = 72*3 = 216 tall, not 217.
			int width = (DisplayUtil.getScreenWidth(InterLiveGridAdapter.this.getContext()) - DisplayUtil.dp2px(InterLiveGridAdapter.this.getContext(), 70.0F)) / 3;
			int margin_bottom = DisplayUtil.dp2px(InterLiveGridAdapter.this.getContext(), 10.0F);
			RelativeLayout.LayoutParams mLayoutParmas = new RelativeLayout.LayoutParams(width, width / 4 * 3);
			// Right and bottom margins of 10dp space the cells apart.
			mLayoutParmas.setMargins(0, 0, margin_bottom, margin_bottom);

			itemView.setLayoutParams(mLayoutParmas);
		}
	}
}
