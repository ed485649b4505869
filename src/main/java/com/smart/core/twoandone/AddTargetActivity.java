/*
 * Collects a person record made of a round-cropped head photo, five text fields and up to six
 * attachments (images, plus at most one video), then submits it in a chain of calls. The head
 * photo is uploaded first and its server path is kept in headimgurl. The attachments in allList
 * follow, if there are any. A signed form post then sends the text fields, headimgurl and the
 * returned attachment URLs. The head photo goes camera or gallery into mFileTemp, then through a
 * system crop into mRoundFile. checkStorage assigns both files anew before every pick.
 */
package com.smart.core.twoandone;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.QAsystem.EditTextHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.listener.DialogOnKeyListener;
import com.smart.core.listener.FFmpegCompleteListener;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.MyRxFFmpegSubscriber;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.videocut.NormalProgressDialog;
import com.smart.core.videocut.VideoCameraActivity;
import com.smart.core.widget.ChooseDialog;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddTargetActivity extends RxBaseActivity {
    @BindView(R.id.helper_head_image)
    public ImageView helper_head_image;
    @BindView(R.id.helper_name)
    public EditText helper_name;
    @BindView(R.id.helper_phone)
    public EditText helper_phone;
    @BindView(R.id.helper_idcode)
    public EditText helper_idcode;
    @BindView(R.id.helper_addr)
    public EditText helper_addr;
    @BindView(R.id.helper_des)
    public EditText helper_des;
    @BindView(R.id.recycle_addtarget)
    public RecyclerView recyclerView;
    private static final String TAG = "UploadAllActivity";
    /**
     * Created lazily by showProgressBar and reused for every submission; hideProgressBar assumes
     * it already exists.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Raw source for the crop: the camera writes here through EXTRA_OUTPUT, or a gallery pick is
     * copied here.
     */
    private File mFileTemp;
    /**
     * Crop output and the file sent as the head image; checkdata refuses to submit until it exists
     * on disk.
     */
    private File mRoundFile;

    public static final int REQUEST_CODE_GALLERY = 0x4;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x5;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x6;

    private ShootOffChooseDialog chooseDialog;
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    /**
     * Attachments shown in the grid; filetype 0 marks an image and 1 a video, and the pick dialogs
     * keep the count at six or fewer with at most one video.
     */
    private ArrayList<UploadBean> allList = new ArrayList<>();
    private MultiAdapter dzAdapter;
    /**
     * Server path of the uploaded head image, filled by startToUpload and sent as "photo"; emptied
     * again whenever the later steps fail or the form is reset.
     */
    private String headimgurl = "";
    private NormalProgressDialog mVideoProgress;
    /**
     * Held so onDestroy can dispose a compression that is still running.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_target;
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Wires the attachment dialog, grid and adapter before any click can reach them.
        SetUpload();
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.helper_head_image, R.id.helper_uoload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.helper_head_image:
                showChooseHeadImageDialog();
                break;
            case R.id.helper_uoload:
                // Validation runs first, so a submission never starts with a missing head image or
                // an empty field.
                if (checkdata()) {
                    startToUpload();
                }
                break;
        }
    }

    /**
     * Checks in a fixed order and toasts only the first problem found, e.g. with a head image and
     * an empty name and phone, only the name message is shown. An empty mRoundFile path is not
     * enough; the crop must have written the file.
     */
    private boolean checkdata() {
        String mess = null;
        if (mRoundFile == null || !mRoundFile.exists()) {
            mess = "请选择头像";
        } else if (EditTextHelper.isTextEmpty(helper_name)) {
            mess = "请输入姓名";
        } else if (EditTextHelper.isTextEmpty(helper_phone)) {
            mess = "请输入电话号码";
        } else if (EditTextHelper.isTextEmpty(helper_idcode)) {
            mess = "请输入证件号";
        } else if (EditTextHelper.isTextEmpty(helper_addr)) {
            mess = "请输入地址";
        } else if (EditTextHelper.isTextEmpty(helper_des)) {
            mess = "请输入情况描述";
        }
        if (mess != null) {
            ToastHelper.showToastShort(mess);
            return false;
        }
        return true;
    }

    /**
     * Second step of the chain, reached only after the head image upload succeeds. With no
     * attachments it skips the file upload and posts the form with an empty "files" value.
     */
    private void startToFiles() {
        if (allList.size() > 0) {
            MultipartBody body = filesToMultipartBody(allList);
            startTofinish(body);
        } else {
            startToAdd(null);
        }
    }

    /**
     * Starts the three-step submit. The progress dialog shown here stays up until whichever step
     * ends the chain hides it. The head image goes alone under the part name "onefile0".
     */
    private void startToUpload() {
        showProgressBar();
        MultipartBody body = filesToMultipartBody(mRoundFile);
        RetrofitHelper.getUploadAPI()
                .uploaduserface(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        UploadImg uploadImg = (UploadImg) o;
                        if (uploadImg.getStatus() == 1) {
                            headimgurl = uploadImg.getData().getImg();
                            startToFiles();
                        } else {
                            hideProgressBar();
                            ToastHelper.showToastShort("上传失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Final step: builds a signed parameter map (uuid, time-based sid) and posts the record. On
     * success the form is cleared and the activity closes. On a rejected status the server message
     * is toasted and headimgurl is emptied, so the next attempt uploads the head image again.
     */
    private void startToAdd(UploadImgs imgs) {
        String date = DateUtil.getTempDate();
        HashMap<String, String> paramsMap = new HashMap<>();
        String randomUUID = UuidParamHelper.putRandomUuid(paramsMap, "uuid");
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(date), randomUUID, paramsMap, "apitoken", "time", date);
        StringBuilder sb = ParamBuilderHelper.putAndReturnBuilder(paramsMap, "sid", sid);
        String phone = sb.append(helper_phone.getText().toString().trim()).toString();
        paramsMap.put("phone", phone + "");
        paramsMap.put("name", helper_name.getText().toString().trim() + "");
        paramsMap.put("photo", headimgurl + "");
        paramsMap.put("certcode", helper_idcode.getText().toString().trim() + "");
        paramsMap.put("addresss", helper_addr.getText().toString().trim() + "");
        paramsMap.put("description", helper_des.getText().toString().trim() + "");
        // Joins the returned URLs of up to six slots with commas, e.g. onefile "a" and onefile2
        // "c" with the others null give "a,c".
        String files = "";
        if (imgs != null) {
            if (imgs.getData().getOnefile() != null) {
                files = imgs.getData().getOnefile().getFurl();
            }
            if (imgs.getData().getOnefile1() != null) {
                files += "," + imgs.getData().getOnefile1().getFurl();
            }
            if (imgs.getData().getOnefile2() != null) {
                files += "," + imgs.getData().getOnefile2().getFurl();
            }
            if (imgs.getData().getOnefile3() != null) {
                files += "," + imgs.getData().getOnefile3().getFurl();
            }
            if (imgs.getData().getOnefile4() != null) {
                files += "," + imgs.getData().getOnefile4().getFurl();
            }
            if (imgs.getData().getOnefile5() != null) {
                files += "," + imgs.getData().getOnefile5().getFurl();
            }
        }
        paramsMap.put("files", files);
        RetrofitHelper.getSupportAPI()
                .addtarget(paramsMap)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) o;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("添加成功");
                            // Cleared before finish so the list and adapter are empty even if the
                            // activity lingers.
                            ResetLayout();
                            finish();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            ToastMessageHelper.appendMessageAndToast(baseInfo, builder, "");
                            headimgurl = "";
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        headimgurl = "";
                        hideProgressBar();
                        ToastHelper.showToastShort("添加失败");
                    }
                });
    }

    /**
     * Uploads all attachments in one multipart request. On status 1 the response carries one slot
     * per part (onefile to onefile5), and startToAdd reads those slots to fill "files".
     */
    private void startTofinish(MultipartBody body) {
        RetrofitHelper.getUploadAPI()
                .upLoadzone(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        UploadImgs imgs = (UploadImgs) o;
                        if (imgs.getStatus() == 1) {
                            startToAdd(imgs);
                        } else {
                            ToastHelper.showToastShort("" + imgs.getMessage());
                            headimgurl = "";
                            hideProgressBar();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        headimgurl = "";
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Sets up the attachment picker dialog and the three-column grid. Option 2 picks images, 3
     * records a video and 4 picks a video.
     */
    private void SetUpload() {
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog, true);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int i) {
                BoxingConfig config = null;
                switch (i) {
                    case 2:
                        config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                .needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif()
                                .withMaxCount(6 - allList.size());
                        Boxing.of(config).withIntent(AddTargetActivity.this, BoxingActivity.class, null).start(AddTargetActivity.this, PIC_SELECT_RESULT);
                        break;
                    case 3:
                        // Refuses a second video before opening the recorder.
                        for (int j = 0; j < allList.size(); j++) {
                            if (allList.get(j).getFiletype() == 1) {
                                ToastHelper.showToastShort("最多选择一个视频");
                                return;
                            }
                        }
                        Intent startCameraVideoIntent = new Intent(AddTargetActivity.this, VideoCameraActivity.class);
                        // Request code 110 is matched in onActivityResult, which expects result
                        // code 3 from the recorder rather than RESULT_OK.
                        startActivityForResult(startCameraVideoIntent, 110);
                        break;
                    case 4:
                        for (int j = 0; j < allList.size(); j++) {
                            if (allList.get(j).getFiletype() == 1) {
                                ToastHelper.showToastShort("最多选择一个视频");
                                return;
                            }
                        }
                        config = new BoxingConfig(BoxingConfig.Mode.VIDEO);
                        Boxing.of(config).withIntent(AddTargetActivity.this, BoxingActivity.class).start(AddTargetActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                    default:
                        break;
                }
            }
        });
        dzAdapter = new MultiAdapter(recyclerView, allList, new MultiAdapter.FileClickListener() {
            @Override
            public void onDeleteClick(BaseRecyclerViewAdapter.BaseViewHolder holder, UploadBean object, int position) {
                // Removes by object, not by position, then redraws the whole grid.
                allList.remove(object);
                dzAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFileClick(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
                // A click one past the last file is the add cell; it opens the picker dialog only
                // below six files and only with permissions granted.
                if (position == allList.size()) {
                    if (allList.size() < 6) {
                        if (CheckPermission()) {
                            if (!chooseDialog.isShowing()) {
                                chooseDialog.show();
                                Window dialogWindow = chooseDialog.getWindow();
                                WindowManager m = AddTargetActivity.this.getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                                p.width = (int) (d.getWidth() * 0.6);    //宽度设置为屏幕的0.6
                                dialogWindow.setAttributes(p);     //设置生效
                            }
                        }
                    } else {
                        ToastHelper.showToastShort("最多选择6个文件");
                    }
                } else {
                    // Image clicks open a viewer over every listed URL, starting at the clicked
                    // index; video clicks play the file if it has a path.
                    if (allList.get(position).getFiletype() == 0) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int j = 0; j < allList.size(); j++) {
                            list.add(allList.get(j).getUrl());
                        }
                        ScanPictureActivity.startActivity(AddTargetActivity.this, list, position);
                    } else if (allList.get(position).getFiletype() == 1) {
                        if (!StringUtil.isEmpty(allList.get(position).getUrl())) {
                            Intent intent = new Intent();
                            intent.setClass(AddTargetActivity.this, PlayVideoActivity.class);
                            intent.putExtra("send_string", allList.get(position).getUrl());
                            startActivity(intent);
                        } else {
                            ToastHelper.showToastShort("文件不存在");
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 15 dp of spacing converted to pixels for the grid decoration.
        int decoration = DisplayUtil.dp2px(this, 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(decoration));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(dzAdapter);
        dzAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
            }
        });

    }

    /**
     * Empties the uploaded head path and the attachment list so the grid shows no files.
     */
    private void ResetLayout() {
        headimgurl = "";
        allList.clear();
        dzAdapter.notifyDataSetChanged();
    }


    /**
     * Below Android M runtime permissions do not apply, so the check passes without asking
     * PermissionChecker.
     */
    private boolean CheckPermission() {
        boolean isgranted = true;
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isgranted = mPermissionChecker.checkPermission();
        }
        if (!isgranted) {
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return isgranted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the RESULT_OK test because the recorder reports success with result code
        // 3.
        if (requestCode == 110) {
            if (resultCode == 3) {
                // An empty "url" extra adds nothing but still refreshes the grid.
                String videopath = data.getExtras().getString("url", "");
                if (!videopath.equals("")) {
                    allList.add(new UploadBean(videopath, 1));
                }
                dzAdapter.notifyDataSetChanged();
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PIC_SELECT_RESULT:
                    final ArrayList<BaseMedia> medias = Boxing.getResult(data);
                    for (int i = 0; i < medias.size(); i++) {
                        allList.add(new UploadBean(medias.get(i).getPath(), 0));
                    }
                    dzAdapter.notifyDataSetChanged();
                    break;
                case VIDEO_SELECT_REUSLT:
                    final ArrayList<BaseMedia> vmids = Boxing.getResult(data);
                    if (vmids != null) {
                        if (vmids.size() > 0) {
                            String path = vmids.get(0).getPath();
                            // Duration is in milliseconds and bitrate in bits per second from
                            // MediaMetadataRetriever.
                            int duration = CheckDuration(path);
                            int bit = CheckBit(path);
                            // Videos longer than 60 seconds (60000 ms) are rejected outright,
                            // before the bitrate is considered.
                            if (duration > 60000) {
                                ToastHelper.showToastShort("请选择小于60秒的视频");
                                return;
                            }
                            // Above 300000 bit/s the video is re-encoded before it is listed, e.g.
                            // a 4000000 bit/s clip is compressed while a 250000 bit/s clip is
                            // added as is.
                            if (bit > 3000 * 100) {
                                compressVideo(path);
                            } else {
                                allList.add(new UploadBean(path, 1));
                                dzAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }

            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    // Copies the picked image into mFileTemp so the crop can read it through the
                    // same URI used for camera shots.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                // The camera already wrote the photo into mFileTemp, so the crop starts straight
                // away.
                startCropImage();
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                // Shows the cropped file as a circle in the head image view.
                if (mRoundFile != null) {
                    GlideApp.with(this)
                            .load(mRoundFile.getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_upload)
                            .transform(new GlideCircleTransform(this))
                            .dontAnimate()
                            .into(helper_head_image);
                }
            }
        }
    }


    /**
     * Reads the duration metadata string in milliseconds and parses it as an int.
     */
    private int CheckDuration(String videopath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videopath);
        String hasTime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Integer.valueOf(hasTime);
    }

    private int CheckBit(String videopath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videopath);

        String hasTime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        // Without a bitrate entry the value is 0, so such a video is never compressed.
        return hasTime == null ? 0 : Integer.valueOf(hasTime);
    }


    /**
     * Re-encodes the chosen video into a new mp4 under SmartContent.SRC_PATH, named from
     * DateUtil.getTempDate(). A progress dialog stays up while it runs, and the video is listed
     * only through the dialog's onOk callback.
     */
    private void compressVideo(String src) {
        String newpath = SmartContent.SRC_PATH + "/";
        File file = new File(newpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String fileo = newpath + "Video" + DateUtil.getTempDate() + ".mp4";

        mVideoProgress = new NormalProgressDialog(this, R.layout.cutprogress_layout, new FFmpegCompleteListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String msg) {
                ToastHelper.showToastShort("" + msg);
            }

            @Override
            public void onOk(String msg) {
                // The message passed to onOk is listed as the video path.
                allList.add(new UploadBean(msg, 1));
                dzAdapter.notifyDataSetChanged();
                ToastHelper.showToastShort("视频转码成功");
            }
        });
        mVideoProgress.setOnKeyListener(new DialogOnKeyListener());
        mVideoProgress.show();

        runFFmpegRxJava(src, fileo);
    }

    /**
     * Builds the ffmpeg arguments: H.264 high profile at 2000000 bit/s and 25 fps, AAC audio at
     * 48000 bit/s and 44100 Hz, mp4 output, and -y so an existing output file is overwritten.
     */
    private void runFFmpegRxJava(String path, String gile) {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(path);
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-preset");
        cmdlist.append("medium");
        cmdlist.append("-profile:v");
        cmdlist.append("high");
        cmdlist.append("-vb");
        cmdlist.append("2000000");
        cmdlist.append("-r");
        cmdlist.append("25");
        cmdlist.append("-g");
        // With 25 fps, a GOP of 250 frames places a keyframe every 10 seconds.
        cmdlist.append("250"); //设定gop(关键帧间隔)
        cmdlist.append("-acodec");
        cmdlist.append("libfdk_aac");
        cmdlist.append("-ab");
        cmdlist.append("48000");
        cmdlist.append("-ar");
        cmdlist.append("44100");
        cmdlist.append("-f");
        cmdlist.append("mp4");
        cmdlist.append("-y");
        cmdlist.append(gile);

        String[] commands = cmdlist.build();
        // The subscriber gets the output path and the progress dialog so it can report the result
        // through the dialog's listener.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(gile, mVideoProgress);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);
    }


    private void showChooseHeadImageDialog() {
        String[] items = {"上传头像", "拍照", "从相册中选择", "取消"};
        // The first callback opens the camera, the second the gallery, and the third does nothing.
        ChooseDialog dialog = new ChooseDialog(this, items, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                takePicture();
            }

            @Override
            public void onTwo() {
                openGallery();
            }

            @Override
            public void onThree() {
            }
        });
        dialog.show();
    }

    /**
     * Assigns fresh temp and crop files first, then starts the camera with mFileTemp as its
     * output. On Android M and up a missing camera permission is only requested with code 234, and
     * no camera opens on that click.
     */
    private void takePicture() {
        String state = checkStorage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 234);
            } else {
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    // On M and up the file is shared through a FileProvider content URI under the
                    // package name plus ".file.provider"; older versions pass a plain file URI.
                    Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            }
        } else {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    Uri uri = Uri.fromFile(mFileTemp);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intentFromCapture.putExtra("return-data", true);
                    startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called only for its side effect of assigning new mFileTemp and mRoundFile paths; the
     * returned storage state is not used here.
     */
    private void openGallery() {
        checkStorage();
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The gallery copy into mFileTemp needs storage write permission, requested with
            // code 456. When it is missing, nothing is opened.
            if (checkSelfPermission(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        456);
                return;
            } else {
                intent = new Intent(Intent.ACTION_PICK);
            }
        } else {
            intent = new Intent(Intent.ACTION_PICK);
        }
        // Only images are offered, and the result is copied into mFileTemp under
        // REQUEST_CODE_GALLERY.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a compression still running once the activity is gone.
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    /**
     * Places both photo files in SmartContent.SRC_PATH when external storage is mounted, otherwise
     * in the app's files directory. Each call replaces both references, so an earlier crop no
     * longer counts in checkdata.
     */
    private String checkStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File fir = new File(SmartContent.SRC_PATH);
            if (!fir.exists()) {
                fir.mkdirs();
            }
            mFileTemp = new File(SmartContent.SRC_PATH, "temp" + DateUtil.getDate() + ".jpg");
            mRoundFile = new File(SmartContent.SRC_PATH, "round" + DateUtil.getDate() + ".jpg");
        } else {
            mFileTemp = new File(this.getFilesDir(), "temp" + DateUtil.getDate() + ".jpg");
            mRoundFile = new File(this.getFilesDir(), "round" + DateUtil.getDate() + ".jpg");
        }
        return state;
    }


    /**
     * Asks the system crop activity to read mFileTemp and write a square JPEG into mRoundFile. On
     * M and up the source is a content URI with a read grant; the output stays a file URI.
     */
    private void startCropImage() {
        Uri imageUri = Uri.fromFile(mRoundFile);
        Uri tempUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tempUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
        } else {
            tempUri = Uri.fromFile(mFileTemp);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(tempUri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values give the 1:1 crop that the circular head image expects.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    /**
     * Copies in 1 KB chunks until end of stream; neither stream is closed here, so the caller
     * closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }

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
        // Cancels rather than dismisses, so the same dialog instance can be shown again on the
        // next submit.
        mProgressDialog.cancel();
    }


    /**
     * Builds the attachment request with one part per file, named "onefile" for the first and
     * "onefile" plus the index after it, e.g. three files give onefile, onefile1 and onefile2.
     * These match the slots startToAdd reads back. A fresh uuid, the time, and an apitoken hashed
     * by StringUtil.md5 from time plus the app token and the uuid are added as form fields.
     */
    private MultipartBody filesToMultipartBody(final List<UploadBean> files) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            final UploadBean bean = files.get(i);
            File file = new File(bean.getUrl());
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(guessMimeType(file.getName())), file);
            String key = i == 0 ? "Content-Disposition" : "Content-Disposition";
            String value = i == 0 ? "form-data; name=\"onefile\"; filename=\"" + file.getName() + "\""
                    : "form-data; name=\"onefile" + i + "\"; filename=\"" + file.getName() + "\"";
            builder.addPart(Headers.of(key,value), requestBody);
        }
        String date = DateUtil.getTempDate();
        String randomUUID = UUID.randomUUID().toString();
        String param_apitoken = StringUtil.md5(date + MyApplication.getInstance().getApitoken(), randomUUID);
        builder.addFormDataPart("uuid", randomUUID);
        builder.addFormDataPart("time", date);
        builder.addFormDataPart("apitoken", param_apitoken);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Single-file variant for the head image: the same uuid, time and apitoken fields, with the
     * file under the part name "onefile0".
     */
    private MultipartBody filesToMultipartBody(final File file) {
        String date = DateUtil.getTempDate();
        MultipartBody.Builder builder = new MultipartBody.Builder();

        String randomUUID = UUID.randomUUID().toString();
        String param_apitoken = StringUtil.md5(date + MyApplication.getInstance().getApitoken(), randomUUID);
        builder.addFormDataPart("uuid", randomUUID);
        builder.addFormDataPart("time", date);
        builder.addFormDataPart("apitoken", param_apitoken);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(guessMimeType(file.getPath())), file);
        builder.addFormDataPart("onefile0", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Looks up the MIME type from the file name's extension through the JDK's file name map, e.g.
     * a ".jpg" name usually yields image/jpeg.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream"; // 无法识别时按二进制流处理
        }
        return contentTypeFor;
    }

}
