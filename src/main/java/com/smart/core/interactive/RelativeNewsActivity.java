/*
 * Shows one related item of an interactive event. It reads the item and event ids from the intent,
 * requests the event's whole related list with signed parameters, and picks the item whose id
 * matches. showItem then fills the title, the time and a WebView; it is protected so
 * RelativeVodActivity can reuse the fetch and change only the display.
 */
package com.smart.core.interactive;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * An article related to an interactive event. Extras: send_int, the item's id; send_int_string, the
 * event's id (an int). The item is taken from the event's related list and its text shown.
 */
public class RelativeNewsActivity extends RxBaseActivity {

    protected int itemid;
    protected int eventid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_relative_news;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Missing extras default to 0, which then matches only an item whose id is 0.
        itemid = getIntent().getIntExtra("send_int", 0);
        eventid = getIntent().getIntExtra("send_int_string", 0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The uuid from putRandomUuid and the current time are handed to the signer together with
        // the key names apitoken and time; the event id is put in only after signing.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", eventid);
        // bindToLifecycle ends the subscription along with the activity. The request runs on an io
        // thread, and results come back on the main thread, where views are touched.
        RetrofitHelper.getInteractiveAPI().getRelative(params)
                .compose(this.<RelativeItemList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RelativeItemList>() {
                    @Override
                    public void accept(RelativeItemList list) throws Exception {
                        // A linear search over the list; the first match is shown and returns
                        // before the not-found toast. That toast covers a failed status, missing
                        // data and no match alike.
                        if (list.getStatus() == 1 && list.getData() != null) {
                            for (RelativeItemList.RelativeItem item : list.getData()) {
                                if (item.getId() == itemid) {
                                    showItem(item);
                                    return;
                                }
                            }
                        }
                        ToastHelper.showToastShort("内容不存在");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                });
    }

    /**
     * addtime is multiplied by 1000 before DateUtil.getDate, and content is loaded as HTML with no
     * base URL.
     */
    protected void showItem(RelativeItemList.RelativeItem item) {
        ((TextView) findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtil.getDate(item.getAddtime() * 1000L));
        ((WebView) findViewById(R.id.wv_content)).loadDataWithBaseURL(null, "" + item.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
