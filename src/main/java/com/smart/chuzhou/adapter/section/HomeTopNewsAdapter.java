/*
 * Shows a list of IndexInfo.Scroll entries, one title row per entry, with a fixed label placed in
 * front of every title. The adapter keeps the list reference it is given, so getItemCount and
 * onBindViewHolder read the caller's list directly and see later changes to it. onCreateViewHolder
 * stores the parent's context before inflating topnews_item, and the holder finds its title view
 * in that layout.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class HomeTopNewsAdapter extends BaseRecyclerViewAdapter {

    private List<IndexInfo.Scroll> _list = null;

    public HomeTopNewsAdapter(RecyclerView view, List<IndexInfo.Scroll> list) {
        super(view);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof HomeTopNewsViewHolder) {
            HomeTopNewsViewHolder holder = (HomeTopNewsViewHolder) baseHolder;
            IndexInfo.Scroll data = _list.get(position);
            // The prefix is six characters long (space, two label characters, space, bar, space),
            // which is why the span below ends at index 6.
            String title = new StringBuilder(" 置顶 | ").append(data.getTitle()).toString();
            SpannableString spannableString = new SpannableString(title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            // Colors indices 0 to 5 red, which covers the whole prefix and none of the title;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge.
            spannableString.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.newsTitle.setText(spannableString);
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before getContext() is used for the inflater just below.
        bindContext(parent.getContext());
        return new HomeTopNewsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.topnews_item, parent, false));
    }

    public class HomeTopNewsViewHolder extends BaseViewHolder {

        public TextView newsTitle = $(R.id.news_title);

        public HomeTopNewsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
