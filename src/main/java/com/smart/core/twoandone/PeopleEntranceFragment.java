/*
 * Shows a support configuration screen: a starred description, a tappable list of phone numbers,
 * and two image entries whose visibility follows the current user's registration flags.
 * finishCreateView builds the list and then calls lazyLoad, which decides whether to start
 * loadData or only to redraw. loadData's success and error callbacks both call finishLoadData,
 * which copies the configured numbers into mlist, the list the adapter shows. Tapping a number
 * asks for confirmation, and onCall then dials directly or first requests CALL_PHONE. In that case
 * onRequestPermissionsResult resumes the call with the number kept in phone.
 */
package com.smart.core.twoandone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_2.SupportConfig;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeopleEntranceFragment extends RxLazyFragment {

    @BindView(R.id.peopleentrance_des)
    public TextView peopleentrance_des;
    @BindView(R.id.peopleentrance_phone)
    public RecyclerView mRecyclerView;

    /**
     * Replaced only by a response with status 1. While it is null, finishLoadData leaves the
     * description and the list unchanged.
     */
    private SupportConfig.Config mConfig;

    private NumberListAdapter mAdapter;
    /**
     * Shared with mAdapter and changed in place rather than replaced, so the adapter created in
     * initRecyclerView keeps showing the current numbers.
     */
    private List<String> mlist = new ArrayList<>();

    @BindView(R.id.povertyhelper)
    public ImageView povertyhelper;

    @BindView(R.id.povertyer)
    public ImageView povertyer;

    /**
     * Copied from the application's registration info in finishCreateView. It stays null when
     * there is no current user or no registration info, and onViewClicked then takes the same
     * branch as a flag other than 1.
     */
    private Register.RegistInfo mRegistInfo;

    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * Number tapped in the list. It is kept here because the dialog button and the asynchronous
     * permission result both dial it later.
     */
    private String phone;

    /**
     * Becomes true once loadData has been started, so that later qualifying lazyLoad calls only
     * redraw instead of fetching again.
     */
    private boolean isInit = false;

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as created so lazyLoad's hasLoaded check can pass. lazyLoad clears it
        // again after starting a load.
        hasLoaded=true;
        // The adapter has to exist before lazyLoad runs, because finishLoadData calls
        // notifyDataSetChanged on it.
        initRecyclerView();

        lazyLoad();


        if (MyApplication.getInstance().getCurrentUser() != null) {
            if (MyApplication.getInstance().getmRegistInfo() != null) {
                mRegistInfo = MyApplication.getInstance().getmRegistInfo();

                // Each image is shown only for a flag of 1, and both are shown again when both
                // flags are 0. For example, bfpr 1 with fpr 0 shows only povertyer, while 0 and 0
                // shows both.
                if (mRegistInfo.getBfpr() == 1) {
                    povertyer.setVisibility(View.VISIBLE);
                } else {
                    povertyer.setVisibility(View.GONE);
                }
                if (mRegistInfo.getFpr() == 1) {
                    povertyhelper.setVisibility(View.VISIBLE);
                } else {
                    povertyhelper.setVisibility(View.GONE);
                }
                if(mRegistInfo.getBfpr() == 0 && mRegistInfo.getFpr() == 0){
                    povertyer.setVisibility(View.VISIBLE);
                    povertyhelper.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public void finishLoadData() {
        if (mConfig != null) {
            // The description gets a leading asterisk, so "Call us" is displayed as "*Call us".
            peopleentrance_des.setText(new StringBuilder().append("*").append(mConfig.getDescription()).toString());
            // Clearing before addAll stops a repeated redraw from lazyLoad from listing the same
            // numbers twice.
            mlist.clear();
            mlist.addAll(mConfig.getMobiles());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.peopleentrance_layout;
    }

    public void initRecyclerView(){
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new NumberListAdapter(mRecyclerView,mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Null entries are ignored. The number is stored in the field because the dialog's
                // positive button and the permission callback read it later.
                if (mlist.get(position)!=null){
                    phone = mlist.get(position);
                    new AlertDialog.Builder(getContext())
                            .setMessage("确认拨打此电话号码吗？")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onCall(phone);
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }

            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Sets the multi and lazy-load flags on the new fragment before returning it. Passing false
     * makes every lazyLoad call fetch again.
     */
    public static PeopleEntranceFragment newInstance(boolean islazyload){
        PeopleEntranceFragment fragment = new PeopleEntranceFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }


    private boolean islazyload = true;

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * In lazy mode, the first call with hasLoaded and userVisible both true starts loadData, then
     * clears hasLoaded and sets isInit. After that, a call redraws from mConfig only when
     * hasLoaded is true again. In non-lazy mode, every call fetches.
     */
    @Override
    public void lazyLoad() {
        if (islazyload) {
            if (hasLoaded && userVisible && !isInit) {
                loadData();
                hasLoaded = false;
                isInit = true;
            } else {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
            }
        } else {
            loadData();
            hasLoaded = false;
            isInit = true;
        }

    }

    @Override
    public void loadData() {
        // StringUtil.md5 receives the timestamp followed by the application's apitoken, together
        // with the random uuid that putRandomUuid also placed in the map under "uuid". The same
        // timestamp is sent as "time".
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        map.put("apitoken",
                StringUtil.md5(new StringBuilder().append(time).
                        append(MyApplication.getInstance().getApitoken()).toString(), uuid));
        map.put("time", time);
        // bindToLifecycle ties the request to the fragment's lifecycle. The network call runs on
        // the io scheduler and the callbacks run on the main thread, where the views may be
        // updated.
        RetrofitHelper.getSupportAPI().getconfig(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   if (object != null) {
                                       SupportConfig config = (SupportConfig) object;
                                       // Any status other than 1 keeps the previous mConfig, which
                                       // is then redrawn unchanged.
                                       if (config.getStatus() == 1) {
                                           mConfig = config.getData();
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path ends like the success path, hiding the progress bar and
                        // redrawing whatever mConfig already holds.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * fpr 1 opens HelperDetailActivity, and otherwise HelperRegisterActivity. bfpr 1 opens
     * MyTargetInfoFragment through NewsUtil.GoTypeinforActivity, and otherwise
     * SupportListFragment.
     */
    @OnClick({R.id.povertyhelper, R.id.povertyer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.povertyhelper:
                Intent intent = new Intent();
                if(mRegistInfo != null && mRegistInfo.getFpr()==1){
                    intent.setClass(getContext(), HelperDetailActivity.class);
                }else{
                    intent.setClass(getContext(), HelperRegisterActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.povertyer:
                if(mRegistInfo != null && mRegistInfo.getBfpr() == 1){
                    NewsUtil.GoTypeinforActivity(getContext(), 0, "MyTargetInfoFragment", "我的信息", 0);
                }else{
                    NewsUtil.GoTypeinforActivity(getContext(), 0, "SupportListFragment", "查询扶贫人", 0);
                }

                break;
        }
    }

    /**
     * From API 23 on, CALL_PHONE is granted at runtime. If it is missing, the call waits for
     * onRequestPermissionsResult under REQUEST_CODE_ASK_CALL_PHONE. Below 23, the install-time
     * grant is enough.
     */
    public void onCall(String phone) {
        if (Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            }else{
                callDirectly(phone);
            }
        }else{
            callDirectly(phone);
        }
    }

    /**
     * ACTION_CALL starts the call at once instead of opening the dialer. The stored number is used
     * as is, so "12345" becomes tel:12345.
     */
    private void callDirectly(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // the result arrays are empty when the request was interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDirectly(phone);
                } else {
                    ToastHelper.showToastShort("请允许拨号权限后再试");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
