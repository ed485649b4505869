/*
 * Fetches one help request by id and shows it as the single row of MyHelpAdapter, so it looks the
 * same as in the lists; this activity handles that row's clicks. Every request starts from
 * signedParams, and the detail request adds sid when a user is logged in. A follow is toggled on
 * the server, and the same row object is then updated and redrawn. Class clicks open
 * ClassHelpActivity, picture clicks open the viewer at the tapped index, and a negative index
 * means the video.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemDetail;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One help request, loaded by id (extra send_int) and shown as the list shows it: pictures and video
 * open their viewers, the class opens its list, and a logged-in user can follow it.
 */
public class HelpInfoActivity extends RxBaseActivity implements MyHelpAdapter.MyHelpClickListener {

    private int helpid;
    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged; it holds at most one item.
     */
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();
    private MyHelpAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        helpid = getIntent().getIntExtra("send_int", 0);
        ((TextView) findViewById(R.id.title)).setText("问政详情");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set up empty before loadData, so the screen shows an empty list until the
        // response arrives.
        mAdapter = new MyHelpAdapter(recyclerView, mlist, this);
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    /**
     * Builds a new map on every call, with a fresh uuid and the current time passed to the signer,
     * so signed values are never reused between requests.
     */
    private HashMap<String, Object> signedParams() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        return params;
    }

    @Override
    public void loadData() {
        HashMap<String, Object> params = signedParams();
        params.put("id", helpid);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            // sid is added only when a user is logged in; anonymous requests go without it.
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getMyHelpAPI().gethelpinfo(params)
                .compose(this.<ProblemDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProblemDetail>() {
                    @Override
                    public void accept(ProblemDetail detail) throws Exception {
                        // The list is cleared whatever the outcome, so a failed reply empties the
                        // screen rather than leaving an old item.
                        mlist.clear();
                        if (detail.getStatus() == 1 && detail.getData() != null) {
                            mlist.add(detail.getData());
                        } else {
                            ToastHelper.showToastShort("" + detail.getMessage());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                });
    }

    @Override
    public void onClassNameClick(int pos) {
        Intent intent = new Intent(this, ClassHelpActivity.class);
        // pos indexes mlist, which holds one item, so only position 0 is expected here.
        intent.putExtra("send_int", mlist.get(pos).getClassid());
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder holder, final ProblemList.ProblemInfo problem) {
        // Following needs a logged-in user because the request carries that user's sid.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才能关注");
            return;
        }
        HashMap<String, Object> params = signedParams();
        params.put("id", problem.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type is 0 when the request is already followed and 1 otherwise, asking the server to
        // flip the current state.
        params.put("type", problem.getIsfollow() == 1 ? 0 : 1);
        RetrofitHelper.getMyHelpAPI().followhelp(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info.getStatus() == 1) {
                            // follow is worked out from the row's state when the reply arrives.
                            // With isfollow 0 and 12 follows, success sets isfollow to 1 and
                            // follows to 13; with isfollow 1 and 13 follows, it goes back to 0 and
                            // 12.
                            boolean follow = problem.getIsfollow() != 1;
                            ToastHelper.showToastShort(follow ? "关注成功" : "已取消");
                            problem.setIsfollow(follow ? 1 : 0);
                            problem.setFollows(problem.getFollows() + (follow ? 1 : -1));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToastShort(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                });
    }

    @Override
    public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo problem, int img) {
        // A non-negative img is a picture index, passed to the viewer with all the pictures. A
        // negative one means the video, which is played only when mediaurl is set.
        if (img >= 0) {
            ScanPictureActivity.startActivity(this, problem.getImgs(), img);
        } else if (!StringUtil.isEmpty(problem.getMediaurl())) {
            Intent intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("send_string", problem.getMediaurl());
            startActivity(intent);
        } else {
            ToastHelper.showToastShort("视频不存在");
        }
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
