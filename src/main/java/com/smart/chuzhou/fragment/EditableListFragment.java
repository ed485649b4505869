/*
 * Base class for MyCollectActivity's tabs. It builds a paged list over newsList, turns a tap into
 * open or mark depending on the activity's edit mode, and sends the two delete buttons to the
 * subclass. Subclasses supply the adapter, the opening, the paging and the deleting; the base
 * keeps only newsList and reads the selection from the adapter.
 */
package com.smart.chuzhou.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MyCollectActivity;
import com.smart.chuzhou.adapter.section.EditableListAdapter;
import com.smart.core.base.RxListFragment;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's own items on a MyCollectActivity tab (MyCollectFragment, MyCommnetFragment),
 * a page at a time. A tap opens the item; in edit mode a tap marks it, delete_more deletes the
 * marked items and delete_all all of them.
 */
public abstract class EditableListFragment<T> extends RxListFragment implements MyCollectActivity.EditListener {

    /**
     * Bar holding the delete buttons; setEdit shows it only while edit mode is on.
     */
    @BindView(R.id.check_rl)
    public View check_rl;
    @BindView(R.id.delete_all)
    public TextView delete_all;
    @BindView(R.id.delete_more)
    public TextView delete_more;

    /**
     * Passed to LoadMoreOnScrollListener as its page size.
     */
    protected static final int PAGE_SIZE = 8;
    protected EditableListAdapter<T> mAdapter;
    protected List<T> newsList = new ArrayList<>();

    /** The list's adapter over list. */
    protected abstract EditableListAdapter<T> createAdapter(RecyclerView recyclerView, List<T> list);

    /** Opens the tapped item. */
    protected abstract void open(T item);

    /** Asks for the page after the listed items. */
    protected abstract void loadMore();

    /** Deletes the chosen items. */
    protected abstract void delete(List<T> chosen);

    /** Deletes every item, after the user agreed; by default the listed ones. */
    protected void deleteAll() {
        // A copy is passed so delete can change newsList without changing the list it was handed.
        delete(new ArrayList<>(newsList));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = createAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // In edit mode a tap toggles the item's mark instead of opening it.
                if (mAdapter.isEdit()) {
                    mAdapter.toggle(position);
                } else {
                    open(newsList.get(position));
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        initLoadMore(new LoadMoreOnScrollListener(mLayoutManager, PAGE_SIZE) {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        initRefresh();
        showProgressBar();
        // The first page is requested as soon as the view is built, with no lazy wait.
        loadData();
    }

    @Override
    public void setEdit(boolean edit) {
        // The activity may switch edit mode before this tab's view exists. In that case mAdapter
        // is null and the call is ignored.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setEdit(edit);
        check_rl.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_all:
                // With nothing listed, a toast is shown instead of the confirmation dialog.
                if (newsList.isEmpty()) {
                    ToastHelper.showToastShort("暂无内容");
                    return;
                }
                new AlertDialog.Builder(getContext())
                        .setMessage("确定全部删除吗？")
                        .setPositiveButton("删除", (dialog, which) -> deleteAll())
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.delete_more:
                if (mAdapter.getSelected().isEmpty()) {
                    ToastHelper.showToastShort("请选择要删除的内容");
                    return;
                }
                // The selection is copied before delete, so a subclass that clears the selection
                // mid-delete doesn't change its own argument.
                delete(new ArrayList<>(mAdapter.getSelected()));
                break;
        }
    }
}
