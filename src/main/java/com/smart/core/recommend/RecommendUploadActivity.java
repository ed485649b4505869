/*
 * Shows a screen where the user types a suggestion and submits it to the recommend API. The upload
 * click reads and trims the text, and only non-empty text is passed to Upload. Upload builds a
 * parameter map with a timestamp, a random uuid, signing fields, the text and the current user's
 * sid. It sends the map on an IO thread and handles the reply on the main thread, which clears the
 * field on success or shows a message on failure.
 */
package com.smart.core.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class RecommendUploadActivity extends RxBaseActivity {


    /**
     * Bound through the com.smart.photo R class, while the other views use com.smart.chuzhou R
     * ids.
     */
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.recommend_text)
    public EditText recommend_text;

    /**
     * 获取资源id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_upload;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout holds no title text, so it is set here once the views are bound.
        titleview.setText("提建议");
    }


    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    /**
     * 提交建议
     */
    private void Upload(String msg) {
        // The same timestamp is passed to the signer both as the seed text and as the value for
        // the "time" key, so the signature and the sent time agree.
        String t = DateUtil.getTempDate();
        HashMap<String, String> map = new HashMap<>();
        // Adds a random uuid under "uuid" and returns it so the signer can include it.
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(t), uuid, map, "apitoken", "time", t);
        // The suggestion and sid are added after signing, so they are only in the map and are not
        // passed to the signer.
        map.put("recommend", msg);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // bindToLifecycle ties the request to this activity's lifecycle, and observeOn moves both
        // callbacks to the main thread so they can touch views.
        RetrofitHelper.getRecommendAPI().submit(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                BaseInfo baseInfo = (BaseInfo) result;
                // A status of 1 counts as success; any other value shows the server's message
                // instead.
                if (baseInfo.getStatus() == 1) {
                    ToastHelper.showToastShort("提交成功");
                    // Clearing the field stops the same suggestion from being sent again by a
                    // second tap.
                    recommend_text.setText("");
                } else {
                    ToastMessageHelper.appendMessageAndToast(baseInfo, new StringBuilder(), "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or parsing errors land here, so no exception reaches the caller.
                ToastHelper.showToastShort("提交失败");
            }
        });
    }

    @OnClick({R.id.back, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload:
                // Whitespace-only input trims to "", fails the length check and is dropped without
                // any message.
                String text = recommend_text.getText().toString().trim();
                boolean isCheck = text != null;
                isCheck = isCheck & text.length() > 0;
                if (isCheck) {
                    Upload(text);
                }
                break;
        }
    }
}
