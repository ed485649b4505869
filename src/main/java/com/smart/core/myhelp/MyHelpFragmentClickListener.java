/*
 * Handles the click callbacks of MyHelpAdapter for the fragment that owns it. A class name opens
 * ClassHelpActivity with the item's class id, and an item opens HelpInfoActivity with its id, both
 * under "send_int". Image taps open the picture viewer or the video player. Follow taps are passed
 * to the fragment's StartCare only for a logged-in user. Positions index the fragment's mlist
 * directly through getProblemList.
 */
package com.smart.core.myhelp;

import android.content.Intent;

import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

class MyHelpFragmentClickListener implements MyHelpAdapter.MyHelpClickListener {

    private final MyHelpFragment fragment;

    MyHelpFragmentClickListener(MyHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClassNameClick(int position) {
        Intent intent=new Intent();
        intent.setClass(fragment.getContext(), ClassHelpActivity.class);
        intent.putExtra("send_int",MyHelpFragment.getProblemList(fragment).get(position).getClassid());
        fragment.startActivity(intent);


    }

    @Override
    public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo problemInfo,  int position) {
        // A non-negative position opens the picture viewer at that index of getImgs(); a negative
        // one plays getMediaurl() instead, or shows a toast when it is empty.
        if (position >=0){
            ScanPictureActivity.startActivity(fragment.getContext(), problemInfo.getImgs(), position);

        }else {
            if (!StringUtil.isEmpty(problemInfo.getMediaurl())) {
                Intent intent = new Intent();
                intent.setClass(fragment.getContext(), PlayVideoActivity.class);
                intent.putExtra("send_string",problemInfo.getMediaurl());
                fragment.startActivity(intent);
            } else {
                ToastHelper.showToastShort("视频不存在");
            }
        }

    }

    @Override
    public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo problemInfo) {
        if (MyApplication.getInstance().getCurrentUser() != null) {
            // StartCare dereferences the current user without a check, so this check must stay in
            // front of the call.
            MyHelpFragment.startCareFor(fragment,holder,problemInfo);
        } else {
            ToastHelper.showToastShort("登录后才能关注");
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent();
        intent.setClass(fragment.getContext(), HelpInfoActivity.class);
        intent.putExtra("send_int",MyHelpFragment.getProblemList(fragment).get(position).getId());
        fragment.startActivity(intent);


    }
}
