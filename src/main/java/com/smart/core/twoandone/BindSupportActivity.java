/*
 * Shows a support person and a target person side by side, read from two serializable intent
 * extras, and lets the user bind them through the support API. initViews reads both extras and
 * fills the avatars and text only when both are present; it always sets the title. The bind button
 * repeats that non-null check before Bind builds a signed parameter map and posts it. A reply
 * status of 1 shows a success toast and closes the screen. Any other status, or a request error,
 * only shows a toast and leaves the screen open for another try.
 */
package com.smart.core.twoandone;

import android.os.Bundle;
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
import com.smart.core.cmsdata.model.v1_2.Mysupportinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BindSupportActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.support_icon)
    public ImageView support_icon;
    @BindView(R.id.target_icon)
    public ImageView target_icon;
    @BindView(R.id.support_name)
    public TextView support_name;
    @BindView(R.id.target_name)
    public TextView target_name;
    @BindView(R.id.support_phone)
    public TextView support_phone;
    @BindView(R.id.target_phone)
    public TextView target_phone;
    @BindView(R.id.support_certcode)
    public TextView support_certcode;
    @BindView(R.id.target_certcode)
    public TextView target_certcode;
    @BindView(R.id.support_address)
    public TextView support_address;
    @BindView(R.id.target_address)
    public TextView target_address;

    /**
     * Both are set only in initViews. Each stays null if its extra is missing, and a null in
     * either one disables binding.
     */
    private Mysupportinfo.Support mSupport;
    private Mysupportinfo.Targets mTargets;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_support;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The support object is read from the send_int key and the target from send_object. Each
        // extra is cast directly to its model type.
        mSupport= (Mysupportinfo.Support) getIntent().getExtras().getSerializable("send_int");
        mTargets=(Mysupportinfo.Targets) getIntent().getExtras().getSerializable("send_object");

        if(mSupport!=null&&mTargets!=null) {
            // A null or empty photo URL skips Glide and sets the default icon as the background.
            // For a real URL, the placeholder covers the loading gap.
            if (mSupport.getPhoto() != null && mSupport.getPhoto().length() > 0) {
                GlideApp.with(this).load(mSupport.getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(this)).dontAnimate().into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            if (mTargets.getPhoto() != null && mTargets.getPhoto().length() > 0) {
                GlideApp.with(this).load(mTargets.getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(this)).dontAnimate().into(target_icon);
            } else {
                target_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            support_name.setText(mSupport.getName());
            // Each detail line puts a fixed label in front of the value. StringBuilder.append
            // writes the text null for a null value.
            support_phone.setText(new StringBuilder("电话：").append(mSupport.getPhone()).toString());
            support_certcode.setText(new StringBuilder("证件号：").append(mSupport.getCertcode()).toString());
            support_address.setText(new StringBuilder("地址：").append(mSupport.getAddress()).toString());
            target_name.setText(mTargets.getName());
            target_phone.setText(new StringBuilder("电话：").append(mTargets.getPhone()).toString());
            target_certcode.setText(new StringBuilder("证件号：").append(mTargets.getCertcode()).toString());
            target_address.setText(new StringBuilder("地址：").append(mTargets.getAddresss()).toString());
        }
        // Set outside the null check, so the title appears even when nothing else is filled.
        titleview.setText("扶贫人关联");
    }

    /**
     * Nothing to load here, because all data arrives through the intent.
     */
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
     * Back finishes the activity. Bind is ignored until both people have been read from the
     * intent.
     */
    @OnClick({R.id.back, R.id.bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind:
                if(mSupport!=null&&mTargets!=null){
                    Bind();
                }
                break;
        }
    }


    private void Bind() {
        String temptime=DateUtil.getTempDate();
        HashMap<String,String> params=new HashMap<>();
        // The returned uuid feeds the signing call. In the next statement the arguments are
        // evaluated inside out: the sid is computed and passed to putAndReturnBuilder first, and
        // the target id is appended to the builder it returns to form the id value.
        String new_uuid= UuidParamHelper.putRandomUuid(params,"uuid");
        // request is signed from the uuid, the api token and the time
        params.put("id",ParamBuilderHelper.putAndReturnBuilder(params,"sid",RequestSigner.signAndReturnSid(new StringBuilder(temptime),new_uuid,params,"apitoken",
                "time",temptime)).append(mTargets.getTargetid()).append("").toString());
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // toasts and finish() must be called.
        RetrofitHelper.getSupportAPI()
                .bindsupport(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object arg0) throws Exception {
                                // The reply is cast to BaseInfo; a status of 1 means success.
                                BaseInfo user = (BaseInfo) arg0;
                                if (user.getStatus() == 1) {
                                    ToastHelper.showToastShort("绑定成功");
                                    finish();
                                } else {
                                    // For any other status, the reply is passed to
                                    // ToastMessageHelper along with an empty builder and an empty
                                    // status string.
                                    StringBuilder builder = new StringBuilder();
                                    String aStatus = "";
                                    ToastMessageHelper.appendMessageAndToast(user,builder,aStatus);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable arg0) throws Exception {
                                // Network or parsing errors only show a toast. The activity stays
                                // open, so the user can tap bind again.
                                ToastHelper.showToastShort("绑定失败");
                            }
                        }, new Action() {
                            // Completion needs no handling because success and failure are already
                            // handled above.
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }
}
