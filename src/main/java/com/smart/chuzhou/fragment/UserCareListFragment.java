/*
 * Shows the users the current user follows in a four-column grid and opens a tapped user in
 * TypeinforActivity as FansInfoFragment. The first load goes through lazyLoad once the view is
 * ready and the page is visible. Every later onResume reloads the whole list from getmycares. Each
 * response replaces careList and ends in finishLoadData, which stops the refresh indicator and
 * redraws.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.UserCareListAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.UserCareList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The users the current user follows ("圈子" tab of the care hub), four to a row. Reloads on every
 * resume after the first, so a follow made on a profile shows on return. A tap opens the user's
 * profile.
 */
public class UserCareListFragment extends RxListFragment {

    private UserCareListAdapter mAdapter = null;
    private List<UserCareList.UserCareInfo> careList = new ArrayList<>();
    /**
     * Makes onResume skip the first resume, whose load lazyLoad takes care of.
     */
    private boolean isfirst = true;
    /**
     * True after the first request, and from then on lazyLoad no longer requests.
     */
    private boolean isInit = false;
    private boolean islazyload = true;

    public static UserCareListFragment newInstance(boolean islazyload) {
        UserCareListFragment fragment = new UserCareListFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAdapter = new UserCareListAdapter(mRecyclerView, careList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Passes the user's uid and username, with FansInfoFragment as the page to show.
                NewsUtil.GoTypeinforActivity(getContext(), careList.get(position).getUid(), "FansInfoFragment", careList.get(position).getUsername(), 0);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        initRefresh();
        // Marks the view as ready so that the lazyLoad just below can request if the page is
        // visible or lazy loading is off.
        hasLoaded = true;
        lazyLoad();
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        // sid is added only when a user is signed in; otherwise the request goes out without it.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getActionAPI().getmycares(params)
                .compose(this.<UserCareList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCareList>() {
                    @Override
                    public void accept(UserCareList list) throws Exception {
                        // The list is cleared before the status check, so a response with any
                        // status other than 1 leaves the grid empty; only a failed request keeps
                        // the old users.
                        careList.clear();
                        if (list != null && list.getStatus() == 1 && list.getData() != null) {
                            careList.addAll(list.getData());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes with the first creation, when lazyLoad loads, so skipping it
        // avoids a second request.
        if (isfirst) {
            isfirst = false;
            return;
        }
        // Later resumes reload whether or not the page is visible.
        loadData();
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    public void lazyLoad() {
        // A request goes out when lazy loading is off, or when the view is ready, the page is
        // visible and nothing has been requested yet. Unlike SubColumnFragment, it never redraws
        // kept data here.
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            return;
        }
        showProgressBar();
        loadData();
        // In lazy mode isInit now makes every later call return, so lazyLoad requests once per
        // fragment and onResume handles the reloads.
        hasLoaded = false;
        isInit = true;
    }
}
