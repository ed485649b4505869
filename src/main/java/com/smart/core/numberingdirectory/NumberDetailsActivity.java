/*
 * Shows the details of one numbering-directory entry and lets the user call its phone numbers. On
 * start it reads the integer extra "send_int", signs a parameter map with a timestamp and a random
 * uuid, and requests the entry over Retrofit and RxJava. The response refills the shared mlist of
 * phone numbers, which the list adapter reads directly, and sets the name, description and a
 * circular icon. Tapping a number asks for confirmation and stores it in the phone field. onCall
 * then checks the CALL_PHONE runtime permission, and if it must be requested,
 * onRequestPermissionsResult reads that same phone field to place the call.
 */
package com.smart.core.numberingdirectory;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UIUtils;
import com.smart.core.widget.SmartAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NumberDetailsActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.main_topimg)
    public ImageView mainTopimg;
    @BindView(R.id.live_share)
    public ImageView liveShare;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_details)
    public TextView tvDetails;
    private NumberDetailsListAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * The adapter is given this same list object, so loadData clears and refills it in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<String> mlist=new ArrayList<>();
    /**
     * onRequestPermissionsResult matches on this code, and every other request code is handed to
     * super.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Holds the number from the last confirmed tap, because the permission result arrives in a
     * separate callback that carries no number.
     */
    private String phone;
    private SmartAlertDialog noticeDialog;
    /**
     * ACTION_CALL places the call with no dialer screen and needs the CALL_PHONE permission, which
     * is why onCall checks the permission first on API 23 and above.
     */
    private void callDirectly(String number) {
        Intent intent = new Intent();

        // 直接拨打电话
        intent.setAction(Intent.ACTION_CALL);
        // 需要拨打的号码
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }
    /**
     * Builds a confirmation dialog from a custom layout; its onOk callback places the call
     * directly, and onCancel only dismisses the dialog.
     */
    private void showInstall(String number) {
        noticeDialog = new SmartAlertDialog(NumberDetailsActivity.this, R.layout.tel_phone_dialog_layout, new OnOkCancelListener() {
            @Override
            public void onCancel() {
                noticeDialog.dismiss();
            }

            @Override
            public void onOk() {
                callDirectly(number);
            }
        });
        noticeDialog.show();
        noticeDialog.setTitle("提示");
        noticeDialog.setMessage("是否拨打"+number);
        noticeDialog.setOKText("取消");
        noticeDialog.setCancelText("立刻拨打");
        noticeDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no permission and
     * the user still presses call.
     */
    public void callPhone(String number) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void finishLoadData() {
        // The RecyclerView's adapter is the header/footer wrapper, so the change is announced on
        // the wrapper rather than on mAdapter.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_number_details;
    }
    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Stops the list from taking part in nested scrolling, so it sends no nested scroll events
        // to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps a reference to mlist itself, not a copy of its current contents.
        mAdapter = new NumberDetailsListAdapter(mRecyclerView,mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // position indexes mlist directly, and null entries are ignored so no dialog opens
                // for them.
                if(mlist.get(position)!=null){
                    phone = mlist.get(position);
                    new AlertDialog
                            .Builder(NumberDetailsActivity.this)
                            .setMessage("确认拨打此电话号码吗？")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onCall(phone);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        // The wrapper, not mAdapter, is set on the RecyclerView, so refreshes must go through
        // mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
    }
    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("详情");
        // initRecyclerView must run before loadData, because both result callbacks call
        // finishLoadData, which dereferences mHeaderFooterViewAdapter.
        initRecyclerView();
        loadData();
    }


    @Override
    public void loadData() {
        // The same timestamp string is the signing input and is also stored under "time", so the
        // two values match.
        String date = DateUtil.getTempDate();
        HashMap<String, Object> parameters = new HashMap<>();
        // Stores a fresh random uuid under "uuid" and returns it, so the signature below covers
        // that same value.
        String uuid = UuidParamHelper.putRandomUuid(parameters, "uuid");
        // 加密参数
        RequestParamSigner.signAndPutParams(new StringBuilder(date), uuid, parameters,
                "apitoken", "time", date);
        // Falls back to id 0 when the starting intent has no "send_int" extra.
        int send_int = getIntent().getIntExtra("send_int",0);
        parameters.put("id",send_int);
        // bindToLifecycle ends the subscription with the activity; the request runs on the io
        // scheduler and results arrive on the main thread, where the views can be updated.
        RetrofitHelper.getNumberingDirectoryAPI().getNumberDetail(parameters)
        .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NumberDetailsBean bean = (NumberDetailsBean) o;
                            // The list is replaced only when status is 1 and data is present;
                            // otherwise the numbers already shown stay.
                            if(bean.getStatus()==1&&bean.getData()!=null){
                                mlist.clear();
                                mlist.addAll(bean.getData().getPhones());
                            }
                            String description=bean.getData().getDescription();
                            String name=bean.getData().getName();
                            int size = mlist.size();
                            // An empty or missing description, icon or name leaves that view as
                            // the layout set it.
                            if(!TextUtils.isEmpty(bean.getData().getDescription())){
                                tvDetails.setText(bean.getData().getDescription());
                            }
                            if(!TextUtils.isEmpty(bean.getData().getIcon())){
                                // The icon loads through the application context, is cached on
                                // disk, shows a placeholder until loaded, and is cropped to a
                                // circle.
                                GlideApp.with(getApplicationContext())
                                        .load(bean.getData().getIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.defaut500_500)
                                        .transform(new GlideCircleTransform(UIUtils.getContext()))
                                        .dontAnimate()
                                        .into(ivIcon);
                            }
                            if(!TextUtils.isEmpty(bean.getData().getName())){
                                tvName.setText(bean.getData().getName());
                            }
                        }
                        // Runs even when the response object is null, so the list is redrawn in
                        // every success case.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request changes nothing in mlist, but the list is still redrawn
                        // with its current contents.
                        finishLoadData();
                    }
                }, new Action() {
                    // Completion needs no work, since every update happens in the success
                    // callback.
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 检测权限，然后拨号
     */
    public void onCall(String phone) {
        /**
         * 版本判断:当手机系统大于等于23时，才有必要去判断权限是否获取
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            // When not yet granted, the request is shown and the method returns; the call resumes
            // in onRequestPermissionsResult using the phone field, which onItemClick set to this
            // same number.
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 请求拨号权限，结果在onRequestPermissionsResult中处理
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                return;
            } else {
                callDirectly(phone);
            }
        } else {

            callDirectly(phone);
        }
    }

    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults array means the request was interrupted, so that case is
                // handled like a denial and shows the toast.
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    callDirectly(phone);
                else
                    ToastHelper.showToastShort("请允许拨号权限后再试");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
