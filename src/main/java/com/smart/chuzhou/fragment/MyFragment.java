package com.smart.chuzhou.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MyCollectActivity;
import com.smart.chuzhou.activity.MyInfoActivity;
import com.smart.chuzhou.activity.MyMessageActivity;
import com.smart.chuzhou.activity.PersionalActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
import com.smart.core.cmsdata.model.v1_1.MyMessageList;
import com.smart.core.cmsdata.model.v1_1.MyReplyList;
import com.smart.core.cmsdata.model.v1_1.UserUid;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.sign.UserSignActivity;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.core.zxing.bean.ZxingConfig;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyFragment extends RxFragment implements View.OnClickListener {

    /**
     * This request code is sent with the scanner launch. A result handler must compare against
     * this value.
     */
    public static final int REQUEST_CODE_CAPTURE = 111;
    private FragmentActivity activity;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.my_user_head_image)
    public ImageView headImage;
    @BindView(R.id.my_user_name)
    public TextView nickName;
    @BindView(R.id.my_zan)
    public TextView my_zan;
    @BindView(R.id.my_comment)
    public TextView my_comment;
    @BindView(R.id.my_collect)
    public TextView my_collect;
    @BindView(R.id.my_history)
    public TextView my_history;
    @BindView(R.id.my_cache_size)
    public TextView my_cache_size;
    @BindView(R.id.my_version)
    public TextView my_version;
    @BindView(R.id.point)
    public ImageView point;
    @BindView(R.id.message)
    public ImageView message;
    @BindView(R.id.my_clean_cache)
    public View my_clean_cache;
    @BindView(R.id.my_update)
    public View my_update;
    @BindView(R.id.my_sign)
    public View my_sign;
    @BindView(R.id.my_credit)
    public View my_credit;
    @BindView(R.id.credit_point)
    public TextView credit_point;
    @BindView(R.id.my_livemsg)
    public View my_livemsg;
    @BindView(R.id.my_sao)
    public View my_sao;
    @BindView(R.id.my_tips)
    public View my_tips;
    @BindView(R.id.my_erweima)
    public View my_erweima;
    @BindView(R.id.my_about)
    public View my_about;
    @BindView(R.id.my_secret)
    public View my_secret;
    @BindView(R.id.my_head)
    public RelativeLayout my_head;
    private View parentView;
    private Unbinder bind;
    private boolean isMulti = false;
    private List<String> mListtitle;
    private List<String> mListStrtitle = new ArrayList<String>();

    /**
     * This is an inner class, so it holds the fragment. doInBackground deletes the cache directory
     * off the main thread. onPostExecute runs on the main thread and rewrites the cache label.
     */
    public class CleanAsyncTask extends AsyncTask {

        private CleanAsyncTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            FileUtil.deleteFile(SmartContent.APP_CACHE_PATH);
            // A non-null String is returned so that the cast in onPostExecute succeeds.
            return "";
        }

        @Override
        public void onPostExecute(Object o) {
            String value = (String) o;
            ToastHelper.showToastShort("清理完成");
            if (my_cache_size != null) {
                my_cache_size.setText(new StringBuilder("缓存大小(").append(FileUtil.getCacheSize()).append(")").toString());
            }
            super.onPostExecute(value);
        }
    }

    private void SetMargin(TextView textView, int rId) {
        Drawable drawable = getResources().getDrawable(rId);
        // setCompoundDrawables uses the bounds set here, so the icon is drawn at half its
        // intrinsic size, for example 48x48 px becomes 24x24 px. It is placed above the text.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public void finishCreateView(Bundle state) {
        int isNight = PreferencesHelper.getInstance().getShowMode();
        // Show mode 2 turns the header colorPrimary_red. Any other value keeps the layout's own
        // background.
        if (isNight == 2) {
            my_head.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_red));
        }
        // Arrays.asList gives a fixed-size view, so the entries are copied into the growable list.
        // They are added on every view creation and never cleared, so each re-creation adds the
        // array again.
        mListtitle = Arrays.asList(getActivity().getResources().getStringArray(R.array.my_strs2));
        for (int i = 0; i < mListtitle.size(); i++) {
            mListStrtitle.add(mListtitle.get(i));
        }
        headImage.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_clean_cache.setOnClickListener(this);
        my_update.setOnClickListener(this);
        my_sao.setOnClickListener(this);
        my_credit.setOnClickListener(this);
        my_sign.setOnClickListener(this);
        my_comment.setOnClickListener(this);
        my_zan.setOnClickListener(this);
        my_history.setOnClickListener(this);
        message.setOnClickListener(this);
        my_erweima.setOnClickListener(this);
        my_tips.setOnClickListener(this);
        my_livemsg.setOnClickListener(this);
        my_about.setOnClickListener(this);
        my_secret.setOnClickListener(this);
        parentView.findViewById(R.id.my_care).setOnClickListener(this);
        parentView.findViewById(R.id.my_more).setOnClickListener(this);

        if (MyApplication.getInstance().getCurrentUser() != null) {
            // If the nick is null or empty, the account name is shown instead.
            nickName.setText((MyApplication.getInstance().getCurrentUser().getNick() == null || (MyApplication.getInstance().getCurrentUser().getNick().length() <= 0)) ? (MyApplication.getInstance().getCurrentUser().getName()) : (MyApplication.getInstance().getCurrentUser().getNick()));
            GlideApp.with(getContext())
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
            // onResume repeats these loads each time the fragment resumes, including right after
            // the first view creation.
            loadMessage();
            loadCredit();
        } else {
            nickName.setText("请登录");
            point.setVisibility(View.GONE);
            credit_point.setText("登录查看积分");
        }
        my_cache_size.setText(new StringBuilder("缓存大小(").append(FileUtil.getCacheSize()).append(")").toString());
        my_version.setText(new StringBuilder("版本信息 (").append(MyApplication.getInstance().getVersionName()).append(")").toString());
        SetMargin(my_collect, R.mipmap.my_collect);
        SetMargin(my_comment, R.mipmap.my_comment);
        SetMargin(my_zan, R.mipmap.my_zan);
        SetMargin(my_history, R.mipmap.my_history);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, otherwise this cast throws.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that getApplicationContext falls back to getActivity().
        this.activity = null;
    }

    /**
     * The cached activity is used first, then getActivity(). Returns null when the fragment is not
     * attached.
     */
    public Context getApplicationContext() {
        if (activity != null)
            return activity.getApplicationContext();
        else {
            if (getActivity() == null)
                return null;
            else
                return getActivity().getApplicationContext();
        }
    }

    public int getLayoutResId() {
        return R.layout.fragment_my_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(this.getLayoutResId(), container, false);
        // Re-read on each view creation, so the field follows the current host.
        activity = getSupportActivity();
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This binding must happen before finishCreateView, because that method uses every bound
        // view.
        bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    public void setMulti(boolean multi) {
        this.isMulti = multi;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With isMulti set, the views stay bound after the view is destroyed. Otherwise they are
        // unbound here. isMulti is false unless setMulti is called.
        if (!isMulti) {
            bind.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label used here replaces the one set in finishCreateView and in CleanAsyncTask each
        // time the fragment resumes.
        my_cache_size.setText(new StringBuilder("清理缓存 (").append(FileUtil.getCacheSize()).append(")").toString());
        my_version.setText(new StringBuilder("版本信息 (").append(MyApplication.getInstance().getVersionName()).append(")").toString());
        if (MyApplication.getInstance().getCurrentUser() != null) {
            nickName.setText((MyApplication.getInstance().getCurrentUser().getNick() == null || (MyApplication.getInstance().getCurrentUser().getNick().length() <= 0)) ? (MyApplication.getInstance().getCurrentUser().getName()) : (MyApplication.getInstance().getCurrentUser().getNick()));
            GlideApp.with(getContext())
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
            loadMessage();
            loadCredit();
        } else {
            // The avatar is cleared only for a guest, so a logged-out user does not keep the
            // previous picture.
            GlideApp.with(getContext()).clear(headImage);
            nickName.setText("请登录");
            point.setVisibility(View.GONE);
            credit_point.setText("登录查看积分");
        }
    }

    private boolean hasreply = false;
    private boolean hascomment = false;

    /**
     * This sends two independent signed requests. Each one gets its own time value and uuid. The
     * map is passed to the signer after the uuid is added and before "sid" is put in, so "sid" is
     * not among the entries the signer sees.
     */
    private void loadMessage() {
        String date1 = DateUtil.getTempDate();
        HashMap<String, Object> params1 = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params1, "uuid");
        String sid1 = RequestSigner.signAndReturnSid(new StringBuilder(date1), uuid, params1,
                "apitoken", "time", date1);
        params1.put("sid", sid1);

        // bindToLifecycle ends the request at the lifecycle event that matches the one in which it
        // started. Calls made from onResume end at pause. This keeps the callbacks from running
        // after that point.
        RetrofitHelper.UpdateuserAPI()
                .getmyreplylist(params1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object datas) throws Exception {
                        // A null response, or any status other than 1, counts as false, the same
                        // as a failed request.
                        if (datas != null) {
                            MyReplyList replys = (MyReplyList) datas;
                            if (replys.getStatus() == 1) {
                                hasreply = NewsUtil.hasReadReply(replys.getData());
                            } else {
                                hasreply = false;
                            }
                        } else {
                            hasreply = false;
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hasreply = false;
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        String date2 = DateUtil.getTempDate();
        HashMap<String, Object> params2 = new HashMap<>();
        String uuid2 = UuidParamHelper.putRandomUuid(params2, "uuid");
        String sid2 = RequestSigner.signAndReturnSid(new StringBuilder(date2), uuid2, params2,
                "apitoken", "time", date2);
        params2.put("sid", sid2);
        RetrofitHelper.UpdateuserAPI()
                .getcommentlist(params2)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object datas) throws Exception {
                        if (datas != null) {
                            MyMessageList replys = (MyMessageList) datas;
                            if (replys.getStatus() == 1) {
                                hascomment = NewsUtil.hasReadComment(replys.getData());
                            } else {
                                hascomment = false;
                            }
                        } else {
                            hascomment = false;
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hascomment = false;
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    private void loadCredit() {
        String date1 = DateUtil.getTempDate();
        HashMap<String, Object> params1 = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params1, "uuid");
        String sid1 = RequestSigner.signAndReturnSid(new StringBuilder(date1), uuid, params1,
                "apitoken", "time", date1);
        params1.put("sid", sid1);

        RetrofitHelper.getCreditAPI()
                .getuserintegral(params1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object datas) throws Exception {
                        if (datas != null) {
                            MyCreditRecord news = (MyCreditRecord) datas;
                            // The number is shown only when status is 1 and data is present. A
                            // null response leaves the current label unchanged.
                            if ((news.getStatus()==1) && (news.getData() != null)) {
                                credit_point.setText(new StringBuilder("可用积分").append(news.getData().getIntegral()).append("").toString());
                            } else
                                credit_point.setText("暂无可用积分");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        credit_point.setText("暂无可用积分");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Each of the two requests in loadMessage calls this on its own, in whatever order they
     * finish. The dot reads the other flag as it stands then, which may still hold the value from
     * an earlier load. The dot shows when either flag is true.
     */
    public void finishLoadData() {
        if (hascomment || hasreply) {
            point.setVisibility(View.VISIBLE);
        } else {
            point.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        // The dialog is built once and reused. A back press cancels it, but a touch outside does
        // not.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载，请稍后...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Only call this after showProgressBar, which is the only place the dialog is created.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    public ActionBar getSupportActionBar() {
        // This is the platform action bar of the host, which is null when the host has none.
        return getSupportActivity().getActionBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry is checked, since startToCleanCache asks for exactly one permission
        // under this code.
        if (requestCode == 123) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new CleanAsyncTask().execute();
            } else {
                ToastHelper.showToastShort("需要授予存储权限");
            }
        }
    }

    /**
     * 0 收藏 1 评论历史 2 点赞历史 3 浏览历史
     *
     * @param mode
     */
    private void startToCollect(int mode) {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), MyCollectActivity.class);
            intent.putExtra("send_int", mode);
        }
        startActivity(intent);
    }

    private void startToCleanCache() {
        // The size is turned into text and compared with "0M" exactly. Any other text, for example
        // a differently formatted zero, goes on to the cleaning step.
        if (("0M").equals("" + FileUtil.getCacheSize())) {
            ToastHelper.showToastShort("没有缓存可以清理");
            return;
        }
        // Storage permission is a runtime grant only from API 23 (M) on; older releases grant it
        // at install, so the task runs directly there. Request code 123 must stay in step with the
        // check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } else {
                new CleanAsyncTask().execute();
            }
        } else {
            new CleanAsyncTask().execute();
        }
    }

    private void startToLogin() {

        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), PersionalActivity.class);
        }
        startActivity(intent);
    }

    private void startToMyCredit() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), CreditActivity.class);
        }
        startActivity(intent);
    }

    private void startToMessage() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), MyMessageActivity.class);
        }
        startActivity(intent);
    }

    private void startToSign() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), UserSignActivity.class);
        }
        startActivity(intent);
    }

    private void startToUpdate() {
        new UpdateHelper(getActivity(), new UpdateHelper.ChooseListener() {
            @Override
            public void ChooseCallBack(int istrue) {
                // Only a result of 0 shows a toast here. Any other outcome is left to
                // UpdateHelper.
                if (istrue == 0) {
                    ToastHelper.showToastShort("当前是最新版本");
                }
            }
        }).checkUpdateInfo();
    }

    private void startToSaomiao() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        // The scanner settings travel to CaptureActivity as the "zxingConfig" extra.
        config.setPlayBeep(true);
        config.setShake(true);

        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK) {
            GetUid();
        }
    }

    /**
     * After a scan: fetches the uid of the session and stores it on the current user.
     */
    private void GetUid() {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("请先登录");
            return;
        }
        showProgressBar();
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempdate), uuid, params,
                "apitoken", "time", tempdate));
        RetrofitHelper.LoginAPI()
                .get_userid(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        UserUid mUserUid = (UserUid) object;
                        hideProgressBar();
                        if (mUserUid.getStatus() == 1 && mUserUid.getData() != null) {
                            MyApplication.getInstance().getCurrentUser().setUid(mUserUid.getData().getUid());
                        } else {
                            ToastHelper.showToastShort("" + mUserUid.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("获取uid失败,请重新扫码");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.my_user_head_image:
                startToLogin();
                break;
            case R.id.my_erweima:
                NewsUtil.GoTypeinforActivity(getContext(), -1, "AppInfoFragment", "二维码", 0);
                break;
            case R.id.my_collect:
                startToCollect(0);
                break;
            case R.id.my_zan:
                startToCollect(2);
                break;
            case R.id.my_sign:
                startToSign();
                break;
            case R.id.my_credit:
                startToMyCredit();
                break;
            case R.id.my_comment:
                startToCollect(1);
                break;
            case R.id.my_history:
                startToCollect(3);
                break;
            case R.id.my_secret:
                intent = new Intent();
                // TypeinforActivity receives its title, "send_int" value and fragment type as
                // extras.
                intent.setClass(getContext(), TypeinforActivity.class);
                intent.putExtra("send_title", "隐私保护指引");
                intent.putExtra("send_int", 1);
                intent.putExtra("send_fragmenttype", "AboutFragment");
                startActivity(intent);
                break;
            case R.id.my_livemsg:
                // This request goes through the host activity with code 199, so its result goes to
                // the activity, not to this fragment's handler, which only reacts to 123. Only
                // WRITE_CALENDAR is checked, though both calendar permissions are asked for. After
                // a grant the user has to tap again to open the list.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            199);
                    ToastHelper.showToastShort("开启日历读写权限才能预约观看");
                    break;
                }
                NewsUtil.GoTypeinforActivity(getContext(), -1, "LiveCalendarListFragment", "直播提醒", 0);
                break;
            case R.id.my_tips:
                intent = new Intent();
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                    // This returns instead of breaking, so the feedback screen opens only for a
                    // logged-in user.
                    return;
                }
                intent.setClass(getContext(), TypeinforActivity.class);
                intent.putExtra("send_title", "意见反馈");
                intent.putExtra("send_int", 1);
                intent.putExtra("send_fragmenttype", "ReportFragment");
                startActivity(intent);
                break;
            case R.id.message:
                startToMessage();
                break;
            case R.id.my_clean_cache:
                startToCleanCache();
                break;
            case R.id.my_sao:
                startToSaomiao();
                break;
            case R.id.my_update:
                startToUpdate();
                break;
            case R.id.my_about:
                NewsUtil.GoTypeinforActivity(getContext(), -1, "InfoFragment", "联系我们", 0);
                break;
            case R.id.my_care:
                NewsUtil.GoTypeinforActivity(getContext(), -1, "AllCareFragment", "我的关注", 0);
                break;
            case R.id.my_more:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            default:
                break;
        }
    }
}
