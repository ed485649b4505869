/*
 * Collects a report made of a title, a body text, up to six attachments and at most one video,
 * then sends them to the server as a single multipart form. Pictures are kept in allList, which
 * the three-column grid adapter shows and edits. The video path is kept in viedoUploadFile, where
 * an empty string means no video, and it is previewed as a thumbnail inside mShowContent. A video
 * can come from the recording screen (request 110) or from the gallery picker (request 4); gallery
 * videos longer than 60 seconds are rejected, and those above 3,000,000 bits per second are
 * re-encoded with FFmpeg before the preview. Uploading needs both text fields to be non-empty,
 * sends the video and the pictures as numbered "onefile" parts on an IO thread, and resets the
 * form when the server reports success.
 */
package com.smart.chuzhou.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.UGCBaoliaoRequst;
import com.smart.core.listener.DialogOnKeyListener;
import com.smart.core.listener.FFmpegCompleteListener;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.MyRxFFmpegSubscriber;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.twoandone.MultiAdapter;
import com.smart.core.twoandone.SpaceItemDecoration;
import com.smart.core.twoandone.UploadBean;
import com.smart.core.videocut.NormalProgressDialog;
import com.smart.core.videocut.VideoCameraActivity;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen for composing and sending a report with attached media. Several static helpers near the
 * end take an instance and forward to its private members.
 */
public class UploadAllActivity extends RxBaseActivity {

    @BindView(R.id.exit)
    public View back;

    @BindView(R.id.input_title)
    public EditText input_title;

    @BindView(R.id.input_circle)
    public EditText input_circle;

    @BindView(R.id.upload_baoliao)
    public ImageView upload_baoliao;

    @BindView(R.id.choose_video)
    public ImageView choose_video;

    @BindView(R.id.baoliao_content)
    public FrameLayout mShowContent;

    @BindView(R.id.noScrollgridview)
    public RecyclerView noScrollgridview;

    @BindView(R.id.my_upload)
    public TextView my_upload;

    @BindView(R.id.total_length)
    public TextView total_length;

    private static final String TAG="UploadAllActivity";

    /**
     * Picture entries in display order. The grid adapter is built on this same list, so any change
     * must be followed by a notify call on dzAdapter. ResetLayout clears it.
     */
    private ArrayList<UploadBean> allList = new ArrayList();
    private NormalProgressDialog mVideoProgress;

