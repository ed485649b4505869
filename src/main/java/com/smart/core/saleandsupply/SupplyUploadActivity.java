/*
 * Runs a form screen for publishing a supply listing: the user enters product details, picks one
 * thumbnail and up to six attachments (images plus at most one video), and chooses an address on a
 * map. At start it fetches the product categories and the unit and quality lists in two
 * independent signed requests and fills the three spinners from them. On submit, checkdata
 * validates the form. All files then go up in one multipart request, and the URLs it returns are
 * posted with the form fields to the publish endpoint, with one progress dialog covering both
 * calls. A gallery video is checked for length and bitrate and may first be re-encoded with FFmpeg
 * before it joins the attachment list.
 */
package com.smart.core.saleandsupply;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.QAsystem.EditTextHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.cmsdata.model.v1_2.SaleClassInfo;
import com.smart.core.cmsdata.model.v1_2.SupplyConfig;
import com.smart.core.listener.DialogOnKeyListener;
import com.smart.core.listener.FFmpegCompleteListener;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.MyRxFFmpegSubscriber;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.twoandone.MultiAdapter;
import com.smart.core.twoandone.SpaceItemDecoration;
import com.smart.core.twoandone.UploadBean;
import com.smart.core.videocut.NormalProgressDialog;
import com.smart.core.videocut.VideoCameraActivity;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.core.xwmcenter.BDMapActivity;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * State shared across callbacks: allList backs the grid adapter, classlist and msupplyConfig back
 * the spinners, and defaultpic, latitude and longitude are filled from picker and map results
 * before submit reads them.
 */
public class SupplyUploadActivity extends RxBaseActivity {
    private static final String TAG = "UploadAllActivity";

    /**
     * Request codes for the Boxing pickers, checked in onActivityResult; the in-app camera uses
     * the literal 110 instead, and the map uses MAP_CODE.
     */
    public static final int PIC_DEFAULT_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;

    @BindView(R.id.recycle_supply)
    public RecyclerView recyclerView;

    @BindView(R.id.supply_name)
    public EditText supply_name;
    @BindView(R.id.supply_count)
    public EditText supply_count;
    @BindView(R.id.supply_size)
    public MaterialSpinner supply_size;
    @BindView(R.id.supply_quality)
    public MaterialSpinner supply_quality;
    @BindView(R.id.supply_class)
    public MaterialSpinner supply_class;
    @BindView(R.id.supply_people)
    public EditText supply_people;
    @BindView(R.id.supply_phone)
    public EditText supply_phone;
    @BindView(R.id.supply_address)
    public TextView supply_address;
    @BindView(R.id.supply_des)
    public EditText supply_des;
    @BindView(R.id.supply_defaultimg)
    public ImageView supply_defaultimg;

    /**
     * Created lazily on the first upload and reused after that; hideProgressBar calls it without a
     * null check, so it may only run after showProgressBar.
     */
    private ProgressDialog mProgressDialog;

    //defaultpic 默认商品图
    private String defaultpic = "";
    /**
     * Holds the same allList reference, so every add or remove on allList must be followed by
     * notifyDataSetChanged to keep the grid in step.
     */
    private MultiAdapter dzAdapter;
    private ShootOffChooseDialog chooseDialog;

    /**
     * Stay 0 until the map screen returns resultCode 2; they are sent as strings such as "0.0" in
     * the publish request.
     */
    private double latitude = 0;
    private double longitude = 0;
    //fils 列表
    private ArrayList<UploadBean> allList = new ArrayList<>();

    /**
     * Null until the config request succeeds; checkdata refuses to submit while it or either of
     * its lists is null.
     */
    private SupplyConfig.Config msupplyConfig;
    /**
     * Indexes match the class spinner items because the names are copied in the same order, so
     * startToAdd can map the selected index straight back to an entry.
     */
    private List<SaleClassInfo.SaleClass> classlist = new ArrayList<>();

