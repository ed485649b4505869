/*
 * Lists related entries with a title, description and post time, each as one row inflated from the
 * relative-item layout. Binding reads the entry at the row's position and colors the title by
 * whether it has been read. A null entry leaves the row untouched, and a null list shows no rows.
 */
package com.smart.core.interactive;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import java.util.List;

public class InterLiveRelativeAdapter extends BaseRecyclerViewAdapter
{
	/**
	 * Caller's list, held by reference; null counts as zero rows.
	 */
	private List<RelativeItemList.RelativeItem> mListStr;

	public InterLiveRelativeAdapter(RecyclerView recyclerView, List<RelativeItemList.RelativeItem> mList)
	{
		super(recyclerView);
		this.mListStr = mList;
	}

	public int getItemCount()
	{
		return (this.mListStr == null) ? 0 : this.mListStr.size();
	}

	public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position)
	{
		if ((holder instanceof InterLiveRelativeViewHolder))
		{
			InterLiveRelativeViewHolder viewHolder = (InterLiveRelativeViewHolder)holder;
			RelativeItemList.RelativeItem relativeItem = (RelativeItemList.RelativeItem)this.mListStr.get(position);

			if (relativeItem != null)
			{
				SpannableString msp = new SpannableString(relativeItem.getTitle());
				viewHolder.title.setText(msp);

				// Read entries get one fixed title color and unread entries another. Both branches
				// set the color because rows are recycled.
				if (relativeItem.isReaded()) {
					viewHolder.title.setTextColor(-7829368);
				} else {
					viewHolder.title.setTextColor(-16777216);
				}
				viewHolder.views.setText("11");
				viewHolder.description.setText(relativeItem.getContent());
				// addtime is multiplied by 1000L, from seconds to milliseconds in long arithmetic,
				// before formatting.
				viewHolder.postTime.setText(DateUtil.getDateThree1(relativeItem.getAddtime() * 1000L));
			}
		}
		super.onBindViewHolder(holder, position);
	}

	public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
	{
		// The parent's context is bound first because getContext() is used to inflate the row on
		// the next line.
		bindContext(parent.getContext());
		return new InterLiveRelativeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.relative_item_layout, parent, false));
	}

	public class InterLiveRelativeViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

		public TextView description;
		public TextView title;
		public TextView views;
		public TextView postTime;

		public InterLiveRelativeViewHolder(View itemView)
		{
			super(itemView);

			this.description = ((TextView)$(R.id.homepage_sub_item_des));
			this.title = ((TextView)$(R.id.homepage_sub_item_title));
			this.views = ((TextView)$(R.id.views_news));
			this.postTime = ((TextView)$(R.id.item_posttime));
		}
	}
}
