/*
 * Screen that fetches the user's credit total once, when its views are set up, and shows it as
 * text. initViews sets the title and the back button and then calls loadData. loadData adds a uuid
 * and a sid to a parameter map and calls getuserintegral. A reply with status 1 and data fills
 * credit_value; any other reply toasts its message, and a request error toasts a fixed
 * network-error text.
 */
package com.smart.core.creditshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The logged-in user's credits (opened from the "my" page and module type 8, after a login check):
 * the available credit points the backend keeps for the user.
 */
public class CreditActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.credit_value)
    public TextView credit_value;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title.setText("我的积分");
        back.setOnClickListener(v -> finish());
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The uuid goes in first because signAndReturnSid receives the same params map, so the sid
        // is computed only after that entry is in place.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(date), uuid, params, "apitoken", "time", date));
        // The request runs on the io scheduler, and the reply is handled on the main thread, which
        // the setText and toast calls require.
        RetrofitHelper.getCreditAPI()
                .getuserintegral(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object datas) throws Exception {
                        MyCreditRecord record = (MyCreditRecord) datas;
                        if (record.getStatus() == 1 && record.getData() != null) {
                            // Appending an empty string turns the int into a String, because
                            // setText with a bare int would look it up as a resource id. For
                            // example, an integral of 120 is shown as the text 120.
                            credit_value.setText(record.getData().getIntegral() + "");
                        } else {
                            // A null message is shown as the word null, since string concatenation
                            // turns null into that text.
                            ToastHelper.showToastShort("" + record.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
