/*
 * Text-click handler that opens RecommendDetailActivity for the tapped row, passing that row's id
 * under "send_int", the extra the detail screen reads. The position indexes the fragment's raw
 * list, hence the cast to RecommendList.Recommend.
 */
package com.smart.core.recommend;

import android.content.Intent;

import com.smart.core.cmsdata.model.v1_2.RecommendList;

class RecommendFragment$8 implements RecommendAdapter.MyTextClickListener {
    public final RecommendFragment fragment;

    public RecommendFragment$8(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextClick(int p) {
        Intent intent =new Intent();
        intent.setClass(fragment.getContext(), RecommendDetailActivity.class);
        intent.putExtra("send_int",((RecommendList.Recommend) RecommendFragment.getCircleList(fragment).get(p)).getId());
        fragment.startActivity(intent);
    }
}
