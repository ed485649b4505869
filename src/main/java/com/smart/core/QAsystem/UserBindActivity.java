/*
 * Screen that binds a user to a department by name and phone number. On start it reads an optional
 * id from the launching intent, then fetches the department list and fills the spinner with the
 * department names. Submitting validates the inputs, signs a request with the current time and a
 * uuid, and sends the form. On success it opens QATypeActivity and closes: it shows an exam list
 * for the returned user id, or, when an id was passed in, the item for that id. One shared
 * progress dialog is shown for each request and hidden in both the success and error callbacks.
 */
package com.smart.core.QAsystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserBindActivity extends RxBaseActivity {
    private ProgressDialog mProgressDialog;
    /**
     * -1 means the intent carried no id; after a successful bind this value decides which fragment
     * QATypeActivity opens.
     */
    private int QAid = -1;

    @BindView(R.id.qa_bind_company)
    public MaterialSpinner qa_bind_company;
    @BindView(R.id.qa_bind_phone)
    public EditText qa_bind_phone;
    @BindView(R.id.qa_bind_name)
    public EditText qa_bind_name;

    /**
     * Departments from the last successful load, in the same order as the spinner items. checkdata
     * blocks submission while this list is empty.
     */
    private List<Deptlist.Dept> mDeptlist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_bind;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt falls back to -1 when the "send_int" key is absent, which keeps the no-id
            // case.
            QAid = bundle.getInt("send_int", -1);
        }
        loadData();
    }

    @Override
    public void loadData() {
        showProgressBar();
        String time = DateUtil.getTempDate();
        StringBuilder sign = new StringBuilder();
        HashMap<String, Object> parame=  new HashMap<>();
        String uuid=UuidParamHelper.putRandomUuid(parame, "uuid");
        // The map gets the value returned by UuidParamHelper.putRandomUuid under "uuid". apitoken
        // comes from StringUtil.md5 over the timestamp followed by the application api token,
        // together with that uuid. The same time is sent so both values match one moment.
        parame.put("apitoken",StringUtil.md5(sign.append(time).append(MyApplication.getInstance().getApitoken()).toString(), uuid));
        parame.put("time", time);

       // bindToLifecycle ties the subscription to the activity's lifecycle. The request runs on
       // the io scheduler, and results come back on the main thread because the callbacks touch
       // the spinner and the dialog.
       RetrofitHelper.getQAAPI().getdeptlist(parame)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        mBaseInfo -> {
                            if (mBaseInfo != null) {
                                Deptlist currentBaseInfo = (Deptlist) mBaseInfo;
                                // Only status 1 with a non-empty list replaces the departments.
                                // Any other reply leaves the previous list and spinner as they
                                // were.
                                if (currentBaseInfo.getStatus() == 1 && currentBaseInfo.getData() != null && currentBaseInfo.getData().size() > 0) {
                                    mDeptlist.clear();
                                    mDeptlist.addAll(currentBaseInfo.getData());
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < currentBaseInfo.getData().size(); i++) {
                                        String type = currentBaseInfo.getData().get(i).getDeptname();
                                        list.add(type);
                                    }
                                    qa_bind_company.setItems(list);
                                    qa_bind_company.setDropdownMaxHeight(800);
                                    // Preselecting the first entry gives the spinner text a
                                    // department name, which startToSubmit later sends as
                                    // deptname.
                                    qa_bind_company.setSelectedIndex(0);
                                }
                            }
                            hideProgressBar();
                        },
                        e -> {
                            // A failed load only hides the dialog; mDeptlist stays as it was. If
                            // it is empty, the next submit reports the problem and reloads.
                            hideProgressBar();
                        },
                        () -> {
                        }
                );
    }

    @Override
    public void initToolBar() {

    }

    @OnClick({R.id.back, R.id.qa_bind_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.qa_bind_submit:
                if (checkdata()) {
                    startToSubmit();
                }
                break;
        }
    }

    private void startToSubmit() {
        showProgressBar();
        String time = DateUtil.getTempDate();
        StringBuilder sign = new StringBuilder();
        HashMap<String, String> parame=  new HashMap<>();
        String uuid=UuidParamHelper.putRandomUuid(parame, "uuid");
        //签名并写入apitoken、time参数
        String sid = RequestSigner.signAndReturnSid(sign.append(time),uuid,parame,"apitoken","time",time);
        // putAndReturnBuilder stores sid under "sid" and returns a builder. The trimmed name is
        // appended to that builder, and its whole content becomes the "name" value.
        parame.put("name",ParamBuilderHelper.putAndReturnBuilder(parame,"sid",sid).append(qa_bind_name.getText().toString().trim()).append("").toString());
        parame.put("phone",""+qa_bind_phone.getText().toString().trim());
        // The department goes out as the spinner's displayed text, not as anything taken from
        // mDeptlist.
        parame.put("deptname",""+qa_bind_company.getText().toString().trim());
        RetrofitHelper.getQAAPI().binduser(parame)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                baseinfo ->{
                    UserBindInfo mUserBindInfos = (UserBindInfo) baseinfo;
                    if (mUserBindInfos.getStatus() == 1) {
                        ToastHelper.showToastShort("绑定成功");
                        // With no id from the intent, the exam list opens for the userinfoid
                        // returned by the server. Otherwise the passed id is forwarded together
                        // with "send_int_string" 0.
                        if(getQAid(UserBindActivity.this) == -1){
                            //跳转到题目列表
                            Intent intent = new Intent(UserBindActivity.this, QATypeActivity.class);
                            intent.putExtra("send_int",mUserBindInfos.getData().getUserinfoid());
                            intent.putExtra("send_title", getResources().getString(R.string.QA_answer));
                            intent.putExtra("send_fragmenttype", "ExamlistFragment");
                            startActivity(intent);
                        }else{
                            //跳转到题目
                            Intent intent = new Intent(UserBindActivity.this, QATypeActivity.class);
                            intent.putExtra("send_int",getQAid(UserBindActivity.this));
                            intent.putExtra("send_int_string",0);
                            intent.putExtra("send_title", getResources().getString(R.string.QA_answer));
                            intent.putExtra("send_fragmenttype", "ExamInfoFragment");
                            startActivity(intent);

                        }
                        // The activity closes only after a successful bind, so on failure the user
                        // can correct the input and submit again.
                        finish();
                    }else{
                        // On failure the server's message is shown; appending "" turns a null
                        // message into the text "null" rather than passing null.
                        ToastHelper.showToastShort(mUserBindInfos.getMessage()+""); //问题展示
                    }
                    hideProgressBar();
                },
                e -> {
                    hideProgressBar();
                        ToastHelper.showToastShort("绑定失败");
                }
        );
    }
    /**
     * These static accessors read an instance's private state, so callers need the activity
     * instance.
     */
    public static int getQAid(UserBindActivity e){
        return e.QAid;
    }
    public static List getDeptlist(UserBindActivity e){
        return e.mDeptlist;
    }
    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


    /**
     * The dialog is created once and reused. Back can cancel it, but a touch outside cannot.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressBar() {
        // Assumes showProgressBar has already run, because the dialog is only created there.
        mProgressDialog.cancel();
    }

    private boolean checkdata(){
        if (EditTextHelper.isTextEmpty(qa_bind_name)) {
            ToastHelper.showToastShort("请输入姓名");
            return false;
        }
        String tel = qa_bind_phone.getText().toString().trim();
        // The only phone rule is length: at least 9 characters after trimming. For example,
        // "12345678" (8) is rejected and "123456789" passes; the characters are not checked to be
        // digits.
        if (TextUtils.isEmpty(tel) || tel.length() < 9) {
            ToastHelper.showToastShort("电话号码不正确");
            return false;
        }
        // If departments never loaded, submitting starts a new load, so a later tap can succeed.
        if(mDeptlist.size()==0){
            ToastHelper.showToastShort("单位信息获取失败，请稍后重试");
            loadData();
            return false;
        }
        return true;
    }
}
