/*
 * Shows one supporter's profile, passed in as a Serializable under "send_object", and below it the
 * list of targets fetched for that supporter's id. initViews reads the extra, fills the header
 * views, sets up the RecyclerView and starts the first load; onResume also calls loadData. mlist
 * is the same list object the TargetsAdapter reads, so loadData refreshes the rows by clearing and
 * refilling it and then notifying the adapter. Tapping a row opens BindSupportActivity with both
 * the supporter and the tapped target.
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
import com.smart.core.cmsdata.model.v1_2.TargetsList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Target_HelperDetailActivity extends RxBaseActivity {

    /**
     * Shared with mAdapter by reference; change its contents rather than reassigning the field, or
     * the adapter keeps showing the old list.
     */
    private List<Mysupportinfo.Targets> mlist = new ArrayList<>();
    private TargetsAdapter mAdapter;

    /**
     * Called after each load ends, on success and on error; it is empty, so nothing is reset here.
     */
    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @BindView(R.id.support_recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Resolved through com.smart.photo.R, while the other views here come from
     * com.smart.chuzhou.R.
     */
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

    /**
     * Supporter taken from the launching intent; when it is null, the header is not filled and
     * neither initViews nor onResume loads data.
     */
    private Mysupportinfo.Support mSupport;

    @Override
    public int getLayoutId() {
        return R.layout.activity_target__helper_detail;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initRecyclerView() {
        // setHasFixedSize tells RecyclerView that content changes don't resize it, and nested
        // scrolling is turned off so it takes no part in a parent's nested scroll.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new TargetsAdapter(mRecyclerView, mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (mlist.get(position) != null) {
                    Intent intent = new Intent();
                    intent.setClass(Target_HelperDetailActivity.this, BindSupportActivity.class);
                    // The supporter goes under "send_int" and the tapped target under
                    // "send_object", the keys BindSupportActivity is started with.
                    intent.putExtra("send_int", mSupport);
                    intent.putExtra("send_object", (Serializable) mlist.get(position));
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Precondition: the launching intent must carry extras, since getExtras() returns null
        // otherwise.
        Bundle bundle = getIntent().getExtras();
        mSupport = (Mysupportinfo.Support) bundle.getSerializable("send_object");
        titleview.setText("绑定扶贫人");
        // The adapter must exist before loadData can notify it, so the list is set up before any
        // loading.
        initRecyclerView();

        if (mSupport != null) {
            // A null or empty photo URL skips Glide and shows the default icon as the background
            // instead.
            if (mSupport.getPhoto() != null && mSupport.getPhoto().length() > 0) {
                GlideApp.with(this)
                        .load(mSupport.getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(Target_HelperDetailActivity.this))
                        .dontAnimate()
                        .into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            // For example, name A and phone 123 display as "A   |   123".
            support_name.setText(mSupport.getName() + "   |   " + mSupport.getPhone());
            support_sex.setText(mSupport.getSex());
            support_zzmm.setText(mSupport.getZzmm());
            support_job.setText(mSupport.getJob());
            support_company.setText(mSupport.getCompany());
            support_certcode.setText("证件号：" + mSupport.getCertcode());
            support_address.setText("住址：" + mSupport.getAddress());

            loadData();
        }
    }
    //1: 已绑定  2: 待确认 0:未关联
    @Override
    public void loadData() {
        // A fresh uuid is written into params under "uuid", and RequestSigner derives a sid from
        // the current time, that uuid and params; sid and the supporter id are put in only after
        // the signer call returns.
        String time = DateUtil.getTempDate();
        String sid;
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        sid = RequestSigner.signAndReturnSid(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);

        params.put("sid", sid);
        params.put("id",mSupport.getId());
        // The request runs on an IO thread and its result arrives on the main thread;
        // bindToLifecycle ties the subscription to the activity's lifecycle so it ends with the
        // screen.
        RetrofitHelper
                .getSupportAPI()
                .gettargetsbyfprid(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        if (data != null) {
                            TargetsList targetslist = (TargetsList) data;
                            // Only status 1 replaces the rows; any other status, or a null
                            // response, leaves the current list on screen.
                            if (targetslist.getStatus() == 1) {
                                mlist.clear();
                                mlist.addAll(targetslist.getData());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are swallowed, and the list keeps its previous rows.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // back is the only id bound to this handler, so any click that reaches it closes the
        // screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads every time the screen returns to the foreground, such as after
        // BindSupportActivity, but only while a user is logged in and a Support was passed in.
        if (mSupport != null && MyApplication.getInstance().getCurrentUser() != null)
            loadData();
    }
}
