/*
 * Shows a swipeable gallery of the pictures that belong to one item id. onCreate reads the id from
 * the intent extra "send_int", loads the animations and views, and then calls loadData. loadData
 * requests the photo detail on an IO thread and, back on the main thread, stores the ScanPic and
 * calls initView to install the pager adapter. The inner adapter inflates one page per item, loads
 * its image with Glide and toggles the title bar on a single tap. The page-change listener keeps
 * the "n/total" counter and the description text in step with the pager. showMPBar shows the
 * description bar, and a delayed MSG_SHOW_CONTROL_BAR message later hides it through mHandler;
 * both sides share isBarShowing.
 */
package com.smart.chuzhou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ScanPic;
import com.smart.core.listener.SingleTapListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.MatrixImageView;
import com.smart.core.widget.MatrixViewPager;
import com.smart.core.widget.StackTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsScanPicActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Index of the page shown first. initView opens the pager here and builds the counter from it,
     * so 0 with five items shows "1/5".
     */
    private int position = 0;
    private TextView mPictureStatus;
    private MatrixViewPager mViewPager;

    private View mPictureTitle;
    private Animation animIn;
    private Animation animOut;
    /**
     * Stays null until the request succeeds; initView and the page listener read the item list
     * from it.
     */
    private ScanPic picdata;

    private View picture_title;
    private View picture_des;
    private TextView scan_des;

    //控制条
    public Animation controlInAnim;
    public Animation controlOutAnim;
    public Animation topInAnim;
    public Animation topOutAnim;
    /**
     * Message code used both to schedule and to handle the auto-hide of the description bar.
     */
    public static final int MSG_SHOW_CONTROL_BAR=101;

    /**
     * Read from the intent in onCreate (default 0) and sent as the "id" request parameter.
     */
    private int id=0; //传过来的id
    /**
     * Guards showMPBar and hideControlBar so each runs its animation only on a real state change.
     */
    private boolean isBarShowing=false;
    //Handler处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SHOW_CONTROL_BAR:
                    hideControlBar();
                    // Drops any further queued hide messages, so the bar is not hidden again by a
                    // stale one.
                    mHandler.removeMessages(MSG_SHOW_CONTROL_BAR);
                break;
            }
        }
    };


    /**
     * @param delayedtime 设置显示的时间
     * */
    private void SendMPBarHandleMessage(int delayedtime){
        // The message is obtained before the check, but it is sent only for a positive delay; with
        // 0 or less no hide is scheduled and the bar stays visible.
        Message msg = mHandler.obtainMessage(MSG_SHOW_CONTROL_BAR);
        if(delayedtime>0){
            try{
                // Removing the pending message first restarts the countdown. Two calls with 3000
                // made one second apart hide the bar three seconds after the second call.
                mHandler.removeMessages(MSG_SHOW_CONTROL_BAR);
                mHandler.sendMessageDelayed(msg, delayedtime);
            }catch(IllegalArgumentException ex){}
        }
    }


    private void initView(){
        // If the response, its data or its items are missing or empty, the method stops here and
        // the pager keeps no adapter.
        if(picdata==null || picdata.getData()==null ||picdata.getData().getItems()==null || picdata.getData().getItems().isEmpty()){
            return;
        }
        mViewPager.setAdapter(new ScanPicturePagerAdapter(getApplicationContext(), picdata.getData().getItems()));
        mViewPager.setCurrentItem(position);
        // The counter is one-based: position 0 of 5 items reads "1/5".
        mPictureStatus.setText((position + 1) + "/" + picdata.getData().getItems().size());
        // The empty-string concatenation turns the intro value into a String for setText.
        scan_des.setText(""+picdata.getData().getItems().get(position).getIntro());
    }

    private void loadData(){
        // One timestamp is used twice: it is hashed into the token builder and also passed on as
        // the "time" value.
        String time = DateUtil.getTempDate();
        HashMap<String,Object> params = new HashMap<>();
        // The uuid returned here is the same value handed to the signer below.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");

        StringBuilder appToken = new StringBuilder();
        // The token builder starts with StringUtil.md5 of the timestamp; the signer receives it
        // together with the uuid, the params and the key names "apitoken" and "time".
        appToken.append(StringUtil.md5(time));
        RequestParamSigner.signAndPutParams(appToken,uuid,params,"apitoken","time",time);
        params.put("id",id);

        // The request runs on the IO scheduler and delivers its result on the main thread, because
        // initView touches views. Errors and completion are ignored, so a failed load leaves the
        // pager empty.
        RetrofitHelper.getImgAPI()
                .getphotodetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> {

                    picdata = (ScanPic) news;
                    initView();

                },error -> {

                },() -> {

                });
    }

    /**
     * The bar is animated in only when it is hidden, but the hide is rescheduled on every call, so
     * repeated calls keep it visible for longer.
     */
    private void showMPBar(int timemillis){
        if(!isBarShowing){
            //显示描述栏
            picture_des.setVisibility(View.VISIBLE);
            picture_des.startAnimation(controlInAnim);
            picture_des.requestFocus();
            isBarShowing=true;
        }
        //更新时间
        SendMPBarHandleMessage(timemillis);
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener{

        private PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Bounds check against the item count before the counter and description are updated
            // the same way initView does it.
            if(arg0<picdata.getData().getItems().size()){
                mPictureStatus.setText((arg0 + 1) + "/" + picdata.getData().getItems().size());
                scan_des.setText(""+picdata.getData().getItems().get(arg0).getIntro());
            }
        }
    }

    /**
     * Puts the id under "send_int", the key that onCreate reads back.
     */
    public static void startActivity(Context context,int id ) {

        Intent intent = new Intent(context,NewsScanPicActivity.class);
        intent.putExtra("send_int",id);
        context.startActivity(intent);
    }

    public void hideControlBar(){
        if(isBarShowing){
            //隐藏控制条
            try{
                isBarShowing=false;
                // The view is set to GONE first and the out-animation is started on it afterwards.
                picture_des.setVisibility(View.GONE);
                picture_des.startAnimation(controlOutAnim);
                isBarShowing=false;
            }catch(IllegalArgumentException ex){}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_scan_pic);

        Bundle b = getIntent().getExtras();
        id = b.getInt("send_int",0);

        // animIn and animOut load the same resources as topInAnim and topOutAnim. The tap handler
        // uses them on the title bar; the bottom pair animates the description bar.
        animIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.mp_top_enter);
        animOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.mp_top_out);
        controlInAnim=AnimationUtils.loadAnimation(this, R.anim.mp_bottom_enter);
        controlOutAnim=AnimationUtils.loadAnimation(this, R.anim.mp_bottom_out);
        topInAnim=AnimationUtils.loadAnimation(this, R.anim.mp_top_enter);
        topOutAnim=AnimationUtils.loadAnimation(this, R.anim.mp_top_out);

        picture_title = findViewById(R.id.picture_title);
        picture_des = findViewById(R.id.picture_des);
        scan_des = findViewById(R.id.scan_des);
        findViewById(R.id.picture_back).setOnClickListener(this);

        // Looks up the same id as picture_title just above, so both fields refer to one view.
        mPictureTitle = findViewById(R.id.picture_title);
        mViewPager = findViewById(R.id.picture_content);
        // The true argument to the pager means the StackTransformer pages are drawn in reverse
        // order.
        mViewPager.setPageTransformer(true, new StackTransformer());
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mPictureStatus = findViewById(R.id.picture_status);

        //加载该页面的数据
        loadData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId() ){
            case R.id.picture_back:
                finish();
                break;
        }
    }

    /**
     * Copies the given items into its own list, so getCount does not follow later changes to the
     * caller's list.
     */
    public class ScanPicturePagerAdapter extends PagerAdapter{

        private LayoutInflater mInflater;
        private List<ScanPic.Items> mImages=new ArrayList<>();
        private Bitmap mBitmapError;

        public ScanPicturePagerAdapter(Context context,List<ScanPic.Items> mImages){
            this.mImages.addAll(mImages);
            mInflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's key object is its own inflated layout, as returned by instantiateItem.
            return view==object;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The layout is inflated without attaching it to the container; it is added to the
            // container at the end and removed again in destroyItem.
            View layout = mInflater.inflate(R.layout.scan_picture_content_item,container,false);
            final MatrixImageView imageView = layout.findViewById(R.id.scan_picture_content_item_image);
            imageView.setOnMovingListener(mViewPager, new SingleTapListener() {
                @Override
                public void singleTap() {

                    // A single tap toggles the title bar, playing the matching in or out
                    // animation.
                    if (mPictureTitle.getVisibility()==View.VISIBLE){

                        mPictureTitle.setVisibility(View.GONE);
                        mPictureTitle.startAnimation(animOut);
                    }else {
                        mPictureTitle.setVisibility(View.VISIBLE);
                        mPictureTitle.startAnimation(animIn);
                    }
                }
            });
            final ProgressBar progressBar=layout.findViewById(R.id.scan_picture_item_loading);
            // The spinner stays visible until one of the Glide callbacks below hides it.
            progressBar.setVisibility(View.VISIBLE);

            // Loads through the activity with every disk-cache strategy and no crossfade. It uses
            // a SimpleTarget so the code can inspect the drawable before showing it.
            GlideApp
                    .with(NewsScanPicActivity.this)
                    .load(mImages.get(position).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                     .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(
                                Drawable resource,
                                Transition<? super Drawable> transition) {

                            // Drawables that are not bitmaps are shown as they are, without the
                            // bitmap check.
                            if (!(resource instanceof BitmapDrawable)) {
                                progressBar.setVisibility(View.GONE);
                                imageView.setImageDrawable(resource);
                                return;
                            }
                            //把 Drawable 转换成 Bitmap
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            Bitmap bit = bd.getBitmap();
                            progressBar.setVisibility(View.GONE);
                            // A bitmap drawable with no bitmap, or one that throws when set, shows
                            // the error placeholder.
                            if (bit != null) {
                                try {
                                    imageView.setImageBitmap(bit);
                                } catch (Exception e) {
                                    //图片格式损坏,请求到了错误的编码格式,显示图片加载错误
                                    loadError(imageView);
                                }
                            } else {
                                //图片加载失败
                                loadError(imageView);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed load also hides the spinner and shows the error
                            // placeholder.
                            progressBar.setVisibility(View.GONE);
                            loadError(imageView);
                        }
                    });
            ((ViewPager)container).addView(layout);
            return layout;
        }

        /**
         * 加载失败的图片
         */
        private void loadError(ImageView imageView) {
            // The placeholder is decoded once, on first need, and then shared by every page of
            // this adapter.
            if (mBitmapError == null) {
                mBitmapError = BitmapFactory.decodeResource(getResources(), R.mipmap.defaut640_360);
            }
            imageView.setImageBitmap(mBitmapError);
        }


    }


}
