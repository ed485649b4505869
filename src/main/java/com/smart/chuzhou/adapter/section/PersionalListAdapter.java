/*
 * Fills a ListView of profile rows. The labels come from the given string list, and the values
 * come from the current user, picked by row position. SmartViewHolder supplies a recycled or newly
 * inflated row for the given layout id.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;

import java.util.List;

/**
 * The number of labels sets the row count; positions after 5 get an empty value.
 */
public class PersionalListAdapter extends BaseAdapter {
    private Context mContext;
    private int mItemLayoutId;
    private List<String> mDatas;
    
    public PersionalListAdapter(Context mContext , List<String> mDatas,int mItemLayoutId) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.mItemLayoutId = mItemLayoutId;
    }
	

	@Override
	public int getCount() {
		// mDatas must be non-null, or this call throws.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmartViewHolder viewHolder = SmartViewHolder.get(mContext,convertView,parent,mItemLayoutId,position);
        User.UserInfo myInfo = MyApplication.getInstance().getCurrentUser();
        // With no current user, the row is returned without any text being set.
        if (myInfo == null){
            return viewHolder.getConvertView();
        }
        // Every case of the switch replaces this starting value.
        String temp = "男";
        switch (position){
            case 0:
                temp = myInfo.getName();
                break;
            case 1:
                // An empty or null nickname is shown as 无.
                temp = StringUtil.isEmpty(myInfo.getNick())?"无":myInfo.getNick();
                break;
            case 2:
                // A null sex shows 保密; any other value that isn't 男 shows 女.
                if (myInfo.getSex() == null){
                    temp = "保密";
                }else if(myInfo.getSex().equals("男")){
                    temp = "男";
                }else {
                    temp = "女";
                }
                break;
            case 3:
                // The password row is always masked and reads nothing from the user.
                temp = "****";
                break;
            case 4:
                temp = myInfo.getMail();
                break;
            case 5:
                temp = myInfo.getMobile();
                break;
            default:
                temp = "";
                break;
		}
        viewHolder.setText(R.id.persional_list_name,mDatas.get(position));
        viewHolder.setText(R.id.persional_list_value,temp);
		return viewHolder.getConvertView();
	}
}
