/*
 * Loads the details of one target and the user linked to it, then lets the viewer accept or reject
 * that link. initViews reads the target id from the intent and starts loadData, which sends a
 * signed request. finishLoadData runs after every reply or error, but it renders only if a target
 * was stored. The user panel and action area appear only when the target has a non-zero uid;
 * otherwise a no-user notice is shown. Confirm sends the choice as type 1 or 0 and closes the
 * screen when the reply status is 1.
 */
package com.smart.core.twoandone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_2.Needreltargetinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class HelperConfirmActivity extends RxBaseActivity {

    @BindView(R.id.tv_number_list_icon)
    public ImageView tv_number_list_icon;
    @BindView(R.id.tv_number_list_name)
    public TextView tv_number_list_name;
    @BindView(R.id.tv_number_list_time)
    public TextView tv_number_list_time;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    /**
     * cms_userinfo and cms_action are toggled together in finishLoadData. cms_nouser is made
     * visible only when there is no linked user.
     */
    @BindView(R.id.cms_userinfo)
    public View cms_userinfo;
    @BindView(R.id.cms_nouser)
    public TextView cms_nouser;

    @BindView(R.id.support_icon)
    public ImageView support_icon;
    @BindView(R.id.support_name)
    public TextView support_name;
    @BindView(R.id.support_phone)
    public TextView support_phone;
    @BindView(R.id.support_certcode)
    public TextView support_certcode;
    @BindView(R.id.support_address)
    public TextView support_address;
    @BindView(R.id.cms_action)
    public View cms_action;


    /**
     * Defaults to 0 when the intent has no send_int extra, and is sent as-is in loadData.
     */
    private int targetid=0;
    /**
     * Stays null until a reply with status 1 arrives. Confirm does nothing while it is null.
     */
    private Needreltargetinfo.Targetinfo mTargetinfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_helper_confirm;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        targetid=getIntent().getExtras().getInt("send_int",0);
        titleview.setText("确认绑定");
        loadData();
    }

    @Override
    public void loadData() {
        String temptime = DateUtil.getTempDate();
        // The map holds Object values so targetid can be stored as an int, unlike the String maps
        // used in Confirm.
        HashMap<String, Object> localHashMap = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(localHashMap, "uuid");
        // request is signed from the uuid, the api token and the time
        localHashMap.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(temptime), uuid, localHashMap, "apitoken","time", temptime));
        localHashMap.put("targetid",targetid);
        RetrofitHelper.getSupportAPI()
                .getneedreltargetinfo(localHashMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object arg0) throws Exception {
                                // A null reply or a status other than 1 leaves mTargetinfo
                                // unchanged. finishLoadData still runs, but it then draws nothing.
                                if(arg0!=null) {
                                    Needreltargetinfo localRegister = (Needreltargetinfo) arg0;
                                    if (localRegister.getStatus() == 1) {
                                        mTargetinfo=localRegister.getData();
                                    }
                                }
                                finishLoadData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable arg0) throws Exception {
                                // Errors take the same path, so a failed load leaves the views as
                                // the layout defines them, apart from the title.
                                finishLoadData();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    @Override
    public void finishLoadData() {
        if(mTargetinfo!=null){
            // A null or empty photo falls back to the default icon as the background. Otherwise
            // Glide loads the photo with full disk caching and a circle transform.
            if (mTargetinfo.getPhoto() != null && mTargetinfo.getPhoto().length() > 0) {
                GlideApp.with(this).load(mTargetinfo.getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(this)).dontAnimate().into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }

            support_name.setText(mTargetinfo.getName());
            // A fixed label is placed in front of each value, the same way as on the bind screen.
            support_phone.setText(new StringBuilder("电话：").append(mTargetinfo.getPhone()).toString());
            support_certcode.setText(new StringBuilder("证件号：").append(mTargetinfo.getCertcode()).toString());
            support_address.setText(new StringBuilder("地址：").append(mTargetinfo.getAddresss()).toString());

            // A uid of 0 is treated as no linked user: the notice is shown, and both the user
            // panel and the action area are hidden.
            if(mTargetinfo.getUid()==0){
                cms_nouser.setVisibility(View.VISIBLE);
                cms_userinfo.setVisibility(View.GONE);
                cms_action.setVisibility(View.GONE);
            }else{
                cms_userinfo.setVisibility(View.VISIBLE);
                cms_action.setVisibility(View.VISIBLE);
                if (mTargetinfo.getUserface() != null && mTargetinfo.getUserface().length() > 0) {
                    GlideApp.with(this).load(mTargetinfo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(this)).dontAnimate().into(tv_number_list_icon);
                } else {
                    tv_number_list_icon.setBackgroundResource(R.mipmap.default_myicon);
                }
                // TextUtils.isEmpty treats both null and empty as missing, so the nickname is
                // shown in either case.
                tv_number_list_name.setText(TextUtils.isEmpty(mTargetinfo.getUsername())? mTargetinfo.getNickname():mTargetinfo.getUsername());
                // The 1000L factor forces long arithmetic. A bind time of 1,600,000,000 becomes
                // 1,600,000,000,000 instead of overflowing an int.
                tv_number_list_time.setText(DateUtil.getDateThree2(mTargetinfo.getBindtime() * 1000L));
            }
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @OnClick({R.id.back, R.id.confirm_ok, R.id.confirm_cancel})
    public void onViewClicked(View view) {
        // Starts at 0, which matches cancel; every path that reaches Confirm sets the value
        // explicitly anyway.
        int type=0;
        switch (view.getId()) {
            case R.id.back:
                finish();
                // Uses return rather than break, so going back never sends a request.
                return;
            case R.id.confirm_ok:
                type=1;
                break;
            case R.id.confirm_cancel:
                type=0;
                break;
            default:
                return;
        }
        // Only confirm_ok (type 1) and confirm_cancel (type 0) reach this call.
        Confirm(type);
    }

    private void Confirm(int type){
        // Ignores taps made before a load has succeeded, because the request needs the loaded
        // target id.
        if(mTargetinfo==null){
            return;
        }
        String temptime = DateUtil.getTempDate();
        HashMap<String, String> localHashMap = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(localHashMap, "uuid");
        // The inner calls run first: the sid from the signing call is passed to
        // putAndReturnBuilder, and the target id is appended to the builder it returns to form the
        // targetid value. This id comes from mTargetinfo, not from the intent.
        localHashMap.put("targetid",ParamBuilderHelper.putAndReturnBuilder(localHashMap, "sid", RequestSigner.signAndReturnSid(new StringBuilder(temptime), uuid, localHashMap, "apitoken","time", temptime)).append(mTargetinfo.getTargetid()).append("").toString());
        // type is sent as the string 1 or 0.
        localHashMap.put("type",""+type);
        RetrofitHelper.getSupportAPI()
                .checktarget(localHashMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object arg0) throws Exception {
                                BaseInfo localRegister = (BaseInfo) arg0;
                                // Status 1 shows a success toast and closes the screen. Any other
                                // status passes the reply to ToastMessageHelper with an empty
                                // builder and an empty status string, and the screen stays open.
                                if (localRegister.getStatus() == 1) {
                                    ToastHelper.showToastShort("操作成功");
                                    finish();
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    String status = "";
                                    ToastMessageHelper.appendMessageAndToast(localRegister,sb,status);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable arg0) throws Exception {
                                // A request error only shows a toast, so the user can choose
                                // again.
                                ToastHelper.showToastShort("操作失败");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

}
