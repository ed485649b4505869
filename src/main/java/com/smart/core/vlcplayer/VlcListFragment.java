/*
 * Extends LiveHuoDongFragment's list for column LMID. loadData fetches the first page and replaces
 * newsList, loadMoreData adds the page that follows the last loaded item, and open plays a tapped
 * item through NewsUtil.GoVlcPlay. Both requests build the same signed params plus lmid, run on
 * the io scheduler and deliver on the main thread. Both are bound to the fragment's lifecycle,
 * which ends the subscription with it. The footer holding loadMoreView is the paging signal: it is
 * added after each refresh and removed whenever a page comes back shorter than PAGE_SIZE.
 */
package com.smart.core.vlcplayer;

import android.view.View;

import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.fragment.LiveHuoDongFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The live portal column (column type 6, content "59"): the streams of column 59 as the live
 * events' cards (LiveHuoDongFragment, loading once the page is shown), with pull-to-refresh and
 * paging; a tap plays the stream in Vlc_VideoPlayerActivity.
 */
public class VlcListFragment extends LiveHuoDongFragment {

    /** The live portal's column id, the content code MyColFragment opens this list for. */
    private static final int LMID = 59;

    public static VlcListFragment newInstance() {
        VlcListFragment fragment = new VlcListFragment();
        // setMulti(false) is set on the parent here, before any lifecycle callback runs.
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    protected void open(NewsInfoList.NewsInfo info) {
        // Replaces the parent's open; NewsUtil.GoVlcPlay receives the fragment's context and the
        // tapped item.
        NewsUtil.GoVlcPlay(getContext(), info);
    }

    @Override
    public void loadData() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The returned uuid is passed on to the signer together with this request's time.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
        params.put("lmid", LMID);
        params.put("hasbanner", 0);
        RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // The API's reply type is Object, so this cast assumes an LmInforList. Any
                        // other type throws ClassCastException, which RxJava routes to the error
                        // consumer below.
                        LmInforList result = (LmInforList) response;
                        if (result.getStatus() == 1) {
                            // The list is cleared only on status 1, so a failed refresh keeps the
                            // old items.
                            newsList.clear();
                            if (result.getData() != null && result.getData().getItems() != null) {
                                newsList.addAll(NewsUtil.isRead(result.getData().getItems()));
                            }
                            // The footer is added back if an earlier short page removed it, so a
                            // refresh can page again.
                            if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
                                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
                            }
                            // Fewer than PAGE_SIZE items means there is no next page. If PAGE_SIZE
                            // were 10, a reply of 7 items would remove the footer that was just
                            // added.
                            if (newsList.size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                        }
                        // Runs whatever the status; only a thrown error also reaches showLoadFail.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    // Empty completion action; all the work is done in the two consumers.
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Paging needs the last item's id. With an empty list the load-more view is hidden and no
        // request is made.
        if (newsList.isEmpty()) {
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
        params.put("lmid", LMID);
        // The id of the last loaded item is sent as the paging cursor.
        params.put("id", newsList.get(newsList.size() - 1).getId());
        RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        NewsInfoList result = (NewsInfoList) response;
                        if (result.getStatus() == 1) {
                            if (result.getData() != null) {
                                // The page is handed to NewsReadHelper.addReadNews together with
                                // newsList.
                                NewsReadHelper.addReadNews(result, newsList);
                            }
                            // Null data or a short page removes the footer, which stops paging
                            // until loadData adds it back.
                            if (result.getData() == null || result.getData().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page only ends the loading state; no failure view is shown, and
                        // the footer stays.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
