/*
 * Handles a tap on a news row: the first tap on an unread item records it in the local database,
 * marks it read and redraws only that row, and every tap then opens the item's content.
 */
package com.smart.chuzhou.fragment;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.NewsUtil;

class DateNewsFragment$7 implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final DateNewsFragment fragment;

    public DateNewsFragment$7(DateNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
        // Marking is skipped when the item is already read or when DBHelper.addNews returns false,
        // so the row keeps its unread look until the store succeeds.
        if (!((NewsInfoList.NewsInfo)DateNewsFragment.getNewsList(fragment).get(position)).isReaded() &&
                DBHelper.getInstance().addNews(((NewsInfoList.NewsInfo)DateNewsFragment.getNewsList(fragment).get(position)).getId())) {
            ((NewsInfoList.NewsInfo)DateNewsFragment.getNewsList(fragment).get(position)).setReaded(true);
            // 仅刷新点击项
            NewsUtil.updateView(vh, 0);
        }
        NewsUtil.showNewsContent(fragment.getActivity(), (NewsInfoList.NewsInfo)DateNewsFragment.getNewsList(fragment).get(position));
    }
}
