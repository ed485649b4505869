/*
 * Binds a list of interactive comments into a RecyclerView, one row per comment with an optional
 * reply block beneath it. onCreateViewHolder stores the parent's context and inflates the row, and
 * the holder looks up every child view once. onBindViewHolder then fills the row from the list
 * entry at that position and finally hands off to the base adapter's own binding. The list is held
 * by reference, so the row count follows whatever the caller's list holds when getItemCount is
 * asked, and a null list shows no rows.
 */
package com.smart.core.interactive;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;

import java.util.List;

public class InterLiveCommentAdapter extends BaseRecyclerViewAdapter
{
	/**
	 * Caller-owned list; it may be null, which getItemCount reports as zero rows.
	 */
	private List<InteractiveCommentList.InteractiveComment> mListStr;

	public InterLiveCommentAdapter(RecyclerView recyclerView, List<InteractiveCommentList.InteractiveComment> mListStr)
	{
		super(recyclerView);
		this.mListStr = mListStr;
	}

	public int getItemCount()
	{
		return (this.mListStr == null) ? 0 : this.mListStr.size();
	}

	public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position)
	{
		if (holder instanceof InterLiveCommentViewHolder)
		{
			InterLiveCommentViewHolder mholder = (InterLiveCommentViewHolder)holder;
			InteractiveCommentList.InteractiveComment item = this.mListStr.get(position);

			// Only a non-empty avatar URL is fetched, with rounded corners of radius 5; a null or
			// empty one loads the bundled default icon instead, without rounding.
			if ((item.getUserface() != null) && (item.getUserface().length() > 0))
			{
				GlideApp.with(getContext()).load(item.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(), 5)).dontAnimate().into(mholder.avatar);
			}
			else
			{
				GlideApp.with(getContext()).load(Integer.valueOf(R.mipmap.default_myicon)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).dontAnimate().into(mholder.avatar);
			}

			mholder.content.setText(Html.fromHtml(item.getComment()));
			mholder.username.setText(item.getUsername());
			// The stored time is multiplied by 1000L, treating it as seconds and producing
			// milliseconds in long arithmetic, e.g. 1500000000 becomes 1500000000000.
			mholder.time.setText(DateUtil.getDate(item.getAddtime() * 1000L));

			// The reply block shows only when both the reply name and the reply text are
			// non-empty. Both branches set visibility because a recycled row keeps whatever state
			// the previous item left.
			if ((StringUtil.isEmpty(item.getReplyusername())) || (StringUtil.isEmpty(item.getReplycontent())))
			{
				mholder.replyLayout.setVisibility(8);
			}
			else
			{
				mholder.replyLayout.setVisibility(0);

				if ((item.getReplyuserface() != null) && (item.getReplyuserface().length() > 0))
				{
					GlideApp.with(getContext()).load(item.getReplyuserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(), 5)).dontAnimate().into(mholder.adminAvatar);
				}
				else
				{
					GlideApp.with(getContext()).load(Integer.valueOf(R.mipmap.default_myicon)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).dontAnimate().into(mholder.adminAvatar);
				}

				mholder.adminContent.setText(Html.fromHtml(item.getReplycontent()));
				mholder.adminName.setText(item.getReplyusername());
				mholder.adminTime.setText(DateUtil.getDate(item.getReplytime() * 1000L));
			}
		}
		super.onBindViewHolder(holder, position);
	}

	public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
	{
		// The context is bound before inflating because getContext() is read on the next step and
		// again whenever rows are bound.
		bindContext(parent.getContext());
		return new InterLiveCommentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.interitem_comment, parent, false));
	}

	/**
	 * Holds the views of one comment row; the admin-prefixed views belong to the reply block.
	 */
	public class InterLiveCommentViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
	{
		public View replyLayout;
		public TextView username;
		public TextView time;
		public TextView content;
		public TextView adminName;
		public TextView adminTime;
		public TextView adminContent;
		public ImageView avatar;
		public ImageView adminAvatar;

		public InterLiveCommentViewHolder(View itemView)
		{
			super(itemView);

			this.username = ((TextView)$(R.id.tv_name));
			this.time = ((TextView)$(R.id.tv_time));
			this.content = ((TextView)$(R.id.tv_content));
			this.adminName = ((TextView)$(R.id.admin_name));
			this.adminTime = ((TextView)$(R.id.admin_time));
			this.adminContent = ((TextView)$(R.id.admin_content));
			this.avatar = ((ImageView)$(R.id.iv_avatar));
			this.adminAvatar = ((ImageView)$(R.id.admin_avatar));
			this.replyLayout = $(R.id.linear_reply);
		}
	}
}
