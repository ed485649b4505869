/*
 * Shows one user's profile page: a header with avatar, name, follow and fan counts and a follow
 * button, above swipeable tabs that each list that user's posts in one circle category. Callers
 * create it through newInstance, which stores the target uid and the lazy flag; view creation then
 * runs lazyLoad, which calls loadData once. loadData sends two independent requests: the user-info
 * reply fills mPublisher and then finishLoadData draws the header, and the category reply rebuilds
 * mColInfoList and then RefreshViewPager builds the tabs. mPublisher is shared by the header, the
 * follow toggle and the message dialog, and the follow and message actions do nothing until it has
 * been loaded.
 */
package com.smart.chuzhou.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.UserCircleFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.cmsdata.model.v1_2.PublishUser;
import com.smart.core.cmsdata.model.v1_2.Publisher;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.widget.ReplyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 用户主页
 *
 */

public class FansInfoFragment extends RxLazyFragment {
    @BindView(R.id.publish_icon)
    public ImageView publish_icon;
    @BindView(R.id.publish_care)
    public Button publish_care;
    @BindView(R.id.publish_msg)
    public Button publish_msg;
    @BindView(R.id.publish_fan)
    public Button publish_fans;
    @BindView(R.id.publish_total)
    public Button publish_total;
    @BindView(R.id.publish_name)
    public TextView publish_name;

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;

    /**
     * Profile of the viewed user; null until a user-info reply with status 1 arrives, and kept as
     * is when later replies fail.
     */
    private PublishUser.PublishUserinfo mPublisher;
    private boolean isfirst = true;
    public static final int DEFAULT_PAGE = 0;

    private List<Publisher.Lmlist> newsList = new ArrayList<>();//总的新闻列表

    /**
     * Id of the user whose page this is; it goes into every request and into each tab fragment,
     * and stays 0 unless set.
     */
    private int uid=0;
    /**
     * When false, lazyLoad skips the visibility checks and reloads on every call.
     */
    private boolean islazyload=true;
    /**
     * Set after the first loadData so a later lazyLoad does not fetch again.
     */
    private boolean isInit=false;//防止 加载数据两次

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * The uid and lazy flag are stored directly in fields rather than in an arguments bundle.
     */
    public static FansInfoFragment newInstance(int uid,boolean islazyload) {
        FansInfoFragment fragment = new FansInfoFragment();
        fragment.setMulti(true);
        fragment.setUid(uid);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as ready so the check in lazyLoad can pass.
        hasLoaded = true;
        lazyLoad();
    }

