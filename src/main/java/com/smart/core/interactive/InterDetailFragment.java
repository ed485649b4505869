/*
 * Shows the details of one interactive event: title, time range, HTML description and host. On
 * view creation it first fills the text views from the host activity's mLiveInfo, then requests
 * the event by eventid. On status 1 the response replaces mLiveInfo, and finishLoadData redraws
 * the same views. Other statuses show the server message, and errors are ignored, so the
 * activity's copy stays on screen.
 */
package com.smart.core.interactive;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 互动
 */

public class InterDetailFragment extends RxLazyFragment {

    /**
     * Starts as the activity's copy and is replaced by the server's data after a status-1
     * response.
     */
    private InteractiveInfo.InteractiveDetail mLiveInfo;
    private boolean islazyload = true;
    private int eventid = 0;

    public static InterDetailFragment newInstance(boolean islazyload, int eventid) {
        InterDetailFragment fragment = new InterDetailFragment();
        fragment.setMulti(false);
        fragment.setEventid(eventid);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_interdes_live;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The cast requires the host to be InteractiveDetailActivity; a null copy leaves the views
        // empty until the request returns.
        this.mLiveInfo=((InteractiveDetailActivity)getActivity()).mLiveInfo;

        if (mLiveInfo != null){
            live_title.setText(mLiveInfo.getName());
            // The L suffix makes the multiplication long, so a value such as 1700000000 times 1000
            // does not overflow int.
            livetime.setText(
                    DateUtil.getDateThree1(mLiveInfo.getStarttime()*1000L) + "--" + DateUtil.getDateThree1(mLiveInfo.getEndtime()*1000L));
            // Html.fromHtml renders the description markup as styled text instead of raw tags.
            live_text.setText(Html.fromHtml(mLiveInfo.getDescription()));
            live_host.setText(mLiveInfo.getEnname());
        }
        loadData();
    }






    /**
     * Redraws from mLiveInfo after any non-error response; with a non-1 status it repaints the
     * previous data.
     */
    public void finishLoadData() {
        if (mLiveInfo != null){
            live_title.setText(mLiveInfo.getName());
            livetime.setText(DateUtil.getDateThree1(mLiveInfo.getStarttime()*1000L) + " -- " + DateUtil.getDateThree1(mLiveInfo.getEndtime()*1000L));
            live_text.setText(Html.fromHtml(mLiveInfo.getDescription()));
            live_host.setText(mLiveInfo.getEnname());
        }
    }

    @Override
    public void loadData() {
        // 请求参数
        String dateTime = DateUtil.getTempDate();
        // 加密方式
        HashMap<String, Object> params = new HashMap<>();
        // 1:加uuid
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(dateTime), uuid, params, "apitoken", "time", dateTime);
        // 简单参数
        params.put("id", eventid);
        // 获取数据
        RetrofitHelper.getInteractiveAPI().getTwzbOne( params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            InteractiveInfo data = (InteractiveInfo) o;
                            // Only status 1 replaces the stored detail; otherwise the server
                            // message is toasted and the old detail kept.
                            if (data.getStatus() == 1) {
                                InterDetailFragment.setLiveInfo(InterDetailFragment.this,data.getData());

                            } else {
                                ToastHelper.showToastShort("" + data.getMessage());
                            }
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored; the views keep the values drawn from the activity's
                    // copy.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Static setter for the anonymous callback; it returns the value just stored.
     */
    public static InteractiveInfo.InteractiveDetail setLiveInfo(InterDetailFragment fragment, InteractiveInfo.InteractiveDetail data) {
        fragment.mLiveInfo=data;
        return fragment.mLiveInfo;
    }

    @BindView(R.id.live_title)
    public TextView live_title;
    @BindView(R.id.livetime)
    public TextView livetime;
    @BindView(R.id.live_text)
    public TextView live_text;
    @BindView(R.id.live_host)
    public TextView live_host;




    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

}
