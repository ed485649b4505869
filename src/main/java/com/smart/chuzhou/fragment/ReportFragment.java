/*
 * Collects free-text feedback from an EditText and posts it to the user_jubao endpoint when the
 * submit view is clicked. onViewClicked rejects blank input with a toast; otherwise report builds
 * a signed parameter map with the current user's sid and sends it off the main thread. A status of
 * 1 clears the input and shows a success toast. Any other status shows the server's message, and a
 * failed request shows a network-error toast. finishCreateView and loadData are empty, so nothing
 * is fetched when the fragment appears.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ReportFragment extends RxLazyFragment {
    @BindView(R.id.input_report)
    public EditText input_report;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {


    }

    @Override
    public void loadData() {

    }

    /**
     * The switch handles only uoload_report; clicks from any other id do nothing.
     */
    @OnClick(R.id.uoload_report)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uoload_report:
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and no request is sent.
                if (StringUtil.isEmpty(input_report.getText().toString().trim())) {
                    ToastHelper.showToastShort("请输入反馈内容");
                } else {
                    report();
                }
                break;
        }


    }

    private void report() {
        // apitoken is the md5 of tempDate followed by the app's apitoken, with the uuid as the
        // second argument. The same tempDate goes into time, so both come from one timestamp.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The content sent is trimmed in the same way as in the emptiness check.
        params.put("content", input_report.getText().toString().trim());
        // Requires a current user, since getSid is called on the result of getCurrentUser
        // directly.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", tempDate);

        RetrofitHelper.LoginAPI().user_jubao(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o ) throws Exception {
                                   // The response is cast to BaseInfo, and a status of 1 counts as
                                   // success.
                                   BaseInfo baseInfo = (BaseInfo) o;
                                   String msg = "";
                                   if (baseInfo.getStatus() == 1) {
                                       input_report.setText("");
                                       msg = "反馈成功";
                                   } else {
                                       // msg starts empty, so a status other than 1 shows just the
                                       // server message.
                                       msg += baseInfo.getMessage();
                                   }
                                   ToastHelper.showToastShort(msg);
                                   // hideProgressBar runs on both the success and the error path.
                                   ReportFragment.this.hideProgressBar();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   ToastHelper.showToastShort("网络错误，请稍后重试");
                                   ReportFragment.this.hideProgressBar();
                               }
                           },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );

    }
}