    //跳转地图页
    private static final int MAP_CODE = 198;
    /**
     * Kept so onDestroy can dispose the running FFmpeg job.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_supply_upload;
    }

    @Override
    public void initToolBar() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Caps each dropdown so a long category or config list scrolls rather than filling the
        // screen.
        supply_class.setDropdownMaxHeight(700);
        supply_size.setDropdownMaxHeight(700);
        supply_quality.setDropdownMaxHeight(700);
        Drawable drawable = getResources()
                .getDrawable(R.drawable.goods_bdlocate);
        // setCompoundDrawables needs explicit bounds; halving them draws the pin at half size, for
        // example 48x48 becomes 24x24.
        drawable.setBounds(0, 0,
                (int) (drawable.getIntrinsicWidth() * 0.5),
                (int) (drawable.getIntrinsicHeight() * 0.5));
        supply_address.setCompoundDrawables(null, null, drawable, null);

        // The grid and chooser are wired before the network loads start, so picker results always
        // have an adapter to notify.
        SetUpload();
        loadData();
    }

    private void SetUpload() {
        // The dialog reports type 2 for choosing photos, 3 for shooting a video and 4 for choosing
        // a video.
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog, true);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int type) {
                switch (type) {
                    case 2://照片
                        // The picker limit is whatever room is left under six, for example 4 files
                        // already chosen allows 2 more; the dialog only opens while allList has
                        // fewer than 6 entries, so the count is at least 1.
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                .needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif()
                                .withMaxCount(6 - allList.size())).withIntent(SupplyUploadActivity.this, BoxingActivity.class, null).start(SupplyUploadActivity.this, PIC_SELECT_RESULT);
                        break;
                    case 3://拍摄
                        // Any existing entry of filetype 1 (video) blocks a second video, keeping
                        // at most one video in the list.
                        for (int i = 0; i < allList.size(); i++) {
                            if (allList.get(i).getFiletype() == 1) {
                                ToastHelper.showToastShort("最多选择一个视频");
                                return;
                            }
                        }
                        Intent intent = new Intent(SupplyUploadActivity.this, VideoCameraActivity.class);
                        // The camera screen reports success with resultCode 3, which
                        // onActivityResult checks for request 110 before the RESULT_OK branch.
                        startActivityForResult(intent, 110);
                        break;
                    case 4://视频
                        for (int i = 0; i < allList.size(); i++) {
                            if (allList.get(i).getFiletype() == 1) {
                                ToastHelper.showToastShort("最多选择一个视频");
                                return;
                            }
                        }
                        // No count limit is set here; onActivityResult only uses the first
                        // returned item.
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(SupplyUploadActivity.this, BoxingActivity.class).start(SupplyUploadActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                }
            }
        });
        dzAdapter = new MultiAdapter(recyclerView, allList, new MultiAdapter.FileClickListener() {
            @Override
            public void onFileClick(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
                // A position one past the last file is the add tile; the chooser opens only while
                // there is room and the runtime permissions are granted.
                if (position == allList.size()) {
                    if (allList.size() < 6) {
                        if (CheckPermission()) {
                            if (!chooseDialog.isShowing()) {
                                chooseDialog.show();
                                Window dialogWindow = chooseDialog.getWindow();

                                Display d = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                                // Sizes the dialog to 60% of the screen width, for example 1080 px
                                // gives 648 px.
                                lp.width = (int) (d.getWidth() * 0.6);
                                dialogWindow.setAttributes(lp);

                            }
                        }
                    } else {
                        ToastHelper.showToastShort("最多选择6个文件");
                    }
                } else {
                    // Filetype 0 marks images and 1 marks videos, matching how onActivityResult
                    // builds each UploadBean.
                    if (allList.get(position).getFiletype() == 0) {
                        //跳转至查看图片
                        ArrayList<String> imgUrls = new ArrayList<>();
                        // The whole list is passed so the clicked position indexes it directly in
                        // the viewer.
                        for (int i = 0; i < allList.size(); i++) {
                            imgUrls.add(allList.get(i).getUrl());
                        }
                        ScanPictureActivity.startActivity(SupplyUploadActivity.this, imgUrls, position);
                    } else if (allList.get(position).getFiletype() == 1) {
                        //跳转至视频播放界面
                        if (!StringUtil.isEmpty(allList.get(position).getUrl())) {
                            Intent it = new Intent();
                            it.setClass(SupplyUploadActivity.this,
                                    PlayVideoActivity.class);

                            it.putExtra("send_string", allList.get(position)
                                    .getUrl());
                            startActivity(it);
                        } else {
                            ToastHelper.showToastShort("文件不存在");
                        }
                    }
                }
            }

            @Override
            public void onDeleteClick(BaseRecyclerViewAdapter.BaseViewHolder holder, UploadBean item, int position) {
                // Removes by object rather than index, so the grid is rebuilt from the list as it
                // now stands.
                allList.remove(item);
                dzAdapter.notifyDataSetChanged();
            }
        });
        // Three-column grid with 15 dp converted to pixels as the gap between tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        int space = DisplayUtil.dp2px(this, 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(dzAdapter);
        dzAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

            }
        });
    }

    /**
     * 检测权限
     */
    private boolean CheckPermission() {
        // Below API 23 permissions are granted at install time, so granted stays true and only
        // newer systems consult PermissionChecker.
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionChecker.checkPermission()) {

            } else {
                granted = false;
            }
        }
        if (!granted) {
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return granted;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData() {
        //分类
        String time = DateUtil.getTempDate();
        // The uuid is stored in params by the helper and also used to hash the time and app token,
        // so the apitoken field carries the hash rather than the raw token.
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        String sid = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);
        params.put("apitoken", sid);
        params.put("time", time);

        RetrofitHelper.getSaleAPI()
                .getclassinfo(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        SaleClassInfo bean = (SaleClassInfo) o;
                        // Only status 1 with data replaces the list; on failure or error the old
                        // list stays, and an empty list makes checkdata reload before allowing a
                        // submit.
                        if (bean.getStatus() == 1 && bean.getData() != null) {
                            // Clearing first keeps classlist and the spinner names the same length
                            // and order on each reload.
                            classlist.clear();
                            classlist.addAll(bean.getData());
                            List<String> classnames = new ArrayList<>();
                            for (int i = 0; i < classlist.size(); i++) {
                                classnames.add(classlist.get(i).getName());
                            }
                            supply_class.setItems(classnames);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        //系统配置单位、品质等

        String time1 = DateUtil.getTempDate();
        // A second request with its own timestamp and uuid runs in parallel with the category
        // request; neither waits for the other.
        HashMap<String, Object> params1 = new HashMap<>();
        String uuid1 = UuidParamHelper.putRandomUuid(params1, "uuid");
        String sid1 = StringUtil.md5(time1 + MyApplication.getInstance().getApitoken(), uuid1);
        params1.put("apitoken", sid1);
        params1.put("time", time1);

        RetrofitHelper.getSaleAPI()
                .getconfig(params1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        SupplyConfig bean = (SupplyConfig) o;
                        if (bean.getStatus() == 1 && bean.getData() != null) {
                            // The units and qualities lists fill their spinners in order, so
                            // startToAdd can use each spinner's selected index to read back from
                            // the same list.
                            msupplyConfig = bean.getData();
                            supply_size.setItems(msupplyConfig.getUnits());
                            supply_quality.setItems(msupplyConfig.getQualitys());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @OnClick({R.id.back, R.id.supply_address, R.id.supply_defaultimg, R.id.supply_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.supply_address:
                // The map opens only when CommonUtil.isFastClick() returns true.
                if (CommonUtil.isFastClick()) {
                    //设置经纬度信息
                    Intent it = new Intent(this, BDMapActivity.class);
                    startActivityForResult(it, MAP_CODE);
                }
                break;
            case R.id.supply_defaultimg:
                // The thumbnail picker allows exactly one image and reports under
                // PIC_DEFAULT_RESULT.
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                        .needCamera(R.drawable.ic_boxing_camera_white)
                        .needGif()
                        .withMaxCount(1)).withIntent(SupplyUploadActivity.this, BoxingActivity.class, null).start(SupplyUploadActivity.this, PIC_DEFAULT_RESULT);
                break;
            case R.id.supply_upload:
                // Upload starts only after every field check passes; checkdata shows its own
                // message on the first failure.
                if (checkdata()) {
                    //上传文件
                    startToFiles();
                }
                break;
        }
    }

    private boolean checkdata() {
        // If the category or config data is missing, the load is retried and this submit is
        // refused, so the user must tap again once the data arrives.
        if (classlist.size() == 0 || msupplyConfig == null || msupplyConfig.getQualitys() == null || msupplyConfig.getUnits() == null) {
            ToastHelper.showToastShort("商品分类配置获取失败，请稍后提交");
            loadData();
            return false;
        }
        if (EditTextHelper.isTextEmpty(supply_name)) {
            ToastHelper.showToastShort("请输入商品名称");
            return false;
        }
        if (EditTextHelper.isTextEmpty(supply_count)) {
            ToastHelper.showToastShort("请输入商品数量");
            return false;
        } else {
            // Text that fails to parse leaves d at 0 and is rejected: "abc" and "-3" fail, while
            // "2.5" passes.
            double d = 0;
            try {
                d = Double.parseDouble(supply_count.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (d <= 0) {
                ToastHelper.showToastShort("商品数量必须大于0");
                return false;
            }
        }
        if (EditTextHelper.isTextEmpty(supply_people)) {
            ToastHelper.showToastShort("请输入联系人");
            return false;
        }
        if (EditTextHelper.isTextEmpty(supply_phone)) {
            ToastHelper.showToastShort("请输入电话号码");
            return false;
        } else {
            // Accepts digits optionally joined by commas: "13800000000,0550123" passes, while "138
            // 000" or "+86138" fail.
            String regEx = "^[0-9]+(,[0-9]+)*$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(supply_phone.getText().toString().trim());
            if (!matcher.matches()) {
                ToastHelper.showToastShort("电话号码格式不正确");
                return false;
            }
        }
        // The address is only ever filled from the map result, so an empty one means no location
        // has been chosen.
        if (TextUtils.isEmpty(supply_address.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择联系地址");
            return false;
        }
        if (EditTextHelper.isTextEmpty(supply_des)) {
            ToastHelper.showToastShort("请输入商品描述");
            return false;
        }
        // The thumbnail path is set only by the PIC_DEFAULT_RESULT picker and is uploaded as the
        // "onefile" part.
        if (defaultpic == null || defaultpic.equals("")) {
            ToastHelper.showToastShort("请选择上传商品缩略图");
            return false;
        }
        // At least one attachment is required, because the publish request builds its fils list
        // from the uploaded attachments.
        if (allList.size() == 0) {
            ToastHelper.showToastShort("请选择上传商品附件");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the RESULT_OK branch because the camera screen returns the custom
        // resultCode 3; an empty url adds nothing.
        if (requestCode == 110 && resultCode == 3) {
            Bundle bundle = data.getExtras();
            String url = bundle.getString("url", "");
            if (!url.equals("")) {
                allList.add(new UploadBean(url, 1));
            }
            dzAdapter.notifyDataSetChanged();
        }
        // Picker results arrive with RESULT_OK, while the map returns resultCode 2, so the map
        // case sits in the else branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == PIC_SELECT_RESULT) {
                final ArrayList<BaseMedia> mMedias = Boxing.getResult(data);
                // Each chosen image is appended as filetype 0; the picker limit set earlier keeps
                // the total at six or fewer.
                for (int i = 0; i < mMedias.size(); i++) {
                    allList.add(new UploadBean(mMedias.get(i).getPath(), 0));
                }
                dzAdapter.notifyDataSetChanged();
            } else if (requestCode == PIC_DEFAULT_RESULT) {
                final ArrayList<BaseMedia> mMedias = Boxing.getResult(data);
                if (mMedias != null && mMedias.size() > 0) {
                    // Only the first item is used and it replaces any earlier thumbnail, which is
                    // shown center-cropped with a placeholder.
                    defaultpic = mMedias.get(0).getPath();
                    GlideRequestHelper.applyCacheOptions(
                            GlideApp.with(this).load(defaultpic)
                                    .centerCrop(),
                            DiskCacheStrategy.ALL,
                            R.mipmap.defaut500_500
                    ).into(supply_defaultimg);
                }
            } else if (requestCode == VIDEO_SELECT_REUSLT) {
                final ArrayList<BaseMedia> mMedias = Boxing.getResult(data);
                if (mMedias != null && mMedias.size() > 0) {
                    String video = mMedias.get(0).getPath();
                    // Duration is in milliseconds and bitrate in bits per second, so 60000 means
                    // 60 s and 300000 means 300 kb/s.
                    int total_time = CheckDuration(video);
                    int bit = CheckBit(video);
                    if (total_time > 60000) {
                        ToastHelper.showToastShort("请选择小于60秒的视频");
                    } else {
                        //码率过高时先转码压缩
                        if (bit > 300000) {
                            compressVideo(video);
                        } else {
                            allList.add(new UploadBean(video, 1));
                            dzAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == MAP_CODE) {
            // The map returns the coordinates as double extras and a display address, which fills
            // the address field checked by checkdata.
            if (resultCode == 2) {
                latitude = data.getDoubleExtra("latitude", 0d);
                longitude = data.getDoubleExtra("longitude", 0d);
                supply_address.setText(data.getStringExtra("address"));
            }
        }
    }

    /**
     * Replaced on each compressVideo call and handed to the FFmpeg subscriber that runOnFFmpeg
     * creates.
     */
    private NormalProgressDialog mVideoProgress;

    private void compressVideo(String url) {
        // The output folder is created first so that FFmpeg can write its output file.
        String outputUrl = SmartContent.SRC_PATH + "/";
        File dirFile_p = new File(outputUrl);
        if (!dirFile_p.exists()) {// 判断文件目录是否存在
            dirFile_p.mkdirs();
        }
        // On success the re-encoded file, not the original, joins allList as a video; on error
        // only a toast is shown and the list is left as it was.
        mVideoProgress = new NormalProgressDialog(this, R.layout.cutprogress_layout, new FFmpegCompleteListener() {
            @Override
            public void onOk(String videoOutputPath) {
                allList.add(new UploadBean(videoOutputPath, 1));
                dzAdapter.notifyDataSetChanged();
                ToastHelper.showToastShort(
                        "视频转码成功");
            }

            @Override
            public void onError(String error) {
                ToastHelper.showToastShort("" + error);
            }

            @Override
            public void onCancel() {
            }
        });
        mVideoProgress.setOnKeyListener(new DialogOnKeyListener());
        mVideoProgress.show();
        // The name is "Video" plus a timestamp plus ".mp4"; if that name already exists, the -y
        // flag below overwrites it.
        String outputImagePath = outputUrl + ("Video" + DateUtil.getTempDate());
        outputImagePath += ".mp4";
        runFFmpegRxJava(url, outputImagePath);
    }

    private void runFFmpegRxJava(final String inputFile,
                                 final String outputFile) {

        // Target video bitrate in bits per second, passed to -vb.
        int codeRate = 2000000;// 2000 kb/s

        // Builds an FFmpeg argument list: H.264 high profile at medium preset, 25 fps with a
        // keyframe every 250 frames (10 s), AAC audio at 48000 b/s and 44100 Hz, written as mp4.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(inputFile);
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-preset");
        cmdlist.append("medium");

        cmdlist.append("-profile:v");
        cmdlist.append("high");
        cmdlist.append("-vb");
        cmdlist.append(String.valueOf(codeRate));//调整码率
        cmdlist.append("-r");
        cmdlist.append("25");//帧率
        cmdlist.append("-g");
        cmdlist.append("250");//关键帧间隔

        cmdlist.append("-acodec");
        cmdlist.append("libfdk_aac");
        cmdlist.append("-ab");
        cmdlist.append("48000");
        cmdlist.append("-ar");
        cmdlist.append("44100");

        cmdlist.append("-f");
        cmdlist.append("mp4");
        cmdlist.append("-y");
        cmdlist.append(outputFile);

        String[] commands = cmdlist.build();

        // Stored in a field so onDestroy can dispose the running job.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(outputFile, mVideoProgress);

        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);
    }

    /**
     * Integer.valueOf parses the metadata text; the result is compared with the 300000 threshold
     * in onActivityResult.
     */
    private int CheckBit(String url) {
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        m.setDataSource(url);
        // The bitrate metadata is a decimal string in bits per second, or absent, which gives 0.
        String bitrate = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        return bitrate == null ? 0 : Integer.valueOf(bitrate);
    }

    /**
     * Returns the duration in milliseconds, parsed from the metadata text, for the 60000 limit in
     * onActivityResult.
     */
    private int CheckDuration(String url) {
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        m.setDataSource(url);
        return Integer.valueOf(
                m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops FFmpeg events from reaching the dialog and the list after the activity
        // is gone.
        if (null != myRxFFmpegSubscriber) myRxFFmpegSubscriber.dispose();
    }

    /**
     * The progress dialog stays up through both the file upload and the publish call; each failure
     * path hides it.
     */
    private void startToFiles() {
        showProgressBar();
        startTofinish(filesToMultipartBody(allList));
    }

    @SuppressLint("CheckResult")
    private void startTofinish(MultipartBody multipartBody) {
        RetrofitHelper.getUploadAPI()
                .upLoadzone(multipartBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        UploadImgs bean = (UploadImgs) o;
                        // On success the dialog stays visible and startToAdd takes over; any other
                        // status shows the server message and hides it.
                        if (bean.getStatus() == 1) {
                            startToAdd(bean);
                        } else {
                            ToastHelper.showToastShort("" + bean.getMessage());
                            hideProgressBar();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Back can dismiss the dialog but a touch outside it cannot; the same instance is shown again
     * on later uploads.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    @SuppressLint("CheckResult")
    private void startToAdd(UploadImgs bean) {
        //发布供应
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The signature from RequestSigner is sent as sid, alongside the uuid the helper stored in
        // params.
        String sid = RequestSigner.signAndReturnSid(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        params.put("sid", sid);
        // The selected index maps to classlist because the spinner names were built from it in the
        // same order; quality and unit below map to the config lists the same way.
        params.put("classid", classlist.get(supply_class.getSelectedIndex()).getId() + "");
        params.put("subid", "0");
        params.put("name", supply_name.getText().toString().trim());
        params.put("quality", "" + msupplyConfig.getQualitys().get(supply_quality.getSelectedIndex()));
        params.put("unit", "" + msupplyConfig.getUnits().get(supply_size.getSelectedIndex()));
        params.put("number", supply_count.getText().toString().trim());
        // The thumbnail URL comes back under onefile because filesToMultipartBody uploads
        // defaultpic under that part name.
        params.put("defaultpic", "" + bean.getData().getOnefile().getFurl());
        params.put("description", supply_des.getText().toString().trim());
        params.put("contact", supply_people.getText().toString().trim());
        params.put("mobile", supply_phone.getText().toString().trim());
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        params.put("address", supply_address.getText().toString().trim());
        // Joins the returned attachment URLs in part order with commas, for example three uploads
        // give "u1,u2,u3"; the six getters match the at most six onefileN parts.
        String fils = "";
        if (null != bean.getData().getOnefile1()) {
            fils = bean.getData().getOnefile1().getFurl();
        }
        if (null != bean.getData().getOnefile2()) {
            fils = fils + "," + bean.getData().getOnefile2().getFurl();
        }
        if (null != bean.getData().getOnefile3()) {
            fils = fils + "," + bean.getData().getOnefile3().getFurl();
        }
        if (null != bean.getData().getOnefile4()) {
            fils = fils + "," + bean.getData().getOnefile4().getFurl();
        }
        if (null != bean.getData().getOnefile5()) {
            fils = fils + "," + bean.getData().getOnefile5().getFurl();
        }
        if (null != bean.getData().getOnefile6()) {
            fils = fils + "," + bean.getData().getOnefile6().getFurl();
        }
        params.put("fils", fils);

        RetrofitHelper.getSaleAPI()
                .publishsupply(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        BaseInfo bean = (BaseInfo) o;
                        // Success closes the screen; any other status shows the server message and
                        // leaves the form open for another try.
                        if (bean.getStatus() == 1) {
                            ToastHelper.showToastShort("添加成功");
                            finish();
                        } else {
                            ToastMessageHelper.appendMessageAndToast(bean, new StringBuilder(), "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("添加失败");
                    }
                });
    }

    /**
     * The thumbnail goes up as part "onefile" and the attachments as "onefile1" to "onefileN" in
     * allList order; startToAdd reads the response by those same positions.
     */
    private MultipartBody filesToMultipartBody(List<UploadBean> fileList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //缩略图
        File defaultFile = new File(defaultpic);
        RequestBody requestImg = RequestBody.create(MediaType.parse(guessMimeType(defaultFile.getName())), defaultFile);
        builder.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"onefile\"; filename=\"" + defaultFile.getName() + "\""),
                requestImg);
        for (int i = 0; i < fileList.size(); i++) {
            UploadBean filesIndex = fileList.get(i);
            File file = new File(filesIndex.getUrl());//filePath 图片地址
            RequestBody imageBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            //参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"onefile" + (i + 1) + "\"; filename=\"" + file.getName() + "\""),
                    imageBody);
        }
        String time = DateUtil.getTempDate();
        // The multipart body is not a map, so the uuid is created here and added as a form field
        // with the time and hashed apitoken, using the same scheme as loadData.
        String uuid = UUID.randomUUID().toString();
        String sid = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);
        builder.addFormDataPart("uuid", uuid);
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", sid);
        // Sets the body type to multipart/form-data so the server reads parts and fields as form
        // data.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    private String guessMimeType(String path) {
        // Looks up the MIME type from the file name extension in the JDK table, for example
        // "photo.jpg" usually gives "image/jpeg"; unknown extensions fall back to
        // application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
