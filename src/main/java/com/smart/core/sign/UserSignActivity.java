/*
 * Reads the user's credit total when the screen opens, and sends a sign-in when the button is
 * tapped. Both requests build a fresh parameter map with a random uuid and a sid from
 * RequestSigner, run on the io scheduler, and deliver on the main thread. Both are bound to the
 * activity's lifecycle. A successful sign-in calls loadData again so the credit text shows the new
 * total.
 */
package com.smart.core.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Daily sign-in of the logged-in user (opened from the "my" page after a login check): shows the
 * user's credits, and the sign button signs in once a day; the backend adds the sign-in credits and
 * the credits are read again.
 */
public class UserSignActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.sign_credit)
    public TextView sign_credit;
    @BindView(R.id.sign_now)
    public Button sign_now;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_sign;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title.setText("每日签到");
        back.setOnClickListener(v -> finish());
        sign_now.setOnClickListener(v -> startToSign());
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        // A new date and uuid are taken for every request, so each call gives the signer new
        // input.
        String date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The signer gets the map before sid is put into it, so sid is not among the entries it is
        // given.
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(date), uuid, params, "apitoken", "time", date));
        // bindToLifecycle disposes the request when the activity ends, so the callbacks do not
        // write to views of a closed screen.
        RetrofitHelper.getCreditAPI()
                .getuserintegral(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object datas) throws Exception {
                        // The cast expects the credit API to emit MyCreditRecord. If it throws,
                        // RxJava sends the exception to the error consumer below.
                        MyCreditRecord record = (MyCreditRecord) datas;
                        // Only status 1 with data shows the total. Any other status, missing data
                        // or a failed request shows the no-credits text.
                        if (record.getStatus() == 1 && record.getData() != null) {
                            sign_credit.setText("可用积分" + record.getData().getIntegral());
                        } else {
                            sign_credit.setText("暂无可用积分");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        sign_credit.setText("暂无可用积分");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    private void startToSign() {
        String date = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(date), uuid, params, "apitoken", "time", date));
        RetrofitHelper.getSignAPI()
                .usersign(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo info = (BaseInfo) o;
                        // The server's message is shown whatever the status. The empty-string
                        // prefix turns a null message into the text "null" instead of throwing.
                        ToastHelper.showToastShort("" + info.getMessage());
                        // Only a successful sign-in reloads the credits. A refused one just shows
                        // the server's message.
                        if (info.getStatus() == 1) {
                            loadData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request shows a generic retry message and leaves the credit
                        // text as it was.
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
