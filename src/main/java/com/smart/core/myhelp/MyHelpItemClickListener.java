/*
 * Opens HelpInfoActivity for a tapped row, passing the id of the mlist entry at that position
 * under "send_int"; the position indexes the fragment's list directly.
 */
package com.smart.core.myhelp;

import android.content.Intent;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

class MyHelpItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener {
    private final MyHelpFragment fragment;

    MyHelpItemClickListener(final MyHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
        Intent intent=new Intent();
        intent.setClass(fragment.getContext(), HelpInfoActivity.class);
        intent.putExtra("send_int",MyHelpFragment.getProblemList(fragment).get(position).getId());
        fragment.startActivity(intent);
    }
}
