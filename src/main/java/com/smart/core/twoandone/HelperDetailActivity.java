/*
 * Shows the current helper's profile and their list of targets, both fetched from the support API.
 * initViews sets up the list and then calls loadData. onResume calls loadData again whenever a
 * current user exists, so the screen refreshes when the user returns from the pages it opens.
 * loadData builds a signed request on an io thread and handles the reply on the main thread, where
 * it stores the data in supportinfo. finishLoadData then fills the profile views and refills
 * mlist, the list the adapter reads. Tapping a row opens a page chosen by the target's status, and
 * add_target opens AddTargetActivity.
 */
package com.smart.core.twoandone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.Mysupportinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelperDetailActivity extends RxBaseActivity {

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.support_icon)
    public ImageView support_icon;
    @BindView(R.id.support_name)
    public TextView support_name;
    @BindView(R.id.support_sex)
    public TextView support_sex;
    @BindView(R.id.support_zzmm)
    public TextView support_zzmm;
    @BindView(R.id.support_job)
    public TextView support_job;
    @BindView(R.id.support_company)
    public TextView support_company;
    @BindView(R.id.support_certcode)
    public TextView support_certcode;
    @BindView(R.id.support_address)
    public TextView support_address;
    @BindView(R.id.support_recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never reassigned,
     * so the instance the adapter received stays the one that changes.
     */
    private List<Mysupportinfo.Targets> mlist = new ArrayList<>();

    /**
     * Last response body that came with status 1. It is null until one arrives, and it keeps its
     * old value when a later request fails or returns another status.
     */
    private Mysupportinfo.Supportinfo supportinfo;

    private TargetsAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_helper_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
        loadData();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, an enclosing scrolling container handles the scrolling
        // instead of the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mGridLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new TargetsAdapter(mRecyclerView, mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                if (mlist.get(i) != null) {
                    Intent pintent = new Intent();
                    // Status 0 and 2 open the confirm page, status 1 the target details; others do nothing
                    if (mlist.get(i).getStatus() == 0 || mlist.get(i).getStatus() == 2) {
                        pintent.setClass(HelperDetailActivity.this, HelperConfirmActivity.class);
                        // "send_int" carries the target id to either page.
                        pintent.putExtra("send_int", mlist.get(i).getTargetid());
                    } else if (mlist.get(i).getStatus() == 1) {
                        pintent.setClass(HelperDetailActivity.this, TargetInfoActivity.class);
                        pintent.putExtra("send_int", mlist.get(i).getTargetid());
                        // Status 1 also passes the helper's photo, name and phone when the profile
                        // is present.
                        if (supportinfo.getSupport() != null) {
                            pintent.putExtra("send_string", supportinfo.getSupport().getPhoto());
                            pintent.putExtra("send_title", supportinfo.getSupport().getName());
                            pintent.putExtra("send_strings", supportinfo.getSupport().getPhone());
                        }
                    } else {
                        return;
                    }
                    HelperDetailActivity.this.startActivity(pintent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void loadData() {
        // The timestamp serves both as the "time" value and as the signer's input.
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> dataMap = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(dataMap, "uuid");
        // sid is put into the map after the uuid entry, and the map itself is passed to the
        // signer.
        dataMap.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempdate), uuid, dataMap, "apitoken", "time", tempdate));
        // bindToLifecycle ties the request to the activity's lifecycle. The network call runs on
        // io and the callbacks run on the main thread, because finishLoadData touches views.
        RetrofitHelper.getSupportAPI().getmysupportinfo(dataMap)
                .compose(this.<Mysupportinfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Mysupportinfo>() {
                    @Override
                    public void accept(Mysupportinfo mySupportResultInfo) throws Exception {
                        // Only status 1 replaces supportinfo. In every case finishLoadData still
                        // runs and redraws from whatever is held.
                        if (mySupportResultInfo != null && mySupportResultInfo.getStatus() == 1) {
                            supportinfo = mySupportResultInfo.getData();
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only redraw the previously held data; nothing is shown to the
                        // user.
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
        // The profile section is filled only when both the response data and its support object
        // are present.
        if (supportinfo != null && supportinfo.getSupport() != null) {
            // A non-empty photo URL is loaded through Glide as a circle with the default icon as
            // placeholder. A null or "" photo has length 0 or fails the null check, so the default
            // icon is set as the background instead.
            if (supportinfo.getSupport().getPhoto() != null && supportinfo.getSupport().getPhoto().length() > 0) {
                GlideApp.with(this)
                        .load(supportinfo.getSupport().getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(this))
                        .dontAnimate()
                        .into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            // Name and phone are joined by three spaces, a bar and three spaces, so "A" and "123"
            // become "A   |   123". A null value prints as "null".
            support_name.setText(supportinfo.getSupport().getName() + "   |   "
                    + supportinfo.getSupport().getPhone());
            support_sex.setText(supportinfo.getSupport().getSex());
            support_zzmm.setText(supportinfo.getSupport().getZzmm());
            support_job.setText(supportinfo.getSupport().getJob());
            support_company.setText(supportinfo.getSupport().getCompany());
            // The ID number and address get fixed label prefixes.
            support_certcode.setText("证件号：" + supportinfo.getSupport().getCertcode());
            support_address.setText("住址：" + supportinfo.getSupport().getAddress());
        }
        // When targets is non-null, the rows are replaced wholesale and every row is redrawn. When
        // it is null, the old rows stay.
        if (supportinfo != null && supportinfo.getTargets() != null) {
            mlist.clear();
            mlist.addAll(supportinfo.getTargets());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @OnClick({R.id.add_target, R.id.back})
    public void onViewClicked(View view) {
        // Ids other than back and add_target are ignored.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_target:
               Intent aintent = new Intent();
                // Because onResume reloads, the target list refreshes when the user comes back
                // from adding a target.
                aintent.setClass(HelperDetailActivity.this,AddTargetActivity.class);
                startActivity(aintent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a user is signed in; otherwise the last shown data stays.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            loadData();
        }
    }
}
