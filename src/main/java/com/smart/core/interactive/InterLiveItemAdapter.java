/*
 * Binds a timeline of live-report entries, each showing a time, its text and its attached files.
 * How the files appear depends on how many there are: two or more go into a nested three-column
 * grid driven by a new InterLiveGridAdapter, exactly one goes into a single wide image, and none
 * or a null list hides both. Tapping a file opens ScanPictureActivity on the whole file list at
 * that index, or PlayVideoActivity with the path when it ends in .mp4. The adapter field holds
 * only the grid adapter created by the most recent bind.
 */
package com.smart.core.interactive;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class InterLiveItemAdapter extends BaseRecyclerViewAdapter
{
	/**
	 * Caller's list, held by reference; null counts as zero rows.
	 */
	private List<LiveItemList.LiveItem> _list = null;
	/**
	 * Overwritten on every bind that builds a grid, so it refers to the last grid bound, not to
	 * any particular row.
	 */
	private InterLiveGridAdapter adapter;

	public InterLiveItemAdapter(RecyclerView items, List<LiveItemList.LiveItem> itemstList) {
		super(items);
		this._list = itemstList;
	}

	public int getItemCount()
	{
		return this._list == null ? 0 : this._list.size();
	}

	public void onBindViewHolder(BaseViewHolder holder, int position)
	{
		if ((holder instanceof InterLiveItemViewHolder))
		{
			InterLiveItemViewHolder mHolder = (InterLiveItemViewHolder)holder;
			final LiveItemList.LiveItem item = (LiveItemList.LiveItem)this._list.get(position);
			// The entry time is multiplied by 1000L, treating it as seconds and giving
			// milliseconds in long arithmetic, before formatting.
			mHolder.time.setText(DateUtil.getDateThree1(item.getAddtime() * 1000L));
			// A null or empty text is shown as an empty string, which also clears what a recycled
			// row displayed.
			mHolder.text.setText((item.getContenttext() == null) || (item.getContenttext().length() <= 0) ? "" : item.getContenttext());

			if (item.getFilearr() != null)
			{
				if (item.getFilearr().size() >= 2)
				{
					mHolder.gridList.setVisibility(View.VISIBLE);
					mHolder.image.setVisibility(View.GONE);

					// A fresh grid adapter is made on each bind, so the nested grid reflects this
					// row's files even when the holder is reused.
					this.adapter = new InterLiveGridAdapter(mHolder.gridList, item.getFilearr());
					mHolder.gridList.setAdapter(this.adapter);
					this.adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
					{
						public void onItemClick(int index, BaseRecyclerViewAdapter.BaseViewHolder viewholder)
						{
							// The click index is the grid position, which matches the file list
							// index because the grid adapter shows that same list in order.
							if (!((String)item.getFilearr().get(index)).endsWith(".mp4")) {
								ScanPictureActivity.startActivity(InterLiveItemAdapter.this.getContext(), item.getFilearr(), index);
							} else {
								Intent intent = new Intent();
								intent.setClass(InterLiveItemAdapter.this.getContext(), PlayVideoActivity.class);
								intent.putExtra("send_string", (String)item.getFilearr().get(index));
								InterLiveItemAdapter.this.getContext().startActivity(intent);
							}
						}
					});
				}
				else if (item.getFilearr().size() == 1)
				{
					mHolder.gridList.setVisibility(View.GONE);
					mHolder.image.setVisibility(View.VISIBLE);
					mHolder.image.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// A null first path is treated as a picture, not a video.
							if ((item.getFilearr().get(0) == null) || !((String)item.getFilearr().get(0)).endsWith(".mp4")) {
								ScanPictureActivity.startActivity(InterLiveItemAdapter.this.getContext(), item.getFilearr(), 0);
							} else {
								Intent intent = new Intent();
								intent.setClass(InterLiveItemAdapter.this.getContext(), PlayVideoActivity.class);
								intent.putExtra("send_string", (String)item.getFilearr().get(0));
								InterLiveItemAdapter.this.getContext().startActivity(intent);
							}
						}
					});
					// The single image spans the screen width less 50dp at a 16:9 ratio; for
					// example, a width of 1000px gives a height of 1000*9/16 = 562 in integer
					// math.
					int width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 50.0F);
					RelativeLayout.LayoutParams mlayoutParams = (RelativeLayout.LayoutParams)mHolder.image.getLayoutParams();
					mlayoutParams.width = width;
					mlayoutParams.height = (width * 9 / 16);
					mHolder.image.setLayoutParams(mlayoutParams);

					if ((item.getFilearr().get(0) != null) && (((String)item.getFilearr().get(0)).length() > 0)) {
						GlideApp.with(getContext()).load(item.getFilearr().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 5)).dontAnimate().into(mHolder.image);
					} else {
						GlideApp.with(getContext()).load(Integer.valueOf(R.mipmap.defaut640_360)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 5)).dontAnimate().into(mHolder.image);
					}

					if ((item.getFilearr().get(0) != null) && ((String)item.getFilearr().get(0)).endsWith(".mp4")) {
						mHolder.fileType.setVisibility(View.VISIBLE);
					} else {
						mHolder.fileType.setVisibility(View.GONE);
					}
				}
				else
				{
					mHolder.gridList.setVisibility(View.GONE);
					mHolder.image.setVisibility(View.GONE);
				}
			}
			else
			{
				mHolder.gridList.setVisibility(View.GONE);
				mHolder.image.setVisibility(View.GONE);
				mHolder.fileType.setVisibility(View.GONE);
			}
		}
		super.onBindViewHolder(holder, position);
	}

	public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
	{
		bindContext(parent.getContext());
		return new InterLiveItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.interlive_item_layout, parent, false));
	}

	public class InterLiveItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
	{
		public TextView text;

		public TextView time;

		public ImageView fileType;

		public RecyclerView gridList;
		public ImageView image;

		public InterLiveItemViewHolder(View paramView) {
			super(paramView);

			this.text = ((TextView)$(R.id.tv_text));
			this.time = ((TextView)$(R.id.tv_time));
			this.fileType = ((ImageView)$(R.id.file_type));
			this.image = ((ImageView)$(R.id.tv_image3));
			this.gridList = ((RecyclerView)$(R.id.tv_linear));
			// The nested grid gets its three-column layout once here, when the holder is created,
			// rather than on every bind.
			this.gridList.setLayoutManager(new GridLayoutManager(InterLiveItemAdapter.this.getContext(), 3));
			this.gridList.setHasFixedSize(false);
		}
	}
}
