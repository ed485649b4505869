/*
 * Shows one supply listing: it reads a goods id from the launching intent, requests the listing
 * details and also sends the id through the sale API's view call. It then fills a picture/video
 * banner, the text fields and a list of contact numbers from the result. The detail response is
 * stored in mGoodsInfo, and finishLoadData copies it into bannerList, the text views and
 * mphonelist. Tapping a number sends the id through SendRecord, asks for confirmation and dials
 * through onCall. onCall may first request the CALL_PHONE permission and then finish in
 * onRequestPermissionsResult, using the stored phone field. Banner taps open either a picture
 * viewer or a video player.
 */
package com.smart.core.saleandsupply;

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
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.banner.GoodsBannerItemView;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.SupplyGoodsInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.twoandone.NumberListAdapter;
import com.smart.core.xwmcenter.LocatActivity;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannerpic.BannerPicView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplyGoodsInfoActivity extends RxBaseActivity {
    @BindView(R.id.supply_good_name)
    public TextView supply_good_name;
    @BindView(R.id.supply_good_time)
    public TextView supply_good_time;
    @BindView(R.id.supply_good_count)
    public TextView supply_good_count;
    @BindView(R.id.supply_good_quality)
    public TextView supply_good_quality;
    @BindView(R.id.supply_good_addr)
    public TextView supply_good_addr;
    @BindView(R.id.supply_good_des)
    public TextView supply_good_des;
    @BindView(R.id.supply_good_contact)
    public TextView supply_good_contact;
    /**
     * Bound to the supply_good_phone id: this list shows the contact numbers from mphonelist, one
     * row each.
     */
    @BindView(R.id.supply_good_phone)
    public RecyclerView mRecyclerView;
    @BindView(R.id.news_head_banner)
    public BannerPicView bannerView;

    private NumberListAdapter mAdapter;

    /**
     * Goods id from the intent extra send_int, left at 0 when that key is absent. It is the id
     * parameter of the detail and SendRecord requests and is handed to UserInfoStore for the view
     * request.
     */
    private int goodsid=0;

    /**
     * Stays null until a detail response with status 1 and non-null data arrives. finishLoadData,
     * the banner click and the address click all read it.
     */
    private SupplyGoodsInfo.GoodsInfo mGoodsInfo;

    /**
     * Banner items, rebuilt from the listing's files each time finishLoadData runs. The banner
     * click's pos indexes into that same file list.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Contact numbers shown by mAdapter. The list is refilled in place because this object was
     * handed to the adapter's constructor.
     */
    private List<String> mphonelist=new ArrayList<>();

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the answer about the call permission.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Number picked in the list. It is kept as a field so the permission callback can dial it once
     * the user answers the system prompt.
     */
    private   String phone="";

    /**
     * Sends the goods id through the sale API's call request when a number is tapped. The map gets
     * a fresh timestamp and a random uuid, and RequestParamSigner is given both with the key names
     * apitoken and time. All three callbacks are empty, so the response has no effect on the
     * screen.
     */
    private void SendRecord(){
        String time=DateUtil.getTempDate();
        HashMap<String, Object> sign_map=new HashMap<>();
        String uuid=UuidParamHelper.putRandomUuid(sign_map,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time),uuid,sign_map,"apitoken","time",time);
        sign_map.put("id",goodsid);
        RetrofitHelper.getSaleAPI()
                .call(sign_map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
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
    public int getLayoutId() {
        return R.layout.activity_supply_goods_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry an extras bundle, since getExtras() is used without a
        // check; only a missing send_int key falls back to 0.
        goodsid=this.getIntent().getExtras().getInt("send_int",0);
        // Banner and list must be set up before loadData, because finishLoadData calls
        // bannerView.build and mAdapter.notifyDataSetChanged.
        initBanner();
        initRecyclerView();
        loadData();
    }

    private void initBanner() {
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Height is width*9/16 in integer arithmetic, giving a 16:9 banner: a screen 1080 pixels
        // wide yields 9720/16 = 607 pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        lp.setMargins(0, 0, 0, 20);
        bannerView.setLayoutParams(lp);
        bannerView.delayTime(5)
                .setItemClick(new BannerPicView.ItemClick() {
                    @Override
                    public void onItemClick(Object newsEntity, int pos) {
                        if (newsEntity == null) {
                            return;
                        }

                        // Items are the file strings of the listing. One ending in .mp4 is passed
                        // as send_string to PlayVideoActivity; any other opens ScanPictureActivity
                        // on the full file list at pos, so pictures and videos share one index
                        // range.
                        String text=(String) newsEntity;
                        if(!text.endsWith(".mp4")) {
                            ScanPictureActivity.startActivity(SupplyGoodsInfoActivity.this, mGoodsInfo.getFiles(), pos);
                        }else{
                            Intent intent=new Intent();
                            intent.setClass(SupplyGoodsInfoActivity.this,PlayVideoActivity.class);
                            intent.putExtra("send_string",text);
                            startActivity(intent);
                        }

                    }
                }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object s) {
                // Each banner item is a file string rendered by a GoodsBannerItemView inflated
                // from pic_banner_item.
                String vic = (String) s;
                GoodsBannerItemView itemView = new GoodsBannerItemView(
                        bannerView.getContext(),R.layout.pic_banner_item);
                itemView.attachEntity(vic);

                return itemView;
            }
        });
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new NumberListAdapter(mRecyclerView, mphonelist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {

                // A non-null number is stored in phone, and SendRecord is sent at once, before the
                // user confirms. The dialog's positive button then dials through onCall, while the
                // negative button only closes it.
                if(mphonelist.get(position)!=null){
                    phone=mphonelist.get(position);
                    SendRecord();
                    new AlertDialog.Builder(SupplyGoodsInfoActivity.this)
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
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * From API level M, CALL_PHONE must be granted at runtime. Without it, the method asks for it
     * and returns, leaving the dial to onRequestPermissionsResult; on older versions, or once
     * granted, it dials at once.
     */
    public void onCall(String phoneNum){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_CALL_PHONE);
                return;
            }
        }
        callDirectly(phoneNum);
    }

    /**
     * ACTION_CALL places the call without showing the dialer, which is why onCall checks
     * CALL_PHONE before getting here.
     */
    private void callDirectly(String phoneNum){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);//直接拨打电话
        intent.setData(Uri.parse("tel:" + phoneNum));//设置拨打的号码
        startActivity(intent);//调用上面这个意图
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults array, as when the prompt is cancelled, is handled like a
                // denial and shows a toast. The number dialled comes from the phone field, since
                // the callback does not carry it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDirectly(phone);
                } else {
                    ToastHelper.showToastShort("请允许拨号权限后再试");
                }
                break;
            // Other request codes go to the base implementation.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public void loadData() {
        // Starts two independent requests, each with its own parameter map, timestamp and uuid.
        // The first fetches the listing details; the second goes to the API's view call, and its
        // result is not used.
        String time=DateUtil.getTempDate();
        HashMap<String, Object> sign_map=new HashMap<>();
        String uuid=UuidParamHelper.putRandomUuid(sign_map,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time),uuid,sign_map,"apitoken","time",time);
        sign_map.put("id",goodsid);
        // bindToLifecycle ends the subscription with the activity's lifecycle. The request runs on
        // the io scheduler and the callback on the main thread, where views can be touched.
        RetrofitHelper.getSaleAPI()
                .getdetail(sign_map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The response is cast to SupplyGoodsInfo. mGoodsInfo changes only when
                        // status is 1 and data is non-null, but finishLoadData runs in every case,
                        // so with no earlier data the screen stays empty.
                        SupplyGoodsInfo mInfo=(SupplyGoodsInfo) o;
                        if(mInfo.getStatus()==1) {
                            if(mInfo.getData()!=null)
                                mGoodsInfo=mInfo.getData();
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        String time2=DateUtil.getTempDate();
        HashMap<String, Object> sign_map2=new HashMap<>();
        String uuid2=UuidParamHelper.putRandomUuid(sign_map2,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time2),uuid2,sign_map2,"apitoken","time",time2);
        // The sid parameter is added only when UserInfoStore.putValueAndGetCurrentUser returns
        // non-null; that call receives goodsid, the map and the key id.
        if(UserInfoStore.putValueAndGetCurrentUser(goodsid,sign_map2,"id")!=null)
            SidParamHelper.putSid(sign_map2,"sid");
        RetrofitHelper.getSaleAPI()
                .view(sign_map2)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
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
        // Does nothing until mGoodsInfo is set. Both lists are cleared before refilling, so a
        // repeat call replaces rather than appends, and null files or mobile leave the banner or
        // number list empty.
        if(mGoodsInfo!=null){
            bannerList.clear();
            if(mGoodsInfo.getFiles()!=null)
                bannerList.addAll(mGoodsInfo.getFiles());
            bannerView.build(bannerList);

            supply_good_name.setText(mGoodsInfo.getName());
            // getTime() is treated as seconds and multiplied by 1000L, so the product is computed
            // as a long: 3000000 becomes 3000000000 milliseconds, which is past the int range.
            supply_good_time.setText(DateUtil.getDateThree(mGoodsInfo.getTime()*1000L));
            // Number and unit follow the prefix with no space between them: number 5 and unit kg
            // give the prefix then 5kg. A null string value is appended as the text null.
            supply_good_count.setText(new StringBuilder("数量：").append(mGoodsInfo.getNumber()).append(mGoodsInfo.getUnit()).toString());
            supply_good_quality.setText(new StringBuilder("质量：").append(mGoodsInfo.getQuality()).toString());
            supply_good_addr.setText(mGoodsInfo.getAddress());
            supply_good_des.setText(new StringBuilder("描述：").append(mGoodsInfo.getDescription()).toString());
            supply_good_contact.setText(new StringBuilder("联系人：").append(mGoodsInfo.getContact()).toString());

            mphonelist.clear();
            if(mGoodsInfo.getMobile()!=null){
                mphonelist.addAll(mGoodsInfo.getMobile());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @OnClick({R.id.supply_addrview,R.id.goodsinfo_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goodsinfo_back:
                finish();
                break;
            case R.id.supply_addrview:
                // The address row opens LocatActivity only once details have loaded and
                // CommonUtil.isFastClick() returns true. Latitude goes under send_int, longitude
                // under send_float and the address under send_string.
                if (CommonUtil.isFastClick() && mGoodsInfo != null) {
                    Intent in=new Intent(SupplyGoodsInfoActivity.this, LocatActivity.class);
                    in.putExtra("send_int",mGoodsInfo.getLatitude());
                    in.putExtra("send_float",mGoodsInfo.getLongitude());
                    in.putExtra("send_string",mGoodsInfo.getAddress());
                    startActivity(in);
                }
                break;
        }
    }

}
