/*
 * Handles a tap on a followed-publisher row by passing the row's publisher id and name, the label
 * "PublishinfoFragment" and 0 to NewsUtil.GoTypeinforActivity with the fragment's context; pos
 * indexes the fragment's publisher list.
 */
package com.smart.chuzhou.fragment;

import com.smart.core.cmsdata.model.v1_2.PublisherList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.NewsUtil;

class PublishListFragment$4 implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final PublishListFragment fragment;
    public PublishListFragment$4(PublishListFragment tempfragment) {
        fragment = tempfragment;
    }

    @Override
    public void onItemClick(final int pos, BaseRecyclerViewAdapter.BaseViewHolder viewHodler) {
        NewsUtil.GoTypeinforActivity(fragment.getContext(),((PublisherList.PublisherData) PublishListFragment.getNewsList(fragment).get(pos)).getId(),"PublishinfoFragment",((PublisherList.PublisherData) PublishListFragment.getNewsList(fragment).get(pos)).getName(),0);
    }
}
