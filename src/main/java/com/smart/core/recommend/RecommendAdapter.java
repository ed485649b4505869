/*
 * Fills one row per recommendation: avatar, name, post time, collapsible text and a status label.
 * The list is held by reference from the caller, so the item count and the bound rows follow
 * whatever the caller puts into it. The ismycommend flag chooses between two ways of filling a
 * row. In one, each item supplies its own face and username and gets a fixed label. In the other,
 * every row shows the current user's face and name, with a label picked by the item's status code.
 * onCreateViewHolder stores the context that binding later uses for image loading.
 */
package com.smart.core.recommend;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_2.RecommendList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;

import java.util.List;

/**
 * 建议列表Adapter
 */
public class RecommendAdapter extends BaseRecyclerViewAdapter
{
	public class RecommendItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
    {
        public ImageView            headImage          = $(R.id.recommend_headimage);
        public TextView             recommend_nickname = $(R.id.recommend_nickname);
        public TextView             postTime           = $(R.id.recommend_posttime);
        public CollapsibleTextView textContent        = $(R.id.recommend_text_content);
        public TextView status=$(R.id.recommend_status);
        
        public RecommendItemViewHolder(final View itemView)
        {
            super(itemView);
        }
    }
    private List<RecommendList.Recommend> _list            = null;
    private boolean ismycommend=false;
    private MyTextClickListener listener;
    public RecommendAdapter(RecyclerView recyclerView, List<RecommendList.Recommend> list,boolean ismycommend,MyTextClickListener listener)
    {
        super(recyclerView);
        _list = list;
        this.ismycommend=ismycommend;
        this.listener=listener;
    }
    
    public interface MyTextClickListener {
    	void onTextClick(int position);
    }

    @Override
    public int getItemCount()
    {
        // A null list reports zero rows rather than throwing.
        return _list == null ? 0 : _list.size();
    }

    /**
     * 这个方法，你可以理解为它的作用就和getView一样。不过这里多做了一层封装，而我们也不需要关系RecyclerView是怎么做到服用的了。
     * 我们只需要关注数据如何加载即可
     *
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onBindViewHolder(final BaseRecyclerViewAdapter.BaseViewHolder holder, final int position)
    {
    	
        if (holder instanceof RecommendItemViewHolder)
        {
            RecommendItemViewHolder realHolder = (RecommendItemViewHolder) holder;
            final RecommendList.Recommend model = _list.get(position);
            if (model != null)
            {
                // The time is multiplied by 1000L to turn seconds into milliseconds; the long
                // literal keeps the product in long arithmetic, so for example 1,700,000,000 ×
                // 1000 does not overflow an int.
                realHolder.postTime.setText(DateUtil.getDateThree2(model.getTime()*1000L));
                realHolder.textContent.setFullString(model.getRecommend());//设置全文
                // Rows are recycled, so each bind resets the text to collapsed; otherwise a row
                // expanded for one item would show the next item expanded too.
                realHolder.textContent.setExpanded(false);//默认收起
                //点击内容时回调 onTextClick
                realHolder.textContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read through the static accessor and may be null, in
						// which case a tap does nothing; the position passed is the one captured
						// at bind time.
						if (getListener(RecommendAdapter.this)!= null) {
							getListener(RecommendAdapter.this).onTextClick(position);
						}
					}
				});
                if (!ismycommend) {//精选
                	// A non-empty face URL is loaded with disk caching of all variants, the
                	// default icon as placeholder, and a rounded transform with radius 3.
                	// Otherwise the default icon is set directly, so a recycled row never keeps a
                	// previous avatar.
                	if (model.getUserface()!=null&&model.getUserface().length()>0) {
						GlideRequestHelper.applyCacheOptions(
								GlideApp.with(getContext())
										.load(model.getUserface())
										.fitCenter(), 
										DiskCacheStrategy.ALL, 
										R.mipmap.default_myicon)
										.transform(new GlideRoundTransform(getContext(),3))
										.into(realHolder.headImage);
					}else {
						realHolder.headImage.setImageResource(R.mipmap.default_myicon);
					}
                	// A null username shows as empty text rather than leaving the recycled row's
                	// old name.
                	realHolder.recommend_nickname.setText(model.getUsername()!=null?model.getUsername():"");
                	realHolder.status.setText("已采纳");
				}else {//我的
					// In this branch the avatar and name come from the current user, not the item,
					// so every row shows the same person.
					if (MyApplication.getInstance().getCurrentUser().getUserface()!=null&&MyApplication.getInstance().getCurrentUser().getUserface().length()>0) {
	                	GlideRequestHelper.applyCacheOptions(
						GlideApp.with(getContext())
								.load(MyApplication.getInstance().getCurrentUser().getUserface())
								.fitCenter(), 
								DiskCacheStrategy.ALL, 
								R.mipmap.default_myicon)
								.transform(new GlideRoundTransform(getContext(),3))
								.into(realHolder.headImage);
					}else {
						realHolder.headImage.setImageResource(R.mipmap.default_myicon);
					}
					// The display name falls back to the nick when the name is null.
					realHolder.recommend_nickname.setText(MyApplication.getInstance().getCurrentUser().getName()!=null?MyApplication.getInstance().getCurrentUser().getName():MyApplication.getInstance().getCurrentUser().getNick());
					// Codes 0 and 1 share the dark text color and 2 gets its own; a code outside 0
					// to 2 leaves the label's text and color as they were.
					if (model.getStatus()==0) {//状态 0待处理1采纳2未采纳
						realHolder.status.setText("待处理");
						realHolder.status.setTextColor(Color.parseColor("#333333"));
					}else if (model.getStatus()==1) {
						realHolder.status.setText("已采纳");
						realHolder.status.setTextColor(Color.parseColor("#333333"));
					}else if (model.getStatus()==2) {
						realHolder.status.setText("未采纳");
						realHolder.status.setTextColor(Color.parseColor("#e9981a"));
					}
				}
            }
        }
        // The base class binding runs for every holder, after this row's own fields are set.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
    	// The parent's context is stored before inflating, because getContext supplies both the
    	// inflater here and the Glide requests in onBindViewHolder.
    	bindContext(parent.getContext());
        return new RecommendItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.recommend_item_layout, parent, false));
    }

	/**
	 * Returns the listener given to the constructor, which may be null.
	 */
	public static MyTextClickListener getListener(RecommendAdapter recommendAdapter) {
		return recommendAdapter.listener;
	}

}
