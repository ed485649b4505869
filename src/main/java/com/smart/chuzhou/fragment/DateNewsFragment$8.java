/*
 * Scroll listener for the news list: reaching the end asks the fragment for the next page and
 * shows the footer, and each scroll state change other than settling moves the date header to the
 * first visible item. It reads the fragment's list through the static accessors, so adapter
 * positions must line up with newsList.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;

class DateNewsFragment$8 extends LoadMoreOnScrollListener {
    public final DateNewsFragment fragment;
    public final LinearLayoutManager layoutManager;

    public DateNewsFragment$8(DateNewsFragment fragment, RecyclerView.LayoutManager layout, LinearLayoutManager layoutManager) {
        super(layout);
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreData();
        DateNewsFragment.getLoadMoreView(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 2 is RecyclerView's settling state; the header waits until the list is dragged or
        // idle.
        if (newState == 2) {

        } else {
            int firstVisiblePosition = 0;
            if (newState == 0 || newState == 1) {
                // 获取第一个可见的item位置
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
            // Filters out -1 from an empty layout and any position at or past the list size, such
            // as the footer at index newsList.size().
            if (firstVisiblePosition < 0 || firstVisiblePosition >= DateNewsFragment.getNewsList(fragment).size()) {
                return;
            }
            // getTime is scaled by 1000 from seconds to milliseconds (e.g. 1000 becomes 1000000)
            // before DateUtil formats the day, month and full date.
            Long itemUpdateTime = ((NewsInfoList.NewsInfo) DateNewsFragment.getNewsList(fragment).get(firstVisiblePosition)).getTime() * 1000L;
            fragment.top_day.setText(DateUtil.getDate_dd(itemUpdateTime));
            fragment.top_month.setText(DateUtil.getDate_month(itemUpdateTime));
            fragment.top_date.setText(DateUtil.getDateThree(itemUpdateTime));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
