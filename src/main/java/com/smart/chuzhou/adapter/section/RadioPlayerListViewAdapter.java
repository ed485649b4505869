/*
 * Backs a ListView of live programmes. Each row shows a title, a time and a state label, and the
 * label's text, colour and icon visibility come from the programme's state code and playing flag.
 * changeData makes the row at the given position the only playing one and refreshes the list.
 * getView plays an entry animation the first time each higher position is shown, using the
 * position fields to track this.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.AnimHelper;

import java.util.List;

public class RadioPlayerListViewAdapter extends BaseAdapter{

	private ListView mListView;
	/**
	 * Position of the first row that was animated. It is set once, on the first animating getView
	 * call, and then passed to every later animation.
	 */
	private int mFirstAnimatedPosition = -1;
	/**
	 * Highest position animated so far. Rows at or below it are bound without animation, so
	 * scrolling back up does not replay it.
	 */
	private int mLastAnimatedPosition = -1;
	private long mAnimationStartMillis = -1;

	private List<ProgramInfoList.LiveProgram> mList;
    private LayoutInflater mInflater;

	public class Holder{
		public TextView programName;
		public TextView playTime;
		public TextView playState;
		public ImageView bestIcon;
	}

	public RadioPlayerListViewAdapter(Context context, List<ProgramInfoList.LiveProgram> list, ListView listView){
		this.mList = list;
		this.mListView = listView;

		this.mInflater = LayoutInflater.from(context);
	}
	
	//动态更新列表的数据
	public void changeData(int position){
		// After the loop, only the entry at position has playing set, and a position outside the
		// list clears every flag. Entries already in the right state are left untouched.
		for(int k = 0; k < mList.size(); k++){
			if(mList.get(k).isPlaying() && k != position){
				mList.get(k).setPlaying(false);
			}else if(!mList.get(k).isPlaying() && k == position){
				mList.get(k).setPlaying(true);
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the layout root's own XML layout params are not
			// applied to the row.
			convertView = mInflater.inflate(R.layout.radio_player_list_item, null);
			holder.programName = (TextView) convertView
					.findViewById(R.id.play_program_name);
			holder.playTime = (TextView) convertView.findViewById(R.id.play_time);
			holder.playState = (TextView) convertView.findViewById(R.id.play_state);
			holder.bestIcon = (ImageView)convertView.findViewById(R.id.radio_best);
			// 给Holder赋值
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Example: the first screen binds rows 0, 1 and 2, so each animates and the last animated
		// position becomes 2. Scrolling back binds row 1, which does not animate. Scrolling down
		// to row 3 animates it.
		if (position > mLastAnimatedPosition) {
			if (mFirstAnimatedPosition == -1)
				mFirstAnimatedPosition = position;
			AnimHelper.buildShowAnimatorList(parent, mListView, convertView,
					mAnimationStartMillis, mLastAnimatedPosition,mFirstAnimatedPosition).start();
			mLastAnimatedPosition = position;
		}

		ProgramInfoList.LiveProgram mInfo=mList.get(position);
		String currentState;
		// Gray stays only for state 3 and for unknown states. States 0 and 1 overwrite it with the
		// highlight colour when playing, or with white otherwise.
		int currentColor = Color.GRAY;
		// States 0 and 1 each have a playing variant of the label, and only state 1 makes bestIcon
		// visible.
		if(mInfo.getState()==0){
			if(mInfo.isPlaying()){
				currentState = "正在回播";
				currentColor = Color.parseColor("#f7b94b");
			}else{
				currentState = "回播";
				currentColor = Color.parseColor("#ffffff");
			}
			holder.bestIcon.setVisibility(View.INVISIBLE);
		}else if(mInfo.getState()==1){
			if(mInfo.isPlaying()){
				currentState = "正在直播";
				currentColor = Color.parseColor("#f7b94b");
			}else{
				currentState = "直播";
				currentColor = Color.parseColor("#ffffff");
			}
			holder.bestIcon.setVisibility(View.VISIBLE);
		}else if(mInfo.getState()==3){
			currentState = "回播";
			holder.bestIcon.setVisibility(View.INVISIBLE);
		}else{
			currentState = "等待";
			holder.bestIcon.setVisibility(View.INVISIBLE);
		}
		
		holder.programName.setTextColor(currentColor);
		holder.programName.setText(mInfo.getTitle());
		holder.playTime.setText(mInfo.getTime());
		holder.playState.setTextColor(currentColor);
		holder.playState.setText(currentState);
		// Stores the row index on the state view, so code that holds only that view can recover
		// which row it belongs to.
		holder.playState.setTag(position);
		return convertView;
	}
}
