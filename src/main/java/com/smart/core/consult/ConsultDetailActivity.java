/*
 * Shows one consultation's question and answer. initViews reads the item id from the intent extra
 * "id" and calls loadData, which signs a parameter map with a fresh uuid and the current time,
 * adds the id and sends the request on the io scheduler. A status-1 reply fills the two text views
 * on the main thread; other replies and errors leave the views unchanged.
 */
package com.smart.core.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.consult.consultbean.AsksysBean;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ConsultDetailActivity extends RxBaseActivity {

    public static final int DEFAULT_ID = 0;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.consult_ques)
    public TextView consult_ques;
    @BindView(R.id.consult_details)
    public TextView consult_details;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    /**
     * Item id sent as "id"; 0 when the intent carries no such extra.
     */
    private int id=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_consult_detail;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getIntExtra("id",0);
        loadData();
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        // The signer receives the map itself, so any parameters it adds go out with the request
        // alongside "id".
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, map, "apitoken", "time", time);
        map.put("id", id);
        RetrofitHelper.getConsultApIService().getasksys(map).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws Exception {
                        if (t != null) {
                            AsksysBean asksysBean = (AsksysBean) t;
                            // Reads consult and answer from the data object, so that object must
                            // be present whenever status is 1.
                            if (asksysBean.getStatus() == 1) {
                                consult_ques.setText(asksysBean.getData().getConsult());
                                consult_details.setText(asksysBean.getData().getAnswer());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed load leaves whatever text the layout gave
                    // the two views.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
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
