/*
 * Collects a title, time and description for a new result entry, lets the user attach up to six
 * images or at most one video, and submits it. Picked media collect in allList, which the grid
 * adapter renders. The chooser dialog, returning pickers and the video transcode callback all
 * append to that list. Submitting first validates the three fields. With files, it uploads them as
 * one multipart request, then posts the entry with the returned file URLs; with none, it posts the
 * entry directly. A progress dialog shown at submit is hidden on every success, error and failure
 * path.
 */
package com.smart.core.twoandone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.QAsystem.EditTextHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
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

/**
 * 添加成果，可附带图片和视频
 */
public class AddProductActivity extends RxBaseActivity {

    private static final String TAG = "UploadAllActivity";

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.recycle_addproduct)
    public RecyclerView recyclerView;

    @BindView(R.id.product_title)
    public EditText product_title;

    @BindView(R.id.product_time)
    public EditText product_time;

    @BindView(R.id.product_des)
    public EditText product_des;


    /**
     * Created once in SetUpload and reused; the add cell only shows it when it is not already
     * showing.
     */
    private ShootOffChooseDialog chooseDialog;

    /**
     * Created lazily on the first showProgressBar call and reused for later submits.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The same list object is passed to the adapter, so changing it and calling
     * notifyDataSetChanged redraws the grid. Filetype 0 marks an image and 1 a video; the six-file
     * and one-video limits are checked against this list before each picker opens.
     */
    private ArrayList<UploadBean> allList = new ArrayList<>();
    private MultiAdapter dzAdapter;

    /**
     * Only PIC_SELECT_RESULT and VIDEO_SELECT_REUSLT are matched in onActivityResult; the recorder
     * uses request code 110 instead.
     */
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;


    /**
     * 检查是否打开相机和存储权限
     */
    private boolean CheckPermission() {
        boolean canCamera = true;
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        // Below API 23 the && short-circuits, so the checker is never consulted and the method
        // returns true. On newer versions it returns false, with a toast, when the checker reports
        // a missing permission.
        boolean isLakePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionChecker.checkPermission();
        if (isLakePermission) {
            //部分权限被禁止
            canCamera = false;
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return canCamera;
    }

    /**
     * Empties the list and redraws the grid; called just before finish after a successful submit.
     */
    private void ResetLayout() {
        allList.clear();
        dzAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the chooser dialog, the adapter and the grid. It runs from initViews, so dzAdapter
     * exists before any activity result arrives.
     */
    private void SetUpload() {

        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog, true);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int position) {
                // The value 2 equals PIC_SELECT_RESULT, so the image picker's result is handled by
                // that case in onActivityResult.
                final int REQUEST_CODE = 2;
                BoxingConfig singleImgConfig = null;
                switch (position) {
                    // Image picker: the limit is six minus the current count. For example, with 4
                    // items at most 2 more can be chosen, so the total never passes six.
                    case 2:
                        //图片

                        singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif()
                                .withMaxCount(6 - allList.size());
                        break;
                    // Recording is refused if any item is already a video. Otherwise the recorder
                    // opens with request code 110 and reports back with result code 3.
                    case 3:
                        //录像
                        for (int i = 0; i < allList.size(); i++) {
                            if (allList.get(i).getFiletype() == 1) {
                                ToastHelper.showToastShort("最多选择一个视频");
                                return;
                            }
                        }
                        Intent mIntent = new Intent(AddProductActivity.this, VideoCameraActivity.class);
                        startActivityForResult(mIntent, 110);
                        break;
                    // Library video pick, under the same one-video rule. It starts its own picker
                    // and returns, so singleImgConfig stays null.
                    case 4: {
                        //录像集合
                        for (int i = 0; i < allList.size(); i++) {
                            if (allList.get(i).getFiletype() == 1) {
                                ToastHelper.showToastShort("最多选择一个视频");
                                return;
                            }
                        }

                        BoxingConfig mBoxingConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO);
                        Boxing.of(mBoxingConfig).withIntent(AddProductActivity.this, BoxingActivity.class).start(AddProductActivity.this, VIDEO_SELECT_REUSLT);
                        return;
                    }
                    default:
                        break;
                }
                // Only case 2 sets the config, so any other position does nothing here.
                if (singleImgConfig != null) {
                    Boxing.of(singleImgConfig).withIntent(AddProductActivity.this, BoxingActivity.class, null).start(AddProductActivity.this, REQUEST_CODE);
                }

            }
        });

        // Deleting removes that exact bean from the shared list and redraws, which also frees a
        // slot under the six-file cap.
        dzAdapter = new MultiAdapter(recyclerView, allList, new MultiAdapter.FileClickListener() {

            @Override
            public void onDeleteClick(BaseRecyclerViewAdapter.BaseViewHolder holder, UploadBean bean, int pos) {
                allList.remove(bean);
                dzAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFileClick(BaseRecyclerViewAdapter.BaseViewHolder holder, int pos) {
                // A position equal to the list size is the trailing add cell; any smaller position
                // is an existing item.
                if (pos == allList.size()) {
                    if (allList.size() < 6) {
                        if (CheckPermission()) {
                            if (!chooseDialog.isShowing()) {
                                //显示dialog
                                chooseDialog.show();
                                Window dialogWindow = chooseDialog.getWindow();
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                                // For example, a display 1080 px wide gives a dialog 648 px wide.
                                p.width = (int) (d.getWidth() * 0.6);    //宽度设置为屏幕的0.6
                                dialogWindow.setAttributes(p);
                            }
                        }
                    } else {
                        ToastHelper.showToastShort("最多选择6个文件");
                    }
                } else {

                    // The viewer gets every item's path in list order, videos included, so pos
                    // still points at the tapped item.
                    if (allList.get(pos).getFiletype() == 0) {
                        //是图片
                        ArrayList<String> listimgs = new ArrayList<>();
                        for (int i = 0; i < allList.size(); i++) {
                            listimgs.add(allList.get(i).getUrl());
                        }
                        ScanPictureActivity.startActivity(AddProductActivity.this, listimgs, pos);

                    } else if (allList.get(pos).getFiletype() == 1) {
                        //是视频
                        if (!StringUtil.isEmpty(allList.get(pos).getUrl())) {
                            // Playback only starts for a non-empty stored path; otherwise a toast
                            // shows.
                            Intent mIntent = new Intent();
                            mIntent.setClass(AddProductActivity.this, PlayVideoActivity.class);
                            mIntent.putExtra("send_string", allList.get(pos).getUrl());
                            startActivity(mIntent);
                        } else {
                            ToastHelper.showToastShort("文件不存在");
                        }
                    }
                }

            }
        });

        // Three columns, with 15 dp spacing converted to pixels for the item decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        int spacingInPixels = DisplayUtil.dp2px(this, 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        recyclerView.setHasFixedSize(false);

        recyclerView.setAdapter(dzAdapter);
        dzAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

            }
        });

    }


    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleview.setText("添加成果");
        SetUpload();
    }

    @OnClick({R.id.product_uoload, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.product_uoload: {
                // The upload button validates first and only then starts the upload chain; the
                // back button just finishes.
                if (checkdata()) {
                    //检查通过开始上传
                    startToFiles();
                }
                break;
            }
        }
    }

    /**
     * Checks title, time and description in that order and stops at the first empty one, so only
     * one toast shows per tap.
     */
    private boolean checkdata() {
        if (EditTextHelper.isTextEmpty(product_title)) {
            ToastHelper.showToastShort("请输入标题");
            return false;
        } else if (EditTextHelper.isTextEmpty(product_time)) {
            ToastHelper.showToastShort("请输入时间");
            return false;
        } else if (EditTextHelper.isTextEmpty(product_des)) {
            ToastHelper.showToastShort("请输入情况描述");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录制结束
        if (requestCode == 110 && resultCode == 3) {
            // The recorder's result code 3 differs from RESULT_OK, so this branch and the switch
            // below never both run for one result. An empty url adds nothing, but the grid is
            // still refreshed.
            Bundle b = data.getExtras();
            String str = b.getString("url", "");//str即为回传的值
            if (!str.equals("")) {
                allList.add(new UploadBean(str, 1));
            }
            dzAdapter.notifyDataSetChanged();
        }

        if (resultCode == RESULT_OK) {

            ArrayList<BaseMedia> medias;

            switch (requestCode) {
                //图片集
                case PIC_SELECT_RESULT:
                    // Each selected path becomes an image entry.
                    medias = Boxing.getResult(data);
                    for (int i = 0; i < medias.size(); i++) {
                        allList.add(new UploadBean(medias.get(i).getPath(), 0));
                    }
                    break;
                case VIDEO_SELECT_REUSLT:
                    medias = Boxing.getResult(data);
                    if (medias == null || medias.size() <= 0) {
                        return;
                    }
                    String videourl = medias.get(0).getPath();
                    // Duration is in milliseconds and bitrate in bits per second, so the limits
                    // are 60 s and 300 kbit/s. The duration read throws if its metadata is missing,
                    // since Integer.valueOf rejects null; a missing bitrate reads as 0.
                    int duration = CheckDuration(videourl);
                    int Bit = CheckBit(videourl);
                    // A video over 60 s is rejected. A high-bitrate video goes to compressVideo,
                    // which adds it later from its success callback, so this path returns before
                    // the refresh. Otherwise the video is added at once.
                    if (duration > 60 * 1000) {
                        ToastHelper.showToastShort("请选择小于60秒的视频");
                        return;
                    } else if (Bit > 300000) {
                        //进入压缩,然后再加入
                        compressVideo(videourl);
                        return;
                    } else {
                        allList.add(new UploadBean(videourl, 1));
                    }
                    break;
                // Unmatched request codes return without redrawing.
                default:
                    return;

            }
            dzAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Back can cancel the dialog, but touching outside it cannot.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(AddProductActivity.this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Requires an earlier showProgressBar call, because the field is null until then. startToFiles
     * makes that call before every request.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * 把输入流的内容全部写入输出流
     */
    public static void copyStream(InputStream inputStream, OutputStream out)
            throws IOException {
        // Copies in 1 KB chunks until read returns -1. Neither stream is closed here.
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }


    /**
     * 通过文件扩展名获得文件的MIME
     */
    private String guessMimeType(String path) {
        // The type is looked up from the file name's extension. An unknown extension falls back to
        // application/octet-stream, so RequestBody always gets a type.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);

        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Adds one part per item, named onefile, onefile1, onefile2 and so on. For example, three
     * items give onefile, onefile1 and onefile2. The six-item cap keeps the last name at onefile5,
     * the highest one startToAdd reads back.
     */
    private MultipartBody filesToMultipartBody(List<UploadBean> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (int i = 0; i < list.size(); i++) {
            UploadBean userinfo = list.get(i);
            File file = new File(userinfo.getUrl());
            RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);

            Headers h;

            if (i == 0) {
                //第一个 取名为onefile
                h = Headers.of("Content-Disposition", "form-data; name=\"onefile\"; filename=\"" + file.getName() + "\"");
            } else {
                //其它取名是 onefile1,onefile2...
                h = Headers.of("Content-Disposition", "form-data; name=\"onefile" + i + "\"; filename=\"" + file.getName() + "\"");
            }


            builder.addPart(h, requestBody); //添加上传的文件 表单名/ 字节数据

        }

        // Each request carries a fresh uuid and timestamp. apitoken is derived from the time plus
        // the app's token, using that uuid.
        String time = DateUtil.getTempDate();
        String uuid = UUID.randomUUID().toString();

        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        builder.addFormDataPart("uuid", uuid);
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", apitoken);


        // FORM gives the body the multipart/form-data type expected for these named parts.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }


    /**
     * Shows the progress dialog before either request, because both result paths end by hiding it.
     */
    private void startToFiles() {
        showProgressBar();
        if (allList.size() > 0) {
            //有文件，先传文件
            MultipartBody mu = filesToMultipartBody(allList);
            startTofinish(mu);
        } else {
            //没文件，直接传消息
            startToAdd(null);
        }
    }

    private void startToAdd(UploadImgs mUploadImgs) {

        String time = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();

        //固定参数，通过工具类自动生成
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The sid is derived from the time, the uuid and the params map, under the keys apitoken
        // and time.
        String sid = RequestSigner.signAndReturnSid(new StringBuilder().append(time), uuid,
                params, "apitoken", "time", time);

        //初始化请求参数
        StringBuilder builder = ParamBuilderHelper.putAndReturnBuilder(params, "sid", sid);
        //添加请求参数
        builder.append(product_title.getText().toString().trim());
        // The title value is the whole text of the builder the helper returned, with the trimmed
        // title appended.
        params.put("title", builder.append("").toString());
        params.put("supporttime", "" + product_time.getText().toString().trim());
        params.put("description", "" + product_des.getText().toString().trim());//说明
        params.put("type", "1");

        // Joins the returned URLs with commas, in the order onefile to onefile5, skipping null
        // entries. For example, onefile and onefile1 give "u0,u1". With no upload, the value stays
        // empty.
        String files = "";
        if (mUploadImgs != null) {
            if (mUploadImgs.getData().getOnefile() != null) {
                files = mUploadImgs.getData().getOnefile().getFurl();
            }
            if (mUploadImgs.getData().getOnefile1() != null) {
                files = files + ("," + mUploadImgs.getData().getOnefile1().getFurl());
            }
            if (mUploadImgs.getData().getOnefile2() != null) {
                files = files + ("," + mUploadImgs.getData().getOnefile2().getFurl());
            }
            if (mUploadImgs.getData().getOnefile3() != null) {
                files = files + ("," + mUploadImgs.getData().getOnefile3().getFurl());
            }
            if (mUploadImgs.getData().getOnefile4() != null) {
                files = files + ("," + mUploadImgs.getData().getOnefile4().getFurl());
            }
            if (mUploadImgs.getData().getOnefile5() != null) {
                files = files + ("," + mUploadImgs.getData().getOnefile5().getFurl());
            }
        }
        params.put("files", files);//图片/视频链接，可多条，用逗号分隔

        // bindToLifecycle ties the request to this activity; the network call runs on the io
        // scheduler and callbacks on the main thread.
        RetrofitHelper.getSupportAPI()
                .addproduct(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) throws Exception {
                        BaseInfo info = (BaseInfo) model;
                        // Status 1 clears the list and closes the screen. Any other status shows
                        // the server's message. The dialog is hidden in both cases.
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("添加成功");
                            ResetLayout();
                            finish();

                        } else {
                            ToastMessageHelper.appendMessageAndToast(info, new StringBuilder(), "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("添加失败");

                    }
                });
    }

    private void startTofinish(MultipartBody mu) {

        // On status 1 the dialog stays up and startToAdd takes over; any other status or an error
        // hides it here.
        RetrofitHelper.getUploadAPI()
                .upLoadzone(mu)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) throws Exception {
                        UploadImgs mUploadImgs = (UploadImgs) model;
                        if (mUploadImgs.getStatus() == 1) {
                            //上传数据成功
                            startToAdd(mUploadImgs);
                        } else {
                            ToastHelper.showToastShort(mUploadImgs.getMessage() + "");
                            hideProgressBar();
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

    /******************* 视频 压缩 *************************************************/
    private NormalProgressDialog mVideoProgress;


    /**
     * Holds the latest transcode subscription so onDestroy can dispose it.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber = null;

    private void runFFmpegRxJava(String videoin, String newpath) {
        // H.264 high profile with the medium preset at 2,000,000 bit/s, 25 fps, and a keyframe
        // every 250 frames (10 s at 25 fps). Audio is AAC at 48,000 bit/s and 44,100 Hz, in an mp4
        // container; -y overwrites any existing output file.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoin);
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
        cmdlist.append("250");
        cmdlist.append("-acodec");
        cmdlist.append("libfdk_aac");
        cmdlist.append("-ab");
        cmdlist.append("48000");
        cmdlist.append("-ar");
        cmdlist.append("44100");
        cmdlist.append("-f");
        cmdlist.append("mp4");
        cmdlist.append("-y");
        cmdlist.append(newpath);
        String[] commands = cmdlist.build();
        // The subscriber gets the output path and mVideoProgress, so compressVideo must create the
        // dialog before calling this.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(newpath, mVideoProgress);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(myRxFFmpegSubscriber);
    }


    private void compressVideo(String videoin) {
        // Creates the output folder if it is missing, so FFmpeg can write into it.
        String videoBase = SmartContent.SRC_PATH + "/";
        //文件夹是否存在
        File videolder = new File(videoBase);
        if (!videolder.exists()) {
            //创建文件夹
            videolder.mkdirs();
        }

        // The output name is the source folder plus "Video", a timestamp and ".mp4".
        String newpath = videoBase + "Video" + DateUtil.getTempDate() + ".mp4";

        // On success, the transcoded path is appended as a video item and the grid redrawn. Errors
        // only show the message, and cancel does nothing.
        final FFmpegCompleteListener ffmpegCompleteListener = new FFmpegCompleteListener() {
            @Override
            public void onError(String msg) {
                ToastHelper.showToastShort("" + msg);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onOk(final String videoPath) {
                //视频转码成功;开始进行界面刷新
                allList.add(new UploadBean(videoPath, 1));
                dzAdapter.notifyDataSetChanged();
                ToastHelper.showToastShort("视频转码成功");
            }
        };

        // Built before runFFmpegRxJava, which passes this dialog to the subscriber.
        mVideoProgress = new NormalProgressDialog(this, R.layout.cutprogress_layout, ffmpegCompleteListener);
        mVideoProgress.setOnKeyListener(new DialogOnKeyListener());
        mVideoProgress.show();
        runFFmpegRxJava(videoin, newpath);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only if a transcode was started during this activity's life.
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    /**
     * 读取视频时长（毫秒），用来校验所选视频是否可以上传
     */
    private int CheckDuration(String videoin) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoin);
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // For example, "45000" gives 45000 ms, which passes the 60 000 ms limit.
        return Integer.valueOf(duration);
    }


    private int CheckBit(String videoin) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoin);
        // Holds the bitrate in bits per second despite its name.
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (duration == null) {
            return 0;
        }
        return Integer.valueOf(duration);
    }


}
