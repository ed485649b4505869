/*
 * Lists the specials from getspeciallist in a vertical list and opens a tapped one in
 * TypeinforActivity. The setup follows the lazy pattern of SubColumnFragment without a banner:
 * finishCreateView builds the list and calls lazyLoad, which requests once the view is ready and
 * the page is visible. loadData replaces newsList on status 1 and always ends in finishLoadData,
 * which stops the refresh indicator and redraws. createAdapter and createLayoutManager are
 * overridable factories, used once per view.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.SubjectListAdapter;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题: the list of specials (getspeciallist; class 0 = all of them), with pull-to-refresh. A tap
 * opens the special (SubjectFragment) with its title and picture for sharing.
 */
public class SubjectListFragment extends RxListFragment {

    /**
     * Sent as cid, and newInstance always sets it to 0.
     */
    private int cid = 0;
    private boolean islazyload = true;
    /**
     * True after the first request, and from then on it blocks further lazy requests.
     */
    private boolean isInit = false;
    private RecyclerView.Adapter mAdapter = null;
    protected List<SubjectContent.Subject> newsList = new ArrayList<>();

    /**
     * The specials list carries no banner, so hasbanner changes nothing here.
     */
    public static SubjectListFragment newInstance(boolean islazyload, int hasbanner) {
        return init(new SubjectListFragment(), 0, islazyload);
    }

    protected static <T extends SubjectListFragment> T init(T fragment, int cid, boolean islazyload) {
        SubjectListFragment page = fragment;
        // Unlike SubColumnFragment's init, this one passes false to setMulti and takes no banner
        // setting.
        page.setMulti(false);
        page.cid = cid;
        page.islazyload = islazyload;
        return fragment;
    }

    /** The page's adapter over newsList: a BaseRecyclerViewAdapter or a BaseQuickAdapter. */
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<SubjectContent.Subject> list) {
        // SubjectListAdapter is the default; a subclass may return a BaseQuickAdapter instead,
        // which finishCreateView also handles.
        return new SubjectListAdapter(recyclerView, list);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = createAdapter(mRecyclerView, newsList);
        // The type of click listener depends on the adapter family, and both routes open the
        // tapped special.
        if (mAdapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) mAdapter).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    openSubject(newsList.get(position));
                }
            });
        } else {
            ((BaseRecyclerViewAdapter) mAdapter).setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    openSubject(newsList.get(position));
                }
            });
        }
        // There is no header wrapper here, so the adapter is set directly and finishLoadData
        // notifies it.
        mRecyclerView.setAdapter(mAdapter);
        initRefresh();
        blockTouchWhileRefreshing();
        // Marks the view as ready before lazyLoad tests it.
        hasLoaded = true;
        lazyLoad();
    }

    private void openSubject(SubjectContent.Subject subject) {
        // send_fragmenttype tells TypeinforActivity to show SubjectFragment. send_int carries the
        // special's id, send_title its title, send_float its picture, and send_int_string is 0.
        Intent intent = new Intent(getActivity(), TypeinforActivity.class);
        intent.putExtra("send_title", subject.getTitle());
        intent.putExtra("send_int", subject.getId());
        intent.putExtra("send_fragmenttype", "SubjectFragment");
        intent.putExtra("send_int_string", 0);
        intent.putExtra("send_float", subject.getImg());
        startActivity(intent);
    }

    @Override
    public void lazyLoad() {
        // A request goes out when lazy loading is off, or when the view is ready, the page is
        // visible and no request was made yet. If a view is built again after the first load, the
        // entries kept in newsList are redrawn without asking again.
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            if (hasLoaded && userVisible && isInit) {
                finishLoadData();
            }
            return;
        }
        showProgressBar();
        loadData();
        // Resetting hasLoaded and setting isInit makes later calls return until a new view is
        // created.
        hasLoaded = false;
        isInit = true;
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("cid", cid);
        RetrofitHelper.getLminfolistAPI().getspeciallist(params)
                .compose(this.<SubjectContent>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        SubjectContent content = (SubjectContent) o;
                        // Only status 1 replaces the list. Null data leaves it empty, and any
                        // other status keeps the previous entries.
                        if (content != null && content.getStatus() == 1) {
                            newsList.clear();
                            if (content.getData() != null) {
                                newsList.addAll(content.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request keeps the old list and only ends the loading state.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
        mIsRefreshing = false;
    }
}
