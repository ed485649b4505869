/*
 * Shows the user's messages a page at a time and opens a tapped one in MessageReplyActivity.
 * finishCreateView sets up the list, a scroll listener for loading more, and refresh, then loads
 * at once unless lazy loading waits for visibility; lazyLoad covers that later case. loadList
 * serves both the first page and later pages, the later ones keyed by the id of the last message
 * shown. hasLoaded turns true on the first successful response, and from then on every onResume
 * reloads the first page.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MessageReplyActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.UnReadMsgAdapter;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.MsgList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The private messages sent to the user (TypeinforActivity "UnReadMsgFragment"), newest first, a
 * page at a time. A tap opens the message in MessageReplyActivity, which marks it read and
 * replies; the list is read again on return.
 */
public class UnReadMsgFragment extends RxListFragment {

    /**
     * Handed to LoadMoreOnScrollListener along with the layout manager.
     */
    private static final int PAGE_SIZE = 8;
    private boolean islazyload = true;
    /**
     * Set once the view exists, and lazyLoad does nothing before that.
     */
    private boolean isInit = false;
    private UnReadMsgAdapter mAdapter;
    private List<MsgList.MsgInfo> newsList = new ArrayList<>();

    public static UnReadMsgFragment newInstance(boolean islazyload) {
        UnReadMsgFragment fragment = new UnReadMsgFragment();
        fragment.setMulti(false);
        fragment.islazyload = islazyload;
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new UnReadMsgAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent(getContext(), MessageReplyActivity.class);
                // The whole MsgInfo goes to the reply screen under send_object.
                intent.putExtra("send_object", newsList.get(position));
                startActivity(intent);
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        initLoadMore(new LoadMoreOnScrollListener(mLayoutManager, PAGE_SIZE) {
            @Override
            public void onLoadMore() {
                // With no messages there is no last id to page from, so scrolling to the end does
                // nothing.
                if (!newsList.isEmpty()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    // Pages on from the id of the last message shown; for example, a last id of 57
                    // sends id=57.
                    loadList(newsList.get(newsList.size() - 1).getId());
                }
            }
        });
        initRefresh();
        // Set before the check below, so that a later lazyLoad can load if this call does not.
        isInit = true;
        // Loads now when lazy loading is off or the page is already visible; otherwise lazyLoad
        // does it when the page shows.
        if (!islazyload || userVisible) {
            showProgressBar();
            loadData();
        }
    }

    @Override
    public void lazyLoad() {
        // Loads only after the view exists, in lazy mode, and before any successful response. A
        // failed first load leaves hasLoaded false, so a later call tries again.
        if (isInit && islazyload && !hasLoaded) {
            showProgressBar();
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a message: its read state has changed.
        if (hasLoaded) {
            // The load-more count starts over because the list is read again from the first page.
            mLoadMoreOnScrollListener.resetCurrentCount();
            loadData();
        }
    }

    @Override
    public void loadData() {
        loadList(0);
    }

    /** The first page (after = 0), or the page after the message with id after. */
    private void loadList(final int after) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // putRandomUuid fills params first, and its uuid goes to the signer, whose returned sid is
        // put under "sid".
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        // With after = 0 no id is sent, which asks for the first page.
        if (after > 0) {
            params.put("id", after);
        }
        RetrofitHelper.getActionAPI().getmsglist(params)
                .compose(this.<MsgList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgList>() {
                    @Override
                    public void accept(MsgList response) throws Exception {
                        hasLoaded = true;
                        // The first page replaces the list when the response arrives, not when the
                        // request is made, so the old rows stay visible until then; later pages
                        // append.
                        if (after == 0) {
                            newsList.clear();
                        }
                        // A status other than 1 adds nothing, so after a first-page request the
                        // list is left empty.
                        if (response.getStatus() == 1 && response.getData() != null) {
                            newsList.addAll(response.getData());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list is left as it was and the failure view is shown.
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
