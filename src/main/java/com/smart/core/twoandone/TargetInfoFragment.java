/*
 * Shows the detail page for one target: a header with the target's photo, name, phone, certificate
 * number, address and description, a three-column grid of attached files, and below it a vertical
 * list of products. loadData builds a signed parameter map with fansid as "targetid" and calls the
 * support API on an io thread. On the main thread it stores the target and refills newsList, then
 * finishLoadData writes everything into the header views and refreshes the wrapping adapter.
 * finishCreateView must run first, because it creates the adapters and header views that
 * finishLoadData writes to. Loads are started by lazyLoad, by pull-to-refresh and by every
 * onResume after the first. Tapping the helper line asks for confirmation, then dials the helper
 * phone once CALL_PHONE is granted.
 */
package com.smart.core.twoandone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.MyTargetinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TargetInfoFragment extends RxLazyFragment {
    /**
     * Set once lazyLoad has started a fetch; from then on lazyLoad only re-renders the data it
     * already holds instead of fetching again.
     */
    private boolean isInit = false;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * True while a pull-to-refresh load is in flight; the touch listener returns it, so the list
     * swallows touches until finishLoadData clears it.
     */
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private ProductsAdapter mAdapter = null;
    private View headView = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    /**
     * Backing list shared with ProductsAdapter; loadData clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private List<MyTargetinfo.Products> newsList = new ArrayList<>();
    private ImageView support_icon;
    private ImageView helper_icon;
    private TextView support_name;
    private TextView helper_name;
    private TextView support_phone;
    private TextView target_des;
    private TextView support_certcode;
    private TextView no_result;
    private TextView support_address;
    private RecyclerView target_gridviwe;
    private SupportGridAdapter adapter;
    /**
     * Lets onResume skip the first resume, since the initial fetch comes from lazyLoad.
     */
    private boolean isfirst = true;
    private String phone;
    private boolean islazyload = true;
    /**
     * Sent to the API as "targetid"; icon, name and phone describe the helper shown in the header
     * and come from newInstance, not from the response.
     */
    private int fansid = 0;
    private String icon;

    private MyTargetinfo.Target mTarget;

    private String name;


    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);  //创建垂直列表

        // Clicks look up newsList by position and pass that product's id to ProductInfoActivity
        // under "send_int".
        this.mAdapter = new ProductsAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ProductInfoActivity.class);
                intent.putExtra("send_int", newsList.get(position).getProductid());
                startActivity(intent);
            }
        });
        // Wraps the product adapter so header and footer views can sit around the product rows; it
        // must exist before createHeadView and createLoadMoreView, which add views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);

        //给RecyclerView设置适配器
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        SetRecycleNoScroll();
        //设置下拉刷新的按钮的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //这里是主动加载数据
                mIsRefreshing = true;
                loadData();
            }
        });
        // lazyLoad checks hasLoaded, together with userVisible; setting it here lets the call
        // below start the first fetch when the page is visible.
        hasLoaded = true;


        lazyLoad();
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so scrolling and item taps are blocked for
                // the length of a refresh.
                return mIsRefreshing;
            }
        });
    }

    private void callDirectly(String phone1) {
        Intent phoneIntent = new Intent();
        //直接拨打电话
        phoneIntent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials at once and needs CALL_PHONE; on API 23 and later it is only reached
        // after onCall or onRequestPermissionsResult has seen the permission granted.
        phoneIntent.setData(Uri.parse("tel:" + phone1));
        startActivity(phoneIntent);
    }

    private void createHeadView() {
        // Inflated with the list as parent so it gets the list's layout params, but it is not
        // attached; the wrapping adapter places it as a header.
        headView = LayoutInflater.from(getActivity())
                .inflate(R.layout.targetinfo_top, mRecyclerView, false);
        support_icon = headView.findViewById(R.id.support_icon);
        helper_icon = headView.findViewById(R.id.helper_icon);
        support_name = headView.findViewById(R.id.support_name);
        helper_name = headView.findViewById(R.id.helper_name);
        support_phone = headView.findViewById(R.id.support_phone);
        target_des = headView.findViewById(R.id.target_des);
        support_certcode = headView.findViewById(R.id.support_certcode);
        no_result = headView.findViewById(R.id.no_result);
        support_address = headView.findViewById(R.id.support_address);
        target_gridviwe = headView.findViewById(R.id.target_gridviwe);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * 在RecyclerView的底部创建一个“正在加载”的状态提示框
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer is added and then hidden; nothing in this class makes it visible again.
        loadMoreView.setVisibility(View.GONE);
    }

    public TargetInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values are plain fields set by newInstance, not fragment arguments, so they are
        // restored here to survive recreation.
        if (savedInstanceState != null) {
            fansid = savedInstanceState.getInt("fansid", fansid);
            icon = savedInstanceState.getString("icon");
            name = savedInstanceState.getString("name");
            phone = savedInstanceState.getString("phone");
            islazyload = savedInstanceState.getBoolean("islazyload", islazyload);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fansid", fansid);
        outState.putString("icon", icon);
        outState.putString("name", name);
        outState.putString("phone", phone);
        outState.putBoolean("islazyload", islazyload);
    }

    public static TargetInfoFragment newInstance(int fansid, String icon, String name, String phone, boolean islazyload) {
        TargetInfoFragment fragment = new TargetInfoFragment();
        fragment.setMulti(false);
        fragment.setFansid(fansid);
        fragment.setIcon(icon);
        fragment.setName(name);
        fragment.setPhone(phone);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    public void loadData() {
        // The request carries a random uuid under "uuid", plus "apitoken" and "time" entries that
        // RequestParamSigner derives from this timestamp and that uuid.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        // The sid is added only when putValueAndGetCurrentUser, which also stores fansid under
        // "targetid", returns a non-null user.
        if (UserInfoStore.putValueAndGetCurrentUser(fansid, params, "targetid") != null) {
            SidParamHelper.putSid(params, "sid");
        }
        // bindToLifecycle ends the request with the fragment's lifecycle; results are observed on
        // the main thread because the callbacks touch views.
        RetrofitHelper.getSupportAPI().getmytargetinfo(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   if (object != null) {
                                       MyTargetinfo myTargetinfo = (MyTargetinfo) object;
                                       // Status 1 replaces both the target and the products. Any
                                       // other status empties the products but keeps the previous
                                       // mTarget, so the header still shows the earlier target. A
                                       // null response changes neither.
                                       if (myTargetinfo.getStatus() == 1) {
                                           mTarget = myTargetinfo.getData().getTarget();

                                           newsList.clear();
                                           newsList.addAll(myTargetinfo.getData().getProducts());
                                       } else {

                                           newsList.clear();
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On failure the spinner and refresh state are cleared and the
                                   // header is re-rendered from whatever data is already held.
                                   finishLoadData();
                                   hideProgressBar();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }
                );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows straight after creation, where lazyLoad already fetched, so
        // only later resumes reload.
        if (isfirst) {
            isfirst = false;
        } else {
            loadData();
        }
    }

    public void finishLoadData() {

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // Puts the footer back if it was removed, then notifies the wrapper so the header, the
        // products and the footer are all redrawn.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
        // The header is filled only once a target has been received; until then its views keep
        // their layout defaults.
        if (mTarget != null) {
            if (mTarget.getPhoto() != null && mTarget.getPhoto().length() > 0) {
                GlideApp.with(getContext())
                        .load(mTarget.getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//让Glide既缓存全尺寸图片，下次在任何ImageView中加载图片的时候，全尺寸的图片将从缓存中取出，重新调整大小，然后缓存
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            // The helper avatar comes from the icon passed to newInstance, not from the response.
            if (icon != null && icon.length() > 0) {
                GlideApp.with(getContext())
                        .load(icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//让Glide既缓存全尺寸图片，下次在任何ImageView中加载图片的时候，全尺寸的图片将从缓存中取出，重新调整大小，然后缓存
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(helper_icon);
            } else {
                helper_icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            support_name.setText(mTarget.getName());
            support_phone.setText("电话：" + mTarget.getPhone());
            support_certcode.setText("证件号：" + mTarget.getCertcode());
            support_address.setText("地址：" + mTarget.getAddresss());
            // Example: name "Li" and phone "123" give "Li  |   123"; name.length()+2 is 4, so "Li
            // " is drawn black and "|   123" from index 4 is drawn blue.
            String all_name=name+"  |   "+phone;
            SpannableString spanString = new SpannableString(all_name);
            ForegroundColorSpan span1=new ForegroundColorSpan(Color.parseColor("#000000"));
            spanString.setSpan(span1, 0, name.length()+2, Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2327a3"));
            spanString.setSpan(span, name.length()+2, spanString.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
            helper_name.setText(spanString);
            helper_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call dialog appears only when a helper phone was supplied; confirming
                    // goes through onCall for the permission check.
                    if(getPhone()!=null) {
                        new AlertDialog.Builder(getContext()).setMessage("确认拨打此电话号码吗？")
                                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onCall(getPhone());
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
            });
            target_des.setText(mTarget.getDescription());

            // The grid's layout manager and adapter are rebuilt on every finishLoadData, so each
            // reload shows the latest file list.
            target_gridviwe.setLayoutManager(new GridLayoutManager(getContext(), 3));//创建一行多列的布局管理器
            target_gridviwe.setHasFixedSize(false);
            adapter = new SupportGridAdapter(target_gridviwe, mTarget.getFiles());
            target_gridviwe.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    // Files ending in ".mp4" open in PlayVideoActivity with the path under
                    // "send_string"; any other file opens ScanPictureActivity with the whole list
                    // and the tapped index, so browsing starts at that file.
                    if (!mTarget.getFiles().get(position).endsWith(".mp4")) {
                        ScanPictureActivity.startActivity(getContext(), mTarget.getFiles(), position);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PlayVideoActivity.class);
                        intent.putExtra("send_string", mTarget.getFiles().get(position));
                        startActivity(intent);
                    }
                }
            });

            // The "no result" text in the header shows only when the product list is empty.
            if(newsList.size()>0) {
                no_result.setVisibility(View.GONE);
            }else{
                no_result.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void lazyLoad() {
        // In lazy mode it fetches only when hasLoaded and userVisible are true and isInit is
        // false. When all three are true, for example after finishCreateView runs again for a
        // recreated view while isInit stays true, it refills the new header from the kept data
        // without fetching. Without lazy mode every call fetches.
        if (islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();
        // Clearing hasLoaded stops later lazyLoad calls from fetching or re-rendering until
        // finishCreateView sets it again.
        hasLoaded = false;
        isInit = true;
    }

    public int getFansid() {
        return fansid;
    }

    public void setFansid(int fansid) {
        this.fansid = fansid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 123 is the request code that onCall passes to requestPermissions; on a grant this
            // dials the stored phone field, not the number onCall was given.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDirectly(phone);
                } else {
                    // Permission Denied
                    ToastHelper.showToastShort("请允许拨号权限后再试");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onCall(String code) {
        // Runtime permission checks exist only from API 23. Below that the install-time grant
        // applies and it dials at once. When permission is missing it returns, and dialing
        // continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
                return;
            } else {
                callDirectly(code);
            }
        } else {
            callDirectly(code);
        }
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}
