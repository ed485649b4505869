/*
 * Shows one special: a head with its picture, title and description above its news, which the list
 * inherited from FragmentColNews displays. finishCreateView adds the head after the parent has
 * built the list. loadData fills both the head and newsList from getallspecialinfolist, and
 * loadMoreData pages on from the id of the last news item. The special's id travels in the
 * inherited lmid field, set through init.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 专题详情: one special (id) with its picture, title and description on top and its news below
 * (getallspecialinfolist), load-more after the last news (getallspecialinfomore), refresh; a tap
 * opens the news item.
 */
public class SubjectFragment extends FragmentColNews {

    private ImageView subjectImg;
    private TextView subjectTitle;
    private TextView subjectDes;

    public static SubjectFragment newInstance(int id, boolean islazyload) {
        // The special's id goes into init's column-id slot and is read back later as lmid.
        return init(new SubjectFragment(), id, islazyload, 0);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Runs first because the head added below goes into mHeaderFooterViewAdapter, which this
        // method relies on the parent having created.
        super.finishCreateView(state);
        // If the parent already starts a load, its result is delivered on the main thread after
        // this method returns, so the three head views are set before the callback uses them.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.subject_head_layout, mRecyclerView, false);
        subjectImg = (ImageView) headView.findViewById(R.id.subject_img);
        subjectTitle = (TextView) headView.findViewById(R.id.subject_title);
        subjectDes = (TextView) headView.findViewById(R.id.subject_des);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", lmid);
        RetrofitHelper.getLminfolistAPI().getallspecialinfolist(params)
                .compose(this.<SubjectInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        SubjectInfo info = (SubjectInfo) o;
                        // Nothing changes unless the status is 1 and data is present. Then the
                        // news are replaced, and a null items list leaves them empty.
                        if (info != null && info.getStatus() == 1 && info.getData() != null) {
                            newsList.clear();
                            if (info.getData().getItems() != null) {
                                // What is added is the list that NewsUtil.isRead returns for the
                                // items.
                                newsList.addAll(NewsUtil.isRead(info.getData().getItems()));
                            }
                            SubjectInfo.Special special = info.getData().getSpecial();
                            // Without a special, the head keeps its earlier texts and picture.
                            if (special != null) {
                                subjectTitle.setText(special.getTitle());
                                subjectDes.setText(special.getDes());
                                // The picture goes through applyCacheOptions with full disk
                                // caching and the defaut640_240 mipmap.
                                GlideRequestHelper.applyCacheOptions(GlideApp.with(SubjectFragment.this).load(special.getImg()),
                                        DiskCacheStrategy.ALL, R.mipmap.defaut640_240).into(subjectImg);
                            }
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

    @Override
    public void loadMoreData() {
        // With no news there is no last id to page from, so the load-more state ends at once
        // without a request.
        if (newsList.size() == 0) {
            finishLoadMoreData();
            return;
        }
        showProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        // The cursor is the id of the last news item shown, sent as infoid together with the
        // special's id.
        params.put("infoid", newsList.get(newsList.size() - 1).getId());
        params.put("id", lmid);
        addMore(RetrofitHelper.getLminfolistAPI().getallspecialinfomore(params));
    }
}