    private ShootOffChooseDialog chooseDialog;
    /**
     * Empty means no video is attached. The picker's slot count, the long-press delete and the
     * multipart layout all branch on whether it is empty.
     */
    private String viedoUploadFile = "";
    /**
     * Kept in a field so onDestroy can dispose of the running FFmpeg subscription.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber = null;

    /**
     * Request codes for startActivityForResult. onActivityResult tests only PIC_SELECT_RESULT and
     * VIDEO_SELECT_REUSLT; the recording screen uses the literal 110 instead.
     */
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_SELECT_REUSLT = 4;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views, so it must run before any bound
        // field is touched.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_all;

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
        upload_baoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the trimmed title and the trimmed body must be non-empty; otherwise a short
                // toast is shown and nothing is sent.
                if (!hasContent(UploadAllActivity.this)) {
                    ToastHelper.showToastShort("请输入爆料标题和内容");
                } else {
                    triggerUpload(UploadAllActivity.this);
                }
            }
        });

        // The adapter shares allList, so deleting removes the bean from that list and redraws the
        // whole grid.
        dzAdapter = new MultiAdapter(noScrollgridview, allList, new MultiAdapter.FileClickListener() {
            @Override
            public void onDeleteClick(BaseRecyclerViewAdapter.BaseViewHolder holder, UploadBean upload, int position) {
                allList.remove(upload);
                dzAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFileClick(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
                // There are six slots in total, and an attached video takes one of them. For
                // example, with a video and 3 pictures, totalFile is 5 and the picker may return
                // at most 2 more.
                int totalFile = 0;
                // a selected video takes one of the six slots
                if (TextUtils.isEmpty(UploadAllActivity.this.viedoUploadFile)) {
                    totalFile = 6;
                } else {
                    totalFile = 5;
                }

                // A position equal to the list size is handled as the add cell after the last
                // picture. Any smaller position opens the viewer.
                if (position == UploadAllActivity.this.allList.size()) {
                    if (allList.size() < totalFile) {

                        // Multi-image picker with a camera tile and GIF support. The cap is the
                        // number of free slots, for example 6 - 4 = 2 when there is no video and
                        // there are 4 pictures.
                        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                .needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif()
                                .withMaxCount(totalFile - allList.size());

                        Boxing.of(singleImgConfig).withIntent(UploadAllActivity.this, BoxingActivity.class, null).start(UploadAllActivity.this, PIC_SELECT_RESULT);

                    } else {
                        ToastHelper.showToastShort("最多选择6个文件");
                    }
                } else {

                    // Passes every picture path so the viewer can page through all of them,
                    // starting at the tapped index.
                    ArrayList<String> bigUrls = new ArrayList<>();
                    for (int i = 0; i < UploadAllActivity.this.allList.size(); i++) {
                        bigUrls.add(UploadAllActivity.this.allList.get(i).getUrl());
                    }
                    ScanPictureActivity.startActivity(UploadAllActivity.this, bigUrls, position);
                }

            }
        });
        // Three columns with 15 dp spacing, converted to pixels for the current screen density.
        this.noScrollgridview.setLayoutManager(new GridLayoutManager(this, 3));
        int dp2px = DisplayUtil.dp2px(this, 15);
        this.noScrollgridview.addItemDecoration(new SpaceItemDecoration(dp2px));
        this.noScrollgridview.setHasFixedSize(false);
        this.noScrollgridview.setAdapter(dzAdapter);
        dzAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

            }
        });

        this.choose_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This checks the picture count only, before the permission check and the source
                // chooser.
                if (allList.size() < 6) {
                    if (CheckPermission()) {

                        // The dialog is shown first and then widened to 60% of the display width;
                        // for example, a 1080 px wide screen gives a width of 648 px.
                        if (!chooseDialog.isShowing()) {
                            chooseDialog.show();
                            Window localWindow = chooseDialog.getWindow();
                            Display displayWidth = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                            localLayoutParams.width = ((int) (displayWidth.getWidth() * 0.6D));
                            localWindow.setAttributes(localLayoutParams);
                        }
                    }
                } else {
                    ToastHelper.showToastShort("最多选择6个文件");
                }
            }
        });

        // A long press on the preview frame offers to remove the attached video.
        mShowContent.setOnLongClickListener(new MyOnLongClickListener());

        // Created after the video button listener is set. That is fine, because the listener reads
        // chooseDialog only when the button is clicked.
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int select) {
                // Choice 3 opens the recording screen and choice 4 opens the video picker; any
                // other value does nothing.
                switch (select) {

                    case 3:
                        Intent intent = new Intent(UploadAllActivity.this, VideoCameraActivity.class);
                        startActivityForResult(intent, 110);
                        break;
                    case 4:
                        BoxingConfig singleImgConfig2 = new BoxingConfig(BoxingConfig.Mode.VIDEO);
                        Boxing.of(singleImgConfig2).withIntent(UploadAllActivity.this, BoxingActivity.class).start(UploadAllActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                }

            }
        });

        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the current length against 500, for example "42/500". The limit
                // itself is not enforced here.
                total_length.setText(s.length()+"/500");
            }
        });


        my_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(UploadAllActivity.this,MyBaoliaoActivity.class);
                startActivity(intent);
            }
        });

    }




    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // result of VideoCameraActivity: the recorded file comes back as "url"
        if (requestCode == 110 && resultCode == 3) {
            String str = data.getExtras().getString("url", "");
            if (!str.equals("")) {
                viedoUploadFile = str;
                ShowVideo();
            }

        }

        // Picker results are used only when the picker finished with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == PIC_SELECT_RESULT) {

                // Each picked picture is appended as an UploadBean with type 0 after any pictures
                // already listed.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                for (int i = 0; i < medias.size(); i++) {
                    UploadBean bl = new UploadBean(medias.get(i).getPath(), 0);
                    allList.add(bl);
                }
                dzAdapter.notifyDataSetChanged();

            } else if (requestCode == VIDEO_SELECT_REUSLT) {

                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null && medias.size() > 0) {

                    // The old path is saved so that a video rejected for its length leaves the
                    // earlier choice in place.
                    String previousFile = viedoUploadFile;
                    viedoUploadFile = medias.get(0).getPath();

                    int vitime = CheckDuration(viedoUploadFile);
                    int bitrate = CheckBit(viedoUploadFile);
                    // Duration is in milliseconds, so 60000 is 60 s; a 75000 ms clip is rejected.
                    // Bitrate is in bits per second. While compression runs, viedoUploadFile holds
                    // the source path until the encoder's onOk callback replaces it with the
                    // output path.
                    if (vitime > 60000) {
                        viedoUploadFile = previousFile;
                        ToastHelper.showToastShort("请选择小于60秒的视频");
                    } else {
                        if (bitrate > 3000000) {
                            compressVideo(viedoUploadFile);
                        } else {
                            ShowVideo();
                        }
                    }

                }


            }
        }
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }



    private ProgressDialog mProgressDialog;
    /**
     * The dialog is created once and reused. Back can cancel it, but a touch outside cannot.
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

    /**
     * Returns 0 when the file reports no bitrate.
     */
    private int CheckBit(String videourl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videourl);// 本地视频的路径
        String bitrate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        return bitrate == null ? 0 : Integer.valueOf(bitrate);
    }

    /**
     * Returns the duration metadata in milliseconds, parsed as an int.
     */
    private int CheckDuration(String videourl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videourl);// 本地视频的路径
        return Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }




    /**
     * Builds a thumbnail of kind 1 (MediaStore's MINI_KIND) from the current video path. It clears
     * the frame first, so only one preview is ever shown.
     */
    private void ShowVideo() {
        Bitmap localBitmap = ThumbnailUtils.createVideoThumbnail(viedoUploadFile, 1);
        ImageView localImageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams localParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        localImageView.setImageBitmap(localBitmap);
        localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShowContent.removeAllViews();
        mShowContent.addView(localImageView,localParams);
    }


    /**
     * Starts an activity for the given intent action, with header as the request code.
     */
    private void OpenCamera(String type, int header) {
        Intent localIntent = new Intent();
        localIntent.setAction(type);
        startActivityForResult(localIntent, header);
    }

    /**
     * On API 23 and above, PermissionChecker decides; on older versions the result is always true.
     * A refusal shows a short toast and returns false.
     */
    private boolean CheckPermission() {
        PermissionChecker permissionChecker = new PermissionChecker(UploadAllActivity.this);

        boolean isVideoValued = true;


        if (Build.VERSION.SDK_INT >= 23) {
            if (!permissionChecker.checkPermission()) {
                isVideoValued = false;
            }
        }


        boolean canLuach = true;


        if (!isVideoValued) {
            canLuach = false;
        }


        if (!canLuach) {
            ToastHelper.showToastShort("部分权限被禁止");
        }

        return canLuach;
    }

    /**
     * Static entry point that forwards to isHaveContent.
     */
    public static boolean hasContent(UploadAllActivity uploadAllActivity) {
        return uploadAllActivity.isHaveContent();
    }
    /**
     * True only when both the trimmed body and the trimmed title have at least one character.
     */
    private boolean isHaveContent(){
        boolean haveAContent = false;

        String circleD = input_circle.getText().toString().trim();
        String titleS = input_title.getText().toString().trim();
        if (circleD.length() == 0 || titleS.length() == 0) {
            haveAContent = false;
        } else {
            haveAContent = true;
        }

        return haveAContent;
    }

    /**
     * Returns the form to its empty state: both texts, the video preview, the video path and every
     * picture.
     */
    private void ResetLayout() {
        this.input_title.setText("");
        this.input_circle.setText("");

        mShowContent.removeAllViews();
        viedoUploadFile = "";

        allList.clear();
        dzAdapter.notifyDataSetChanged();
    }

    /**
     * Makes sure the output folder exists, then shows a progress dialog whose listener receives
     * the encoded file. On success, that file becomes the video to upload and is previewed. An
     * error only shows its message, and a cancel leaves state unchanged.
     */
    private void compressVideo(String video) {

        String rootPath = SmartContent.SRC_PATH + "/";
        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }


        mVideoProgress = new NormalProgressDialog(this, R.layout.cutprogress_layout, new FFmpegCompleteListener() {
            @Override
            public void onOk(String videoUrl) {
                viedoUploadFile = videoUrl;


                ShowVideo();

                ToastHelper.showToastShort("视频转码成功");
            }

            @Override
            public void onError(String err) {
                ToastHelper.showToastShort("" + err);
            }

            @Override
            public void onCancel() {

            }
        });
        mVideoProgress.setOnKeyListener(new DialogOnKeyListener());
        mVideoProgress.show();


        // The output name is "Video" followed by DateUtil.getTempDate() and ".mp4" inside the
        // source folder.
        String output = rootPath + "Video" + DateUtil.getTempDate() + ".mp4";
        runFFmpegRxJava(video, output);

    }



    /**
     * Builds an FFmpeg command for H.264 high profile with the medium preset at 2,000,000 bits per
     * second, 25 fps, a GOP of 250, and AAC audio at 48000 bits per second and 44.1 kHz, written
     * as MP4. -y overwrites any existing file.
     */
    private void runFFmpegRxJava(String videoSrc, String videoOut) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoSrc);// 本地视频的路径
        // The width, height and rotation are read from the source so the output size can keep the
        // aspect ratio.
        int rotation = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

        int videoWidth = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoSrc);                        //源文件
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");       //视频编码方式
        cmdlist.append("-preset");
        cmdlist.append("medium");                  //编码快慢预设
        cmdlist.append("-profile:v");
        cmdlist.append("high");                  //h264 profile
        cmdlist.append("-vb");
        cmdlist.append("2000000");


        cmdlist.append("-r");
        cmdlist.append("25");                          //帧率
        cmdlist.append("-g");
        cmdlist.append("250");                         //gop大小
        cmdlist.append("-acodec");
        cmdlist.append("libfdk_aac");     //音频编码方式
        cmdlist.append("-ab");
        cmdlist.append("48000");                   //音频码率48k
        cmdlist.append("-ar");
        cmdlist.append("44100");                   //采样率44.1k


        // Scaling applies only to sources wider than 1920. Example: 2560x1440 with rotation 0
        // gives otherWidth = 720*2560/1440 = 1280 and "-s 1280x720"; rotation 90 swaps this to
        // "720x1280".
        if (videoWidth > 1920) {
            int otherWidth = 720;
            otherWidth = otherWidth * videoWidth / videoHeight;
            if (rotation != 0 && rotation != 180 && rotation != -180) {                              //判断旋转角度，如果是竖版则宽高对换
                cmdlist.append("-s");
                cmdlist.append("720x" + otherWidth);                     //指定输出分辨率
            } else {
                cmdlist.append("-s");
                cmdlist.append(otherWidth + "x720");
            }
        }
        cmdlist.append("-f");
        cmdlist.append("mp4");
        cmdlist.append("-y");
        cmdlist.append(videoOut);                            //输出文件
        String[] commands = cmdlist.build();
        // The subscriber gets the output path and the progress dialog, and is stored so onDestroy
        // can dispose of it.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(videoOut, mVideoProgress);
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(myRxFFmpegSubscriber);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops listening to a conversion that is still running once the screen is gone.
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }


    /**
     * Shows the progress dialog, then builds the multipart body from the current pictures, video
     * and text before sending.
     */
    private void startToUpload() {
        showProgressBar();
        MultipartBody filee = filesToMultipartBody(allList);
        startTofinish(filee);

    }

    public static String getViedoUploadFile(UploadAllActivity uploadAllActivity) {
        return uploadAllActivity.viedoUploadFile;
    }

    /**
     * Assigns the path and returns the value just stored.
     */
    public static String setViedoUploadFile(UploadAllActivity uploadAllActivity,String viedoUrl) {
        return uploadAllActivity.viedoUploadFile = viedoUrl;
    }

    /**
     * Long-press handler for the video preview frame.
     */
    public class MyOnLongClickListener implements View.OnLongClickListener {

        private MyOnLongClickListener() {
        }

        @Override
        public boolean onLongClick(View v) {

            // Unless the stored path is the empty string, a confirm dialog opens. Confirming
            // removes the preview and clears the path; cancelling changes nothing.
            if (getViedoUploadFile(UploadAllActivity.this) != "") {

                new AlertDialog.Builder(UploadAllActivity.this)
                        .setTitle("提示")//设置对话框标题

                        .setMessage("确定删除？")//设置显示的内容

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮

                            @Override

                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                                mShowContent.removeAllViews();
                                setViedoUploadFile(UploadAllActivity.this,"");

                            }

                        }).setNegativeButton("取消", null)//添加取消

                        .show();//在按键响应事件中显示此对话框

            }
            // Returning true consumes the long press, even when no video is attached.
            return true;
        }
    }



    /**
     * The base address comes from StringUtil.checkUrl, given a fixed default and the stored upload
     * address. The request runs on an IO thread, the results arrive on the main thread, and the
     * call is bound to the activity lifecycle.
     */
    private void startTofinish(MultipartBody files) {

        RetrofitHelper.MMPUploadAPI(StringUtil.checkUrl("http://media-upload.example:9091",PreferencesHelper.getInstance().getRmtupload())).upLoadbaoliao(files)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The response is cast to UGCBaoliaoRequst. Status 1 shows the credits
                        // returned in getData and resets the form; any other status shows the
                        // server message. The progress dialog is hidden in both cases.
                        UGCBaoliaoRequst ugcRequest = (UGCBaoliaoRequst) o;
                        if (ugcRequest.getStatus() == 1) {
                            ToastHelper.showCreditsToastShort("爆料成功 积分 +" + ugcRequest.getData());
                            resetUploadForm(UploadAllActivity.this);
                        } else {
                            ToastHelper.showToastShort("" + ugcRequest.getMessage());
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request hides the progress dialog and shows a short toast,
                        // leaving the form as it was.
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });



    }

    /**
     * Looks up the content type from the file name's extension using the JDK's map. An unknown
     * extension falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        return contentType;
    }

    // the video (if any) is sent as "onefile", pictures follow as "onefile1", "onefile2", ...
    private MultipartBody filesToMultipartBody(List<UploadBean> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        int index = 0;
        if (!TextUtils.isEmpty(viedoUploadFile)) {

            File localFile = new File(viedoUploadFile);
            RequestBody requestBody = RequestBody.create(MediaType.parse(this.guessMimeType(localFile.getName())), localFile);
            builder.addPart(Headers.of(new String[]{"Content-Disposition", "form-data; name=\"onefile\"; filename=\"" + localFile.getName() + "\""}), requestBody);

            // index is increased before each use, so the pictures start at suffix 1 and do not
            // clash with the video's unsuffixed name.
            index = 0;
            for (UploadBean file : files){
                localFile = new File(file.getUrl());
                requestBody = RequestBody.create(MediaType.parse(this.guessMimeType(localFile.getName())), localFile);
                index++;
                builder.addPart(Headers.of(new String[]{"Content-Disposition", "form-data; name=\"onefile" + index + "\"; filename=\"" + localFile.getName() + "\""}), requestBody);
            }

        } else {
            if (files.size() > 0){

                for (UploadBean file : files){
                    File localFile = new File(file.getUrl());
                    RequestBody requestBody = RequestBody.create(MediaType.parse(this.guessMimeType(localFile.getName())), localFile);
                    // With no video, the first picture takes the unsuffixed "onefile" name and
                    // later pictures are numbered from 1.
                    if (index == 0){
                        builder.addPart(Headers.of(new String[]{"Content-Disposition", "form-data; name=\"onefile\"; filename=\"" + localFile.getName() + "\""}), requestBody);
                    }else {
                        builder.addPart(Headers.of(new String[]{"Content-Disposition", "form-data; name=\"onefile" + index + "\"; filename=\"" + localFile.getName() + "\""}), requestBody);
                    }
                    index++;
                }
            }
        }

        // The text fields follow the file parts. The sid value is turned into a string by
        // concatenation.
        builder.addFormDataPart("sid",MyApplication.getInstance().getCurrentUser().getSid()+"");
        builder.addFormDataPart("title", this.input_title.getText().toString().trim());
        builder.addFormDataPart("message", this.input_circle.getText().toString().trim());

        // FORM sets the body type to multipart/form-data.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }


    /**
     * Static entry point that forwards to startToUpload; the upload click handler calls it after
     * the content check.
     */
    public static void triggerUpload(UploadAllActivity uploadAllActivity) {
        uploadAllActivity.startToUpload();
    }

    /**
     * Static entry point that forwards to ResetLayout; it is called after a successful upload.
     */
    public static void resetUploadForm(UploadAllActivity uploadAllActivity) {
        uploadAllActivity.ResetLayout();
    }

    public static void showVideoPreview(UploadAllActivity uploadAllActivity) {
        uploadAllActivity.ShowVideo();
    }
    /**
     * Returns the live picture list itself, so changes made through it also need a notify call on
     * the adapter.
     */
    public static ArrayList getAllList(UploadAllActivity uploadAllActivity) {
        return uploadAllActivity.allList;
    }
    /**
     * Assigned in initViews, so it stays null until initViews has run.
     */
    private MultiAdapter dzAdapter;
    public static MultiAdapter getDzAdapter(UploadAllActivity uploadAllActivity) {
        return uploadAllActivity.dzAdapter;
    }

    /**
     * Static entry point that forwards to CheckPermission, including its toast when permission is
     * refused.
     */
    public static boolean hasPermission(UploadAllActivity uploadAllActivity) {
        return uploadAllActivity.CheckPermission();
    }
    public static ShootOffChooseDialog getChooseDialog(UploadAllActivity uploadAllActivity) {
        return uploadAllActivity.chooseDialog;
    }
}
