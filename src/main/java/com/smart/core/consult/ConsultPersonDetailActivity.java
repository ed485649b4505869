/*
 * Shows one consultation question and, when there is one, its answer with the answerer's avatar,
 * name and time. initViews reads the "id" extra and calls loadData. loadData sends a request
 * carrying a uuid, apitoken, time, the id and, for a signed-in user, a sid. A status-1 reply is
 * stored in mViewAnswer, and finishLoadData then fills the views from it.
 */
package com.smart.core.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.consult.consultbean.ViewAnswerBean;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ConsultPersonDetailActivity extends RxBaseActivity {
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.consult_ques)
    public TextView consult_ques;
    @BindView(R.id.consult_details)
    public TextView consult_details;
    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.ll_answer)
    public LinearLayout ll_answer;
    /**
     * Stays at DEFAULT_ID (0) when the intent carries no "id" extra, and that value is still sent
     * in the request.
     */
    private int id = 0;
    public static final int DEFAULT_ID = 0;
    /**
     * Set only by a successful reply; until then finishLoadData leaves every view untouched.
     */
    private ViewAnswerBean.ViewAnswer mViewAnswer;

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadData() {
        if (mViewAnswer != null) {
            consult_ques.setText(mViewAnswer.getConsult());
            // An empty answer leaves the answer text, avatar, name and time as inflated, so only
            // the question appears.
            if (!TextUtils.isEmpty(mViewAnswer.getAnswer())) {
                consult_details.setText(mViewAnswer.getAnswer());
                if (!TextUtils.isEmpty(mViewAnswer.getAnsweruface())) {
                    GlideApp.with(this)
                            .load(mViewAnswer.getAnsweruface())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut500_500)
                            .transform(new GlideRoundTransform(this))
                            .dontAnimate()
                            .into(icon);
                } else {
                    // With no avatar URL, the placeholder drawable itself is loaded through the
                    // same rounded transform, so the icon keeps the same shape.
                    GlideApp.with(this)
                            .load(R.mipmap.defaut500_500)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut500_500)
                            .transform(new GlideRoundTransform(this))
                            .dontAnimate()
                            .into(icon);
                }
                name.setText(mViewAnswer.getAnsweruname());
                // The answer time is scaled by 1000 into milliseconds. The long literal keeps the
                // product a long, so 1700000000 becomes 1700000000000 without int overflow.
                time.setText(DateUtil.getDateThree1(mViewAnswer.getAnswertime() * 1000L));
            }
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consult_person_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The id must be read before loadData, which puts it into the request map.
        id = getIntent().getIntExtra("id", ConsultPersonDetailActivity.DEFAULT_ID);
        loadData();
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        // The apitoken is built here from new StringBuilder(time) with the application's api token appended,
        // passed to StringUtil.md5 together with the uuid.
        map.put("apitoken", StringUtil.md5(new StringBuilder(time).append(MyApplication.getInstance().getApitoken()).toString(), uuid));
        map.put("time", time);
        // The sid is added only for a signed-in user, so anonymous readers can still request the
        // answer.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(map, "sid");
        }
        map.put("id", id);
        RetrofitHelper.getConsultApIService()
                .viewanswer(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (response != null) {
                                       ViewAnswerBean viewAnswerBean = (ViewAnswerBean) response;
                                       // Any other status, or a null reply, keeps mViewAnswer
                                       // unchanged and leaves the screen unfilled.
                                       if (viewAnswerBean.getStatus() == 1) {
                                           mViewAnswer = viewAnswerBean.getData();
                                           finishLoadData();
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }
                );
    }
}
