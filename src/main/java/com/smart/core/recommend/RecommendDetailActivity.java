/*
 * Shows one recommendation. It reads an item id from the launching intent, requests that item's
 * detail with a signed parameter map, and fills the poster, text and reply views when the response
 * arrives. initViews triggers loadData, whose subscriber stores the response in problemdetail and
 * then calls finishLoadData on success and on error alike. finishLoadData touches the views only
 * when problemdetail is non-null with status 1, so a failed first request leaves the layout as
 * inflated.
 */
package com.smart.core.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.RecommendDetail;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class RecommendDetailActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;


    @BindView(R.id.recommend_headimage)
    public ImageView recommend_headimage;
    @BindView(R.id.recommend_nickname)
    public TextView recommend_nickname;
    @BindView(R.id.recommend_status)
    public TextView recommend_status;
    @BindView(R.id.recommend_posttime)
    public TextView recommend_posttime;
    @BindView(R.id.recommend_text_content)
    public TextView recommend_text_content;
    @BindView(R.id.myhelp_replytime)
    public TextView myhelp_replytime;
    @BindView(R.id.myhelp_reply)
    public TextView myhelp_reply;
    @BindView(R.id.myhelp_replyview)
    public View myhelp_replyview;

    /**
     * Item id sent by the list screen under the "send_int" extra. It stays -1 when the extra is
     * absent, and that -1 is still sent as the request id.
     */
    private int id=-1;
    /**
     * Last detail response received. It is null until a request succeeds, and only finishLoadData
     * reads it.
     */
    private RecommendDetail problemdetail;




    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    public void initToolBar() {

    }



    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must run before loadData, because loadData copies id into the request parameters.
        id=getIntent().getExtras().getInt("send_int",-1);
        loadData();
    }

    @Override
    public void finishLoadData() {

        if(problemdetail!=null&&problemdetail.getStatus()==1)
        {


            // Only a non-empty avatar URL goes to Glide, cropped to a circle with default_myicon
            // as the fallback image. A null or empty URL sets that default icon directly.
            if(problemdetail.getData().getUserface()!=null&&problemdetail.getData().getUserface().length()>0)
            {
                GlideRequestHelper.applyCacheOptions(GlideApp.with(this).load(problemdetail.getData().getUserface()).fitCenter(), DiskCacheStrategy.ALL, R.mipmap.default_myicon).transform(new GlideCircleTransform(this))
                        .into(recommend_headimage);
            }
            else
            {
                recommend_headimage.setImageResource(R.mipmap.default_myicon);
            }
            recommend_nickname.setText(problemdetail.getData().getUsername());
            // The time value is in seconds. Multiplying by the long 1000L gives milliseconds in
            // long arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
            recommend_posttime.setText(DateUtil.getDateThree(problemdetail.getData().getTime()*1000L));


            // A null text is shown as an empty string.
            recommend_text_content.setText(problemdetail.getData().getRecommend()==null?"":problemdetail.getData().getRecommend());


            // The item's own status decides the reply block: any non-zero value shows the reply
            // text and its verify time, and zero hides the whole block with GONE.
            if(problemdetail.getData().getStatus()!=0)
            {
                myhelp_reply.setText(problemdetail.getData().getReply());
                myhelp_replytime.setText(DateUtil.getDateThree(problemdetail.getData().getVerifytime()*1000L));
                myhelp_replyview.setVisibility(View.VISIBLE);
            }
            else
            {

                myhelp_replyview.setVisibility(View.GONE);
            }



        }

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void loadData() {
        // The time string, random uuid and signed apitoken are built per request, so each call
        // carries fresh values.
        String currentTimeStr = DateUtil.getTempDate();

        HashMap<String, Object> params = new HashMap<>();

        String randomUUID = UuidParamHelper.putRandomUuid(params, "uuid");

        RequestParamSigner.signAndPutParams(
                new StringBuilder(currentTimeStr), randomUUID, params, "apitoken", "time", currentTimeStr
        );
        params.put("id",id);

        // Network work runs on the io scheduler and results come back on the main thread, where
        // the views can be touched. bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        RetrofitHelper.getRecommendAPI()
                .getdetail(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // A null response keeps any earlier problemdetail, and finishLoadData runs
                        // either way.
                        if(response!=null)
                        {

                            problemdetail=(RecommendDetail)response;

                        }
                        finishLoadData();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }
        );
    }

}