    /**
     * Draws the header from mPublisher and does nothing while it is null, so a failed first
     * request leaves the header at its layout defaults.
     */
    public void finishLoadData() {
        if (mPublisher != null) {
            // A non-empty avatar URL is loaded as a bitmap with Glide, cached on disk, cropped to
            // a circle, with the default image as placeholder; a null or empty URL shows the
            // default image as background.
            if (mPublisher.getUserface() != null && mPublisher.getUserface().length() > 0) {
              GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(this)
                      .asBitmap().load(mPublisher.getUserface()), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                      .transform(new GlideCircleTransform(getApplicationContext()))
                      .into(publish_icon);
            } else {
                publish_icon.setBackgroundResource(R.mipmap.defaut500_500);
            }

            // Only 1 means the current user already follows this user; any other value shows the
            // plain follow style.
            if (mPublisher.getFollow() == 1) {
                publish_care.setBackgroundResource(R.drawable.border_cancer_care);
                publish_care.setText("已关注");
            } else {
                publish_care.setBackgroundResource(R.drawable.toast_bg);
                publish_care.setText("关注");
            }
            // For example, follows = 12 gives the text "关注 12 " with a trailing space.
            publish_total.setText(new StringBuilder().append("关注 ").append(mPublisher.getFollows()).append(" ").toString());
            publish_fans.setText(new StringBuilder().append("粉丝 ").append(mPublisher.getFans()).append(" ").toString());
            publish_name.setText(mPublisher.getName());
        }
    }

    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fansinfo_layout;
    }

    public boolean islazyload() {
        return islazyload;
    }

    // In lazy mode load only once the view is created and visible; afterwards just refresh the header
    @Override
    @SuppressLint("RestrictedApi")
    public void lazyLoad(){
        // Trace in lazy mode: the first call from finishCreateView has hasLoaded true and isInit
        // false, so if the page is visible it falls through to loadData. A later call with
        // hasLoaded true, visible and isInit true only redraws the header. Any other combination
        // returns without doing anything.
        if(islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit)
                finishLoadData();
                return;
            }
        }
        loadData();
        // Clearing hasLoaded means visibility changes alone trigger nothing more until
        // finishCreateView sets it again.
        hasLoaded=false;
        isInit = true;
      }

    @Override
    public void loadData() {
        // Each request carries a random uuid, the time, and an apitoken signature built from both,
        // so the parameters are rebuilt for every call.
        String time = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        // The helper puts uid under "uid"; sid is added only when the helper returns non-null.
        if (UserInfoStore.putValueAndGetCurrentUser(uid, params, "uid") != null) {
            SidParamHelper.putSid(params, "sid");
        }
        // bindToLifecycle disposes the request with the fragment's lifecycle; the network call
        // runs on the io scheduler and the reply is handled on the main thread, where views can be
        // touched.
        RetrofitHelper.getActionAPI()
                .getuserinfo(params)
                .compose(this.<PublishUser>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublishUser>() {
                    @Override
                    public void accept(PublishUser info) throws Exception {
                        // A null reply or a status other than 1 leaves mPublisher unchanged.
                        if (info != null) {
                            if (info.getStatus() == 1) {
                                mPublisher = info.getData();
                            }
                        }
                        hideProgressBar();
                        // The header is redrawn after errors too, so it shows whatever profile was
                        // loaded before.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        //加载圈子数据
        String time2 = DateUtil.getTempDate();
        final HashMap<String, Object> params2 = new HashMap<>();
        String uuid2 = UuidParamHelper.putRandomUuid(params2, "uuid");
        // Here the signature is computed inline as md5 of the time joined with the app-wide api
        // token, salted with uuid2.
        params2.put("apitoken", StringUtil.md5(time2+MyApplication.getInstance().getApitoken(),uuid2));
        params2.put("time", time2);

        RetrofitHelper.getCircleAPI()
                .getzoneclasslist(params2)
                .compose(this.<CircleTypeList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleTypeList>() {
                    @Override
                    public void accept(CircleTypeList info) throws Exception {
                        if (info != null) {
                            if (info.getStatus() == 1) {
                                // The list is rebuilt from scratch with a local "全部" entry of id 0
                                // in front, so a reply with 3 categories gives 4 tabs and the
                                // first tab is the combined one.
                                mColInfoList.clear();
                                CircleTypeList.CircleType circleType = new CircleTypeList.CircleType();
                                circleType.setCancomment(1);
                                circleType.setCtype(0);
                                circleType.setId(0);
                                circleType.setName("全部");
                                mColInfoList.add(circleType);
                                mColInfoList.addAll(info.getData());
                                if (mColInfoList != null && mColInfoList.size() > 0) {
                                    RefreshViewPager();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored here; the tabs keep whatever state they already had.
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
    public void onResume() {
        if (isfirst) {
            isfirst = false;
        }
        super.onResume();
    }

    @OnClick({R.id.publish_care, R.id.publish_msg,R.id.publish_fan, R.id.publish_total})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publish_care:
                //关注
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCare();
                } else {
                    Intent intent = ToastIntentHelper.showToastAndNewIntent("登录后才能关注");
                    intent.setClass(getContext(), UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.publish_msg:
                // Messaging needs the loaded profile for the recipient's name in the dialog.
                if (mPublisher == null) {
                    break;
                }
                // The dialog is kept in checkDialog so its callbacks and ReplyContent can read the
                // input fields and dismiss it.
                checkDialog = ReplyDialog.newInstance(mPublisher.getName(), new OnOkCancelListener() {
                    @Override
                    public void onCancel() {
                        checkDialog.dismiss();
                    }

                    @Override
                    public void onOk() {
                        String title = checkDialog.reply_title.getText().toString().trim();
                        String content = checkDialog.reply_content.getText().toString().trim();
                        // A title is required, while the content may be empty; the dialog stays
                        // open when the title is blank.
                        if (title.length() > 0) {
                            ReplyContent(title, content);
                        } else
                            ToastHelper.showToastShort("请输入内容");
                    }
                });

                checkDialog.show(getChildFragmentManager(), "Reply");
                break;
            case R.id.publish_fan:
                // Both buttons open the same list screen for this uid; the last argument selects
                // the list, 1 for fans and 2 for the accounts this user follows.
                NewsUtil.GoTypeinforActivity(getContext(), uid, "FansFragment", "全部粉丝", 1);
                break;
            case R.id.publish_total:
                NewsUtil.GoTypeinforActivity(getContext(), uid, "FansFragment", "TA的关注", 2);
                break;
        }
    }


    private void RefreshViewPager() {
        // The adapter holds the same list object as mColInfoList, and the offscreen limit equals
        // the tab count, so every category page stays created once visited.
        HomeColPagerAdapter adapter = new HomeColPagerAdapter(getChildFragmentManager(), mColInfoList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(mColInfoList.size());
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17.0f);
        // The indicator is sized for tab 0 now and for each newly selected tab afterwards.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                MeasureTabLayoutTextWidth(arg0);
            }
        });
    }

    /**
     * Tab categories in display order; index i is both tab i and page i, which
     * MeasureTabLayoutTextWidth relies on.
     */
    public List<CircleTypeList.CircleType> mColInfoList = new ArrayList<>();

    /**
     * Builds all tab fragments eagerly in its constructor, one UserCircleFragment per category,
     * each given the category id and the profile uid; getItem returns these prebuilt instances by
     * position.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {

        private List<CircleTypeList.CircleType> colList = null;
        public List<Fragment> fragments = new ArrayList<Fragment>();

        public HomeColPagerAdapter(FragmentManager fm, List<CircleTypeList.CircleType> collist) {
            super(fm);
            colList = collist;
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    fragments.add(UserCircleFragment.newInstance(colList.get(i).getId(), uid));
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages and an empty title.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }
    }

    /**
     * Measures the tab title at text size 17 and sets the indicator to a third of that width; for
     * example, a title measuring 60 gives an indicator width of 20.
     */
    private void MeasureTabLayoutTextWidth(int arg0) {
        String text = mColInfoList.get(arg0).getName();
        TextView mtabView = (TextView) mSlidingTab.getTitleView(arg0);
        mtabView.setTextSize(17.0f);
        float w = mtabView.getPaint().measureText(text);
        mSlidingTab.setIndicatorWidth(w / 3);
    }

    //======================回复=======================================================

    private ReplyDialog checkDialog;

    //回复文本
    private void ReplyContent(String title, String content) {
        // Login is checked again because the message dialog opens without any login check.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才能回复");
            return;
        }
        String time = DateUtil.getTempDate();
        final HashMap params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The helper puts uuid, apitoken and time into params and returns the builder, and the
        // title value sent is that builder's text followed by the typed title.
        StringBuilder sign = SignBuilderHelper.signAndReturnBuilder(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        title = sign.append(title).append("").toString();
        params.put("title", title);
        params.put("content", content + "");
        // The recipient is the profile owner; sid identifies the sender and assumes the login
        // check above passed.
        params.put("touid", uid + "");
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getActionAPI()
                .send(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info != null) {
                            // On success the dialog inputs are cleared before dismissing, so the
                            // next message starts empty; other statuses show the server's message.
                            if (info.getStatus() == 1) {
                                //回复成功
                                ToastHelper.showToastShort("回复成功");
                                checkDialog.reply_content.setText("");
                                checkDialog.reply_title.setText("");
                                checkDialog.dismiss();
                            } else {
                                ToastMessageHelper.appendMessageAndToast(info, new StringBuilder(), "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //回复失败
                        ToastHelper.showToastShort("回复失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    //开始关注 或 取消关注
    private void StartCare() {
        // Needs the loaded profile to know whether this is a follow or an unfollow.
        if (mPublisher == null) {
            return;
        }
        String time = DateUtil.getTempDate();
        final HashMap<String, String> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        StringBuilder sign = SignBuilderHelper.signAndReturnBuilder(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        // As in ReplyContent, the id value is the signing builder's text followed by the uid.
        StringBuilder id = sign.append(uid).append("");
        params.put("id", id.toString());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request type is "0" to unfollow when the user is already followed and "1" to follow
        // otherwise.
        params.put("type", mPublisher.getFollow() == 1 ? "0" : "1");

        RetrofitHelper.getActionAPI()
                .efollow(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info != null) {
                            if (info.getStatus() == 1) {
                                //请求成功
                                if (mPublisher.getFollow() == 1) {
                                    mPublisher.setFollow(0);
                                    publish_care.setBackgroundResource(R.drawable.toast_bg);
                                    publish_care.setText("关注");
                                } else {
                                    mPublisher.setFollow(1);
                                    publish_care.setBackgroundResource(R.drawable.border_cancer_care);
                                    publish_care.setText("已关注");
                                }
                            } else {
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures leave the follow state and button unchanged.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }


}
