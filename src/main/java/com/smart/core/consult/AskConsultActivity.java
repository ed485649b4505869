/*
 * Lets the user type a consultation question for one category and submit it to the consult API.
 * initViews reads the category id from the launching intent and wires the back, send and focus
 * handlers. send checks the text, builds a signed parameter map and posts it off the main thread.
 * A shared progress dialog is shown before each submission and hidden again on the empty-input,
 * reply and error paths, and a successful reply clears the input box.
 */
package com.smart.core.consult;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class AskConsultActivity extends RxBaseActivity {

    @BindView(R.id.edit_ques)
    public EditText edit_ques;
    @BindView(R.id.text_send)
    public TextView text_send;
    @BindView(R.id.back)
    public View back;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    /**
     * Created lazily on the first showProgressBar call and reused afterwards; hideProgressBar
     * expects it to exist already.
     */
    private ProgressDialog mProgressDialog;      //进度条
    /**
     * Category id read from the intent extra "id" (0 when absent) and sent to the server as
     * "classid".
     */
    private int classId=0;
    /**
     * Trimmed text captured when the input loses focus; it is read only for the trailing
     * question-mark check.
     */
    private String question = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_consult;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        classId = getIntent().getIntExtra("id",0);
        titleview.setText("人工咨询");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_ques.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when focus leaves the box. If the trimmed text ends in neither an
                // ASCII nor a full-width question mark, a full-width one is appended to the
                // untrimmed text, so "fee for x" becomes "fee for x？" while "fee?" is left alone.
                if (!hasFocus) {
                    question = edit_ques.getText().toString().trim();
                    if (!TextUtils.isEmpty(edit_ques.getText().toString())) {
                        if (!question.endsWith("?") && !question.endsWith("？")) {
                            edit_ques.setText(edit_ques.getText().toString() + "？");
                        }
                    }
                }
            }
        });
        text_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Builds the dialog once, so outside touches do not dismiss it but the back key does, and
     * shows it again on each call.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(AskConsultActivity.this);
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);

        }
        mProgressDialog.show();
    }
    /**
     * cancel also dismisses the dialog; it runs on empty input, after any server reply and on
     * error, so the spinner comes down whichever way the request ends.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * Shows the dialog first, then stops with a toast and hides it again if the box is empty; the
     * emptiness check uses the untrimmed text.
     */
    private void send(){
        showProgressBar();
        if(TextUtils.isEmpty(edit_ques.getText().toString())){
            ToastHelper.showToastShort("请输入要咨询的问题");
            hideProgressBar();
            return;
        }
        // The same time string is handed to the signer twice: as the seed of its StringBuilder and
        // as the value paired with the "time" key.
        String time = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        //计算sid
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(time), uuid, map, "apitoken", "time", time);
        // The value returned by the signer is stored under "sid" next to whatever the uuid helper
        // and signer placed in the map.
        map.put("sid", sid);

        map.put("classid",classId);
        map.put("consult",edit_ques.getText().toString());
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // views may be touched; bindToLifecycle disposes it as the activity's lifecycle winds
        // down.
        RetrofitHelper.getConsultApIService().askpeople(map).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws Exception {
                        if (t != null) {
                            BaseInfo baseInfo = (BaseInfo) t;
                            // Status 1 counts as success: a toast confirms and the box is cleared.
                            // Any other status, or a null reply, leaves the text in place for
                            // another try.
                            if(baseInfo.getStatus()==1){
                                ToastHelper.showToastShort("提交成功");
                                edit_ques.setText("");
                            }

                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       // Any error in the stream only hides the dialog; no message is shown.
                       hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

}
