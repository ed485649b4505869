/*
 * Handles a tap on a news row. An unread item is first recorded in the local database by its id.
 * Only if that insert reports success is the item flagged read and its row redrawn with its head
 * text through NewsUtil. The item's content then opens whether or not it was already read.
 */
package com.smart.chuzhou.fragment;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.NewsUtil;

class NewslistFragment$7 implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final NewslistFragment fragment;
    public NewslistFragment$7(NewslistFragment tempfragment) {
        fragment = tempfragment;
    }

    @Override
    public void onItemClick(final int pos, BaseRecyclerViewAdapter.BaseViewHolder viewHodler) {
        if (!((NewsInfoList.NewsInfo) NewslistFragment.getNewsList(fragment).get(pos)).isReaded()) {
            // A false return from addNews leaves the item unread, so the next tap on it tries to
            // record it again.
            if (DBHelper.getInstance().addNews(((NewsInfoList.NewsInfo) NewslistFragment.getNewsList(fragment).get(pos)).getId())){
                ((NewsInfoList.NewsInfo) NewslistFragment.getNewsList(fragment).get(pos)).setReaded(true);
                NewsUtil.updateView(viewHodler,((NewsInfoList.NewsInfo) NewslistFragment.getNewsList(fragment).get(pos)).getHead());
            }
        }
        NewsUtil.showNewsContent(fragment.getActivity(), (NewsInfoList.NewsInfo) NewslistFragment.getNewsList(fragment).get(pos));
    }
}
