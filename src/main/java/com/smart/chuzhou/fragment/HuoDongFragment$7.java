/*
 * Handles a tap on an item in HuoDongFragment's news list, reading the list through the fragment's
 * static accessor. An unread item is first recorded in the local database, and the item's content
 * is then opened whether or not it was already read.
 */
package com.smart.chuzhou.fragment;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.NewsUtil;

class HuoDongFragment$7 implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final  HuoDongFragment fragment;
    public HuoDongFragment$7(HuoDongFragment paramHuoDongFragment) {
        this.fragment = paramHuoDongFragment;
    }

    @Override
    public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
        if (!HuoDongFragment.getNewsList(this.fragment).get(position).isReaded())
            if (DBHelper.getInstance().addNews((HuoDongFragment.getNewsList(this.fragment).get(position)).getId())) {
                HuoDongFragment.getNewsList(this.fragment).get(position).setReaded(true);
                NewsUtil.updateView(vh, 0);
            }
        NewsUtil.showNewsContent(this.fragment.getContext(), HuoDongFragment.getNewsList(this.fragment).get(position));
    }
}
