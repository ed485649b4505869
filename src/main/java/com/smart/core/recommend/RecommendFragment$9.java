/*
 * Row-click handler that launches RecommendDetailActivity with the clicked item's id in the
 * "send_int" extra.
 */
package com.smart.core.recommend;

import android.content.Intent;

import com.smart.core.cmsdata.model.v1_2.RecommendList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

class RecommendFragment$9 implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final RecommendFragment fragment;

    public RecommendFragment$9(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int positon, BaseRecyclerViewAdapter.BaseViewHolder vh) {
        Intent intent =new Intent();
        intent.setClass(fragment.getContext(), RecommendDetailActivity.class);
        // getCircleList returns a raw List, so the element is cast before its id is read. The
        // position is used directly as a list index.
        intent.putExtra("send_int",((RecommendList.Recommend) RecommendFragment.getCircleList(fragment).get(positon)).getId());
        fragment.startActivity(intent);
    }
}
