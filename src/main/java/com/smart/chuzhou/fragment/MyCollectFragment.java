/*
 * Loads the user's favourites by page number through listCall and deletes them through deleteCall,
 * using EditableListFragment's newsList and editable adapter. loadData fetches page 1, and
 * loadMore fetches the page after the last one that arrived. delete sends either a comma-joined
 * ids list or the all flag. On success it removes the same items from newsList and redraws the
 * list. Each request is signed with a fresh date and uuid.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.EditableListAdapter;
import com.smart.chuzhou.adapter.section.MyCollectAdapter;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's favourites (MyCollectActivity tab 0), a page at a time. A tap opens the item
 * (NewsUtil.showCollect); in edit mode a tap marks it, delete_more deletes the marked items and
 * delete_all all of them. MyZanFragment and MyHistoryFragment are the same list over likes and
 * history.
 */
public class MyCollectFragment extends EditableListFragment<CollectList.Collect> {

    /**
     * The last page that loaded. It advances only when a page arrives, so a failed page is asked
     * for again on the next scroll.
     */
    private int page = 1;

    public static MyCollectFragment newInstance() {
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /** One page of the list. */
    protected Observable<CollectList> listCall(HashMap<String, Object> params) {
        return RetrofitHelper.UpdateuserAPI().getcollectlist(params);
    }

    /** Deletes the items named by "ids" ("typeid_targetid", comma-joined), or all with "all" = 1. */
    protected Observable<BaseInfo> deleteCall(Map<String, String> params) {
        // Hook for the delete request. It takes string values, unlike listCall.
        return RetrofitHelper.UpdateuserAPI().deletecollect(params);
    }

    @Override
    protected EditableListAdapter<CollectList.Collect> createAdapter(RecyclerView recyclerView, List<CollectList.Collect> list) {
        return new MyCollectAdapter(recyclerView, list);
    }

    @Override
    protected void open(CollectList.Collect collect) {
        NewsUtil.showCollect(getContext(), collect, collect.getMtype(), false);
    }

    @Override
    protected void loadMore() {
        loadMoreView.setVisibility(View.VISIBLE);
        // If page is 3, this asks for page 4; if that fails, page stays 3 and the next scroll asks
        // for 4 again.
        loadPage(page + 1);
    }

    @Override
    public void loadData() {
        loadPage(1);
    }

    /**
     * A new date and uuid for each call; the signer's result goes under "sid".
     */
    private HashMap<String, Object> signedParams() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        return params;
    }

    private void loadPage(final int wanted) {
        HashMap<String, Object> params = signedParams();
        params.put("page", wanted);
        listCall(params)
                .compose(this.<CollectList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CollectList>() {
                    @Override
                    public void accept(CollectList response) throws Exception {
                        // With data, page 1 replaces the list and a later page is appended. A
                        // failed or empty page 1 empties the list, while a failed later page
                        // changes nothing and leaves page as it was.
                        if (response.getStatus() == 1 && response.getData() != null) {
                            if (wanted == 1) {
                                newsList.clear();
                            }
                            newsList.addAll(response.getData());
                            page = wanted;
                        } else if (wanted == 1) {
                            newsList.clear();
                        }
                        // Runs on every answer, so the refresh and footer states always end.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    protected void deleteAll() {
        // null is how delete tells "all" apart from a chosen set.
        delete(null);
    }

    /** Deletes the given items, or every item when chosen is null. */
    @Override
    protected void delete(final List<CollectList.Collect> chosen) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        if (chosen == null) {
            // The server deletes everything when "all" is 1, so no ids are sent.
            params.put("all", "1");
        } else {
            StringBuilder ids = new StringBuilder();
            for (CollectList.Collect collect : chosen) {
                // Each item becomes typeid_targetid, with commas only between items: typeid 2 with
                // targetid 35, then typeid 1 with targetid 7, gives "2_35,1_7".
                ids.append(ids.length() > 0 ? "," : "").append(collect.getTypeid()).append("_").append(collect.getTargetid());
            }
            params.put("ids", ids.toString());
        }
        deleteCall(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("删除成功");
                            // Updates the local list the same way: it is cleared for "all", and
                            // otherwise the chosen items are removed by equals.
                            if (chosen == null) {
                                newsList.clear();
                            } else {
                                newsList.removeAll(chosen);
                            }
                            // Keeps the adapter in edit mode, then redraws through the wrapping
                            // adapter so rows and footer match newsList.
                            mAdapter.setEdit(true);
                            mHeaderFooterViewAdapter.notifyDataSetChanged();
                        } else {
                            // The "" + prefix passes a String even when the message is null.
                            ToastHelper.showToastShort("" + info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the list is left as it was.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
