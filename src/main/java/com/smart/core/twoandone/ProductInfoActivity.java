/*
 * Shows one support result: the supporter, the supported person, the product text, and a
 * three-column grid of attached files. initViews reads the product id from the send_int extra,
 * starts loadData, and sets up the back button and title. loadData sends a signed request whose
 * success and error callbacks both end in finishLoadData. finishLoadData fills the views from
 * mData only after a status-1 response has set it. Tapping a file in the grid opens a video player
 * for .mp4 names and a picture viewer for everything else.
 */
package com.smart.core.twoandone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.Productdetail;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ProductInfoActivity extends RxBaseActivity{

    /**
     * Product id used when the starting intent has no send_int extra.
     */
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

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
    @BindView(R.id.target_icon)
    public ImageView target_icon;
    @BindView(R.id.target_name)
    public TextView target_name;
    @BindView(R.id.target_phone)
    public TextView target_phone;
    @BindView(R.id.target_certcode)
    public TextView target_certcode;
    @BindView(R.id.target_address)
    public TextView target_address;
    @BindView(R.id.product_title)
    public TextView product_title;
    @BindView(R.id.product_des)
    public TextView product_des;
    @BindView(R.id.product_time)
    public TextView product_time;
    @BindView(R.id.target_gridviwe)
    public RecyclerView target_gridviwe;

    private SupportGridAdapter adapter;

    private int product_id = DEFAULT_VALUE;

    /**
     * Set only from a response with status 1. While it is null, finishLoadData changes nothing, so
     * a failed load leaves the layout as inflated.
     */
    private Productdetail.ProductData mData;

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadData() {
        if (mData != null) {
            // A null or empty photo URL falls back to the default icon as a background. Otherwise
            // Glide loads the photo with that icon as placeholder, crops it to a circle, skips the
            // fade-in, and caches both the source and the transformed image on disk.
            if (mData.getSupport().getPhoto() != null && mData.getSupport().getPhoto().length() > 0) {
                GlideApp.with(this).load(mData.getSupport().getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(this))
                        .dontAnimate().into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            if (mData.getTarget().getPhoto() != null && mData.getTarget().getPhoto().length() > 0) {
                GlideApp.with(this).load(mData.getTarget().getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(this))
                        .dontAnimate().into(target_icon);
            } else {
                target_icon.setBackgroundResource(R.mipmap.default_myicon);
            }

            // Each line is a fixed label followed by the value. StringBuilder appends a null value
            // as the text "null".
            support_name.setText(mData.getSupport().getName());
            support_phone.setText(new StringBuilder().append("电话：").append(mData.getSupport().getPhone()).toString());
            support_certcode.setText(new StringBuilder().append("证件号：").append(mData.getSupport().getCertcode()).toString());
            support_address.setText(new StringBuilder().append("地址：").append(mData.getSupport().getAddress()).toString());

            target_name.setText(mData.getTarget().getName());
            target_phone.setText(new StringBuilder().append("电话：").append(mData.getTarget().getPhone()).toString());
            target_certcode.setText(new StringBuilder().append("证件号：").append(mData.getTarget().getCertcode()).toString());
            target_address.setText(new StringBuilder().append("地址：").append(mData.getTarget().getAddresss()).toString());

            product_title.setText(mData.getProduct().getTitle());
            product_des.setText(new StringBuilder().append("详情：").append(mData.getProduct().getDescription()).toString());
            product_time.setText(new StringBuilder().append("时间：").append(mData.getProduct().getSupporttime()).toString());

            // The layout manager and adapter are created again on each call, so a repeated
            // finishLoadData replaces the grid rather than adding to it. With three columns, seven
            // files fill rows of 3, 3 and 1.
            target_gridviwe.setLayoutManager(new GridLayoutManager(this, 3));
            target_gridviwe.setHasFixedSize(false);
            adapter = new SupportGridAdapter(target_gridviwe, mData.getProduct().getFiles());
            target_gridviwe.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    // The type is decided only by the file name suffix, and the check is
                    // case-sensitive. A name ending in .mp4 goes to PlayVideoActivity as
                    // send_string, and anything else opens ScanPictureActivity with the whole file
                    // list and the tapped position.
                    if (mData.getProduct().getFiles().get(position).endsWith(".mp4")){
                        Intent intent = new Intent();
                        intent.setClass(ProductInfoActivity.this,PlayVideoActivity.class);
                        intent.putExtra("send_string",mData.getProduct().getFiles().get(position));
                        startActivity(intent);
                    }else{
                        ScanPictureActivity.startActivity(ProductInfoActivity.this,mData.getProduct().getFiles(),position);
                    }
                }
            });

        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The starting intent must carry extras, since getExtras() is read directly. A missing
        // send_int yields DEFAULT_VALUE.
        product_id = getIntent().getExtras().getInt("send_int", DEFAULT_VALUE);
        loadData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleview.setText("成果详情");
    }

    @Override
    public void loadData() {
        // The signer receives the timestamp, the random uuid stored under "uuid", the map, and the
        // keys "apitoken" and "time" together with the time value. The sid is added only when
        // putValueAndGetCurrentUser, given product_id and the "id" key, returns non-null.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder().append(time), uuid, map,
                "apitoken", "time", time);
        if (UserInfoStore.putValueAndGetCurrentUser(product_id, map, "id") != null) {
            SidParamHelper.putSid(map, "sid");
        }
        // The request runs on the io scheduler and delivers on the main thread, bound to the
        // activity's lifecycle. A status-1 value stores mData, and both the value and error
        // callbacks then render through finishLoadData.
        RetrofitHelper.getSupportAPI().getproductdetail(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   if (object != null) {
                                       Productdetail productdetail = (Productdetail) object;
                                       if (productdetail.getStatus() == 1) {
                                           mData = productdetail.getData();
                                       }
                                   }
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    // Completion has nothing left to do, because the value callback has already
                    // rendered the result.
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
